package com.velbevo.xfb.adapter

/**
 * Only a field type in WalletAddActivity and CreditCardAddFragment; nothing constructs it.
 */
class CardStringAdapter

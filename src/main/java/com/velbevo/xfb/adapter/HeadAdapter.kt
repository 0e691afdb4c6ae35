package com.velbevo.xfb.adapter

import android.content.Context
import com.velbevo.xfb.Bean.CardHeadDTO

/**
 * Shows bank names.
 */
class HeadAdapter(context: Context, list: List<CardHeadDTO.ResponseBean.ListBean>) : TextAdapter<CardHeadDTO.ResponseBean.ListBean>(context, list, { it.bankname })

package com.velbevo.xfb.adapter

import android.content.Context

/**
 * Shows the popup menu texts.
 */
class MenuAdapter(context: Context, list: List<String>) : TextAdapter<String>(context, list, { it })

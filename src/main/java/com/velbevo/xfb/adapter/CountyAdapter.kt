package com.velbevo.xfb.adapter

import android.content.Context
import com.velbevo.xfb.Bean.CountyResponseBean

/**
 * Shows county names.
 */
class CountyAdapter(context: Context, list: List<CountyResponseBean>) : TextAdapter<CountyResponseBean>(context, list, { it.area })

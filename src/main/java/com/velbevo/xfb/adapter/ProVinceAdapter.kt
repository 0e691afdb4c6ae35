package com.velbevo.xfb.adapter

import android.content.Context
import com.velbevo.xfb.Bean.ProvinceResponseDTO

/**
 * Shows province names.
 */
class ProVinceAdapter(context: Context, list: List<ProvinceResponseDTO>) : TextAdapter<ProvinceResponseDTO>(context, list, { it.provinceName })

package com.velbevo.xfb.adapter

import android.content.Context
import com.velbevo.xfb.Bean.CityResponseDTO

/**
 * Shows city names.
 */
class CityAdapter(context: Context, list: List<CityResponseDTO>) : TextAdapter<CityResponseDTO>(context, list, { it.name })

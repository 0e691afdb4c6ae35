package com.velbevo.xfb.adapter

import android.content.Context
import com.velbevo.xfb.Bean.BranchResponseDTO

/**
 * Shows bank branch names.
 */
class BranchAdapter(context: Context, list: List<BranchResponseDTO>) : TextAdapter<BranchResponseDTO>(context, list, { it.name })

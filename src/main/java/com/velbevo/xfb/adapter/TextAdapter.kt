/*
 * A BaseAdapter whose rows are each the single TextView from item_text, with text taken from the
 * item by the function passed in. The province, city and bank adapters extend it and only supply
 * that function.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velbevo.xfb.R

/**
 * ListView rows of one text each; the subclasses say which field is shown.
 */
open class TextAdapter<T>(val context: Context, var list: List<T>, private val text: (T) -> String?) : BaseAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any? {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The cast assumes the root of item_text is a TextView; a recycled row is reused and only
        // its text is replaced.
        val view = (convertView ?: LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)) as TextView
        // A null result from the selector clears the row's text.
        view.text = text(list[position])
        return view
    }
}

/*
 * Shows each PoolBean.ResponseBean in list as one focus_item row with its businessName and
 * cityName. A tap on a row's iv_focus image passes that entry's businessNum and businessName to
 * mItemClickListener, which the owner must assign before the first tap.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.velbevo.xfb.Bean.PoolBean
import com.velbevo.xfb.R

class PoolAdapter(val context: Context, var list: List<PoolBean.ResponseBean>) : RecyclerView.Adapter<PoolAdapter.Holder>() {
    private var mHeaderView: View? = null
    private val ITEM_TYPE_HEADER = 1
    private var ITEM_TYPE_NORMAL: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        val view = LayoutInflater.from(context).inflate(R.layout.focus_item, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        // The row count follows list directly, so an empty list shows no rows.
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        holder.name.text = list[position].businessName
        holder.pc.text =  list[position].cityName
        holder.iv_focus.run {
            setOnClickListener{
                val businessNum: String =  list[position].businessNum
                val businessName: String = list[position].businessName
                // The listener is lateinit, so a tap before it is assigned throws
                // UninitializedPropertyAccessException.
                mItemClickListener.onItemClick(businessNum, businessName)
            }
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var pc: TextView = itemView.findViewById(com.velbevo.xyf.R.id.pc)
        var iv_focus: ImageView = itemView.findViewById(R.id.iv_focus)
    }

    interface ItemClickListener {
        fun onItemClick(id: String, name: String)
    }

    /**
     * The adapter's owner sets this; only the click handler in onBindViewHolder reads it.
     */
    lateinit var mItemClickListener: ItemClickListener


}

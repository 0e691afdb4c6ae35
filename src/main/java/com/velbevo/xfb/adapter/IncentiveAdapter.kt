/*
 * Binds IncentiveBean items to item_incentive rows, showing each title and amount exactly as
 * given. The list is a MutableList held by this adapter, so the caller can change it and then
 * notify the adapter to redraw.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velbevo.xfb.Bean.IncentiveBean
import com.velbevo.xfb.R

/**
 * Incentive cards on the Trans tab (horizontal list).
 */
class IncentiveAdapter(val context: Context, var list: MutableList<IncentiveBean>) : RecyclerView.Adapter<IncentiveAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_incentive, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The text is assigned directly, so a null title or amount leaves that view empty.
        holder.title.text = list[position].title
        holder.amount.text = list[position].amount
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.item_name)
        var amount: TextView = itemView.findViewById(R.id.item_amount)
    }
}

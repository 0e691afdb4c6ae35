/*
 * Binds DingDTO.ResponseBean records to item_order rows, showing activity name, content and
 * subscription date as the server sent them, with no formatting. list is a var, so the caller can
 * swap in a new list and then notify the adapter.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velbevo.xfb.Bean.DingDTO
import com.velbevo.xfb.R

/**
 * The merchant's activity subscriptions.
 */
class OrderAdapter(val context: Context, var list: List<DingDTO.ResponseBean>) : RecyclerView.Adapter<OrderAdapter.Holder>() {
    /**
     * Inflates against the parent but without attaching, because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = list[position].activityName
        holder.content.text = list[position].activityContent
        holder.date.text = list[position].subDate
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.item_name)
        var content: TextView = itemView.findViewById(R.id.item_content)
        var date: TextView = itemView.findViewById(R.id.item_date)
    }
}

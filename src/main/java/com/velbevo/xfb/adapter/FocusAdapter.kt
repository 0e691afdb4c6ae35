/*
 * Lists business records in a RecyclerView, each row showing the business name next to a single
 * province and city that every row shares. Tapping a row's focus icon passes that record's
 * business number and name to mItemClickListener, which must be assigned before any tap.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velbevo.xfb.Bean.OrderBean
import com.velbevo.xfb.R

class FocusAdapter(val context:Context, var list:List<OrderBean.ResourcePoolBean>,var province: OrderBean.ProvinceBean, var city: OrderBean.CityBean):RecyclerView.Adapter<FocusAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.focus_item, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = list[position].businessName
        // The two names are joined with no separator, and the same text appears on every row.
        holder.pc.text = province.provinceName+city.name
        holder.iv_focus.setOnClickListener{
            // Because the listener is lateinit, a tap before it is assigned throws
            // UninitializedPropertyAccessException.
            mItemClickListener.onItemClick(list[position].businessNum,list[position].businessName)
        }
    }

    class Holder(itemView:View):RecyclerView.ViewHolder(itemView) {
        var name = itemView.findViewById(R.id.name) as TextView
        var pc = itemView.findViewById(com.velbevo.xyf.R.id.pc) as TextView
        var iv_focus = itemView.findViewById(R.id.iv_focus) as ImageView

    }
    interface ItemClickListener {
        fun onItemClick(id: String,name:String)
    }

    /**
     * The owner must set this after construction, since the adapter never assigns it.
     */
    lateinit var mItemClickListener: ItemClickListener
}

/*
 * Lists the merchants registered to one phone number; each row shows the merchant name and number.
 * Taps pass the row position to an optional ItemClickListener, and the caller looks the merchant
 * up in its own list.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velbevo.xfb.Bean.LoginBean
import com.velbevo.xfb.R

/**
 * Merchants of one phone number; a tap hands the position to the listener.
 */
class LoginAdapter(val context: Context, var list: List<LoginBean.ResponseBean>) : RecyclerView.Adapter<LoginAdapter.Holder>() {
    /**
     * Null until set; the safe call below ignores taps made before then.
     */
    private var mItemClickListener: ItemClickListener? = null

    // a method, not a property: LoginActivity calls it by this name
    fun setMItemClickListener(listener: ItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_login, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = list[position].mercName
        holder.num.text = list[position].mercNum
        // The listener receives the position captured at bind time, which matches the caller's
        // list only while that list stays unchanged.
        holder.itemView.setOnClickListener { mItemClickListener?.onLoginListItemClick(position) }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.item_name)
        var num: TextView = itemView.findViewById(R.id.item_num)
    }

    interface ItemClickListener {
        fun onLoginListItemClick(position: Int)
    }
}

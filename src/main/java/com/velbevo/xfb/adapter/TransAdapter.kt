/*
 * Shows transaction search results. Each row has the amount in yuan, the send date and time joined
 * by a space, the card number passed through HideNumberUtil.hideCardNo with 6 and 4, and a success
 * or failure label.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velbevo.xfb.Bean.TransSearchBean
import com.velbevo.xfb.R
import com.velbevo.xfb.utils.HideNumberUtil

/**
 * Transaction search results. The fragment may pass a null context, so rows inflate from the parent.
 */
class TransAdapter(val context: Context?, var list: List<TransSearchBean.ResponseBean.ListBean>) : RecyclerView.Adapter<TransAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_trans, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        // Plain concatenation with the yuan suffix, so a transamount of 12.5 shows as "12.5 元".
        holder.amount.text = "${bean.transamount} 元"
        holder.date.text = "${bean.senddate} ${bean.sendtime}"
        holder.card.text = HideNumberUtil.hideCardNo(6, 4, bean.cardno)
        // Only the exact code "0000" counts as success; any other value, including empty or null,
        // shows 失败.
        holder.status.text = if (bean.transStatus == "0000") "成功" else "失败"
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var amount: TextView = itemView.findViewById(R.id.item_amount)
        var date: TextView = itemView.findViewById(R.id.item_date)
        var card: TextView = itemView.findViewById(R.id.item_card)
        var status: TextView = itemView.findViewById(R.id.item_status)
    }
}

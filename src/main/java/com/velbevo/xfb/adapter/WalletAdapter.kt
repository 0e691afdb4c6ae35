/*
 * Shows bound credit cards with bank, holder and amount, and the card number decrypted with
 * Des3Util and then masked through HideNumberUtil. Short and long taps report the row position
 * through ItemClickListener. Because the adapter reads the caller's list directly, removing a row
 * there and then notifying keeps the shown rows in step with it.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velbevo.xfb.Bean.CreditCardBean
import com.velbevo.xfb.R
import com.velbevo.xfb.utils.Des3Util
import com.velbevo.xfb.utils.HideNumberUtil

/**
 * Bound credit cards. Keeps the caller's list: WalletActivity removes unbound rows from it.
 */
class WalletAdapter(val context: Context, var list: MutableList<CreditCardBean.ResponseBean>) : RecyclerView.Adapter<WalletAdapter.Holder>() {
    /**
     * lateinit with no check: it must be assigned before any row is tapped, or the tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mItemClickListener: ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_wallet, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The card number is decrypted during bind, and Des3Util.decode throws on bad input with
        // nothing here to catch it, so every cardNum must decrypt cleanly for its row to show.
        val bean = list[position]
        holder.bank.text = bean.bankName
        // cardNum comes 3DES-encoded
        holder.card.text = HideNumberUtil.hideCardNo(6, 4, Des3Util.decode(bean.cardNum))
        holder.name.text = bean.cardName
        holder.amount.text = bean.transMoney
        holder.itemView.setOnClickListener { mItemClickListener.onItemClick(position) }
        holder.itemView.setOnLongClickListener {
            mItemClickListener.onItemLongClick(position)
            // Returning true consumes the long press, so the ordinary click does not also fire.
            true
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bank: TextView = itemView.findViewById(R.id.item_bank)
        var card: TextView = itemView.findViewById(R.id.item_card)
        var name: TextView = itemView.findViewById(R.id.item_name)
        var amount: TextView = itemView.findViewById(R.id.item_amount)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }
}

/*
 * Fills a RecyclerView with one card per terminal record, showing its model, serial, description
 * and number. When a record has a static QR payload, the card draws it as a 280-pixel QR image and
 * reports taps on it through the callback registered with setOnItemClickOtherListener. Otherwise
 * the card hides its QR area. Card backgrounds alternate between two colors by position.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velbevo.xfb.Bean.AgentBean
import com.velbevo.xfb.R
import com.velbevo.xfb.zxing.encoding.EncodingHandler

class AgentAdapter(var context: Context, var list: List<AgentBean.Response1Bean>) : RecyclerView.Adapter<AgentAdapter.Holder>() {
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.agent_model.text = list[position].posVendorNamePosModel
        holder.agent_sn.text = list[position].posNum
        holder.uses_desc.text = list[position].usesDesc
        holder.agent_number.text = list[position].posBnum
        // Both branches set the QR row's visibility because holders are recycled. Without this, a
        // holder that showed a QR code earlier would keep it for a record that has none. The
        // bitmap is encoded again on every bind.
        if (!TextUtils.isEmpty(list[position].staticQrcode)) {
            holder.ll_qr.visibility = View.VISIBLE
            val qrBitmap = EncodingHandler.createQRCode(list[position].staticQrcode, 280)
            holder.show_qr.setImageBitmap(qrBitmap)
            holder.ll_qr.setOnClickListener {
                // A tap does nothing while no callback is registered. The callback gets the
                // position captured when this row was bound.
                showQrcodeBigListener?.invoke(position)
            }
        } else {
            holder.ll_qr.visibility = View.GONE
        }
        // Odd positions are pink and even positions purple, so rows 0, 1 and 2 are purple, pink
        // and purple.
        if (position % 2 == 1) {
            holder.agent_title.setBackgroundColor(ContextCompat.getColor(context, R.color.agent_pink))
            holder.ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.agent_pink))
        } else {
            holder.agent_title.setBackgroundColor(ContextCompat.getColor(context, R.color.agent_purple))
            holder.ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.agent_purple))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.agent_item, null, false)
        return Holder(view)
    }

    /**
     * Holds the QR-tap callback and stays null until setOnItemClickOtherListener is called.
     */
    private var showQrcodeBigListener: ((Int) -> Unit)? = null

    fun setOnItemClickOtherListener(itemClickOtherListener: ((Int) -> Unit)) {
        this.showQrcodeBigListener = itemClickOtherListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each child view is looked up once, when the holder is created, so binding needs no further
     * findViewById calls.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var agent_title: View = itemView.findViewById(R.id.agent_title)
        var agent_model: TextView = itemView.findViewById(R.id.agent_model)
        var agent_number: TextView = itemView.findViewById(R.id.agent_number)
        var agent_sn: TextView = itemView.findViewById(R.id.agent_sn)
        var uses_desc: TextView = itemView.findViewById(R.id.uses_desc)
        var show_qr: ImageView = itemView.findViewById(R.id.show_qr)
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        var ll_qr: LinearLayout = itemView.findViewById(R.id.ll_qr)
    }
}

/*
 * A titleless dialog showing one card. Each setter stores its value and immediately writes it into
 * the dialog_alert_item views, so the setters can be called in any order after construction,
 * before or after show. The confirm button calls the YesListener if one is set; callDismiss closes
 * the dialog only when it is showing.
 */
package com.velbevo.xfb.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.xfb.R;

/** One credit card (colour, bank, icon, masked number, holder, amount) and a 查看详情 button. */
public class AlertItemDialog extends Dialog {
    private int bg;
    private String cardName;
    private String name;
    private String take;
    private String iv_bank;
    /**
     * Optional. A tap on dialog_yes with no listener does nothing, and that button never closes
     * the dialog by itself.
     */
    private YesListener yesListener;

    public interface YesListener {
        void click();
    }

    public AlertItemDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_item);
        findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) yesListener.click();
            }
        });
    }

    private TextView text(int id) {
        return findViewById(id);
    }

    public int getBg() {
        return bg;
    }

    /** bg is a colour resource id. */
    public void setBg(int bg) {
        this.bg = bg;
        // ContextCompat.getColor throws Resources.NotFoundException if bg is not a valid colour
        // id.
        findViewById(R.id.dialog_card).setBackgroundColor(ContextCompat.getColor(getContext(), bg));
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
        text(R.id.dialog_bank_name).setText(cardName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        text(R.id.dialog_holder).setText("持卡人：" + name);
    }

    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
        text(R.id.dialog_amount).setText("金额：" + take);
    }

    public String getIv_bank() {
        return iv_bank;
    }

    /** iv_bank is the bank icon's URL. */
    public void setIv_bank(String iv_bank) {
        this.iv_bank = iv_bank;
        Glide.with(getContext()).load(iv_bank).into((ImageView) findViewById(R.id.dialog_bank_icon));
    }

    /** The card number, masked here. */
    public void setCard(String card) {
        // Only the masked text is kept; unlike the other setters, there is no field or getter for
        // the raw number.
        text(R.id.dialog_card_no).setText(HideNumberUtil.hideCardNo(6, 4, card));
    }

    public void setYesListener(YesListener listener) {
        this.yesListener = listener;
    }

    public void callDismiss() {
        // The isShowing check lets callers call this whether or not the dialog is currently shown.
        if (isShowing()) dismiss();
    }
}

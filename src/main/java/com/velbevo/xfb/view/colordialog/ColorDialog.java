package com.velbevo.xfb.view.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velbevo.xfb.R;

/**
 * A title bar in a chosen colour, a text and two buttons. It wraps a Dialog (not extends it)
 * so that its setters can chain.
 */
public class ColorDialog {
    private final Dialog dialog;

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    public ColorDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        // Without listeners both buttons just close it.
        setPositiveListener("确定", null);
        setNegativeListener("取消", null);
    }

    private TextView view(int id) {
        return dialog.findViewById(id);
    }

    public ColorDialog setTitle(CharSequence title) {
        view(R.id.dialog_title).setText(title);
        return this;
    }

    public ColorDialog setContentText(String text) {
        view(R.id.dialog_content).setText(text);
        return this;
    }

    public ColorDialog setAnimationEnable(boolean enable) {
        dialog.getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    /** Background of the title bar (a colour value); the title text stays dark. */
    public ColorDialog setColor(int color) {
        view(R.id.dialog_title).setBackgroundColor(color);
        return this;
    }

    public ColorDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ColorDialog setPositiveListener(String text, final OnPositiveListener listener) {
        Button button = (Button) view(R.id.dialog_yes);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(ColorDialog.this);
                else dismiss();
            }
        });
        return this;
    }

    public ColorDialog setNegativeListener(String text, final OnNegativeListener listener) {
        Button button = (Button) view(R.id.dialog_no);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(ColorDialog.this);
                else dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

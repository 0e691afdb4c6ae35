// Stand-in for bigkoo AlertView (com.bigkoo.alertview): a dialog listing the `others` items (and cancel); a tap
// on an item hands its index (from 0) to OnItemClickListener. The app passes no destructive items.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public enum Style { ActionSheet, Alert }

    private final Dialog dialog;

    /**
     * destructive is ignored in this stub. The bigkoo AlertView also lists those items in its
     * dialog.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) root.addView(row(context, title, Color.GRAY));
        if (msg != null) root.addView(row(context, msg, Color.GRAY));
        for (int i = 0; others != null && i < others.length; i++) {
            final int position = i;
            TextView item = row(context, others[i], Color.BLACK);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onItemClick(this, position);
            });
            root.addView(item);
        }
        if (cancel != null) {
            TextView cancelRow = row(context, cancel, Color.DKGRAY);
            // Here cancel only dismisses. The bigkoo library also reports it to the listener with
            // position -1.
            cancelRow.setOnClickListener(v -> dialog.dismiss());
            root.addView(cancelRow);
        }
        dialog.setContentView(root);
        if (style == Style.ActionSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    public void show() {
        dialog.show();
    }
}

// Stand-in for QMUI 1.x's QMUITipDialog (com.qmuiteam.qmui.widget.dialog): a small dialog with a spinner and a word.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {
    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;
        private final Context context;
        private int iconType;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            // Any icon type other than loading adds no icon, where QMUI draws a mark for its
            // success, fail and info types.
            if (iconType == ICON_TYPE_LOADING) root.addView(new ProgressBar(context));
            if (tipWord != null) {
                TextView word = new TextView(context);
                word.setText(tipWord);
                word.setTextColor(Color.BLACK);
                word.setGravity(Gravity.CENTER);
                root.addView(word);
            }
            dialog.setContentView(root);
            return dialog;
        }
    }
}

// Stand-in for QMUI 1.x's QMUIBottomSheet (com.qmuiteam.qmui.widget.dialog): a bottom dialog of header views
// and a list of text items; a tap hands dialog, item view, position and the item's text.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIBottomSheet extends Dialog {
    public QMUIBottomSheet(Context context) {
        super(context);
    }

    public static class BottomListSheetBuilder {
        private final Context context;
        private final List<String> items = new ArrayList<>();
        private final List<View> headers = new ArrayList<>();
        private OnSheetItemClickListener listener;

        public BottomListSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomListSheetBuilder addItem(String text) {
            items.add(text);
            return this;
        }

        public BottomListSheetBuilder addHeaderView(View view) {
            headers.add(view);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet dialog = new QMUIBottomSheet(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (View header : headers) list.addView(header);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final String text = items.get(i);
                TextView item = new TextView(context);
                item.setText(text);
                item.setTextColor(Color.BLACK);
                item.setGravity(Gravity.CENTER);
                item.setPadding(pad, pad, pad, pad);
                item.setOnClickListener(v -> {
                    if (listener != null) listener.onClick(dialog, v, position, text);
                });
                list.addView(item);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            dialog.setContentView(scroll);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }
    }
}

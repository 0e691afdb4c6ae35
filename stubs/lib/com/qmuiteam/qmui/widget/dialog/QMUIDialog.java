// Stand-in for QMUI 1.x's QMUIDialog (com.qmuiteam.qmui.widget.dialog): a message dialog with a row of actions.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) {
        super(context);
    }

    public static class MessageDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private final List<String> names = new ArrayList<>();
        private final List<Integer> props = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder addAction(String name, QMUIDialogAction.ActionListener listener) {
            return addAction(0, name, 0, listener);
        }

        // iconRes is not shown; a negative action gets red text.
        public MessageDialogBuilder addAction(int iconRes, String name, int prop, QMUIDialogAction.ActionListener listener) {
            names.add(name);
            props.add(prop);
            listeners.add(listener);
            return this;
        }

        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(context);
            if (title != null) dialog.setTitle(title);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.BLACK);
            root.addView(text);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.END);
            for (int i = 0; i < names.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(names.get(i));
                if (props.get(i) == QMUIDialogAction.ACTION_PROP_NEGATIVE) button.setTextColor(Color.RED);
                button.setOnClickListener(v -> listeners.get(index).onClick(dialog, index));
                row.addView(button);
            }
            root.addView(row);
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}

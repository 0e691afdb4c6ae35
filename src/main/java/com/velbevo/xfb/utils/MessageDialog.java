package com.velbevo.xfb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velbevo.xfb.R;

/** A notice with 确定/取消; both buttons close it and tell the listener. */
public class MessageDialog extends Dialog {
    private final TextView content;
    private MessageListener listener;

    public interface MessageListener {
        void Yes();

        void No();
    }

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText("公告");
        content = findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.Yes();
            }
        });
        findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.No();
            }
        });
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }
}

package com.velbevo.xfb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velbevo.xfb.R;

/** Title, text and 确定/取消; 确定 hands the shown text to Yes. Both buttons close it. */
public class ErrorDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private MessageListener listener;

    public interface MessageListener {
        void Yes(String s);

        void No();
    }

    public ErrorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        title = findViewById(R.id.dialog_title);
        content = findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.Yes(content.getText().toString());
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

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }
}

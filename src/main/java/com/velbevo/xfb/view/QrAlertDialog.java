package com.velbevo.xfb.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.xfb.R;
import com.velbevo.xfb.zxing.encoding.EncodingHandler;

/** Shows a terminal's static QR code and one info line, with a 确定 button. */
public class QrAlertDialog extends Dialog {
    private YesListener yesListener;

    public interface YesListener {
        void click();
    }

    public QrAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qr);
        findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) yesListener.click();
                else dismiss();
            }
        });
    }

    public void setStaticQrcode(String text) {
        if (TextUtils.isEmpty(text)) return;
        ((ImageView) findViewById(R.id.dialog_qr_image)).setImageBitmap(EncodingHandler.createQRCode(text, 280));
    }

    public void setInfo(String info) {
        ((TextView) findViewById(R.id.dialog_qr_info)).setText(info);
    }

    public void setYesListener(YesListener listener) {
        this.yesListener = listener;
    }

    public void callDismiss() {
        if (isShowing()) dismiss();
    }
}

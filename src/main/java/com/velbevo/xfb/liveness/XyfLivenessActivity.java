/*
 * Runs an identity photo check. The name and ID number arrive as intent extras and are shown with
 * the ID masked, and a tap on live_take opens the system camera. The returned photo is
 * JPEG-encoded to Base64 and posted as multipart form data, together with the merchant number
 * stored in BaseApplication. A reply with code "0000" sets RESULT_OK and closes the screen, so the
 * calling screen learns through onActivityResult that the check passed.
 */
package com.velbevo.xfb.liveness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.R;
import com.velbevo.xfb.utils.BitmapUtils;
import com.velbevo.xfb.utils.HideNumberUtil;
import com.velbevo.xfb.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// Video check: a face photo from the system camera, sent with the merchant's name and ID
public class XyfLivenessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the camera's result back to this screen in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    private String mName;
    private String mIdNo;

    @Override
    public int initLayout() {
        return R.layout.activity_xyf_liveness;
    }

    @Override
    public void init() {
        // Both extras are read once here and then reused for the labels and for the upload.
        mName = getIntent().getStringExtra("corporationName");
        mIdNo = getIntent().getStringExtra("corIdNo");
        ((TextView) findViewById(R.id.live_name)).setText(getString(R.string.screen_live_name, mName));
        ((TextView) findViewById(R.id.live_id)).setText(getString(R.string.screen_live_id, HideNumberUtil.hideCardNo(6, 4, mIdNo)));
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.live_take).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        } else {
            // Without an EXTRA_OUTPUT URI, the camera app returns only a small thumbnail Bitmap in
            // the result's "data" extra, which is what onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled captures and results without extras; nothing is
        // uploaded in any of these cases.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (bitmap != null) {
            upload(BitmapUtils.bitmapToBase64(bitmap));
        }
    }

    private void upload(String image) {
        // mTipDialog comes from BaseActivity, and both callbacks below dismiss it.
        mTipDialog.show();
        // Unlike the encrypted requestData form that FeeAdapter sends, these fields go as plain
        // multipart parts, and the reply is read as plain JSON.
        OkGo.<String>post("http://203.0.113.26:19022/app_ylmerc/merController/videoCheck.action")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("name", mName)
                .params("idNo", mIdNo)
                .params("image", image)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        LogUtils.d(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            ToastUtil.ToastShort(context, object.optString("msg"));
                            // Any other code leaves the user on this screen after the toast, free
                            // to take the photo again.
                            if (object.getString("code").equals("0000")) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (Exception e) {
                            // Parse failures, such as malformed JSON or a missing code, go to
                            // showErrorInfo along with the dialog, which was already dismissed
                            // above.
                            showErrorInfo(e, mTipDialog);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTipDialog.dismiss();
                        ToastUtil.ToastShort(context, "服务器异常");
                    }
                });
    }
}

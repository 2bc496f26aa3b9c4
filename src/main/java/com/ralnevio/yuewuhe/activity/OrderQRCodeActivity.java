/*
 * Shows a QR code for a booking order. initWidget reads the stored user and the order id from the
 * intent and asks the server for QR data; the reset button repeats the same request. On a
 * type-4136 response with code "500", dispatchNetResponse unwraps the JSON and renders qrcode_data
 * into a square bitmap with ZXing.
 */
package com.ralnevio.yuewuhe.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderQRCodeActivity extends BaseActivity {
    @BindView(id = R.id.order_qr_code_iv)
    private ImageView qrCodeIv;

    private TextView resetBtnTv;

    public static final String QRORDER_ID = "order_id";

    LoginBean mLoginBean;

    String orderId;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_order_qrcode_layout);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        TitleBarFactory.createQrCodeTitleBar(this);

        // The stored login must exist, because its id is read right away for the request.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

        // The order id comes from the QRORDER_ID string extra; the reset button reuses it for each
        // new request.
        orderId = getIntent().getExtras().getString(QRORDER_ID);
        FindRequestHelper.createOrderQRCode(this, mLoginBean.id, orderId);

        resetBtnTv = (TextView) findViewById(R.id.reset_btn_tv);
        resetBtnTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 重新生成预约码
                FindRequestHelper.createOrderQRCode(OrderQRCodeActivity.this, mLoginBean.id, orderId);
            }
        });

    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg,
                                       Object result) {
        super.dispatchNetResponse(code, requestType, msg, result);
        switch (requestType) {
            case 4136:
                if ("500".equals(code)) {
                    try {
                        // Cleared before parsing, so a JSON error leaves the view empty rather
                        // than showing the previous code.
                        qrCodeIv.setImageBitmap(null);
                        // The payload is nested: msg is JSON whose "msg" field is itself JSON
                        // text, and that inner object holds qrcode_data.
                        JSONObject json = new JSONObject(msg);
                        String jsonString = json.getString("msg");
                        JSONObject object = new JSONObject(jsonString);
                        String url = object.getString("qrcode_data");
                        // Three quarters of the screen width; when BaseApplication.screenWidth is
                        // 0, it falls back to 500 px.
                        int width = BaseApplication.screenWidth * 3 / 4;
                        if (width == 0) {
                            width = 500;
                        }
                        Bitmap bitmap = createBitmap(url, width, width);
                        if (bitmap != null) {
                            qrCodeIv.setImageBitmap(bitmap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Encodes the text as UTF-8 into a width × height bit matrix. Set modules become opaque black
     * and clear ones opaque white; a WriterException returns null.
     */
    private Bitmap createBitmap(String string, int width, int height) {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bit = null;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row, so with width 4 the module at x=1, y=2
                        // lands at index 2*4+1 = 9.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bit.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bit;
    }
}

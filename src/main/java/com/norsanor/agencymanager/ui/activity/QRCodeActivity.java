/*
 * Shows the user's QR codes. After the views are bound, initView requests the codes from the
 * server through ShopRequest.QRCode. The success callback reveals one container for each image URL
 * the server returns and loads that image with one shared set of image loader options. A code left
 * null by the server leaves its container at whatever visibility the layout gives it. The
 * title-bar image closes the screen.
 */
package com.norsanor.agencymanager.ui.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.QRCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QRCodeActivity extends BaseActivity {
    ImageView img1, img2, img3, img4, img_title;
    RelativeLayout mrl1, mrl2, mrl3, mrl4;
    TextView title;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    public void initView() {
        img_title = (ImageView) findViewById(R.id.store_title_bt);
        // Clicks on this image go to onClickEvent, which matches its id and finishes the activity.
        img_title.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的二维码");
        mrl1 = (RelativeLayout) findViewById(R.id.qrcode_rl1);
        img1 = (ImageView) findViewById(R.id.qrcode_xiajidaili);
        mrl2 = (RelativeLayout) findViewById(R.id.qrcode_rl2);
        img2 = (ImageView) findViewById(R.id.qrcode_xiatuiguang);
        mrl3 = (RelativeLayout) findViewById(R.id.qrcode_rl3);
        img3 = (ImageView) findViewById(R.id.qrcode_xiajiputong);
        mrl4 = (RelativeLayout) findViewById(R.id.qrcode_rl4);
        img4 = (ImageView) findViewById(R.id.qrcode_xiajishangjia);

        imageLoader = ImageLoader.getInstance();
        // One options object is reused for all four images. The same placeholder drawable covers
        // loading, an empty URL and a failed load. Results are cached in memory and on disk, and
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory for images
        // that need no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shundaojia) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.shundaojia) // resource or
                // drawable
                .showImageOnFail(R.drawable.shundaojia) // resource or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Called last so every view, the loader and the options exist before the callback can use
        // them.
        getMyQRCode();
    }


    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.store_title_bt:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * 获取自己的二维码
     */
    public void getMyQRCode() {
        ShopRequest.QRCode(new ApiCallBack2<QRCode>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);

            }

            @Override
            public void onMsgSuccess(QRCode param) {
                super.onMsgSuccess(param);
                // A null response leaves every container untouched.
                if (param != null) {
                    Log.e("二维码返回的数据", param.toString());
                    // The numbering is shifted: qrcode0 fills the fourth container and image,
                    // while qrcode1 to qrcode3 fill containers one to three.
                    if (param.qrcode0 != null) {
                        mrl4.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(param.qrcode0, img4, options);
                    }

                    if (param.qrcode1 != null) {
                        mrl1.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(param.qrcode1, img1, options);
                    }
                    if (param.qrcode2 != null) {
                        mrl2.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(param.qrcode2, img2, options);
                    }
                    if (param.qrcode3 != null) {
                        mrl3.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(param.qrcode3, img3, options);
                    }

                }
            }
        });
    }
}

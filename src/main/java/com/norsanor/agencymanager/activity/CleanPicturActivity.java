/*
 * Shows the size of the app's external cache directory and clears caches on request. getCatchSize
 * measures and formats that folder's size into tv_size. It runs once when the views are set up and
 * again after each clear, so the label shows the new size.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.dialog.DialogMessage;
import com.norsanor.agencymanager.utils.GetFileSizeUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;

public class CleanPicturActivity extends BaseActivity {
    private ImageView title_return;
    private RelativeLayout clean;
    private TextView tv_size;
    String showSize;
    private long size;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cleanpictur);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title_return = (ImageView)findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        clean = (RelativeLayout)findViewById(R.id.clean);
        clean.setOnClickListener(this);
        tv_size = (TextView)findViewById(R.id.tv_size);
        getCatchSize();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_return:

                finish();
                break;
            case R.id.clean:
                // The success dialog is created before clearAllCache runs, so it does not depend
                // on how the clear turns out.
                new DialogMessage(this,"清理成功");
                GetFileSizeUtil.clearAllCache(this);
                getCatchSize();
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    public void getCatchSize(){
        try {
            // getExternalCacheDir can return null when external storage is unavailable; any
            // exception from measuring or formatting lands in the catch below.
            String cacheSize = GetFileSizeUtil.getFormatSize(GetFileSizeUtil.getFolderSize(getApplicationContext().getExternalCacheDir()));
            tv_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback label shows zero instead of stale or empty text.
            tv_size.setText("(0.0"+" M)");
        }
    }
}

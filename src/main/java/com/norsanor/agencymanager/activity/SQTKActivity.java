/*
 * Collects a refund or return request for one order and submits it. The order id, amount and a
 * TYPE value arrive as intent extras. The reason text, a goods-state flag zt chosen in a bottom
 * popup, and up to three photos fill in the rest. Photos come from the camera or a multi-photo
 * chooser; each one is compressed into the app image folder and kept in files, while the grid
 * adapter gets the paths for preview, and onWork drops a deleted entry from files. On submit,
 * SSShop sends id, money, zt, reason and files through SdjNetWorkManager and closes the screen
 * when the reply's retValue is 1.
 */
package com.norsanor.agencymanager.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.AddSJPictureAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.config.AppConfig;
import com.norsanor.agencymanager.base.fragment.ActionSheet;
import com.norsanor.agencymanager.base.util.ImageUtils;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SQTKActivity extends BaseActivity implements ActionSheet.ActionSheetListener,AddSJPictureAdapter.OnDeleClickListener {


    private TextView tv_submit,tv_tk_price,tv_ysdh,tv_wsdh,tv_state;
    private TextView tv_num;
    private EditText et_tk_reason;
    private RelativeLayout rela_hwzt;//货物状态
    private PopupWindow popupWindow;
    private ImageView img_ysdh,img_wsdh;
    private ImageView img_back;
    private String orderId;
    private String money;
    /**
     * Goods-state code sent with the request: "0" for the row under img_wsdh and "1" for the row
     * under img_ysdh. showPop parses it with Integer.parseInt to set the check icons, and only
     * these two values are ever assigned.
     */
    private String zt="0";
    /**
     * Label of the chosen goods-state row; it is shown in tv_state when the popup is confirmed but
     * is not sent with the request.
     */
    private String state;
    /**
     * Taken from the TYPE extra; when it is "2" the popup relabels its two rows as service states
     * instead of goods states.
     */
    private String type;
    private GridView gridView1;
    AddSJPictureAdapter adapter;
    /**
     * Request codes matched in onActivityResult; camera captures come back under PHOTO_CLIP and
     * gallery picks under REQUEST_PICK_PHOTO.
     */
    private static final int REQUEST_PICK_PHOTO = 0x000001;
    private static final int REQUEST_PICK_CAMAPTER = 0x000002;
    /**
     * PHOTO_CLIP holds the same value as REQUEST_PICK_CAMAPTER, so a switch case on one also
     * matches results sent under the other.
     */
    private static final int PHOTO_CLIP = 0x000002;

    /**
     * Maximum number of photos the chooser may return; showPictureActionSheet resets it before
     * each pick, and it is sent as the PHOTO_LIMIT extra.
     */
    int photolimit = 3;
    /**
     * Compressed copies to upload, kept in the order they were added; onWork removes entries by
     * grid position.
     */
    private List<File> files=new ArrayList<>();

    /**
     * Path the camera is asked to write to; the PHOTO_CLIP result is read from this path, not from
     * the returned intent.
     */
    String theLargeImagePath;

    /**
     * Screen height in pixels, recorded once in setContentLayout.
     */
    private int height;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_tk);
        StatusBarCompat.initSystemBar(this,R.color.white);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
    }

    @Override
    public void initView() {
        // Each extra is read only when present, so a missing one leaves its field null; money goes
        // straight into tv_tk_price below.
        if(getIntent().hasExtra("ORDERID")){
            orderId=getIntent().getStringExtra("ORDERID");
        }
        if(getIntent().hasExtra("MONEY")){
            money=getIntent().getStringExtra("MONEY");
        }

        if(getIntent().hasExtra("TYPE")){
            type=getIntent().getStringExtra("TYPE");
        }

        img_back= (ImageView) findViewById(R.id.img_back);


        img_back.setOnClickListener(this);
        tv_tk_price= (TextView) findViewById(R.id.tv_tk_price);
        rela_hwzt= (RelativeLayout) findViewById(R.id.rela_hwzt);
        rela_hwzt.setOnClickListener(this);


        gridView1=findViewById(R.id.gridView1);
        et_tk_reason= (EditText) findViewById(R.id.et_tk_reason);
        // The watcher uses tv_num, which is looked up a few lines below; this works because text
        // changes only arrive after initView has finished.
        et_tk_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 150, e.g. 12 characters gives "12/150"; the count
                // is only displayed here, not enforced.
                tv_num.setText(s.toString().length()+"/150");
            }
        });
        tv_num= (TextView) findViewById(R.id.tv_num);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_state= (TextView) findViewById(R.id.tv_state);
        tv_tk_price.setText(money);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // The adapter is built after the views exist, with this activity passed as its delete
        // listener, so removals from the grid reach onWork.
        adapter = new AddSJPictureAdapter(SQTKActivity.this, this, null, true, null);
        gridView1.setAdapter(adapter);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 添加新的照片
                if (id >= 0 && position >= adapter.getItemsize()) {
                    showPictureActionSheet(3 - adapter.getItemsize());
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.rela_hwzt:
                showPop();
                break;
            case R.id.tv_submit:
                // Submitting needs a non-blank reason. zt stays "0" if no row was ever picked, and
                // files may be empty.
                String temp = et_tk_reason.getText().toString();
                if (StringUtil.isNullOrEmpty(temp)) {
                    Toast.makeText(this, "请填写退货理由", Toast.LENGTH_SHORT).show();
                } else {
                    SSShop(orderId,money,zt,temp,files);
                }
                break;
            case R.id.img_ysdh:
                // Picking a row sets zt, swaps the two check icons and stores the row's label;
                // tv_state changes only when the popup's confirm button is pressed.
                zt="1";
                img_ysdh.setImageResource(R.drawable.yellow_check_select);
                img_wsdh.setImageResource(R.drawable.yellow_check_normal);
                state=tv_ysdh.getText().toString();

                break;
            case R.id.img_wsdh:
                zt="0";
                img_ysdh.setImageResource(R.drawable.yellow_check_normal);
                img_wsdh.setImageResource(R.drawable.yellow_check_select);
                state=tv_wsdh.getText().toString();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWork(int position) {
        // A picture deleted from the grid is not uploaded either. Skipped copies leave files
        // shorter than the grid, so a position past its end has no file.
        if (position < files.size()) {
            files.remove(position);
        }
    }


    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the camera and 1 the gallery, in the same order as setOtherButtonTitles in
        // showPictureActionSheet.
        String sdState = Environment.getExternalStorageState();
        String path = "";
        switch (index) {
            case 0:
                // path stays empty when external storage is not mounted, and the check below turns
                // that into a toast and an early return.
                if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()+AppConfig.SDFILE_IMAGE_PATH;
                    File pathfile = new File(path);
                    if (!pathfile.exists()) {
                        pathfile.mkdirs();
                    }
                }
                if (StringUtil.isNullOrEmpty(path)) {
                    Toast.makeText(SQTKActivity.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // 用当前时间给取得的图片命名
                String photoName="c_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";
                // The file name carries the capture time down to the second, between the "c_"
                // prefix and the ".jpg" suffix.
                Uri imageUri = Uri.fromFile(new File(path,photoName));
                // Remembered so that onActivityResult can find the capture once the camera
                // returns.
                theLargeImagePath=path+photoName;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The result comes back under PHOTO_CLIP and is handled in onActivityResult.
                startActivityForResult(intent, PHOTO_CLIP);
                break;
            case 1:
                // Opens an outside multi-photo chooser by action name; it receives photolimit and
                // returns the chosen paths under the PHOTO_PATHS extra.
                Intent galleryIntent = new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
                galleryIntent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
                startActivityForResult(galleryIntent, REQUEST_PICK_PHOTO);
                break;

        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
    public void showPictureActionSheet(int limit) {
        // Stores the limit for the gallery branch of onOtherButtonClick, which runs after the user
        // picks a button on the sheet.
        this.photolimit=limit;
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent cursorData) {
        super.onActivityResult(requestCode, resultCode, cursorData);

        // A cancelled or failed picker returns here with nothing added to files or the grid.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            case PHOTO_CLIP:
                // The capture is compressed by ImageUtils.compressImageAndSaveToFile, with
                // argument 150, into AppConfig.SDFILE_IMAGE_PATH under the same file name; any
                // exception only shows a toast.
                if (!StringUtil.isNullOrEmpty(theLargeImagePath)) {
                    try {
                        File f = new File(theLargeImagePath);
                        if (f.exists()) {
                            //文件夹不存在 创建文件夹
                            File pathFile=new File(AppConfig.SDFILE_IMAGE_PATH);
                            if(!pathFile.exists()){
                                pathFile.mkdirs();
                            }
                            String imagePath = AppConfig.SDFILE_IMAGE_PATH + f.getName();
                            File file = new File(imagePath);

                            boolean isOk = ImageUtils.compressImageAndSaveToFile(theLargeImagePath, file, 150);

                            // Added to files only when compression succeeds, together with the
                            // grid preview.
                            if (isOk) {
                                files.add(file);

                                //这里添加图片
                                ArrayList<String> arrayList=new ArrayList<>();
                                arrayList.add(imagePath);
                                adapter.addList(arrayList);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(SQTKActivity.this, "照片处理失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_PICK_PHOTO: {
                // The grid gets these original paths at the end, while files gets compressed
                // copies. Blank or missing paths and failed copies are skipped for files only.
                ArrayList<String> photopaths = cursorData.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");

                for (String path : photopaths) {
                    if (StringUtil.isNullOrEmpty(path)){
                        continue;
                    }
                    File f = new File(path);
                    if(f.exists()){
                        File pathFile=new File(AppConfig.SDFILE_IMAGE_PATH);
                        if(!pathFile.exists()){
                            pathFile.mkdirs();
                        }
                        String imagePath=AppConfig.SDFILE_IMAGE_PATH+f.getName();
                        File file=new File(imagePath);
                        Log.e("aaaaa",file.getName());
                        if (ImageUtils.compressImageAndSaveToFile(path,file,150)) {
                            files.add(file);
                        }
                    }

                }
                adapter.addList(photopaths);
            }
            break;
        }
    }
    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks a crop activity for a square 150 by 150 image, returned inline as data, under the
        // PHOTO_CLIP request code.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }
    /**
     * Starts the crop built by getCropImageIntent; its result arrives under request code 5.
     */
    protected void doCropPhoto(Bitmap mphoto) {
        // 用系统自带的图片调用

        startActivityForResult(getCropImageIntent(mphoto), 5);

    }
    /**
     * Builds a crop intent that passes the bitmap itself in the data extra and asks for a 60 by 60
     * square returned inline.
     */
    public static Intent getCropImageIntent( Bitmap bmp) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");


        intent.putExtra("data", bmp);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        intent.putExtra("return-data", true);
        return intent;
    }
    /**
     * Same square crop as photoClip, but sized 60 by 60 and sent under request code 5.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5);
    }
    public void showPop(){
        // A new PopupWindow and view are built on every call, so the row views and their listeners
        // are bound again each time it opens.
        popupWindow=new PopupWindow();
        LayoutInflater layoutInflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.zt_pop_layout,null);
        popupWindow.setContentView(view);
        tv_ysdh= (TextView) view.findViewById(R.id.tv_ysdh);
        // Type "2" only relabels the rows: the ysdh row still means zt "1" and the wsdh row zt
        // "0".
        if (type.equals("2")){
            tv_ysdh.setText("未上门服务");
        }
        state=tv_ysdh.getText().toString();
        tv_wsdh= (TextView) view.findViewById(R.id.tv_wsdh);

        if (type.equals("2")){
            tv_wsdh.setText("已上门服务");
        }
        // state ends as the label of the row that zt marks as checked.
        state=("1".equals(zt)?tv_ysdh:tv_wsdh).getText().toString();
        img_ysdh= (ImageView) view.findViewById(R.id.img_ysdh);
        img_ysdh.setOnClickListener(this);
        img_wsdh= (ImageView) view.findViewById(R.id.img_wsdh);
        img_wsdh.setOnClickListener(this);
        // Sets the icons from zt so the popup reopens with the last choice checked.
        switch (Integer.parseInt(zt)){
            case 0:
                img_ysdh.setImageResource(R.drawable.yellow_check_normal);
                img_wsdh.setImageResource(R.drawable.yellow_check_select);
                break;
            case 1:
                img_ysdh.setImageResource(R.drawable.yellow_check_select);
                img_wsdh.setImageResource(R.drawable.yellow_check_normal);
                break;
        }
        TextView textView= (TextView) view.findViewById(R.id.tv_sure);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Confirm copies the chosen label into tv_state, falling back to the placeholder
                // text when state is empty.
                tv_state.setText(StringUtil.isNullOrEmpty(state)?"选择货物状态":state);
            }
        });
        //设置popupwindow的宽和高
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        //高度
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
//设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        RotateAnimation anim = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);   //动画时间
        anim.setFillAfter(true);
        // Shown at the bottom of the window; gridView1 only supplies the window to attach to.
        popupWindow.showAtLocation(gridView1, Gravity.BOTTOM, 0, 0);
        // Dims the activity to half opacity while the popup is open; the dismiss listener restores
        // full opacity when it closes.
        backgroundAlpha(.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, from 0 for transparent to 1 for opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0

        getWindow().setAttributes(lp);
    }

    /**
     * Sends the request asynchronously. A null body counts as failure, a retValue of 1 closes the
     * screen, and the server's message is toasted whether or not the request succeeded.
     */
    public void SSShop(String id, String shopMoney, final String goodState, String reason, List<File> files){
        SdjNetWorkManager.SSShop(id, shopMoney, goodState, reason, files,new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg= (Msg) response.body();
                if (msg == null) {
                    showToast("提交失败");
                    return;
                }
                if (msg.getRetValue()==1){
                    SQTKActivity.this.finish();
                }
                showToast(msg.getRetMessage());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A transport error only shows a toast; the screen stays open so the user can
                // submit again.
                showToast("网络异常，提交失败");
            }
        });
    }
}

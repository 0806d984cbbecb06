/*
 * Collects a user's real-name details (name, ID number, phone and address) and at least four
 * photos, then sends them in one upload. Photos come from a camera capture or a multi-photo
 * picker, both launched from an action sheet. onActivityResult compresses each photo into
 * AppConfig.SDFILE_IMAGE_PATH, records a path in imgs for upload and a compressed file in files,
 * and shows it in the grid adapter. The save text opens a confirmation popup whose confirm button
 * runs submitInfo, which checks the fields and hands imgs to SdjNetWorkManager.upload. The
 * Retrofit callback forwards the reply to handler, which closes the screen or, when ISSJ is "1",
 * stores a new role and shows a download dialog.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.adapter.AddSJPictureAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.config.AppConfig;
import com.norsanor.agencymanager.base.fragment.ActionSheet;
import com.norsanor.agencymanager.base.util.ImageUtils;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own ActionSheet listener for the camera or album choice and as the adapter's delete
 * listener, so both callbacks edit the shared imgs and files lists.
 */
public class SJNameYesActivity extends BaseActivity implements ActionSheet.ActionSheetListener,
        AddSJPictureAdapter.OnDeleClickListener {

    private String roleCode ;
    /**
     * Defaults to "0". Only the string "1", read from the ISSJ extra, makes a successful submit
     * switch the stored role instead of finishing the screen.
     */
    private String issj="0";

    private static final int ZHAOXIANG = 0;
    private static final int PHOTO = 1;// 相册
    private static final int PHOTO_CLIP = 2;
    private static final int CANCLE_PUBLISH_ACTIVITY = 200;
    /**
     * Request code for the album picker, matched by the first case of onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    /**
     * Holds 2, the same value as PHOTO_CLIP, which is the code the camera intent is actually
     * started with.
     */
    private static final int REQUEST_PICK_CAMAPTER = 2;
    private static final int REQUEST_PUBLISH = 3;

    private String status ;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.nameyes_activity);

        StatusBarCompat.initSystemBar(this,R.color.title_backgroud);
        // Keeps the soft keyboard hidden when the form first opens, even though the form starts
        // with edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initView reads the user id and token from mSh, so this assignment has to run before it.
        mSh = SharePrefHelper.getInstance();
    }

    EditText mName, mCardNumber, mPhone, mAddress;
    TextView tv_save,tv_tishi;
    Button mSave, mAddCardPhoto;
    ImageView mTitle_img;
    String mid;
    String token;
    SharePrefHelper mSh;
    Button mAddyyzz,mAddqita;
    GridView gv_picture;
    TextView nameyes_look_tv;
    @Override
    public void initView() {
        // Without the ISSJ extra, issj keeps its "0" default.
        if (getIntent().hasExtra("ISSJ")){
            issj = getIntent().getStringExtra("ISSJ");
        }

        if (getIntent().hasCategory("TOLECODE")){
            roleCode  = getIntent().getStringExtra("TOLECODE");
        }
        mid = mSh.getUserId();
        token = mSh.getUserToken();
        picPaths = new ArrayList<>();

        mSave = (Button) findViewById(R.id.nameyes_title_save);
        mSave.setOnClickListener(this);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_tishi.setText(getResources().getString(R.string.tishi1));
        mName = (EditText) findViewById(R.id.nameyes_name);
        mCardNumber = (EditText) findViewById(R.id.nameyes_cardnumber);
        mPhone = (EditText) findViewById(R.id.nameyes_phonenumber);
        tv_save = (TextView) findViewById( R.id.tv_btn_save );
        tv_save.setOnClickListener( this );
        mAddress = (EditText) findViewById(R.id.nameyes_address);
        mAddCardPhoto = (Button) findViewById(R.id.nameyes_bt);
        mAddCardPhoto.setOnClickListener(this);
        mTitle_img = (ImageView) findViewById(R.id.nameyes_title_img);
        mTitle_img.setOnClickListener(this);

        mAddyyzz = (Button) findViewById(R.id.nameyes_bt_yyzz);
        mAddyyzz.setOnClickListener(this);
        mAddqita = (Button) findViewById(R.id.nameyes_bt_qita);
        mAddqita.setOnClickListener(this);
        gv_picture = (GridView) findViewById(R.id.gv_picture);
        nameyes_look_tv = (TextView) findViewById(R.id.nameyes_look_tv);
        nameyes_look_tv.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    AddSJPictureAdapter adapter;
    @Override
    public void dealLogicAfterInitView() {
        // The adapter starts empty. Pictures reach it only through addList in onActivityResult,
        // and it calls this activity's onWork when one is deleted.
        adapter = new AddSJPictureAdapter(this, this,null, true,null);
        gv_picture.setAdapter(adapter);
        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (l >= 0) {
                    // Positions at or after the picture count belong to the add cell, so tapping
                    // it opens the chooser with the remaining room. With 3 pictures the limit is
                    // 10 - 3 = 7.
                    if (i >= adapter.getItemsize()) {
                        showPictureActionSheet(MAX_PHOTO_COUNT - adapter.getItemsize());
                    }
                }
            }
        });
    }

    private long lastClickTime;
    public void showPictureActionSheet(int limit) {
        // Stored so the album branch of onOtherButtonClick can pass it to the picker as its photo
        // limit.
        photolimit  = limit;
        // Other-button index 0 is the camera entry and index 1 the album entry, matching the
        // switch in onOtherButtonClick.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                   .setCancelButtonTitle("取消")
                   .setOtherButtonTitles("拍照", "从相册中选择")
                   .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.nameyes_title_img:
                finish();
                break;
            case R.id.tv_btn_save:
                // An ID number that contains "*" is treated as an already submitted record, so the
                // confirmation popup is not opened.
                if (mCardNumber.getText().toString().contains("*")){
                    showToast("您已提交过了！");
                    return;
                }
                showTypePopup();
                break;
            case R.id.nameyes_bt:
                // This button starts no pick; pictures are added by tapping the grid's add cell.
                Toast.makeText(this, "请点击图片上传", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nameyes_look_tv:
                startActivity(new Intent(this, LookImgActivity.class));
            default:
                break;
        }
    }

    private long lastActionTime;

    private static final int REQUEST_CODE_PICK_IMAGE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures return here without touching imgs, files or the
        // grid.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                ArrayList<String> paths = data
                        .getStringArrayListExtra(
                                "com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                // The latest album selection is appended to imgs. This list is what submitInfo
                // uploads.
                imgs.addAll(paths);
                // Each picked file that exists is compressed with the argument 150 into the app
                // image folder under its own name, and that copy goes into files.
                for (String path: paths) {
                    if (!StringUtil.isNullOrEmpty(path)) {
                        File f = new File(path);
                        if (f.exists()) {
                                File parentF = new File(AppConfig.SDFILE_IMAGE_PATH);
                                if (!parentF.exists()) {
                                    parentF.mkdirs();
                                }
                                // Copies are named after the source file, so two picks that share
                                // a file name write to the same target path.
                                String savePath = AppConfig.SDFILE_IMAGE_PATH + f.getName();
                                File sendF = new File(savePath);
                                ImageUtils.compressImageAndSaveToFile(path, sendF, 150);
                                files.add(sendF);
                         }
                    }
                }
                // The grid shows the original picked paths, not the compressed copies.
                adapter.addList(paths);
                break;
            case REQUEST_PICK_CAMAPTER:
                // theLargeImagePath was set when the camera was launched: the external storage
                // root, plus SDFILE_IMAGE_PATH, plus the c_ timestamp name.
                if (!StringUtil.isNullOrEmpty(theLargeImagePath)) {
                    try {
                        File f = new File(theLargeImagePath);
                        if (f.exists()) {
                            File parentF = new File(AppConfig.SDFILE_IMAGE_PATH);
                            if (!parentF.exists()) {
                                parentF.mkdirs();
                            }
                            String savePath = AppConfig.SDFILE_IMAGE_PATH + f.getName();
                            File sendF = new File(savePath);
                            boolean result = ImageUtils.compressImageAndSaveToFile(
                                    theLargeImagePath, sendF, 150);
                            // files gets the copy whatever the result, while the grid and imgs
                            // receive savePath only when compression returned true.
                            files.add(sendF);
                            if (result) {
                                ArrayList<String> savedPaths = new ArrayList<>();
                                savedPaths.add(savePath);
                                adapter.addList(savedPaths);
                                imgs.add(savePath);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks a crop activity for a square 150x150 crop of uri, with the bitmap returned in the
     * result intent. Request code 2 leads the result into the camera case of onActivityResult.
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }
    /**
     * 触发裁剪
     */
    protected void doCropPhoto(Bitmap bitmap) {
        Intent intent = getCropImageIntent(bitmap);
        // Request code 5 matches no case in onActivityResult, so the result falls to the default
        // branch.
        startActivityForResult(intent, 5);
    }
    /**
     * 裁剪图片方法实现
     *
     */
    public static Intent getCropImageIntent(Bitmap bitmap) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.putExtra("data", bitmap);
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Same crop request as photoClip, but 60x60 and with request code 5, which onActivityResult
     * passes over.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5);
    }


    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                //相机
                Uri imageUri = null;
                Intent openCameraIntent = null;
                String theImageFolder = "";
                // The photo folder is only created when external storage is mounted. Otherwise
                // theImageFolder stays empty and the toast below is shown.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    theImageFolder = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH;
                    File cameraFolder = new File(theImageFolder);
                    if (!cameraFolder.exists()) {
                        cameraFolder.mkdirs();
                    }
                }
                if (StringUtil.isNullOrEmpty(theImageFolder)) {
                    Toast.makeText(SJNameYesActivity.this, "无法保存照片，请检查SD卡是否挂载",
                            Toast.LENGTH_SHORT).show();

                } else {
                    // 照片命名
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                            "yyyyMMddHHmmss");
                    // Names have one-second resolution, so two captures within the same second get
                    // the same file.
                    String filename = "c_" + timeStampFormat.format(new Date())
                            + ".jpg";
                    // 照片文件的绝对路径
                    imageUri = Uri.fromFile(new File(theImageFolder, filename));
                    // Kept in a field because the camera result intent carries no path; the camera
                    // case of onActivityResult reads it back.
                    theLargeImagePath = theImageFolder + filename;
                    openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // PHOTO_CLIP equals REQUEST_PICK_CAMAPTER, so the capture result is handled by
                    // that case.
                    startActivityForResult(openCameraIntent, PHOTO_CLIP);

                }
                break;

            case 1:
                // Sends photolimit under the PHOTO_LIMIT extra; the selected paths come back under
                // the PHOTO_PATHS extra read in onActivityResult.
                Intent i = new Intent(
                        "com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
                i.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",
                        photolimit);
                startActivityForResult(i, REQUEST_PICK_PHOTO);

                break;
            default:
                break;
        }
    }

    /**
     * 当为实名认证时候弹出的窗口
     */
    PopupWindow mTypePop;

    /**
     * Builds a new full-screen confirmation popup on every call. Only its confirm button leads to
     * submitInfo, and it dismisses the popup first.
     */
    public void showTypePopup() {
        mTypePop = new PopupWindow(this);
        View view = View.inflate(this, R.layout.sh_ts_popup, null);
        mTypePop.setContentView(view);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTypePop.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTypePop.dismiss();
                submitInfo();
            }
        });
        mTypePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mTypePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 动画效果
        mTypePop.setAnimationStyle(R.style.AnimBottom);
        // The anchor view only supplies the window the popup is shown in; Gravity.CENTER with zero
        // offsets centres it.
        mTypePop.showAtLocation(mAddCardPhoto, Gravity.CENTER, 0, 0);
    }
    /**
     * what is 0 when the server's retValue is positive and 1 otherwise. Both cases close the
     * progress dialog and show the server's message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Msg ms = (Msg) msg.obj;
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    showToast(ms.getRetMessage());

                    if (issj.equals("1")){
                        // On success with ISSJ "1", the stored role id becomes "3" and the
                        // download dialog is shown instead of finishing.
                        mSh.setRoleid("3");
                        showLoadDialog();
                    } else {
                        finish();
                    }
                    break;

                case 1:
                    dismissProgressDialog();
                    showToast(ms.getRetMessage());
                    break;
                default:
                    break;
            }
        }
    };
    // 图片地址
    String theLargeImagePath;
    /**
     * Upper bound on grid pictures, used to work out how many more the chooser may add.
     */
    public static final int MAX_PHOTO_COUNT = 10;
    List<String> picPaths;
    int photolimit = 0;
    /**
     * Compressed copies kept alongside imgs; submitInfo sends imgs, not this list.
     */
    private List<File> files = new ArrayList<>();

    @Override
    public void onWork(int position) {
        imgs.remove(position);
        files.remove(position);
    }

    Bitmap photo,photo1,photo2;
    File f1,f2,f3,f4,f5,f6,f7,f8,f9,f10;
    File file1,file2,file3,file4,file5,file6,file7,file8,file9,file10;
    private Dialog dialog;
    private String result;
    /**
     * Checks status, name, ID number, phone, address and picture count in that order, and stops at
     * the first failure with a toast. Only after all of them pass does it show the progress dialog
     * and upload.
     */
    public void submitInfo() {
        mSh.getUserId();
        mSh.getUserToken();
        String name = mName.getText().toString();
        String cardNumber = mCardNumber.getText().toString();
        String phone = mPhone.getText().toString();
        String address = mAddress.getText().toString();

        // A null status skips this check; only the exact string "1" blocks the submission.
        if (status != null && status.equals("1")){
            showToast("已通过审核，无法更改");
            return;
        }

        if (name.equals("")) {
            showToast("请您输入姓名");
            return;
        }
        if (StringUtil.isNullOrEmpty(cardNumber)) {
            showToast("身份证格式错误");
            return;
        }
        if (phone.equals("")) {
            showToast("请您输入电话号码");
            return;
        }
        if (address.equals("")) {
            showToast("请您输入地址");
            return;
        }
        // The count comes from the adapter, so at least four pictures must be in the grid; with 3
        // the toast is shown.
        if (adapter.getItemsize() < 4) {
            showToast("至少上传四张照片");
            return;
        }

        showProgressDialog("正在保存信息...");

        // imgs is the list of picture paths sent. The two empty strings fill two further upload
        // parameters with no value.
        SdjNetWorkManager.upload(name,
                                imgs,
                                cardNumber,
                                phone,
                                address,
                                "",
                                "",
                                new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // A reply with no body counts as a failed save and never reaches handler.
                if (msg == null) {
                    dismissProgressDialog();
                    showToast("保存失败，请稍后重试");
                    return;
                }
                Log.e("aaaa", msg.toString());
                // Routes the reply to handler: a retValue of 1 or more gives what 0 (success), and
                // 0 or below gives what 1.
                handler.obtainMessage(msg.getRetValue() > 0 ? 0 : 1, msg).sendToTarget();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dismissProgressDialog();
                showToast("网络异常，保存失败");
            }
        });


    }
    /**
     * Paths to upload. Album picks add their original paths, and camera captures add the paths of
     * their compressed copies.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Downloads url on a new thread, decodes it to a bitmap and posts it to handler1. A malformed
     * url or an I/O error posts null, which handler1 ignores.
     */
    public void returnBitMap(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                Bitmap bitmap = null;
                try {
                    myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    try {
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            // The stream is closed even if decoding throws, and the connection is
                            // then closed by the outer finally.
                            is.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();

                }
                Message msg = Message.obtain();
                msg.obj = bitmap;
                handler1.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the thread that builds the activity, so saving happens there. A non-null bitmap
     * is saved under the fixed name "fileName" and appended to files, so every download writes the
     * same file.
     */
    private Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null ) {
                    File file = saveFile((Bitmap) msg.obj, "fileName");
                    files.add(file);
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

    };


    /**
     * Takes the external storage root only when its state is mounted.
     */
    public   static String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if   (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();

    }
    /**
     * Writes bm as JPEG at quality 80 to the revoeye folder under the storage root, creating only
     * the last folder level with mkdir, and returns that file.
     */
    public File  saveFile(Bitmap bm, String fileName)   throws IOException {
        String path = getSDPath() + "/revoeye/";
        File dirFile =   new File(path);
        if (!dirFile.exists()){
            dirFile.mkdir();
        }
        File myCaptureFile =   new File(path + fileName);
        BufferedOutputStream bos =   new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }


    private AlertDialog ad;
    public void showLoadDialog() {
        ad = new AlertDialog.Builder(this).create();
        ad.show();
        // The content view is set after show, so the custom layout replaces the content the dialog
        // builds when it is shown.
        ad.setContentView(R.layout.load_ts_dialog);
        ImageView mImgClose = (ImageView) ad.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog finishes the whole activity, not just the dialog.
                finish();
            }
        });
        ImageView mLoad = (ImageView) ad.findViewById(R.id.sj_load_btn);
        mLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fixed download address in whichever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse("http://www.seller-app.example/download/downseller.php");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
    }
}

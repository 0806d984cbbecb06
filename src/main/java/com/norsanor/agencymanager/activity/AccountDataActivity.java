/*
 * Account-information screen: it loads the user's profile from the server into labels, lets the
 * user replace the avatar, binds or unbinds QQ and WeChat accounts, and opens the rename,
 * phone-binding and payment-password screens. The avatar path runs initHeadPortrait, then camera
 * or album, then startPhotoZoom, onActivityResult, compressAndUploadAvatar and HeadPic, with the
 * shared file and tempUri fields naming the same temporary JPEG throughout. Binding runs dialog1,
 * a ShareSDK login, then bindThird; unbinding runs dialog3 and then upBindThird. After either
 * succeeds, getUserData refreshes the profile. The loaded profile is kept in item, and the QQ and
 * WeChat click handlers read it.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.HeadImgBean;
import com.norsanor.agencymanager.bean.UserdataBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.permission.DialogPermission;
import com.norsanor.agencymanager.utils.CropUtils;
import com.norsanor.agencymanager.utils.Dialog02;
import com.norsanor.agencymanager.utils.LogDaoBD;
import com.norsanor.agencymanager.utils.PermissionUtil;
import com.norsanor.agencymanager.utils.PhotoUtils;
import com.norsanor.agencymanager.utils.PictureUtil;
import com.norsanor.agencymanager.utils.SharedPreferenceMark;
import com.norsanor.agencymanager.utils.SharedPreferencesUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.DialogCarmera;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账户信息界面
 */
public class AccountDataActivity extends BaseActivity {

    // 裁剪大图页面的请求码
    private static final int REQUEST_CODE_CROUP_PHOTO = 3;
    // 从相册获取图片的请求码
    private static final int REQUEST_CODE_ALBUM = 2;
    // 拍照请求码
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    /**
     * Label filled first from the stored nickname, then from the server profile; onResume
     * reapplies the stored nickname.
     */
    private TextView tvUsername;
    private TextView tvUserphone;
    private RelativeLayout relative_phone;
    private RelativeLayout rela_qq;
    private RelativeLayout rela_weixin;
    private TextView tvUserqq;
    private TextView tvUserwx;
    /**
     * Shows whether a payment password is set. Its text also decides the STATE extra passed to
     * PutPwdActivity, so the label doubles as state.
     */
    private TextView tvUserzf;
    /**
     * Preferences helper set in setContentLayout; initView, onClickEvent, onResume and HeadPic all
     * read or write through it.
     */
    private SharePrefHelper mSh;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_accountdata);
        StatusBarCompat.initSystemBar(this, R.color.white);

        // initView reads mSh.getNickName(), so the helper must be obtained here, before initView
        // runs.
        initSharePref();
        // 初始化ShareSDK
        ShareSDK.initSDK(SoftApplication.softApplication);
    }

    private void initSharePref() {
        mSh = SharePrefHelper.getInstance();

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private ImageView ivBack;
    private CircleImageView civUserpic;
    private ImageLoader imageLoader;
    /**
     * Avatar display settings shared by getUserData's displayImage calls.
     */
    DisplayImageOptions options;

    @Override
    public void initView() {
        // Initializes the global ImageLoader with a default configuration for this context each
        // time the view is built, before any displayImage or loadImage call here.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // 显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_headno)
                .showImageOnFail(R.drawable.icon_headno).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        civUserpic = (CircleImageView) findViewById(R.id.civ_userpic);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvUsername.setText(mSh.getNickName());
        tvUserphone = (TextView) findViewById(R.id.tv_userphone);
        relative_phone = (RelativeLayout) findViewById(R.id.relative_phone);
        relative_phone.setOnClickListener(this);
        tvUserphone.setText(mSh.getMobile());
        tvUserwx = (TextView) findViewById(R.id.tv_userwx);
        tvUserqq = (TextView) findViewById(R.id.tv_userqq);
        tvUserzf = (TextView) findViewById(R.id.tv_userzf);
        civUserpic.setOnClickListener(this);
        tvUsername.setOnClickListener(this);
        tvUserzf.setOnClickListener(this);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("\u8d26\u6237\u4fe1\u606f");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        // Same lookup as plain findViewById, qualified with the outer activity.
        rela_qq = (RelativeLayout) AccountDataActivity.this
                .findViewById(R.id.rela_qq);
        rela_qq.setOnClickListener(this);
        rela_weixin = (RelativeLayout) findViewById(R.id.rela_weixin);
        rela_weixin.setOnClickListener(this);

        // Starts the asynchronous profile request. Until it answers, item stays null and the QQ
        // and WeChat rows ignore clicks.
        getUserData();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Profile from the last successful getUserData response; null until then. Its qq and weixin
     * fields hold the binding flags that onClickEvent parses.
     */
    UserdataBean.DataItem item;


    /**
     * Fetches the profile and, when both the body and its data are present, stores it in item and
     * updates avatar, name, phone and the three status labels. A null body, null data or a network
     * failure leaves the screen as it was. The method is also called after a successful bind or
     * unbind, to refresh the labels.
     */
    public void getUserData() {
        SdjNetWorkManager.getUserData(new Callback<UserdataBean>() {

            @Override
            public void onResponse(Call<UserdataBean> call, Response<UserdataBean> response) {
                UserdataBean bean = response.body();

                if (bean != null) {
                    UserdataBean.DataItem data = bean.data;
                    if (data != null) {
                        item = data;
                        String headPic = data.headPic;
                        String headPicThumb = data.headPicThumb;
                        String isPass = data.isPass;
                        String mobile = data.mobile;
                        String nickname = data.nickname;
                        String qq = data.qq;
                        // Loads the full-size headPic, not headPicThumb, into the round avatar
                        // view, using the shared options.
                        imageLoader.displayImage(data.headPic, civUserpic, options);
                        String weixin = data.weixin;
                        tvUsername.setText(nickname);
                        tvUserphone.setText(mobile);
                        // A value of "0" means not bound and any other value means bound. For
                        // example qq = "1" selects the second text, the same value that
                        // onClickEvent maps to the unbind dialog.
                        if (qq.equals("0")) {
                            tvUserqq.setText("\u672a\u7ed1\u5b9a");
                        } else {
                            tvUserqq.setText("\u5df2\u7ed1\u5b9a");
                        }
                        if (weixin.equals("0")) {
                            tvUserwx.setText("\u672a\u7ed1\u5b9a");
                        } else {
                            tvUserwx.setText("\u5df2\u7ed1\u5b9a");

                        }
                        // isPass works the same way: "0" selects the not-set text and anything
                        // else selects the set text, which tv_userzf later compares against.
                        if (isPass.equals("0")) {
                            tvUserzf.setText("\u672a\u8bbe\u7f6e");
                        } else {
                            tvUserzf.setText("\u5df2\u8bbe\u7f6e");

                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<UserdataBean> call, Throwable t) {

            }
        });

    }


    /**
     * Dispatches every click registered in initView, keyed on the view id.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.civ_userpic:
                // Points file and tempUri at the temporary JPEG before the user chooses a source.
                // The camera output, the crop output and the later compression all use this same
                // path.
                initHeadPortrait();
                DialogCarmera dialogCarmera = new DialogCarmera(AccountDataActivity.this);
                dialogCarmera.builder().setOnClick(new DialogCarmera.OnSheetItemClickListener() {
                    @Override
                    public void onTakePhoto() {
                        dialogCarmera.dismiss();
                        // The camera opens here only when permission is already held. A grant
                        // delivered to onRequestPermissionsResult under request code 0 also opens
                        // it.
                        boolean hasPermission = PermissionUtil.hasCameraPermission(AccountDataActivity.this);
                        if (hasPermission) {
                            openCamera();
                        }
                    }

                    @Override
                    public void onAlbum() {
                        dialogCarmera.dismiss();
                        // The album picker returns to onActivityResult with REQUEST_CODE_ALBUM,
                        // and the toast is shown straight after the launch.
                        openAlbum();


                        Toast.makeText(getApplicationContext(), "\u76f8\u518c", Toast.LENGTH_SHORT).show();

                    }
                });
                dialogCarmera.show();
                break;
            case R.id.tv_username:
                startActivity(new Intent(AccountDataActivity.this, ChangeUsernameActivity.class));
                break;
            case R.id.relative_phone:
                // With no stored mobile number, the first-time binding screen opens; otherwise
                // NormalBindActivity opens.
                if (StringUtil.isNullOrEmpty(mSh.getMobile())) {
                    startActivity(new Intent(AccountDataActivity.this, UserBindMobileActivity.class));
                } else {
                    startActivity(new Intent(AccountDataActivity.this, NormalBindActivity.class));
                }

                break;
            case R.id.rela_weixin:
                // 用户资料尚未加载时不处理
                if (item == null) {
                    break;
                }

                // The weixin flag is parsed as a number: 0 offers binding through dialog1, 1
                // offers unbinding through dialog3, and any other number does nothing.
                switch (Integer.parseInt(item.weixin)) {
                    case 0:
                        dialog1("wx");
                        break;
                    case 1:
                        dialog3("wx");
                        break;
                    default:
                        break;
                }

                break;
            case R.id.rela_qq:
                // 用户资料尚未加载时不处理
                if (item == null) {
                    break;
                }
                // Same mapping for the qq flag: 0 leads to dialog1("qq"), 1 to dialog3("qq"), and
                // other values are ignored.
                switch (Integer.parseInt(item.qq)) {
                    case 0:

                        dialog1("qq");
                        break;
                    case 1:
                        dialog3("qq");

                        break;
                    default:
                        break;
                }

                break;
            case R.id.tv_userzf:
                Intent intent = new Intent(AccountDataActivity.this, PutPwdActivity.class);
                // STATE is 1 only when the label shows the text that getUserData sets for isPass
                // other than "0". Before the profile loads, the label keeps its layout text, so
                // STATE is 0.
                if (tvUserzf.getText().toString().equals("\u5df2\u8bbe\u7f6e")) {
                    intent.putExtra("STATE", 1);
                } else {
                    intent.putExtra("STATE", 0);
                }

                startActivity(intent);
                break;
            case R.id.title_return:
                finish();
                break;

        }

    }

    /**
     * Uploads the compressed avatar in cover. When the server returns a URL, it loads that image
     * into the avatar view and stores the URL in preferences. A null body, null data or a failure
     * does nothing, which leaves the local preview set by compressAndUploadAvatar.
     */
    private void HeadPic() {


        // Must run after compressAndUploadAvatar has set cover, because it sends the file that
        // field points to.
        SdjNetWorkManager.getHeadimgInfo(cover, new Callback<HeadImgBean>() {
            @Override
            public void onResponse(Call<HeadImgBean> call, Response<HeadImgBean> response) {
                HeadImgBean bean = response.body();
                if (bean != null) {
                    if (bean.getData() != null) {
                        String url = bean.getData().url;
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        // Both caches are cleared before loading, so an image already cached under
                        // the same URL is fetched again instead of the old avatar being shown.
                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiscCache();
                        imageLoader.loadImage(url, new ImageLoadingListener() {

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap bitmap) {
                                // Swaps the local preview for the server copy once it has loaded;
                                // a failed or cancelled load keeps the preview.
                                civUserpic.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                            }
                        });
                        // Stored as soon as the response arrives, without waiting for the image
                        // load to finish.
                        mSh.setHeadUrl(url);

                    }
                }
            }

            @Override
            public void onFailure(Call<HeadImgBean> call, Throwable t) {
            }
        });

    }

    /**
     * Temporary avatar file set by initHeadPortrait. The camera writes into it, the crop writes
     * into it, and onActivityResult compresses it.
     */
    private File file;
    private String imagePath;
    private RequestBody imageBody;
    /**
     * Compressed copy produced by compressAndUploadAvatar and sent by HeadPic.
     */
    private File cover;
    private Uri uri;

    /**
     * Only the most recently built bind or unbind dialog is kept, so onDestroy can dismiss it.
     */
    private Dialog02 dialog02;

    /**
     * Builds the bind prompt for type "qq" or "wx". Confirming starts the platform login only if
     * that platform's client package is installed; otherwise it shows a toast. Either way the
     * dialog then closes.
     */
    private void dialog1(final String type) {
        dialog02 = new Dialog02(this, 1);
        if (type.equals("qq")) {
            /** 设置主标题 */
            dialog02.setContent("\u201c\u987a\u9053\u5609\u201d\u60f3\u8981\u6253\u5f00\u201cqq\u201d", R.color.black);
        } else if (type.equals("wx")) {
            dialog02.setContent("\u201c\u987a\u9053\u5609\u201d\u60f3\u8981\u6253\u5f00\u201c\u5fae\u4fe1\u201d", R.color.black);
        }

        /***
         * 设置按钮的显示内容和监听事件，不设置看不到按钮
         */
        dialog02.setYesOnclickListener("\u7ed1\u5b9a",
                new Dialog02.onYesOnclickListener() {

                    @Override
                    public void onYesClick() {
                        if (type.equals("qq")) {
                            // Checks the QQ client package; the WeChat branch below checks the
                            // WeChat client package.
                            boolean isTelegramInstalled = isAppInstalled(
                                    AccountDataActivity.this, "com.tencent.mobileqq");
                            if (isTelegramInstalled) {
                                loginByQQ();
                            } else {
                                Toast.makeText(AccountDataActivity.this, "\u8bf7\u5b89\u88c5\u624b\u673aQQ\u540e\u767b\u9646", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            boolean isTelegramInstalled = isAppInstalled(
                                    AccountDataActivity.this, "com.tencent.mm");
                            if (isTelegramInstalled) {
                                loginByWeixin();
                            } else {
                                Toast.makeText(AccountDataActivity.this, "\u8bf7\u5b89\u88c5\u624b\u673a\u5fae\u4fe1\u540e\u767b\u9646", Toast.LENGTH_SHORT).show();
                            }
                        }
                        dialog02.dismiss();
                    }
                });
        dialog02.setNoOnclickListener("\u53d6\u6d88",
                new Dialog02.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                        dialog02.dismiss();
                    }
                });
        dialog02.show();
    }

    /**
     * Builds the unbind confirmation for type "qq" or "wx". Confirming sends the server unbind
     * code, "2" for QQ and "1" for WeChat, the same codes bindThird sends when binding.
     */
    private void dialog3(final String type) {
        dialog02 = new Dialog02(this, 3);
        if (type.equals("qq")) {
            /** 设置主标题 */
            dialog02.setContent("\u786e\u5b9a\u8981\u89e3\u9664\u8d26\u53f7\u4e0eQQ\u7684\u5173\u8054\u5417\uff1f\n" +
                    "\u89e3\u9664\u540e\u5c06\u65e0\u6cd5\u4f7f\u7528QQ\u767b\u5f55\u6b64\u8d26\u53f7", R.color.search_history_color);
            dialog02.setYesOnclickListener("\u89e3\u7ed1",
                    new Dialog02.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                            upBindThird("2");
                            dialog02.dismiss();
                        }
                    });
            dialog02.setNoOnclickListener("\u53d6\u6d88",
                    new Dialog02.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                            dialog02.dismiss();
                        }
                    });

        } else if (type.equals("wx")) {
            /** 设置主标题 */
            dialog02.setContent("\u786e\u5b9a\u8981\u89e3\u9664\u8d26\u53f7\u4e0e\u5fae\u4fe1\u7684\u5173\u8054\u5417\uff1f\n" +
                    "\u89e3\u9664\u540e\u5c06\u65e0\u6cd5\u4f7f\u7528\u5fae\u4fe1\u767b\u5f55\u6b64\u8d26\u53f7", R.color.dialog3);
            dialog02.setYesOnclickListener("\u89e3\u7ed1",
                    new Dialog02.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                            upBindThird("1");
                            dialog02.dismiss();
                        }
                    });
            dialog02.setNoOnclickListener("\u53d6\u6d88",
                    new Dialog02.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog02.dismiss();
                        }
                    });

        }
        dialog02.show();
    }

    /**
     * Static, so every instance of this activity shares the one capture URI set by the latest
     * initHeadPortrait call.
     */
    private static Uri tempUri;

    /**
     * 初始化头像
     */
    private void initHeadPortrait() {
        // A fixed name in the external storage root, so each new capture or crop overwrites the
        // previous temp.jpg.
        file = new File(Environment.getExternalStorageDirectory(), "/"
                + "temp.jpg");
        tempUri = Uri.fromFile(file);
    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        SharedPreferencesUtil.saveBoolean(AccountDataActivity.this, "open_system", false);

        // EXTRA_OUTPUT makes the camera app write the full photo to tempUri rather than return a
        // thumbnail, and onActivityResult then crops from that URI.
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentFromCapture.putExtra("orientation", 0);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // ACTION_PICK filtered to images; the chosen item comes back as data.getData() under
        // REQUEST_CODE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Request code 0 is handled as the camera permission result, and every other code goes to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 相机权限请求
            case 0:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // The first denial shows the explanatory permission dialog and records that it
                    // was shown; every later denial shows only a short toast.
                    if (!SharedPreferenceMark.getHasShowCamera()) {
                        SharedPreferenceMark.setHasShowCamera(true);
                        new DialogPermission(this, "\u5173\u95ed\u6444\u50cf\u5934\u6743\u9650\u5f71\u54cd\u626b\u63cf\u529f\u80fd");
                    } else {
                        Toast.makeText(this, "\u672a\u83b7\u53d6\u6444\u50cf\u5934\u6743\u9650", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Handles results only when resultCode is RESULT_OK, so cancelling the camera, album or crop
     * ends the avatar flow with no change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ALBUM:
                    if (data != null) {
                        Uri uri;
                        if (Build.VERSION.SDK_INT < 23) {
                            uri = Uri.parse("file:///" + CropUtils.getPath(this, data.getData()));
                        } else {
                            uri = data.getData();
                        }
                        if (uri != null) {
                            startPhotoZoom(uri);
                        } else {
                            Toast.makeText(this, "\u6ca1\u6709\u5f97\u5230\u76f8\u518c\u56fe\u7247", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case REQUEST_CODE_TAKE_PHOTO:
                    // The camera has already written to tempUri through EXTRA_OUTPUT, so cropping
                    // starts from that file.
                    startPhotoZoom(tempUri);
                    break;
                // The cropper was told to write into file, so that path now holds the cropped
                // JPEG.
                case REQUEST_CODE_CROUP_PHOTO:
                    // 头像
                    compressAndUploadAvatar(file.getPath());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开截图界面
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {

        // Launches the system crop activity with the implicit crop action. Its output is a square
        // JPEG written to file, and the result returns under REQUEST_CODE_CROUP_PHOTO.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // With aspectX and aspectY both 1, a 4:3 photo is cropped to a square region. outputX and
        // outputY then scale that region to 60x60 pixels.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        // Cropping from tempUri, which is the same file, overwrites the source photo with the
        // cropped result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, REQUEST_CODE_CROUP_PHOTO);
    }

    /**
     * Compresses the cropped photo and shows the compressed bitmap at once as a preview, then
     * calls HeadPic to upload the compressed file. The last step records a path in imagePath, but
     * only when the file decoded to a bitmap.
     */
    private void compressAndUploadAvatar(String photoUri) {
        // The compressed file's path becomes cover, which HeadPic reads, so this assignment must
        // come before HeadPic is called.
        String compressedPath = PictureUtil.compressPicture(photoUri, this);
        cover = new File(compressedPath);
        uri = Uri.fromFile(cover);

        Bitmap bmp = BitmapFactory.decodeFile(cover.getPath());
        civUserpic.setImageBitmap(bmp);
        HeadPic();


        if (bmp == null) {
            return;
        }
        String imagePath;
        // Below Android M the decoded bitmap is saved again under the external storage root, named
        // by the current time in milliseconds. On M and above the cropped file's path is kept as
        // it is.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imagePath = PhotoUtils.savePhoto(bmp, Environment
                    .getExternalStorageDirectory().getAbsolutePath(), String
                    .valueOf(System.currentTimeMillis()));
        } else {
            imagePath = photoUri;
        }
        this.imagePath = imagePath;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left open when the activity is destroyed is dismissed here.
        if (dialog02 != null) {
            dialog02.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored nickname each time the screen returns to the front, for example
        // after the rename screen. A null or empty stored value keeps the current label.
        if (mSh.getNickName() != null && !mSh.getNickName().equals("")) {
            tvUsername.setText(mSh.getNickName());
        }
    }

    /**
     * 微信登陆
     */
    public void loginByWeixin() {
        // WeChat binding: any account stored on the platform is removed before showUser(null) asks
        // for the user's profile, and the listener receives the outcome.
        Platform wx_plat = ShareSDK.getPlatform(SoftApplication.softApplication, Wechat.NAME);
        wx_plat.removeAccount();
        wx_plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                Log.e("Test", "onComplete");
                // Logs every profile entry. A null value in the map would make toString throw
                // here.
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    Log.e("Test", entry.getKey() + ":" + entry.getValue().toString());
                }

                // 拿出用户信息
                String userID = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();
                // The avatar URL is read from the headimgurl entry of the profile map, while the
                // ID and name come from the platform's stored data.
                String userImage = hashMap.get("headimgurl").toString();
                Log.e("Test", "name:" + userName);
                Log.e("Test", "id:" + userID);
                Log.e("Test", "profile_image_url:" + userImage);

                // Sends the WeChat identity to the server with type "1", the same code upBindThird
                // uses to unbind WeChat.
                bindThird(userID, "1", userImage, userName);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message message = new Message();
                message.obj = "\u767b\u9646\u51fa\u9519";
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = new Message();
                message.obj = "\u767b\u9646\u53d6\u6d88";
            }
        });
        wx_plat.showUser(null);
    }

    /**
     * 微博登陆
     */
    public void loginByWeibo(final LogDaoBD.MyHandler handler) {
        // Weibo login only logs the returned profile and does not bind anything. Errors and
        // cancellations are sent as messages to the supplied handler.
        SinaWeibo weiBo = new SinaWeibo(SoftApplication.softApplication);
        weiBo.removeAccount();
        weiBo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("Test", "onComplete");
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                Log.d("Test", "name:" + platform.getDb().getUserName());
                Log.d("Test", "id:" + platform.getDb().getUserId());

                // Requires id, name, description and profile_image_url in the map; a missing key
                // makes toString throw.
                String userinfo = "ID: " + hashMap.get("id").toString() +
                        ";\n\u7528\u6237\u540d\uff1a " + hashMap.get("name").toString() + ";\n\u63cf\u8ff0\uff1a" + hashMap.get("description").toString() +
                        ";\n\u7528\u6237\u5934\u50cf\u5730\u5740\uff1a" + hashMap.get("profile_image_url").toString();
                System.out.println("\u7528\u6237\u8d44\u6599: " + userinfo);
                Log.e("Test", "\u5fae\u535a\uff1a" + userinfo);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Test", throwable.getMessage(), throwable);
                Message message = new Message();
                message.obj = "\u767b\u9646\u51fa\u9519";
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = new Message();
                message.obj = "\u767b\u9646\u53d6\u6d88";
                handler.sendMessage(message);
            }
        });
        weiBo.showUser(null);
    }

    /**
     * 判断有没有安装该包名
     */
    private boolean isAppInstalled(Context context, String uri) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // catch then leaves packageInfo null, and the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 解绑第三方
     *
     * @param unbindType
     */
    public void upBindThird(String unbindType) {
        // unbindType is "2" for QQ and "1" for WeChat, as passed from dialog3.
        SdjNetWorkManager.unBindThird(unbindType, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg msg = response.body();
                // A positive retValue means success, and the profile is reloaded to refresh the
                // labels and item. Otherwise the server's message is shown. A missing body or a
                // network failure is silent.
                if (msg == null) {
                    return;
                }
                if (msg.getRetValue() > 0) {
                    getUserData();
                } else {
                    Toast.makeText(AccountDataActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {

            }
        });

    }


    /**
     * QQ登陆
     */
    public void loginByQQ() {
        // QQ binding follows the WeChat flow: the stored account is removed, the user's profile is
        // requested, and on completion bindThird is called with type "2".
        QQ qq = new QQ(SoftApplication.softApplication);
        qq.removeAccount(true);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                Log.e("Test", "onComplete");
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    Log.e("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                Log.e("Test", "name:" + platform.getDb().getUserName());
                Log.e("Test", "id:" + platform.getDb().getUserId());

                // 拿出用户信息
                String userID = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();
                // figureurl_qq_2 from the profile map is sent as the avatar URL.
                String userImage = hashMap.get("figureurl_qq_2").toString();

                String userinfo = "ID: " + userID + ";\n\u7528\u6237\u540d\uff1a " + userName
                        + ";\n\u7528\u6237\u5934\u50cf\u5730\u5740\uff1a" + userImage;
                System.out.println("\u7528\u6237\u8d44\u6599: " + userinfo);
                Log.e("Test", userinfo);

                bindThird(userID, "2", userImage, userName);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Test", throwable.getMessage(), throwable);
                Message message = new Message();
                message.obj = "\u767b\u9646\u51fa\u9519";

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = new Message();
                message.obj = "\u767b\u9646\u53d6\u6d88";

            }
        });
        qq.showUser(null);
    }

    /**
     * Asks the server to link the third-party identity to this account. A positive retValue
     * reloads the profile so the bound labels and item update; otherwise the server message is
     * shown. A null body or a network failure is ignored.
     */
    public void bindThird(String thirdId, String type, String imgUrl, String nikeName) {
        SdjNetWorkManager.bindThird(thirdId, type, imgUrl, nikeName, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg msg = response.body();
                if (msg == null) {
                    return;
                }
                if (msg.getRetValue() > 0) {
                    getUserData();
                } else {
                    Toast.makeText(AccountDataActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {

            }
        });

    }

}

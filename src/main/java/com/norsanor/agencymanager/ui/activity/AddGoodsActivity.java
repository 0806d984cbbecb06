/*
 * Lets the user create a new goods item or edit an existing one, with a name, price, description,
 * spec, category, picture and a list of attribute rows. initView reads the "DATA" extra: the
 * string "1" starts a blank form, while a GoodItem prefills the form and fetches the item's stored
 * attribute rows. The category popup uses MyAdapter for first-level types and MyAdapter2 for their
 * children, and both write the shared fields shopcatid, TypeName and typeTwoName. Submitting
 * collects the fields and posts them on a worker thread. The parsed reply goes into msg1, and
 * mHandler acts on it on the main thread. A picture chosen through the action sheet is saved to a
 * file and sent as photoFile.
 */
package com.norsanor.agencymanager.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.GoodsListData;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.GsonUtil;
import com.norsanor.agencymanager.framwork.utils.HttpPostUtils;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.GoodDetailResponse;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.GoodTypeModel;
import com.norsanor.agencymanager.ui.bean.GoodsTypeChild;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.StoreDetailModel;
import com.norsanor.agencymanager.base.fragment.ActionSheet;
import com.norsanor.agencymanager.view.MyGridView;
import com.norsanor.agencymanager.view.MyListview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @description：添加商品页面
 */
public class AddGoodsActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    //相机
    private static final int ZHAOXIANG = 0x0;
    //相片
    private static final int PHOTO = 0x1;
    //结果
    private static final int PHOTO_CLIP = 0x2;

    /**
     * Checked against resultCode, not requestCode, in onActivityResult. A returning screen that
     * reports 13 sends the user on to GoodsTypeListActivity and closes this one.
     */
    private static final int ADD_SUCCESS = 13;
    //批量上传
    private static final int PL_SUBMIT = 0x7;
    private static final int GO_BACK = 14;
    //修改
    Button mGoods_submit;
    ImageView mGoods_img;
    EditText mGoods_name;
    EditText mGoods_price;
    TextView tv_type;
    Button addgoods_plsubmite;
    private TextView tv_ewm_upload;
    EditText mGoods_description;
    String id;
    String name;
    String shopcatid;
    String price;
    String stockCount;
    String description;
    String status;
    String spec;
    StoreDetailModel model;
    SharedPrefHelper mSh;
    ImageView mTitle_img;
    Bitmap photo1;
    File file;
    EditText guige_et;
    /**
     * Number of attribute rows that the add button and the submit loop expect. Row EditTexts are
     * tagged 0 to cont-1. Because the field is static, every instance shares it, so initView, the
     * back button and a successful reply all set it back to 1.
     */
    public static int cont = 1;
    private static boolean flag = true;
    /**
     * Stays null until a picked picture has been written to disk. It is passed unchanged to
     * addGoods or modifyGoods.
     */
    File photoFile = null;
    /**
     * Created as a field, so it is bound to the main thread and may touch views. what 0 carries a
     * modify reply and what 1 an add reply. Both read msg1, which the worker thread assigns before
     * it sends the message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // cont is static, so it is reset here after a successful server reply. The next
            // attribute list then starts counting from a single row.
            if (msg1.getRetValue() > 0) {
                cont = 1;
            }
            switch (msg.what) {
                case 0:
                    if (msg1.getRetValue() > 0) {
                        //更新
                        GoodItem item = (GoodItem) msg1.getData();
                        // Writes the submitted values and the server's headPic into the local
                        // GoodsListData store for this id.
                        infoData.updataByEntityId(spec, id, name, price, shopcatid, description,
                                item.headPic);
                        // Result code 23 tells the caller that the item was changed, before this
                        // screen closes.
                        setResult(23);
                        finish();
                    } else {
                        Toast.makeText(AddGoodsActivity.this, msg1.getRetMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (msg1.getRetValue() > 0) {
                        //插入
                        finish();
                    } else {
                        Toast.makeText(AddGoodsActivity.this, msg1.getRetMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Raw response text from the last add or modify call; it is null when the call returned
     * nothing.
     */
    private String result;
    private long timeMillis;
    private long imageA;
    /**
     * First-level type name and second-level type name, joined as "first-second" in tv_type.
     * typeTwoName is null while no child type is selected.
     */
    private String TypeName;
    private String typeTwoName;
    private PopupWindow choiceType;
    private MyGridView gv1;
    private MyGridView gv2;
    private List<GoodsTypeChild> types;
    private MyAdapter adapter;
    private MyAdapter2 adapter2;
    private Dialog dialog;
    private StringBuilder sb;
    /**
     * Parsed server reply, written on the worker thread and read in mHandler.
     */
    private Msg msg1;
    GoodsListData infoData;
    private String shopId;
    GoodItem data;
    private EditText addgoods_guige_et;//规格
    /**
     * Comma-joined text of all attribute rows, rebuilt on every submit.
     */
    String natures = "";
    MyListview myList;
    KWAdapter adapter_kouwei;
    /**
     * Backing list of attribute row texts. getGoodDetail swaps in a new list and a new KWAdapter
     * for it.
     */
    List<String> KWStr;
    ImageView img_add;
    private String isShow = "";//商品展示（为"1"时只展示图片，不可选择图片）

    @Override
    public void setContentLayout() {
        setContentView(R.layout.addgoods_activity);
    }

    @Override
    public void initView() {
        // Wires every view and listener, then starts the type request and, in edit mode, the
        // detail request. Both replies arrive later through callbacks.
        infoData = GoodsListData.getInstance(this);
        mSh = SharedPrefHelper.getInstance1();
        if (getIntent().hasExtra("SHOW")) {
            isShow = getIntent().getStringExtra("SHOW");
        }
        mGoods_submit = (Button) findViewById(R.id.addgoods_tijiao);
        tv_ewm_upload = (TextView) findViewById(R.id.tv_ewm_upload);
        tv_btn_plsubmit = (TextView) findViewById(R.id.tv_btn_plsubmit);
        tv_btn_plsubmit.setOnClickListener(this);
        tv_ewm_upload.setOnClickListener(this);
        // Both grids start empty; getGoodsType fills them once the types arrive.
        adapter = new MyAdapter(this, null);
        adapter2 = new MyAdapter2(this, null);
        mGoods_submit.setOnClickListener(this);
        addgoods_guige_et = (EditText) findViewById(R.id.addgoods_guige_et);
        mTitle_img = (ImageView) findViewById(R.id.addgoods_title_bt);
        mTitle_img.setOnClickListener(this);
        mGoods_img = (ImageView) findViewById(R.id.addgoods_img);
        mGoods_img.setOnClickListener(this);
        addgoods_plsubmite = (Button) findViewById(R.id.addgoods_title_editor);
        addgoods_plsubmite.setOnClickListener(this);
        mGoods_name = (EditText) findViewById(R.id.addgoods_name);
        mGoods_price = (EditText) findViewById(R.id.addgoods_jiage);
        mGoods_description = (EditText) findViewById(R.id.addgoods_shuoming_et);
        tv_type = (TextView) findViewById(R.id.addgoods_sp);
        tv_type.setOnClickListener(this);
        guige_et = (EditText) findViewById(R.id.addgoods_guige_et);
        myList = (MyListview) findViewById(R.id.add_mylist);
        // The form always starts with one empty attribute row, so cont starts at 1 to match.
        KWStr = new ArrayList<>();
        KWStr.add("");
        cont = 1;
        adapter_kouwei = new KWAdapter(this, KWStr);
        myList.setAdapter(adapter_kouwei);
        img_add = (ImageView) findViewById(R.id.add_kouwei_img);
        img_add.setOnClickListener(this);
        // An empty upid with "-1" requests the first-level types together with their children.
        getGoodsType("", "-1");
        // "DATA" is required. The string "1" means a new item; any other value is cast to
        // GoodItem, so it must be one.
        if (getIntent().getExtras().get("DATA").equals("1")) {//新添加
            // shopId is set only here and is passed only to the batch screens.
            shopId = mSh.getStoreId();
        } else {//只需要商品id获取商品,然后拿到数据
            // The button text is also the mode switch: submit runs the add path only when the text
            // reads "上传商品".
            mGoods_submit.setText("修改商品信息");
            data = (GoodItem) getIntent().getExtras().get("DATA");
            tv_type.setText(data.cat_name);
            mGoods_name.setText(data.name);
            mGoods_price.setHint(data.price);
            mGoods_price.setText(data.price);
            mGoods_description.setText(data.description);
            if (data.spec != null) {
                addgoods_guige_et.setText(data.spec);
            }
            id = data.id;
            // The attribute rows shown now are later replaced by the item's stored rows when the
            // detail reply arrives.
            getGoodDetail(id);
            shopcatid = data.shopcatid;
            status = data.status;
            // An empty headPic shows the bundled placeholder; otherwise the image loads
            // asynchronously and is set when it completes.
            if (data.headPic.equals("")) {
                mGoods_img.setImageResource(R.drawable.shundaojia);
            } else {
                ImageLoader.getInstance().loadImage(data.headPic, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        mGoods_img.setImageBitmap(loadedImage);
                    }
                });
            }
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // The batch editor button is made visible only outside show mode.
        if (!isShow.equals("1")) {
            addgoods_plsubmite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.addgoods_title_bt:
                // Leaving clears the attribute list and resets the shared counter, so the next
                // screen starts from one row.
                cont = 1;
                KWStr.clear();
                finish();
                break;
            case R.id.addgoods_title_editor://批量上传
                Intent intentXJ = new Intent(this, XJGoodsListActivity.class);
                intentXJ.putExtra("ID", shopId);
                // Any result is handled in onActivityResult, where resultCode ADD_SUCCESS forwards
                // to the type list.
                startActivityForResult(intentXJ, PL_SUBMIT);
                break;
            case R.id.addgoods_img:
                // In show mode the picture opens full screen from data.headPic instead of offering
                // a new picture.
                if (isShow.equals("1")) {
                    Intent i1 = new Intent(this, ShowHeadActivity.class);
                    i1.putExtra("PATH", data.headPic);
                    startActivity(i1);
                    overridePendingTransition(0, R.anim.in_from);
                } else {
                    // The sheet's choices come back to onOtherButtonClick: index 0 is the camera
                    // and index 1 is the album.
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("拍照", "从相册中选择")
                            .setCancelableOnTouchOutside(true).setListener(this).show();
                }
                break;
            case R.id.addgoods_sp:
                showTypePopup();
                break;
            case R.id.add_kouwei_img:
                // Typed text is saved into KWStr first, because adding a row redraws the list and
                // each row reloads its text from KWStr.
                adapter_kouwei.keepTyped();
                // The last row, tagged cont-1, must hold text before another row is allowed. For
                // example, with KWStr [""] and cont 1, typing "a" and pressing add gives ["a"]
                // after keepTyped. The last entry is not empty, so "" is appended, giving ["a",""]
                // and cont 2.
                EditText et = (EditText) myList.findViewWithTag(cont - 1);
                if (!StringUtil.isNullOrEmpty(et.getText().toString())) {
                    if (!StringUtil.isNullOrEmpty(KWStr.get(KWStr.size() - 1))) {
                        adapter_kouwei.addList("");
                    } else {
                        adapter_kouwei.addList(cont - 1, et.getText().toString());
                    }
                    cont++;
                } else {
                    Toast.makeText(this, "请先填写商品类型", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addgoods_tijiao:
                //按钮为"上传商品"时添加新商品，否则就是修改
                if (!StringUtil.isNotNull(mGoods_name.getText().toString())) {
                    showToast("请输入商品名称");
                    break;
                }
                if (!StringUtil.isNotNull(mGoods_price.getText().toString())) {
                    showToast("请输入商品价格");
                    break;
                }
                if (SharedPrefHelper.getInstance1().getStoreStatus().equals("-2")) {
                    showToast("商家还未通过审核暂时无法添加商品");
                    break;
                }
                // Joins rows tagged 0 to cont-1, skipping any row not found, each followed by a
                // comma. The trailing comma is then cut off. For example, rows "a" and "b" give
                // "a,b," and then "a,b".
                natures = "";
                for (int i = 0; i < cont; i++) {
                    EditText et1 = (EditText) myList.findViewWithTag(i);
                    if (et1 != null) {

                        natures += (et1.getText().toString() + ",");
                    }

                }
                if (natures.length() > 1) {
                    natures = natures.substring(0, natures.length() - 1);
                }
                name = mGoods_name.getText().toString();
                price = mGoods_price.getText().toString();
                // Stock is always sent as "100"; the form has no stock field.
                stockCount = "100";
                description = mGoods_description.getText().toString();
                spec = addgoods_guige_et.getText().toString();

                if (mGoods_submit.getText().toString().equals("上传商品")) {
                    // The upload runs off the main thread. If the call returns null, no message is
                    // sent and the screen stays as it is.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            result = HttpPostUtils.addGoods(AddGoodsActivity.this, photoFile, name, price, stockCount, description, shopcatid, spec, natures);
                            if (result != null) {
                                msg1 = GsonUtil.fromJson(result, new TypeToken<Msg<GoodItem>>() {
                                });
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Modify also sends the item's id and status taken from the GoodItem
                            // passed in, and its reply goes to handler case 0.
                            result = HttpPostUtils.modifyGoods(AddGoodsActivity.this, photoFile, name, price,
                                    stockCount, description, shopcatid, id, status, spec, natures);
                            if (result != null) {
                                msg1 = GsonUtil.fromJson(result, new TypeToken<Msg<GoodItem>>() {
                                });
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }).start();
                }

                break;
            case R.id.tv_btn_plsubmit:
                // The batch choice screen gets the same store id and request code as the editor
                // button.
                Intent i = new Intent(this, BatchChoiceGoodsActivity.class);
                i.putExtra("ID", shopId);
                startActivityForResult(i, PL_SUBMIT);
                break;
            case R.id.tv_ewm_upload:
                // This option only shows a toast and starts nothing.
                Toast.makeText(this, "正在开发中", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Builds a two-item picker. The camera writes to temp.jpg on external storage. The album pick
     * asks for a square crop of 300 by 300 returned inline under request code 100.
     */
    public void getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddGoodsActivity.this);
        String[] items = {"相机", "相册"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                        "temp.jpg")));
                        startActivityForResult(i, ZHAOXIANG);
                        break;
                    case 1:
                        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                        intent1.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent1.putExtra("crop", "true");
                        intent1.putExtra("aspectX", 1);
                        intent1.putExtra("aspectY", 1);
                        intent1.putExtra("outputX", 300);
                        intent1.putExtra("outputY", 300);
                        intent1.putExtra("return-data", true);
                        startActivityForResult(intent1, 100);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK goes through the bitmap-saving block. For the camera request, the crop
        // screen on temp.jpg is started first, and its own result comes back here later.
        if (resultCode == RESULT_OK) {
            if (requestCode == ZHAOXIANG) {
                File pictur = new File(Environment.getExternalStorageDirectory()
                        + "/temp.jpg");
                startPhotoZoom(Uri.fromFile(pictur));
            }
            try {
                // Reads the inline bitmap from the "data" extra, which the crop and pick intents
                // request with return-data. If it is missing or the write fails, the exception is
                // swallowed and photoFile keeps its previous value.
                photo1 = (Bitmap) data.getExtras().get("data");
                mGoods_img.setImageBitmap(photo1);
                String path = Environment.getExternalStorageDirectory().getPath() + "/Pic";
                file = new File(path);
                file.mkdirs();
                // The file name is the current time in milliseconds, also stored in
                // SharedPrefHelper as imageA. For example, 1700000000000 becomes
                // Pic/1700000000000.png.
                timeMillis = System.currentTimeMillis();
                imageA = timeMillis;
                mSh.setImageA(imageA);
                Log.e("aaaa", file.getAbsolutePath());
                File saved = new File(file.toString() + "/" + timeMillis + ".png");
                OutputStream out = new FileOutputStream(saved.getPath());
                try {
                    // photoFile points at the saved file only when compression reports success;
                    // the stream is closed either way.
                    if (photo1.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        photoFile = saved;
                    }
                } finally {
                    out.close();
                }


            } catch (Exception e) {
            }
        } else if (resultCode == ADD_SUCCESS) {//添加商品成功
            Intent intent3 = new Intent(this, GoodsTypeListActivity.class);
            intent3.putExtra("ID", shopId);
            startActivity(intent3);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {

        // Crop request with a 1:1 aspect ratio and 300 by 300 output returned inline. It uses
        // request code 5, which is not one of the named constants, so it falls into the generic
        // RESULT_OK path.
        Intent intent2 = new Intent("com.android.camera.action.CROP");
        intent2.setDataAndType(uri, "image/*");
        intent2.putExtra("crop", "true");
        intent2.putExtra("aspectX", 1);
        intent2.putExtra("aspectY", 1);
        intent2.putExtra("outputX", 300);
        intent2.putExtra("outputY", 300);
        intent2.putExtra("return-data", true);
        startActivityForResult(intent2, 5);

    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                flag = false;
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "temp.jpg")));
                startActivityForResult(i, ZHAOXIANG);
                break;
            case 1:
                flag = false;
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent1.putExtra("crop", "true");
                intent1.putExtra("aspectX", 1);
                intent1.putExtra("aspectY", 1);
                intent1.putExtra("outputX", 100);
                intent1.putExtra("outputY", 100);
                intent1.putExtra("return-data", true);
                startActivityForResult(intent1, 100);
                break;
        }
    }

    public void showTypePopup() {
        // Each call builds a new popup, but the grids reuse the activity's adapters, so the loaded
        // types and the current choice carry over between openings.
        sb = new StringBuilder();
        choiceType = new PopupWindow(this);
        View view = View.inflate(this, R.layout.popup_choice_type, null);
        choiceType.setContentView(view);
        gv1 = (MyGridView) view.findViewById(R.id.gv_type_one);
        gv2 = (MyGridView) view.findViewById(R.id.gv_type_two);
        TextView tv_btn_sure = (TextView) view.findViewById(R.id.tv_btn_sure);
        tv_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming writes "first-second" when a child type is selected, otherwise only
                // the first-level name.
                if (typeTwoName != null) {
                    tv_type.setText(TypeName + "-" + typeTwoName);
                } else {
                    tv_type.setText(TypeName);
                }
                choiceType.dismiss();
            }
        });
        gv1.setAdapter(adapter);
        gv2.setAdapter(adapter2);
        // The popup fills the screen and is centred over the picture view.
        choiceType.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        choiceType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        choiceType.setAnimationStyle(R.style.AnimBottom);
        choiceType.setFocusable(true);
        choiceType.showAtLocation(mGoods_img, Gravity.CENTER, 0, 0);
    }

    /**
     * First-level type grid. It writes into the activity's shopcatid and TypeName, both while
     * binding and on click.
     */
    public class MyAdapter extends BaseAdapter {
        private List<GoodTypeModel> list1;
        Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<GoodTypeModel> newList) {
            // A null or empty list is replaced by a new list, so clear and addList always have a
            // list to work on.
            if (newList != null && newList.size() > 0) {
                this.list1 = newList;
            } else {
                this.list1 = new ArrayList<>();
            }
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list1 != null && list1.size() > 0 ? list1.size() : 0;
        }

        public void clear() {
            this.list1.clear();
            notifyDataSetChanged();
        }

        /**
         * Null or empty input is ignored and causes no redraw.
         */
        public void addList(List<GoodTypeModel> newList) {
            if (newList != null && newList.size() > 0) {
                this.list1.addAll(newList);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int arg0) {
            return this.list1.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.choice_type_item, null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.tv_publish_type);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Binding position 0 highlights the first type. It fills shopcatid and TypeName from
            // that type only while they are still unset, so a chosen or existing value is kept.
            if (position == 0) {
                vh.tv.setBackgroundResource(R.drawable.leixingbg);
                if (shopcatid == null) {
                    shopcatid = list1.get(position).id;
                }
                if (TypeName == null) {
                    TypeName = list1.get(position).name;
                }
            } else {
                vh.tv.setBackgroundResource(R.drawable.leixing_normal);
            }
            vh.tv.setText(list1.get(position).name);
            // The tag equals the position, and the click listener below finds each cell by that
            // tag.
            vh.tv.setTag(position);
            vh.tv.setOnClickListener(new MyTypeOneClickListener(position, list1.get(position)));
            return convertView;
        }


        public class ViewHolder {
            TextView tv;
        }

        public class MyTypeOneClickListener implements View.OnClickListener {
            private int position;
            GoodTypeModel model;

            public MyTypeOneClickListener(int position, GoodTypeModel models) {
                this.position = position;
                this.model = models;
            }

            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;

                // Resets every cell in gv1 to the normal style and colour, then highlights the
                // clicked one. This works only while each cell's tag matches its index.
                for (int i = 0; i < list1.size(); i++) {
                    TextView tv1 = (TextView) AddGoodsActivity.this.gv1.findViewWithTag(i);
                    tv1.setBackgroundResource(R.drawable.leixing_normal);
                    tv1.setTextColor(AddGoodsActivity.MyAdapter.this.context.getResources().getColor(R.color.text_dark_color));
                }
                tv.setBackgroundResource(R.drawable.leixingbg);
                tv.setTextColor(AddGoodsActivity.MyAdapter.this.context.getResources().getColor(R.color.text_default_color));
                // The second grid is refilled with the children of the chosen first-level type.
                // typeTwoName is cleared, so when the grid rebinds its position 0, shopcatid and
                // typeTwoName are set to the first child, if there is one.
                adapter2.clear();
                typeTwoName = null;
                adapter2.addList(model.childs);
                // Picks the first-level type. When children exist, rebinding the second grid
                // replaces shopcatid with the first child's id.
                shopcatid = model.id;
                TypeName = model.name;
            }
        }
    }

    /**
     * Second-level grid for the children of the selected first-level type. It shares shopcatid and
     * typeTwoName with the activity.
     */
    public class MyAdapter2 extends BaseAdapter {
        private List<GoodsTypeChild> list2;
        Context context;
        private LayoutInflater inflater;

        public MyAdapter2(Context context, List<GoodsTypeChild> newList) {
            if (newList != null && newList.size() > 0) {
                //存一份数据
                list2 = newList;
            } else {
                list2 = new ArrayList<>();
            }
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list2 != null && list2.size() > 0 ? list2.size() : 0;
        }

        public void clear() {
            this.list2.clear();
            notifyDataSetChanged();
        }

        public void addList(List<GoodsTypeChild> newList) {
            if (newList != null && newList.size() > 0) {
                this.list2.addAll(newList);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int arg0) {
            return this.list2.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.choice_type_item, null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.tv_publish_type);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                vh.tv.setBackgroundResource(R.drawable.leixingbg);
                // Like the first grid, binding position 0 makes the first child the current
                // category, but only while no second-level type is chosen.
                if (typeTwoName == null) {
                    shopcatid = list2.get(position).id;
                    typeTwoName = list2.get(position).name;
                }
            } else {
                vh.tv.setBackgroundResource(R.drawable.leixing_normal);
            }
            vh.tv.setText(list2.get(position).name);
            vh.tv.setTag(position);
            vh.tv.setOnClickListener(new MyTypeTwoClickListener(position, list2.get(position)));
            return convertView;
        }


        public class ViewHolder {
            TextView tv;
        }

        public class MyTypeTwoClickListener implements View.OnClickListener {
            private int position;
            private GoodsTypeChild model;

            public MyTypeTwoClickListener(int position, GoodsTypeChild model) {
                this.position = position;
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // Same reset-then-highlight pass as the first grid, over gv2's cells.
                for (int i = 0; i < list2.size(); i++) {
                    TextView tv1 = (TextView) AddGoodsActivity.this.gv2.findViewWithTag(i);
                    tv1.setBackgroundResource(R.drawable.leixing_normal);
                    tv1.setTextColor(AddGoodsActivity.MyAdapter2.this.context.getResources().getColor(R.color.text_dark_color));
                }
                tv.setBackgroundResource(R.drawable.leixingbg);
                tv.setTextColor(AddGoodsActivity.MyAdapter2.this.context.getResources().getColor(R.color.text_default_color));
                // A child pick sets the category id and updates the label immediately, without
                // waiting for the confirm button.
                shopcatid = model.id;
                tv_type.setText(TypeName + "-" + model.name);
                typeTwoName = model.name;
            }
        }
    }

    //获取商品类型(一级,二级)
    public void getGoodsType(String upid, String showgoods) {
        // Failure and finish only defer to ApiCallBack2. Success fills the first grid and shows
        // the first type's children in the second grid.
        ShopRequest.getGoodsType(upid, showgoods, new ApiCallBack2<List<GoodTypeModel>>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<GoodTypeModel> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {
                    adapter.addList(param);
                    // For a new item only, the category defaults to the first child of the first
                    // type, and the label shows both names.
                    if (getIntent().getExtras().get("DATA").equals("1")) {
                        shopcatid = param.get(0).childs.get(0).id;
                        tv_type.setText(param.get(0).name + "-" + param.get(0).childs.get(0).name);
                    }
                    types = param.get(0).childs;
                    adapter2.addList(types);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取商品详情
     *
     * @param id
     */
    public void getGoodDetail(String id) {
        // With no network, a toast is shown and no request is made, so the attribute rows stay as
        // initView set them.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        } else {
            Request1 request = RequestMaker.getInstance().getGoodDetail(id);
            getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GoodDetailResponse>() {
                @Override
                public void onComplete(GoodDetailResponse result, String resultString) {
                    if (result.data != null) {
                        if (result.data.natures != null && result.data.natures.size() > 0) {
                            // Stored attributes replace the rows and set cont to their count. For
                            // example, natures ["a","b"] gives cont 2 and two rows tagged 0 and 1.
                            // A missing or empty reply gives one empty row.
                            KWStr = result.data.natures;
                            cont = KWStr.size();
                        } else {
                            KWStr = new ArrayList<>();
                            KWStr.add("");
                        }
                    } else {
                        KWStr = new ArrayList<>();
                        KWStr.add("");
                    }
                    // A new adapter is needed because KWAdapter keeps its own reference to the
                    // list it was given, so replacing the activity's KWStr alone would not reach
                    // it.
                    adapter_kouwei = new KWAdapter(AddGoodsActivity.this, KWStr);
                    myList.setAdapter(adapter_kouwei);
                }
            });
        }
    }

    private TextView tv_btn_plsubmit;

    /**
     * 口味(属性)
     */
    class KWAdapter extends BaseAdapter {
        Context context;
        List<String> KWStr;
        LayoutInflater inflater;

        public KWAdapter(Context context, List<String> KWStr) {
            this.context = context;
            this.KWStr = KWStr;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return KWStr.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * setCont and setContNext do the same thing: set the shared row counter and redraw.
         */
        public void setCont(int num) {
            cont = num;
            this.notifyDataSetChanged();
        }

        /**
         * Inserts at index, shifting later rows down. A null value is ignored.
         */
        public void addList(int index, String str) {
            if (str != null) {
                KWStr.add(index, str);
                this.notifyDataSetChanged();
            }
        }

        public void addList(String str) {
            if (str != null) {
                KWStr.add(str);
                notifyDataSetChanged();
            }
        }

        /**
         * Removes the row at position and redraws; the remaining rows are retagged by their new
         * positions on the next bind.
         */
        public void remove(int position) {
            KWStr.remove(position);
            this.notifyDataSetChanged();
        }

        /**
         * Copies what the user typed in the shown rows into KWStr, so a redraw keeps it.
         */
        public void keepTyped() {
            // Rows that are not currently found by their tag keep the text already stored in the
            // list.
            for (int i = 0; i < KWStr.size(); i++) {
                EditText typed = (EditText) myList.findViewWithTag(i);
                if (typed != null) {
                    KWStr.set(i, typed.getText().toString());
                }
            }
        }

        public void setContNext(int num) {
            cont = num;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.add_kouwei, null);
                vh.add_et = (EditText) convertView.findViewById(R.id.add_kouwei_et);
                vh.del_img = (ImageView) convertView.findViewById(R.id.del_kouwei);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The first row never shows a delete icon, so row 0 is always present.
            if (position == 0) {
                vh.del_img.setVisibility(View.GONE);
            } else {
                vh.del_img.setVisibility(View.VISIBLE);
            }
            // The tag is the row's position, which the add button, keepTyped and the submit loop
            // all use to find the row.
            vh.add_et.setTag(position);
            // Text is reloaded from the list on every bind. Typing not saved through keepTyped is
            // overwritten on the next redraw.
            if (KWStr != null && KWStr.size() > 0) vh.add_et.setText(KWStr.get(position));
            final EditText add_et = vh.add_et;
            // Saves typed text, lowers the counter, then removes the row. For example, rows
            // ["a","b","c"] with cont 3 become ["a","c"] with cont 2 after deleting position 1.
            vh.del_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keepTyped();
                    cont--;
                    remove(position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            EditText add_et;
            ImageView del_img;
        }
    }

}

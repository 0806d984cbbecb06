/*
 * Screen for adding a custom good to the current shop and uploading it through
 * SdjNetWorkManager.uploadGood. Intent extras can prefill the form from a scanned GoodInfo, or
 * supply only a barcode. The category label opens a two-level picker fed by getGoodTypes, which
 * sets rootcatid and shopcatid. The image area opens a camera/gallery sheet; the chosen image
 * passes through a crop activity and is saved to a local file in onActivityResult. Submit reads
 * the fields, stops at the first missing one with a toast, and needs either that local file or the
 * scanned image string.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.GoodInfo;
import com.norsanor.agencymanager.bean.TypeModel;
import com.norsanor.agencymanager.bean.TypeOne;
import com.norsanor.agencymanager.bean.TypeTwo;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义商品添加
 * 
 */
public class AddGoodsActivity extends BaseActivity {
	ImageView img_title;
	TextView tv_titel;
	Button bt_submit;
	EditText et_name, et_price, et_gg, et_shuoming;
	EditText et;
	TextView tv_empty;
	TextView tv_fl;
	GridView gv1, gv2;
	AlertDialog dialog_fl;
	AlertDialog dialog_kw;
	LinearLayout dialog_linear;
	private EditText addgoods_code;
	ImageView img_picture1;
	ImageView img_picture;
	LinearLayout picture_linear;
	Dialog dialog;
	TextView tv_picture;
	private EditText addgoods_kcl;
	private EditText addgoods_yjz;
	LinearLayout addgoods_linear_kcl;
	LinearLayout addgoods_linear_yjz;
	LinearLayout addgoods_linear_code;
	private long timeStamp;
	private String name;
	private String price;
	private String spec;
	private String natures;
	private String barcode;
	private String code;
	private String description;
	/**
	 * Comma-joined image URLs from the scanned GoodInfo, or its headPic alone; submit accepts it
	 * in place of a local photoFile.
	 */
	String img;
	File picDir;
	/**
	 * Set only after a cropped bitmap has been written to disk; sent to uploadGood as the good's
	 * picture.
	 */
	File photoFile;
	private long photoStamp;
	private String shopid;
	/**
	 * Second-level category id; cleared whenever a new first-level category is picked, so submit
	 * needs both levels chosen.
	 */
	String shopcatid;
	String rootcatid;
	private String result;
	private Msg backMsg;
	/**
	 * "1" while the on-shelf radio is checked and "-1" while the off-shelf one is; starts at "1".
	 */
	String status = "1";
	private String isXG = "否";
	private List<TypeOne> childList;
	private List<TypeTwo> childList1;
	SharePrefHelper mSh;
	private StringBuilder sb;
	/**
	 * "是" makes initView prefill every field from smModel; any other value fills only the barcode.
	 */
	private String isSM = "否";
	GVAdapter adapter;
	GV2Adapter adapter2;
	/**
	 * Request code for the camera intent; the gallery uses the literal 100 and the crop step uses
	 * 5.
	 */
	private static final int ZHAOXIANG = 0;
	private static final int PHOTO = 1;
	private static final int PHOTO_CLIP = 2;
	private static final int LOCATIONADDRESS = 3;
	private GoodInfo smModel;
	Bitmap photo1;
	RadioButton addgoods_sj, addgoods_xj;
	String str;
	private int stockCount = 0;
	private int warning = 0;
	/**
	 * On what == 2 it closes the progress dialog, toasts backMsg's message, returns result code 12
	 * to the caller and closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				dismissProgressDialog();
				Toast.makeText(AddGoodsActivity.this, backMsg.getRetMessage(), Toast.LENGTH_SHORT).show();
				setResult(12);
				finish();
				break;

			default:
				break;
			}
		}
	};
	String headPicPath;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_addgoods);
	}

	@Override
	public void initView() {
		mSh = SharePrefHelper.getInstance();

		// Without the extra, isSM keeps "否" and the screen starts with an empty form apart from
		// the barcode.
		if (getIntent().hasExtra("ISSM")) {
			isSM = getIntent().getStringExtra("ISSM");
		} else {
			isSM = "否";
		}

		if (getIntent().hasExtra("GOODINFO")) {
			smModel = (GoodInfo) getIntent().getSerializableExtra("GOODINFO");
		}

		if (getIntent().hasExtra("CODE")) {
			barcode = getIntent().getStringExtra("CODE");
		}

		// Shop id from shared preferences; both category lists start empty so the grid adapters
		// report zero items before any data arrives.
		shopid = mSh.getShopId();
		childList = new ArrayList<TypeOne>();
		childList1 = new ArrayList<TypeTwo>();
		img_title = (ImageView) findViewById(R.id.addgoods_title_img);
		img_title.setOnClickListener(this);
		tv_titel = (TextView) findViewById(R.id.addgoods_title_tv);
		tv_empty = (TextView) findViewById(R.id.addgoods_title_empty);
		tv_empty.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.addgoods_name);
		et_price = (EditText) findViewById(R.id.addgoods_price);
		et_gg = (EditText) findViewById(R.id.addgoods_gg);
		et_shuoming = (EditText) findViewById(R.id.addgoods_jieshao);
		tv_fl = (TextView) findViewById(R.id.addgoods_fl);
		tv_fl.setOnClickListener(this);
		addgoods_code = (EditText) findViewById(R.id.addgoods_code);
		addgoods_kcl = (EditText) findViewById(R.id.addgoods_kcl);
		addgoods_yjz = (EditText) findViewById(R.id.addgoods_yjz);
		picture_linear = (LinearLayout) findViewById(R.id.addgoods_linear_picture);
		picture_linear.setOnClickListener(this);
		img_picture = (ImageView) findViewById(R.id.addgoods_picture1);
		img_picture.setOnClickListener(this);

		tv_picture = (TextView) findViewById(R.id.addgoods_picture_tv);
		img_picture1 = (ImageView) findViewById(R.id.addgoods_picture);
		bt_submit = (Button) findViewById(R.id.addgoods_submit);
		bt_submit.setOnClickListener(this);
		addgoods_kcl = (EditText) findViewById(R.id.addgoods_kcl);
		addgoods_yjz = (EditText) findViewById(R.id.addgoods_yjz);
		addgoods_linear_kcl = (LinearLayout) findViewById(R.id.addgoods_linear_kcl);
		addgoods_linear_yjz = (LinearLayout) findViewById(R.id.addgoods_linear_yjz);
		addgoods_linear_code = (LinearLayout) findViewById(R.id.addgoods_linear_code);
		// Only the barcode row is shown; the stock and warning-value rows stay hidden on this
		// screen.
		addgoods_linear_code.setVisibility(View.VISIBLE);
		addgoods_linear_kcl.setVisibility(View.GONE);
		addgoods_linear_yjz.setVisibility(View.GONE);
		addgoods_sj = (RadioButton) findViewById(R.id.addgoods_sj);
		// The two radios write the same status field, so whichever was checked last decides the
		// value sent on submit.
		addgoods_sj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					status = "1";
				} else {
					status = "-1";
				}
			}
		});
		addgoods_xj = (RadioButton) findViewById(R.id.addgoods_bsj);
		addgoods_xj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					status = "-1";
				} else {
					status = "1";
				}
			}
		});

		// For a scanned good the barcode still comes from the CODE extra, not from smModel.
		if (isSM.equals("是")) {
			showInfoBySm(smModel);
		} else {
			addgoods_code.setText(barcode);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	// 显示扫码数据
	public void showInfoBySm(GoodInfo smModel) {
		// A fresh builder each call, so image URLs from an earlier call are not carried over.
		sb = new StringBuilder();
		et_name.setText(smModel.name);
		et_price.setText(smModel.price);
		et_gg.setText(smModel.spec);
		addgoods_code.setText(barcode);
		et_shuoming.setText(smModel.description);

		img_picture.setVisibility(View.VISIBLE);
		img_picture1.setVisibility(View.GONE);
		tv_picture.setVisibility(View.GONE);
		// With no headPic, Glide is handed a null path and shows the no_good_img placeholder.
		if (smModel.headPic != null) {
			GlideUtil.getInstance().loadImage(AddGoodsActivity.this, img_picture, smModel.headPic, R.drawable.no_good_img, false);
		} else {
			GlideUtil.getInstance().loadImage(AddGoodsActivity.this, img_picture, null, R.drawable.no_good_img, false);
		}

		// Joins the URL list and drops the trailing comma, e.g. ["a.jpg","b.jpg"] gives
		// "a.jpg,b.jpg,", trimmed to "a.jpg,b.jpg".
		if (smModel.img != null && smModel.img.size() > 0) {
			for (int i = 0; i < smModel.img.size(); i++) {
				sb.append(smModel.img.get(i) + ",");
			}
			img = sb.toString().substring(0, (sb.toString().length() - 1));
		} else if (smModel.headPic != null) {
			img = smModel.headPic;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Opens the barcode scanner and closes this screen, so any unsaved input is dropped.
		case R.id.addgoods_title_img:// 扫一扫 跳转
			startActivity(new Intent(AddGoodsActivity.this, CaptureActivity.class));
			this.finish();
			break;

		case R.id.addgoods_fl:// 分类
			getGoodTypes();
			// The label stays disabled until the type request fails, comes back empty, or the
			// picker dialog is dismissed, which stops repeated requests and stacked dialogs.
			tv_fl.setEnabled(false);

			break;
		case R.id.addgoods_linear_picture:// 商品图片
			showPicture();
			break;
		case R.id.addgoods_picture1:// 商品图片
			showPicture();
			break;

		case R.id.addgoods_submit:

			name = et_name.getText().toString();
			code = addgoods_code.getText().toString();
			price = et_price.getText().toString();
			spec = et_gg.getText().toString();
			description = et_shuoming.getText().toString();

			// Checks run in order name, barcode, price, spec, image, category, and only the first
			// failure is shown.
			if (StringUtil.isNullOrEmpty(name)) {
				showToast("请输入商品名称");
				return;
			}
			if (StringUtil.isNullOrEmpty(code)) {
				showToast("请输入商品条码");
				return;
			}
			if (StringUtil.isNullOrEmpty(price)) {
				showToast("请输入商品价格");
				return;
			}
			if (StringUtil.isNullOrEmpty(spec)) {
				showToast("请输入商品规格");
				return;
			}

			// A picture is present if a cropped photo was saved locally or the scanned good
			// supplied image URLs.
			if (photoFile == null && StringUtil.isNullOrEmpty(img)) {
				showToast("请选择商品图片");
				return;
			}
			// Both ids are checked; choosing only a first-level category leaves shopcatid null and
			// is rejected here.
			if (StringUtil.isNullOrEmpty(shopcatid)) {
				showToast("请选择分类");
				return;
			}
			if (StringUtil.isNullOrEmpty(rootcatid)) {
				showToast("请选择分类");
				return;
			}
			 // On retValue > 0 the user returns to the scanner. Otherwise the screen stays as it is
			 // with no message; a network failure shows 保存失败.
			 SdjNetWorkManager.uploadGood(img, code, name, price, spec, photoFile, shopcatid, rootcatid, description, status, new Callback() {

			 @Override
			 public void onResponse(Call call, Response response) {

			 Msg msg = (Msg) response.body();
			 // A null body or a retValue of zero or less falls through with no feedback.
			 if (msg != null && msg.getRetValue() > 0) {
			 Intent intent = new Intent(AddGoodsActivity.this, CaptureActivity.class);
			 startActivity(intent);
			 finish();
			 };
			 }

			 @Override
			 public void onFailure(Call call, Throwable t) {
			 showToast("保存失败");
			 }
			 });
			break;
		default:
			break;
		}
	}

	// 选择分类
	public void showDialogFL() {
		dialog_fl = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_fl, null);
		gv1 = (GridView) view.findViewById(R.id.dialog_fl_gv1);
		dialog_linear = (LinearLayout) view.findViewById(R.id.dialog_linear);
		adapter = new GVAdapter();
		adapter2 = new GV2Adapter();
		gv1.setAdapter(adapter);
		gv1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The first-level name is kept in str so the second grid can show "root/child" on
				// the label.
				str = childList.get(arg2).name;
				dialog_linear.setVisibility(View.VISIBLE);
				// Points childList1 at the chosen item's children; GV2Adapter reads childList1
				// directly, so notifying it is enough to redraw the second grid.
				childList1 = childList.get(arg2).childs;
				adapter2.notifyDataSetChanged();
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
				rootcatid = childList.get(arg2).id;// 一级分类id
				shopcatid = null;
			}
		});
		gv2 = (GridView) view.findViewById(R.id.dialog_fl_gv2);
		gv2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Shows, for example, "Drinks/Tea" when first-level "Drinks" and child "Tea" are
				// picked, then stores the child's id as shopcatid.
				tv_fl.setText(str + "/" + childList1.get(arg2).name);
				adapter2.notifyDataSetChanged();
				adapter2.setSeclection(arg2);
				adapter2.notifyDataSetChanged();
				dialog_fl.dismiss();
				shopcatid = childList1.get(arg2).id;
			}
		});
		// Runs however the dialog closes, including back or an outside tap, so the category label
		// is always usable again.
		dialog_fl.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				tv_fl.setEnabled(true);
			}
		});
		gv2.setAdapter(adapter2);
		dialog_fl.show();
		// The custom view is set after show() so it replaces the content the AlertDialog installs
		// when it is shown.
		dialog_fl.setContentView(view);
	}

	// 输入库位
	public void showDialogKW() {
		dialog_kw = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_kw, null);
		dialog_kw.show();
		dialog_kw.setContentView(view);
		et = (EditText) view.findViewById(R.id.dialog_kw_et);
		TextView cancel = (TextView) view.findViewById(R.id.dialog_kw_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_kw.dismiss();
			}
		});

		TextView yes = (TextView) view.findViewById(R.id.dialog_kw_yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_kw.dismiss();
			}
		});
		// 让对话框中的输入框可以弹出软键盘
		dialog_kw.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// Opens the soft keyboard as soon as the dialog appears.
		dialog_kw.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Second-level grid adapter; its count is 0 while childList1 is null or empty, so the grid
	 * stays empty until a first-level item is tapped.
	 */
	class GV2Adapter extends BaseAdapter {
		int index = -1;

		public void setSeclection(int position) {
			index = position;
		}

		@Override
		public int getCount() {
			if (childList1 != null && childList1.size() > 0) {
				return childList1.size();
			} else {
				return 0;
			}
		}

		class GVHolder {
			TextView tv;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GVHolder vh = null;
			View v = null;
			if (convertView == null) {
				vh = new GVHolder();
				v = View.inflate(AddGoodsActivity.this, R.layout.dialog_fl_item, null);
				vh.tv = (TextView) v.findViewById(R.id.dialog_fl_tv);
				v.setTag(vh);
			} else {
				v = convertView;
				vh = (GVHolder) v.getTag();
			}
			vh.tv.setText(childList1.get(position).name);
			return v;
		}
	}

	/**
	 * First-level grid adapter; the row at index gets the selected drawable and blue text, and all
	 * other rows revert to grey on every redraw.
	 */
	class GVAdapter extends BaseAdapter {

		List list;

		/**
		 * One holder field shared across getView calls; each call reassigns it before use, so it
		 * carries no state between rows.
		 */
		GVHolder vh = null;
		int index = -1;

		public void setSeclection(int position) {
			index = position;
		}

		@Override
		public int getCount() {
			if (childList != null && childList.size() > 0) {
				return childList.size();
			} else {
				return 0;
			}
		}

		class GVHolder {
			TextView tv;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView == null) {
				vh = new GVHolder();
				v = View.inflate(AddGoodsActivity.this, R.layout.dialog_fl_item, null);
				vh.tv = (TextView) v.findViewById(R.id.dialog_fl_tv);
				v.setTag(vh);
			} else {
				v = convertView;
				vh = (GVHolder) v.getTag();
			}
			// Every recycled view is restyled in both branches, which keeps a highlight from
			// leaking onto the wrong row.
			if (index == position) {
				vh.tv.setBackgroundResource(R.drawable.dz_select_shap);
				vh.tv.setTextColor(Color.rgb(0x00, 0x88, 0xcc));
			} else {
				vh.tv.setBackgroundResource(R.drawable.dialog_fl_item_shape);
				vh.tv.setTextColor(Color.rgb(204, 204, 204));
			}
			vh.tv.setText(childList.get(position).name);
			return v;
		}
	}

	// 选择图片
	public void showPicture() {
		View inflate = getLayoutInflater().inflate(R.layout.head_diaolog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(inflate);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the window to the bottom edge, and MATCH_PARENT
		// width makes it span the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btno = (Button) dialog.findViewById(R.id.head_dialog_zhaoxiang);
		btno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes its full-size photo to temp.jpg at the external storage root,
				// which onActivityResult later reads back by the same path.
				intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, ZHAOXIANG);// 采用ForResult打开
				dialog.dismiss();
			}
		});
		Button bthse = (Button) dialog.findViewById(R.id.head_dialog_tuku);
		bthse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType("image/*");
				// Gallery pick uses request code 100; its result URI goes straight to cropping.
				startActivityForResult(intent, 100);
				Environment.getExternalStorageState();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling, including the crop result.
		if (resultCode == RESULT_OK) {
			// The capture intent wrote the photo to temp.jpg in external storage, so that same
			// path is read back and sent to cropping.
			if (requestCode == ZHAOXIANG) {
				startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
			}
			if (requestCode == 100) {
				startPhotoZoom(data.getData());
			}
			// For the crop result (code 5) the cropped bitmap arrives under the "data" extra. The
			// same block also runs for camera and gallery results; any exception thrown here is
			// caught and ignored, which leaves photoFile and the preview as they were.
			try {
				photo1 = (Bitmap) data.getExtras().get("data");
				img_picture.setImageBitmap(photo1);
				img_picture.setVisibility(View.VISIBLE);
				tv_picture.setVisibility(View.GONE);
				img_picture1.setVisibility(View.GONE);

				// Saves into a Pic folder under external storage; mkdirs is harmless when the
				// folder already exists.
				String path = Environment.getExternalStorageDirectory().getPath() + "/Pic";
				picDir = new File(path);
				picDir.mkdirs();
				timeStamp = System.currentTimeMillis();
				photoStamp = timeStamp;
				// The file name is the current time in milliseconds, so each crop writes a new
				// file, for example "<millis>.png".
				File file = new File(picDir.toString() + "/" + timeStamp + ".png");
				FileOutputStream fileOutputStream = new FileOutputStream(file.getPath());
				boolean saved;
				try {
					// The stream is closed in finally even if compress or flush throws; quality
					// 100 keeps the full detail.
					saved = photo1.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}
				// photoFile changes only when compress reports success, so a failed write keeps
				// any earlier photo for submit.
				if (saved) {
					photoFile = file;
					headPicPath = photoFile.getAbsolutePath();
				}

			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 对图片进行截取
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	// 获取分类
	public void getGoodTypes() {
		SdjNetWorkManager.getGoodType(new Callback() {

			@Override
			public void onResponse(Call call, Response arg1) {
				TypeModel model = (TypeModel) arg1.body();
				if (model != null && model.data != null && model.data.size() > 0) {
					childList = model.data;
					showDialogFL();
					// Logs the first category's children, only when that list is non-empty.
					if (model.data.get(0) != null && model.data.get(0).childs != null && model.data.get(0).childs.size() > 0) {
						Log.e("分类数据", model.data.get(0).childs.toString());
					}

				} else {
					tv_fl.setEnabled(true);
				}
			}

			@Override
			public void onFailure(Call arg0, Throwable arg1) {
				tv_fl.setEnabled(true);
			}
		});

	}
}

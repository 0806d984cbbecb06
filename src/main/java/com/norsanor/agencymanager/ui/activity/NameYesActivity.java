/*
 * Shows and submits a user's verification details: name, ID number, phone, address and a grid of
 * attachment pictures. On start it fetches the saved record, fills the fields with masked ID and
 * phone values, and locks the form when the auth flag is "1". It also downloads the stored
 * pictures into local files so they join the upload list. New pictures come from the camera or a
 * multi-photo chooser picked in an ActionSheet, and each compressed copy is appended to the shared
 * files list, which the adapter's delete callback trims by position. Saving goes through a confirm
 * popup, then a worker thread uploads everything and a Handler closes the activity on the main
 * thread.
 */
package com.norsanor.agencymanager.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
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
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.config.AppConfig;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.framwork.utils.HttpPostUtils;
import com.norsanor.agencymanager.base.util.ImageUtils;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtils;
import com.norsanor.agencymanager.ui.adapter.AddPictureAdapter;
import com.norsanor.agencymanager.ui.bean.AuthPicModel;
import com.norsanor.agencymanager.ui.bean.UserNameYesData;
import com.norsanor.agencymanager.base.fragment.ActionSheet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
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

/**
 * Implements the ActionSheet listener for choosing camera or album, and the adapter's delete
 * callback, onWork, which keeps the files list in step with the grid.
 */
public class NameYesActivity extends BaseActivity implements ActionSheet.ActionSheetListener, AddPictureAdapter.OnDeleClickListener {
	TextView tv_save;
	EditText mCardNumber, mName, mPhone, mAddress;
	Button mSave, mAddCardPhoto, mAddyyzz, mAddqita;
	ImageView mTitle_img;
	Bitmap photo, photo1, photo2;
	SharedPrefHelper mSh;
	String mid, token;
	TextView tv_tishi;
	private Dialog dialog;
	private static final int PHOTO = 1; // 拍照
	private static final int PHOTO_CLIP = 2; // 裁剪之后的照片
	PopupWindow mTypePop;
	/**
	 * Holds the auth value from the server record; submitInfo refuses to submit when it equals
	 * "1".
	 */
	private String status;
	/**
	 * Absolute path the camera is told to write to; it is set just before the capture intent
	 * starts and read back in the REQUEST_PICK_CAMAPTER result.
	 */
	String theLargeImagePath;
	/**
	 * Millisecond timestamp used to name each downloaded picture; it is copied into imageSavedAt
	 * and stored through mSh.setImageA.
	 */
	private long timeMillis;
	private long imageSavedAt;
	/**
	 * Server picture URLs gathered from the auth record in slot order and handed to the adapter.
	 */
	List<String> picPaths;
	/**
	 * onActivityResult dispatches on these two codes; PHOTO and PHOTO_CLIP carry the same numbers
	 * 1 and 2.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	private static final int REQUEST_PICK_CAMAPTER = 2;
	private static final int REQUEST_PUBLISH = 3;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	GridView gv_picture;
	AddPictureAdapter adapter;
	/**
	 * Remaining picture slots, kept so the album chooser can be told how many it may return.
	 */
	int photolimit = 0;
	private static final int ZHAOXIANG = 0;
	private static final int CANCLE_PUBLISH_ACTIVITY = 200;
	/**
	 * Each numbered pair belongs to one download callback in getNameYes: fileN is the /Pic
	 * directory and fN the saved picture.
	 */
	File file1,f1,file2,f2,file3,f3,file4,f4,file5,f5,file6,f6,file7,f7,file8,f8,file9,f9,file10,f10;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.nameyes_activity);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initView reads the user id and token from mSh, so it has to be set here first.
		mSh = SharedPrefHelper.getInstance1();
	}

	@Override
	public void initView() {
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		picPaths = new ArrayList<String>();
		imageLoader = ImageLoader.getInstance();
		// Every failure or placeholder case shows the app icon; RGB_565 uses 2 bytes per pixel
		// instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon) 
				.showImageOnFail(R.drawable.icon) 
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mSave = (Button) findViewById(R.id.nameyes_title_save);
		mSave.setOnClickListener(this);
		tv_tishi=(TextView) findViewById(R.id.tv_tishi);
		mName = (EditText) findViewById(R.id.nameyes_name);
		mCardNumber = (EditText) findViewById(R.id.nameyes_cardnumber);
		mPhone = (EditText) findViewById(R.id.nameyes_phonenumber);
		tv_save=(TextView) findViewById(R.id.tv_btn_save);
		tv_save.setOnClickListener(this);
		mAddress = (EditText) findViewById(R.id.nameyes_address);
		mAddCardPhoto = (Button) findViewById(R.id.nameyes_bt);
		mAddCardPhoto.setOnClickListener(this);
		mTitle_img = (ImageView) findViewById(R.id.nameyes_title_img);
		mTitle_img.setOnClickListener(this);
		mAddyyzz = (Button) findViewById(R.id.nameyes_bt_yyzz);
		mAddyyzz.setOnClickListener(this);
		mAddqita = (Button) findViewById(R.id.nameyes_bt_qita);
		mAddqita.setOnClickListener(this);
		//增加图片
		gv_picture = (GridView) findViewById(R.id.gv_picture);
	}
	@Override
	public void dealLogicBeforeInitView() {
	}
	
	@Override
	public void dealLogicAfterInitView() {
		// The adapter must exist before getNameYes runs, because its callback adds the server
		// pictures to it.
		adapter = new AddPictureAdapter(this, this,null, true, null);
		gv_picture.setAdapter(adapter);
		getNameYes();
		gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Only a tap at or past the last picture, which is the add tile, opens the source
				// sheet. With 3 pictures, position 3 opens it with a limit of 10 - 3 = 7.
				if (id >= 0 && position >= adapter.getItemsize()) {
					showPictureActionSheet(10 - adapter.getItemsize());
				}
			}
		});
	 
	}
	/**
	 * 显示选择哪个图片来源的ActionSheet
	 * @param photolimit
	 */

	public void showPictureActionSheet(int photolimit) {
		// Stored for onOtherButtonClick, which passes it to the album chooser as the selection
		// cap.
		this.photolimit = photolimit;
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从相册中选择")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.nameyes_title_img:
			finish();
			break;
		case R.id.tv_btn_save:
			// After getNameYes the ID field holds a masked value containing "*", so an unchanged
			// loaded record is reported as already submitted; the ID has to be retyped before the
			// confirm popup appears.
			if(mCardNumber.getText().toString().contains("*")){
				showToast("您已提交过了！");
			}else{
				showTypePopup();
			}
			break;
		case R.id.nameyes_bt:
			Toast.makeText(this, "请点击图片上传", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_PHOTO:
				// The chooser returns the chosen paths as a string list under its own extra key.
				List<String> images = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
				for (String imagePath : images) {
					if (StringUtils.isNotBlank(imagePath)) {
						File src = new File(imagePath);
						if (src.exists()) {
							/*压缩图片*/
							File file = new File(AppConfig.SDFILE_IMAGE_PATH);
							if (!file.exists()) {
								file.mkdirs();
							}
							// The compressed copy keeps the source file name but lives in
							// AppConfig.SDFILE_IMAGE_PATH, so picking two files with the same name
							// maps both to one copy.
							String newImagePathCompress = AppConfig.SDFILE_IMAGE_PATH + src.getName();
							File fileImageCompress = new File(newImagePathCompress);
							ImageUtils.compressImageAndSaveToFile(imagePath, fileImageCompress, 150);
						// files receives the compressed copy while the adapter below gets the
						// original paths; onWork removes by adapter position, so both lists rely
						// on the same order.
						files.add(fileImageCompress);
						}
					}
				}
				adapter.addList(images);
				break;

			case REQUEST_PICK_CAMAPTER:
				// The camera branch needs the path recorded in onOtherButtonClick, because the
				// capture result carries no data of its own.
				if (StringUtils.isNotBlank(theLargeImagePath)) {
					try {
						File f = new File(theLargeImagePath);
						if (f.exists()) {
							/*压缩图片*/
							File file = new File(AppConfig.SDFILE_IMAGE_PATH);
							if (!file.exists()) {
								file.mkdirs();
							}
							String newImagePathCompress = AppConfig.SDFILE_IMAGE_PATH + f.getName();
							File fileImageCompress = new File(newImagePathCompress);
							boolean ishaPress = ImageUtils.compressImageAndSaveToFile(theLargeImagePath, fileImageCompress, 150);
							// The copy joins files whatever the compression returned, but the grid
							// only shows it when compression reported true.
							files.add(fileImageCompress);
							if (ishaPress) {
								List<String> dataList = new ArrayList<>();
								dataList.add(newImagePathCompress);
								adapter.addList(dataList);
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
	}

	/**
	 * Asks the system crop activity for a square 150x150 crop returned inline as data, under
	 * request code PHOTO_CLIP.
	 */
	private void photoClip(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// 裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CLIP);
	}

	/**
	 * Builds a crop intent around the given bitmap; request code 5 has no case in onActivityResult
	 * and falls to the default branch.
	 */
	protected void doCropPhoto(Bitmap bm) {
		Intent intent = getCropImageIntent(bm);
		startActivityForResult(intent, 5);
	}

	/**
	 * Loads the saved verification record, fills the form, and turns the stored pictures into
	 * entries of both the grid and the upload list.
	 */
	public void getNameYes() {
		ShopRequest.getNameYes(new ApiCallBack2<UserNameYesData>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<UserNameYesData> t) {
				super.onResultNullOrEmptyList(t);
			}

			@Override
			public void onMsgSuccess(UserNameYesData result) {
				super.onMsgSuccess(result);
				if (result != null){
					status = result.auth;
					if (result.auth.equals("1")) {
						// A null key listener leaves the text visible but not editable, which
						// locks an approved record.
						mCardNumber.setKeyListener(null);
						mName.setKeyListener(null);
						mPhone.setKeyListener(null);
						mAddress.setKeyListener(null);
						mSave.setVisibility(View.GONE);
						mAddCardPhoto.setVisibility(View.GONE);
						gv_picture.setVisibility(View.GONE);
						tv_tishi.setText(getResources().getString(R.string.tishi_success));
					}
					// Keeps characters 0-9 and from index 14 on, so an 18-character
					// "ABCDEFGHIJKLMNOPQR" becomes "ABCDEFGHIJ****OPQR"; an empty value gives an
					// empty field.
					mCardNumber.setText(StringUtil.isNullOrEmpty(result.idno)?"":result.idno.substring(0,10)+"****"+result.idno.substring(14));
					mName.setText(result.name);
					// The same masking for an 11-character phone: "ABCDEFGHIJK" becomes
					// "ABC****HIJK", keeping the first three characters and everything from index
					// 7.
					mPhone.setText(StringUtil.isNullOrEmpty(result.tel)?"":result.tel.substring(0,3)+"****"+result.tel.substring(7));
					mAddress.setText(result.address);
					mAddCardPhoto.setText("点击图片重新上传身份证");
					mAddyyzz.setText("重新上传营业许可证");
					mAddqita.setText("重新上传其他经营许可证");
					AuthPicModel authFiles = result.authFiles;
					// Both caches are cleared so pictures at unchanged URLs are fetched again
					// instead of served from cache.
					imageLoader.clearMemoryCache();
					imageLoader.clearDiskCache();
					// Pictures are collected only when the first slot t0 holds a value.
					if (authFiles != null && !StringUtil.isNullOrEmpty(authFiles.t0)) {
						if(!StringUtil.isNullOrEmpty(authFiles.t0)){
							if(authFiles.t0 !=null){
								// Null slots are skipped, so picPaths holds only the present
								// slots, in t0 to t9 order.
								picPaths.add(authFiles.t0);
							}
							if(authFiles.t1 !=null){
								picPaths.add(authFiles.t1);
							}
							if(authFiles.t2 !=null){
								picPaths.add(authFiles.t2);
							}
							if(authFiles.t3 !=null){
								picPaths.add(authFiles.t3);
							}
							if(authFiles.t4 !=null){
								picPaths.add(authFiles.t4);
							}
							if(authFiles.t5 !=null){
								picPaths.add(authFiles.t5);
							}
							if(authFiles.t6 !=null){
								picPaths.add(authFiles.t6);
							}
							if(authFiles.t7 !=null){
								picPaths.add(authFiles.t7);
							}
							if(authFiles.t8 !=null){
								picPaths.add(authFiles.t8);
							}
							if(authFiles.t9 !=null){
								picPaths.add(authFiles.t9);
							}
						}else{
							picPaths.add(result.idpic1);
							picPaths.add(result.idpic2);
						}
						adapter.addList(picPaths);
						// This local options object shadows the field and is used only for the
						// background downloads below.
						DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
								.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
						// Each picture downloads on its own and is saved and appended to files
						// when its load completes, so order in files follows completion, not slot
						// order. This slot falls back to idpic1 when t0 is empty.
						ImageLoader.getInstance().loadImage(authFiles.t0.equals("")?result.idpic1:authFiles.t0, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);
										if (loadedImage != null) {
											// Downloaded pictures go to a Pic folder at the root
											// of external storage, apart from the compressed
											// picks.
											String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
											file1 = new File(filename);
											file1.mkdirs();
												// The current millisecond becomes the file name and
												// is also stored through setImageA.
												timeMillis = System.currentTimeMillis();
												imageSavedAt = timeMillis;
												mSh.setImageA(imageSavedAt);
												f1 = new File(file1.toString() + "/" + timeMillis + ".png");
											try {
												FileOutputStream fos = new FileOutputStream(f1.getPath());
												if (loadedImage != null) {
													// The bitmap is encoded as JPEG at quality 100
													// whatever the file extension.
													loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
												}
												// Added to files only once the output stream has
												// opened.
												files.add(f1);
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											}
										}
									}
								});
						// The same download and save steps for slot t1, falling back to idpic2
						// when t1 is empty; the file goes to f2.
						ImageLoader.getInstance().loadImage(authFiles.t1.equals("")?result.idpic2:authFiles.t1, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);
										if (loadedImage != null) {
											String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
											file2 = new File(filename);
											file2.mkdirs();
												timeMillis = System.currentTimeMillis();
												imageSavedAt = timeMillis;
												mSh.setImageA(imageSavedAt);
												f2 = new File(file2.toString() + "/" + timeMillis + ".png");
											try {
												FileOutputStream fos = new FileOutputStream(f2.getPath());
												if (loadedImage != null) {
													loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
												}
												files.add(f2);
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											}
										}
									}
								});
						// Slots t2 to t9 repeat the same steps with no fallback URL, each saving
						// into the next fN.
						ImageLoader.getInstance().loadImage(authFiles.t2,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file3 = new File(filename);
									file3.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f3 = new File(file3.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f3.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f3);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
						ImageLoader.getInstance().loadImage(authFiles.t3,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file4 = new File(filename);
									file4.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f4 = new File(file4.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f4.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f4);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
						ImageLoader.getInstance().loadImage(authFiles.t4,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file5 = new File(filename);
									file5.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f5 = new File(file5.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f5.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f5);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
						// Slot t5 is saved into f6.
						ImageLoader.getInstance().loadImage(authFiles.t5,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file6 = new File(filename);
									file6.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f6 = new File(file6.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f6.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f6);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
						ImageLoader.getInstance().loadImage(authFiles.t6,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file7 = new File(filename);
									file7.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f7 = new File(file7.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f7.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f7);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
						ImageLoader.getInstance().loadImage(authFiles.t7,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file8 = new File(filename);
									file8.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f8 = new File(file8.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f8.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f8);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
						// Slot t8 is saved into f9.
						ImageLoader.getInstance().loadImage(authFiles.t8,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file9 = new File(filename);
									file9.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f9 = new File(file9.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f9.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f9);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
						// Slot t9, the tenth and last, is saved into f10.
						ImageLoader.getInstance().loadImage(authFiles.t9,options,  new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									String filename = Environment.getExternalStorageDirectory().getPath() + "/Pic";
									file10 = new File(filename);
									file10.mkdirs();
										timeMillis = System.currentTimeMillis();
										imageSavedAt = timeMillis;
										mSh.setImageA(imageSavedAt);
										f10 = new File(file10.toString() + "/" + timeMillis + ".png");
									try {
										FileOutputStream fos = new FileOutputStream(f10.getPath());
										if (loadedImage != null) {
											loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										}
										files.add(f10);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						});
					
					} 
				}
			}
		});
	}

	/**
	 * Builds a square 60x60 crop request carrying the bitmap itself as the "data" extra and
	 * returning the result inline.
	 */
	public static Intent getCropImageIntent(Bitmap data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.putExtra("data", data);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 60);
		intent.putExtra("outputY", 60);

		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * The same 60x60 square crop, but taken from a content or file Uri and started with request
	 * code 5.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 60);
		intent.putExtra("outputY", 60);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	/**
	 * Nothing needs cleaning up when the sheet closes.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			String savePath = "";
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				// The camera target is the external storage root plus SDFILE_IMAGE_PATH, while
				// compressed copies are written to SDFILE_IMAGE_PATH alone.
				savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH ;
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}

			// savePath stays empty when external storage is not mounted, so no capture is started.
			if (StringUtils.isEmpty(savePath)) {
				Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
				return;
			}
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The name is "c_" followed by a 14-digit yyyyMMddHHmmss stamp, so two shots in the
			// same second share a name.
			String filename = "c_" + timeStampFormat.format(new Date()) + ".jpg";
			File out = new File(savePath, filename);
			Uri uri = Uri.fromFile(out);
			theLargeImagePath = savePath + filename;// 该照片的绝对路径
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full-size image to this Uri instead of
			// returning a small thumbnail.
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent1, REQUEST_PICK_CAMAPTER);
			break;
		case 1:
			// Starts the multi-photo chooser and caps its selection at the free slots computed
			// when the sheet opened.
			Intent intent2 = new Intent(
					"com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
			intent2.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",
					photolimit);
			startActivityForResult(intent2, REQUEST_PICK_PHOTO);
			break;
		default:
			break;
		}
	}
	/**
	 * Shows a full-screen confirmation popup: cancel only closes it, and confirm closes it and
	 * runs submitInfo.
	 */
	public void showTypePopup() {
		mTypePop = new PopupWindow(this);
		View view = View.inflate(this, R.layout.sh_ts_popup, null);
		mTypePop.setContentView(view);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTypePop.dismiss();
			}
		});
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTypePop.dismiss();
				submitInfo();
			}
		});
		mTypePop.setHeight(LayoutParams.MATCH_PARENT);
		mTypePop.setWidth(LayoutParams.MATCH_PARENT);
		mTypePop.setAnimationStyle(R.style.AnimBottom);
		// mAddCardPhoto only supplies the window to attach to; with CENTER and MATCH_PARENT the
		// popup covers the screen.
		mTypePop.showAtLocation(mAddCardPhoto, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onWork(int position) {
		files.remove(position);
		Log.e("啊啊啊", files.size()+"====");
	}
	/**
	 * The upload list shared by album picks, camera shots, downloaded server pictures and
	 * deletions.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * Response of the upload, written on the worker thread before the handler is notified.
	 */
	private String result;
	 
	/**
	 * Checks run in order and the first failure shows its toast; only when all pass does the
	 * upload start.
	 */
	public void submitInfo(){
			mSh.getUserId();
			mSh.getUserToken1();
			final String name = mName.getText().toString();
			final String idno = mCardNumber.getText().toString();
			final String tel = mPhone.getText().toString();
			final String address = mAddress.getText().toString();
			if (status != null && status.equals("1")) {
				showToast("已通过审核，无法更改");
			} else if (name.equals("")) {
				showToast( "请上输入姓名");
			} else if (StringUtil.isNullOrEmpty(idno)) {
				showToast("身份证格式错误");
			} else if (tel.equals("")) {
				showToast("请上输入电话号码");
			} else if (address.equals("")) {
				showToast("请上输入地址");
			} else if (adapter.getItemsize()<2) {
				showToast("请照身份证正反面");
			} else {
				showProgressDialog("正在保存信息...");
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// The upload runs on a worker thread because Android forbids network calls
						// on the main thread.
						result = HttpPostUtils.upLoadCard(NameYesActivity.this,name, files, idno, tel, address);
						// Only a non-null response sends message 0 to the handler.
						if (result != null) {
							handler.sendEmptyMessage(0);
						}
					}
				};
				new Thread(runnable).start();
			}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch the dialog and finish
	 * the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			showToast("更改成功");
			finish();
		}
	};

	/**
	 * Downloads a picture on a new thread and posts the decoded Bitmap, or null on any error, to
	 * handler1.
	 */
	public void returnBitMap(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					URL myFileUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					try {
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						try {
							bitmap = BitmapFactory.decodeStream(is);
						} finally {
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
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				File f;
				try {
					f = saveFile((Bitmap) msg.obj,"fileName");
						files.add(f);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Returns the root of external storage when it is mounted.
	 */
	public static String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在    
        if(sdCardExist)   
        {                               
          sdDir = Environment.getExternalStorageDirectory();//获取跟目录
       }   
        return sdDir.toString(); 
	}
	 /**
	  * Writes the bitmap as JPEG at quality 80 into a revoeye folder; mkdir creates only that last
	  * directory level.
	  */
	 public File saveFile(Bitmap bm, String fileName) throws IOException {
	        String path =getSDPath()+"/revoeye/";
	        File dirFile = new File(path);
	        if(!dirFile.exists()){
	            dirFile.mkdir();
	        }
	        File myCaptureFile = new File(path + fileName);
	        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
	        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
	        // Flushes the buffered bytes before closing so the file is complete when returned.
	        bos.flush();
	        bos.close();
	        return myCaptureFile;
	    }
	 
}

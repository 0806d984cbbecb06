/*
 * Asks the system for the permission names passed in its intent and reports the outcome through
 * setResult. onResume either finishes with PERMISSIONS_GRANTED at once or starts the system
 * request. The request result either finishes the screen granted or shows a non-cancelable help
 * dialog. isRequireCheck links these steps: it is cleared while a request is pending and set again
 * only by the settings button, so only the resume after visiting settings checks again.
 */
package com.norsanor.agencymanager.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.norsanor.agencymanager.ui.permission.PermissionsChecker;

/**
 * 权限页：向系统请求调用者传来的权限。全部授予时以 PERMISSIONS_GRANTED 结束；有被拒的就提示缺少权限，
 * "退出"以 PERMISSIONS_DENIED 结束（MainActivity 收到后关闭自己），"设置"打开本应用的系统设置页，回来后再检查。
 */
public class PermissionsActivity extends FragmentActivity {
	public static final int PERMISSIONS_GRANTED = 0; // 权限授权
	public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
	private static final int PERMISSION_REQUEST_CODE = 0;
	/**
	 * The key under which startActivityForResult stores the permission array that onResume reads
	 * back.
	 */
	private static final String EXTRA_PERMISSIONS = "com.norsanor.agencymanager.permission.extra_permission";
	private PermissionsChecker mChecker;
	/**
	 * Starts true in onCreate, is cleared just before requesting, and is set again only by the
	 * settings button.
	 */
	private boolean isRequireCheck; // 提示框显示时不再检查，免得和系统的请求框重叠

	/**
	 * Launching through this helper puts the array under EXTRA_PERMISSIONS. The caller later sees
	 * its own requestCode with PERMISSIONS_GRANTED or PERMISSIONS_DENIED as the result code.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChecker = new PermissionsChecker(this);
		isRequireCheck = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without this guard, every later resume, such as the one after the system prompt closes,
		// would start another request.
		if (isRequireCheck) {
			String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
			if (mChecker.lacksPermissions(permissions)) {
				isRequireCheck = false;
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
			} else {
				allPermissionsGranted();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any other request code, or a single denied entry, leads to the help dialog. An empty
		// grantResults counts as granted.
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
			allPermissionsGranted();
		} else {
			showMissingPermissionDialog();
		}
	}

	/**
	 * Returns false at the first PERMISSION_DENIED. For example, {GRANTED, DENIED} gives false and
	 * an empty array gives true.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	private void allPermissionsGranted() {
		setResult(PERMISSIONS_GRANTED);
		finish();
	}

	private void showMissingPermissionDialog() {
		new AlertDialog.Builder(this).setTitle("帮助")
				.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。")
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(PERMISSIONS_DENIED);
						finish();
					}
				})
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before leaving, so the resume after returning from system settings
						// checks again and either finishes granted or asks once more.
						isRequireCheck = true;
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The package: URI selects this app's own details page.
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
					}
				})
				.setCancelable(false).show();
	}
}

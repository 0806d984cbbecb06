/*
 * Calls a non-public PopupWindow setter through reflection.
 */
package com.norsanor.agencymanager.framwork.utils;

import android.widget.PopupWindow;

import java.lang.reflect.Method;

public class UIUtils {

	/**
	 * 设置弹出窗体是否触摸模态（PopupWindow.setTouchModal 不公开，用反射调用；没有这个方法时不做什么）
	 */
	public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
		try {
			Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
			// setAccessible is needed because the method is not public; invoke then applies the
			// flag to this window.
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Shows a toast through ToastUtil, skipping null or empty messages and swallowing any exception
 * the call throws.
 */
package com.lornelia.netbar.widget;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.widget.toast.ToastUtil;

public class DLToast{
	private Context context;
	public DLToast(Context context) {
		this.context = context;
	}

	public void toast(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		try {
			ToastUtil.show(context, msg);
		} catch (Exception e) {
		}
	}

	/**
	 * Makes a new instance on every call.
	 */
	public static DLToast getInsance(Context context) {
		return new DLToast(context);
	}
}

/*
 * Android CountDownTimer that turns a TextView into a resend countdown: while it runs, the view
 * shows the whole seconds left and is not clickable, and at the end it becomes clickable again
 * with the re-get text; the caller starts it with start().
 */
package com.lornelia.netbar.utils.time;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lornelia.netbar.R;

public class TimeCount extends CountDownTimer {
	private final static int TIME_TASCK=1000;
	private TextView tv;
	private ColorStateList color;
	private Context context;
	public TimeCount(Context context, long millisInFuture, TextView tv) {
		super(millisInFuture, TIME_TASCK);// 参数依次为总时长,和计时的时间间隔
		this.tv = tv;
		this.context=context;

	}

	public TimeCount(Context context, long millisInFuture, TextView tv, ColorStateList color) {
		super(millisInFuture, TIME_TASCK);
		this.tv = tv;
		this.color = color;
		this.context=context;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		tv.setClickable(true);
		tv.setText(context.getString(R.string.getverificationcode_reget));
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		if (null != color) {
			tv.setTextColor(color);
		}
		tv.setClickable(false);
		// Integer division floors, so 59999 ms left shows as 59s.
		tv.setText(millisUntilFinished / 1000 + "s");
	}
}

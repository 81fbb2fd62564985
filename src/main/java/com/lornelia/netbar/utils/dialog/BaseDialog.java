/*
 * Dialog frame that wraps a caller's content layout with a title and a close view, then sizes and
 * centers its window when shown. The constructor builds the whole view tree off-window in
 * mDialogView, so findView and the title and close setters work before show(). show() attaches
 * that tree as the window content and applies the size from setDialogSize through px().
 */
package com.lornelia.netbar.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.Dimens;

/**
 * 基础dialog
 * 
 */
public class BaseDialog extends AlertDialog {

	/**
	 * 标题
	 */
	private TextView mTitleView;
	/**
	 * 关闭按钮
	 */
	private View mCloseView;
	/**
	 * 内容布局
	 */
	private View mDialogView;
	/**
	 * 默认宽
	 */
	protected final int DEFAULT_WIDTH = 620;

	/**
	 * 默认高
	 */
	protected final int DEFAULT_HEIGHT = 507;

	/**
	 * 布局宽
	 */
	private int mWidth = DEFAULT_WIDTH;
	/**
	 * 布局高
	 */
	private int mHeight = DEFAULT_HEIGHT;

	public BaseDialog(Context context, int contentLayout) {
		super(context, R.style.loading_dialog);
		setCancelable(true);
		// Back press cancels the dialog, but touches outside it do not.
		setCanceledOnTouchOutside(false);
		mDialogView = getLayoutInflater().inflate(R.layout.dialog_baseview, null);

		View view = getLayoutInflater().inflate(contentLayout, null);
		// findView searches mDialogView rather than the window, which is why lookups work here
		// before the frame is attached.
		ViewGroup layoutView = (ViewGroup) findView(R.id.dialog_baseView_contentView);

		layoutView.addView(view);

		mTitleView = (TextView) findView(R.id.dialog_baseView_title);
		mCloseView = findView(R.id.dialog_baseView_close);
		mCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public View findView(int id) {
		return mDialogView.findViewById(id);
	}

	public String getString(int id) {
		return getContext().getResources().getString(id);
	}

	public int getColor(int id) {
		return getContext().getResources().getColor(id);
	}

	/**
	 * 设置dialog大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setDialogSize(int width, int height) {
		// A negative value in either dimension discards both and keeps the previous size; a stored
		// size only takes effect at the next show().
		if (width < 0 || height < 0) {
			return;
		}
		mWidth = width;
		mHeight = height;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		try {
			if (getContext() instanceof Activity) {
				// For an Activity that is finishing, show() returns silently without showing
				// anything.
				if (((Activity) getContext()).isFinishing())
					return;
			}
			super.show();
			// Runs after super.show() so the window exists; any exception from showing or sizing
			// is swallowed by the catch.
			setDialogView();
		} catch (Exception e) {
			// ignore
		}
	}

	private void setDialogView() {
		getWindow().setContentView(mDialogView);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = px(mWidth);
		params.height = px(mHeight);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(params);
	}

	/**
	 * 设置标题是否显示
	 * 
	 * @param visiable
	 */
	public void setTitleVisiable(boolean visiable) {
		mTitleView.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (title != null) {
			mTitleView.setText(title);
		}
	}

	/**
	 * 设置关闭按钮是否显示
	 * 
	 * @param visiable
	 */
	public void setCloseVisiable(boolean visiable) {
		mCloseView.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取对应像素
	 * 
	 * @param designPx
	 * @return
	 */
	public int px(int designPx) {
		// The design value is used as an index into Dimens.px; the default width 620 reads
		// Dimens.px[620], and that resource's pixel size is returned. A value outside the array
		// throws.
		return getContext().getResources().getDimensionPixelSize(Dimens.px[designPx]);
	}

}

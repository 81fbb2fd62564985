/*
 * Pull-to-refresh header that reveals one child pinned to its bottom edge by growing and shrinking
 * its own height. BounceLayout calls onPull with each drag delta and onRelease when the finger
 * lifts. These resize the header, move status from stop to pulling to refreshing, and call the
 * refresh listener. stopRefresh switches to overdue and, after stopDelayed ms, animates back to
 * the top padding. One ValueAnimator drives every smooth resize, and its end callback turns
 * overdue back into stop, so status, isPulling and the animator are shared by the drag callbacks,
 * the animation and the delayed runnable.
 */
package com.lornelia.netbar.widget.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新头部容器, 由BounceLayout的拉动回调驱动.
 */
public class RefreshView extends FrameLayout implements BounceLayout.OnPullListener {

	private static final String TAG = "Z#" + RefreshView.class.getSimpleName();
	/**
	 * Holds one of the four STATUS_ constants; it is changed only in onPull, onRelease,
	 * stopRefresh and the animator's end callback.
	 */
	int status = STATUS_STOP;
	public static final int STATUS_STOP = 0;
	public static final int STATUS_PULLING = 1;
	public static final int STATUS_REFRESHING = 2;
	public static final int STATUS_OVERDUE = 3; // STATUS_REFRESHING不应该超过一个周期？这里是为了避免STATUS_REFRESHING超时. 于是超过一个周期STATUS_OVERDUE就会被修改成STATUS_STOP.

	ValueAnimator anim;
	Listener iListener;
	BounceLayout bounceLayout;
	OnRefreshListener onRefreshListener;
	boolean isPulling = false;
	/**
	 * Milliseconds between stopRefresh and the collapse back to the top padding.
	 */
	long stopDelayed = 1000;
	
	View view;

	public RefreshView(BounceLayout bounce) {
		super(bounce.getContext());
		init();
		setBounceLayout(bounce);
	}

	public RefreshView(BounceLayout bounce, OnRefreshListener onRefreshListener) {
		super(bounce.getContext());
		init();
		setBounceLayout(bounce);
		setOnRefreshListener(onRefreshListener);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 这个变量用于标识停止刷新延时之后,是否已经执行过回弹.
	 */
	boolean isOverDueTimeOut;

	/**
	 * Every animated value is written straight into the layout height through setHeight. The
	 * default 60dp TextView is tagged with TAG so the text callbacks can tell it apart from a
	 * custom header, and it is added through the overridden addView.
	 */
	private void init() {
		iListener = new Listener();
		anim = new ValueAnimator();
		anim.setDuration(300);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.addUpdateListener(iListener);
		anim.addListener(iListener);

		setTag("empty_not");
		
		TextView tvView = new TextView(getContext());
		tvView.setHeight(dp(60));
		tvView.setBackgroundColor(0xFFFFFF);
		tvView.setTextColor(0xFF333333);
		tvView.setGravity(Gravity.CENTER);
		tvView.setTag(TAG);
		addView(tvView);
	}
	
	public void setBounceLayout(BounceLayout bounce) {
	    bounceLayout = bounce;
	    bounceLayout.setOnPullTopListener(this);
    }

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only one child is kept, so adding a custom header drops the default TextView. The text
		// callbacks then leave the new child alone because its tag differs. view must be assigned
		// before setGravity, which reads its layout params.
		removeAllViews();
		view = child;
		super.addView(child, index, params);
		setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure 里的 setMeasuredDimension(measureWidth, measureHeight)是需要被修改的
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (getLayoutParams() != null && getLayoutParams().height > 0) ? getLayoutParams().height : getPaddingTop();
		setMeasuredDimension(width, height);
	}

	public int dp(int dp) {
		// Rounds to the nearest pixel, e.g. density 2.75 with 60dp gives 165 + .5, truncated to
		// 165.
		return (int) (getContext().getResources().getDisplayMetrics().density * dp + .5);
	}

	public int dimen(int res) {
		return getResources().getDimensionPixelSize(res);
	}

	/**
	 * 这里我就把RefeshView当作一个容器. 所以, setGravity(Gravity.BOTTOM); 时, <p>
	 * 子视图会靠着这个容器的下边框. <p>
	 * 
	 * @param gravity
	 */
	public final void setGravity(int gravity) {
		LayoutParams p = (LayoutParams) view.getLayoutParams();
		p.gravity = gravity;
		view.setLayoutParams(p);
	}

	/**
	 * Needs layout params already set, which means the header must have been given to a parent
	 * first.
	 */
	public final void setHeight(int height) {
		ViewGroup.LayoutParams p = getLayoutParams();
		p.height = height;
		setLayoutParams(p);
	}

	/**
	 * Always animates from the current height, so a restart during a running animation continues
	 * from where it is.
	 */
	public final void smoothToHeight(int height) {
		anim.setIntValues(getHeight(), height);
		anim.start();
	}

	public final void stopSmoothToHeight() {
		if (anim.isRunning())
			anim.cancel();
	}

	class Listener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			int height = (Integer) animation.getAnimatedValue();
			setHeight(height);
		}

		@Override
		public void onAnimationStart(Animator animation) {}

		@Override
		public void onAnimationEnd(Animator animation) {
			int height = (Integer) ((ValueAnimator) animation).getAnimatedValue();
			// The target height for the current status. Status returns to stop only when an
			// overdue collapse ends exactly at the padding, so a cancelled collapse leaves status
			// at overdue.
			int h = getPaddingTop() + (status == STATUS_REFRESHING ? view.getHeight() : 0);
			if (height == h && status == STATUS_OVERDUE) {
				status = STATUS_STOP;
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {}

		@Override
		public void onAnimationRepeat(Animator animation) {}
	}

	/**
	 * 拉动过程中执行, pullingRate 为拉伸的程度. 可选重写.
	 */
	public void onPulling(int diff, float pullingRate) {
		// Only the default TextView is updated.
		if (view != null && TAG.equals(view.getTag())) {
			((TextView) view).setText(pullingRate >= 1 ? "释放立即刷新" : "下拉刷新");
		}
		// 如果pullingRate=1, 即表示ViewGroup的高度已经大于了Refreshing时视图所占用的高度.
	}

	/**
	 * 刷新开始一次性执行. 可选重写.
	 */
	public void onRefreshing() {
		if (view != null && TAG.equals(view.getTag())) {
			((TextView) view).setText("正在刷新...");
		}
	}

	/**
	 * 停止刷新时, 重写改方法以开始一次性执行. 可选重写.
	 * @param success
	 */
	public void onStopRefresh(boolean success) {
		if (view != null && TAG.equals(view.getTag())) {
			((TextView) view).setText(success ? "加载成功" : "加载失败");
		}
	}

	public interface OnRefreshListener {

		/**
		 * 刷新动作执行.
		 */
		public void onRefresh(RefreshView view);
	}

	/**
	 * 拉动时由BounceLayout回调.
	 */
	@Override
	public int onPull(int diff) {
		// Setting isPulling stops the delayed collapse from firing mid-drag, and cancelling the
		// animator lets the finger take over the height.
		isPulling = true;
		stopSmoothToHeight();
		if (diff == 0)
			return 0;

		final int padding = getPaddingTop();
		final int contentHeight = view.getHeight();

		int h = getHeight();
		// The floor is the padding, plus the content height while refreshing, so the visible
		// content cannot be pushed away. Example: padding 0, content 60, refreshing, height 80,
		// diff -50 is clipped to -20, giving 60. The clipped diff is returned as the amount
		// consumed.
		int min = padding + (status == STATUS_REFRESHING ? contentHeight : 0);
		if (h + diff < min)
			diff = min - h;
		setHeight(getHeight() + diff);

		// 状态修改成STATUS_PULLING之前.
		if (status == STATUS_STOP) {
			status = STATUS_PULLING;
		}

		// Refreshing and overdue drags resize the header but never report a pulling rate.
		if (status == STATUS_PULLING) {
			int diffHeight = h - padding;
			// The rate uses the height before this diff, capped at 1, and is 0 when the content
			// has no height. Example: padding 0, content 60, height 30 gives 0.5.
			float rate = diffHeight > contentHeight ? 1 : (contentHeight <= 0 ? 0 : diffHeight * 1f / contentHeight);
			onPulling(diff, rate);// 指明拉动了偏移加上拉伸的程度
		}
		return diff;
	}

	/**
	 * 松手时由BounceLayout回调.
	 */
	@Override
	public void onRelease() {
		isPulling = false;
		final int padding = getPaddingTop();
		final int contentHeight = view.getHeight();
		final int h = getHeight() - padding;

		// A refresh starts only when the pull goes strictly past the content height; reaching it
		// exactly is not enough. Either way the header then animates to its resting height for the
		// resulting status.
		if (status == STATUS_PULLING && h > contentHeight) {
			status = STATUS_REFRESHING;
			onRefreshing();
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh(this);
			}
		}
		smoothToHeight(padding + (status == STATUS_REFRESHING ? contentHeight : 0));
	}

	/**
	 * 重置状态 . 停止刷新.<br>
	 * 刷新和成功是没有关系的.
	 * @param success 停止刷新时的显示状态.
	 */
	public void stopRefresh(boolean success) {
		// Only a running refresh schedules a collapse, but onStopRefresh is called in every
		// status.
		if (status == STATUS_REFRESHING) {
			status= STATUS_OVERDUE;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					isOverDueTimeOut = true; // if(isOverDueTimeOut) 就执行过了刷新超时后的回弹.
					// If a drag is under way when the delay ends, nothing collapses and status
					// stays overdue until a later release animation ends at the padding.
					if (isPulling) // 如果正在拉动,将不执行回弹effect.
						return;
					int padding = getPaddingTop();
					smoothToHeight(padding);
				}
			}, stopDelayed);
			isOverDueTimeOut = false;
		}
		onStopRefresh(success);
	}

	public int getRefreshState() {
		return status;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}
}

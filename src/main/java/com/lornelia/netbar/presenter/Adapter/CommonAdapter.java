/*
 * Generic BaseAdapter that keeps its items in one ArrayList and leaves row binding to a subclass's
 * convert. getView inflates the row layout once per recycled view and parks a ViewHolder in the
 * view's tag. The holder caches child lookups and sends child clicks back with the row position.
 * Helper methods turn dp values and resource ids into pixels, colours, strings and bounded
 * drawables through the stored Context.
 */
package com.lornelia.netbar.presenter.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.Dimens;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The single backing list; every mutator below changes it and then calls notifyDataSetChanged.
	 */
	private ArrayList<T> datas;
	private int layoutId;
	private Context context;

	public interface OnClickListener{
		void onClick(View v, int position);
	}

	/**
	 *
	 * @param context
	 * @param layoutId 条目布局
	 */
	public CommonAdapter(Context context, int layoutId) {
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<>();
		this.layoutId = layoutId;
		this.context = context;
	}

	/**
	 * Scales by screen density and adds 0.5 before truncating, so dp(10) at density 2.75 gives
	 * 27.5 + 0.5 = 28.
	 */
	public int dp(int i){
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (i*density+0.5f);
	}
	public int dimen(int id){
		return context.getResources().getDimensionPixelSize(id);
	}
	public int px(int px){
		// The argument is used as a 1-based index, so px(1) reads element 0 and px(0) throws.
		return dimen(Dimens.px[px-1]);
	}
	public int color(int id){
		return ContextCompat.getColor(context, id);
	}
	public String getString(int id){
		return context.getResources().getString(id);
	}
	public Context getContext(){
		return context;
	}
	public Drawable drawable(int id){
		Drawable drawable = ContextCompat.getDrawable(context, id);
		// Drawables from resources start with empty bounds; setting them to the intrinsic size
		// lets callers such as TextView.setCompoundDrawables draw them.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public Drawable drawable(Bitmap bitmap){
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 *
	 * @param datas 需要展示的数据
	 */
	public void setDatas(List<T> datas){
		// Clears before copying, so passing the list returned by getDatas() leaves the adapter
		// empty; a null list throws from addAll.
		this.datas.clear();
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 *
	 * @param datas 需要展示的数据
	 */
	public void addDatas(List<T> datas){
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy; edits made through it are not followed by
	 * notifyDataSetChanged unless the caller calls it.
	 */
	public ArrayList<T> getDatas() {
		return datas;
	}

	public void addData(T data){
		datas.add(data);
		notifyDataSetChanged();
	}

	public T getData(int position){
		return datas.get(position);
	}

	public void removeData(int position){
		datas.remove(position);
		notifyDataSetChanged();
	}

	public void clearData(){
		datas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse; a reused view already carries
		// its holder in its tag.
		if(convertView==null){
			convertView = inflater.inflate(layoutId, parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A position past the end reaches convert with a null item instead of throwing.
		T t = null;
		if(position < datas.size()){
			t = datas.get(position);
		}
		holder.position = position;
		this.parent = parent;
		convert(holder, t,position);
		return convertView;
	}

	/**
	 * 
	 * @param holder 缓存
	 * @param bean 数据
	 * @param position 当前item的索引
	 */
	public abstract void convert(ViewHolder holder, T bean, int position);

	/**
	 * One holder per row view; position is rewritten on every getView, so it always matches the
	 * latest bind.
	 */
	public static class ViewHolder implements View.OnClickListener{
		private SparseArray<View> mViews;
		private View mConvertView;
		int position;

		public ViewHolder(View convertView) {
			mViews = new SparseArray<View>();
			mConvertView = convertView;
		}

		public View getConvertView() {
			return mConvertView;
		}

		@SuppressWarnings("unchecked")
		public <U extends View> U getView(int viewId) {
			// Lookups are cached by id; a missing id stores null and is looked up again next time.
			View view = mViews.get(viewId);
			if (view == null) {
				view = mConvertView.findViewById(viewId);
				mViews.put(viewId, view);
			}
			return (U) view;
		}

		public TextView getTextView(int viewId) {
			return (TextView) getView(viewId);
		}

		public ImageView getImageView(int viewId) {
			return (ImageView) getView(viewId);
		}

		public Button getButton(int viewId) {
			return (Button) getView(viewId);
		}

		public CompoundButton getCheckBox(int viewId) {
			return (CompoundButton) getView(viewId);
		}
		
		public void setOnClickListener(int viewId, OnClickListener listener){
			// The position is captured in the tag when this runs, so convert must call it on every
			// bind for a reused row to report its current position.
			this.getView(viewId).setTag(R.id.tag_first, new ClickHolder(position, listener));
			this.getView(viewId).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Clicks on views without a ClickHolder tag, or with a null listener, are ignored.
			ClickHolder temp = (ClickHolder) v.getTag(R.id.tag_first);
			if(temp != null && temp.listener != null){
				temp.listener.onClick(v, temp.position);
			}
		}
		
	}
	

	private static class ClickHolder{
		int position;
		OnClickListener listener;
		
		public ClickHolder(int position, OnClickListener listener) {
			super();
			this.position = position;
			this.listener = listener;
		}
	}




	/**
	 * Set from the most recent getView call; null before the first row is built.
	 */
	private ViewGroup parent;

	public ViewGroup getParent(){
		return parent;
	}


}

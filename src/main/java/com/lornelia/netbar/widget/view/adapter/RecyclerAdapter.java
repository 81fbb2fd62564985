/*
 * Adapts a list of items of type T to a RecyclerView, laying out adapter positions as header
 * views, then one slot for the empty view when one is set, then data rows, then footer views. Data
 * changes go through methods that turn data indexes into adapter positions and notify the list. An
 * observer registered in the constructor and a layout listener on the list both call
 * checkEmptyView, which stretches the empty view over the list while there is no data and
 * collapses chosen headers and footers meanwhile. Subclasses fill data rows in convert through
 * ViewHolder, which caches child views and routes clicks and per-view animations, while the inner
 * Divider and SpanSizeLookup read the same position rules to space rows and give non-data rows a
 * full grid row.
 */
package com.lornelia.netbar.widget.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.ConvertUtils;
import com.lornelia.netbar.utils.Dimens;
import com.lornelia.netbar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply convert and, for more than one row layout, getViewType. The constructor does
 * not attach the adapter, so one of the setUse...LayoutManager methods or setAdapter must do so.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private static final String TAG = "Z#RecyclerAdapter";

    /**
     * Non-data view types are negative so they never equal a layoutIds index. Header i gets -1000
     * - i and footer i gets -10000 - i, so onCreateViewHolder can recover the index; footer 2, for
     * example, has type -10002.
     */
    private final int TYPE_EMPTY_VIEW = -100;
    private final int TYPE_HEADER_START_VALUE = -1000;
    private final int TYPE_FOOTER_START_VALUE = -10000;

    private Context context;
    private ArrayList<T> data;
    private RecyclerView recyclerView;

    private Divider divider;

    /**
     * True while checkEmptyView has the empty view stretched. It also tells checkEmptyView whether
     * headers and footers are already collapsed, so their saved heights are not overwritten.
     */
    private boolean isEmptyViewShowing = false;
    /**
     * Set by the layout listener when the list height changes, so checkEmptyView resizes an empty
     * view that is already showing.
     */
    private boolean isParentHeightChanged = false;
    private LayoutInflater inflater;
    /**
     * Row layouts for data rows; getViewType returns an index into this array.
     */
    private int[] layoutIds;
    private ArrayList<View> headers;
    private ArrayList<View> footers;
    private OnItemClickListener onItemClickListener;
    private View emptyView;


    public RecyclerAdapter(RecyclerView recyclerView, int[] layoutIds) {
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
        inflater = LayoutInflater.from(context);
        this.layoutIds = layoutIds;
        data = new ArrayList<>();
        headers = new ArrayList<>();
        footers = new ArrayList<>();
        // Registered here, so notifications made before the adapter is attached to a list still
        // reach checkEmptyView.
        registerAdapterDataObserver(new DataObserver());
        // The list's height is only known after layout, so this listener hands it to
        // checkEmptyView.
        recyclerView.addOnLayoutChangeListener(new OnRecyclerViewLayoutChangeListener());
    }

    public RecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this(recyclerView, new int[]{layoutId});
    }

    /**
     * spread true gives a vertical list and false a horizontal one. The method also attaches this
     * adapter and returns the manager for further tuning.
     */
    public LinearLayoutManager setUseLinearLayoutManager(boolean spread){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),spread?LinearLayoutManager.VERTICAL:LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this);
        return layoutManager;
    }


    /**
     * Same orientation rule as the linear setup. The span lookup makes the empty view, headers and
     * footers take all spanCount columns, while each data row takes one.
     */
    public GridLayoutManager setUseGridLayoutManager(boolean spread, int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount,spread?LinearLayoutManager.VERTICAL:LinearLayoutManager.HORIZONTAL,false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSpanSizeLookup(new SpanSizeLookup(spanCount));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        return layoutManager;
    }

    /**
     * Sets only the orientation and attaches the adapter; no span rule, fixed size or nested
     * scrolling change is made here.
     */
    public StaggeredGridLayoutManager setUseStaggeredGridLayoutManager(boolean spread, int spanCount) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, spread?LinearLayoutManager.VERTICAL:LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
        return layoutManager;
    }
    /**
     * Converts dp to pixels, rounding half up: at density 1.5, dp(3) is 1.5*3+0.5 = 5.0, giving 5.
     */
    public int dp(int dp){
        return (int) (context.getResources().getDisplayMetrics().density*dp+0.5f);
    }
    /**
     * The argument is an index into the Dimens.px table of dimension resource ids, not a pixel
     * count. The result is that resource's size in pixels.
     */
    public int px(int px){
        return context.getResources().getDimensionPixelSize(Dimens.px[px]);
    }
    /**
     * Despite its parameter name, this takes a dimension resource id.
     */
    public int dimen(int px){
        return context.getResources().getDimensionPixelSize(px);
    }
    public int color(int color){
        return ContextCompat.getColor(context,color);
    }
    public String getString(int string){
        return context.getResources().getString(string);
    }
    /**
     * Bounds are set to the intrinsic size because a Drawable with empty bounds draws nothing, for
     * example when passed to TextView.setCompoundDrawables.
     */
    public Drawable drawable(int drawableId){
        Drawable drawable = ContextCompat.getDrawable(context,drawableId);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        return drawable;
    }
    public Drawable drawable(Bitmap bitmap){
        Drawable drawable = new BitmapDrawable(context.getResources(),bitmap);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        return drawable;
    }
    public Context getContext() {
        return context;
    }

    public View inflate(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * Replaces all items, and null just clears them. notifyDataSetChanged reaches checkEmptyView
     * through DataObserver.onChanged.
     */
    public void setDatas(List<T> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            data.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * position is a data index from 0 to getDataCount(); ArrayList.addAll throws
     * IndexOutOfBoundsException outside that range.
     */
    public void addDatas(int position, List<T> datas) {
        if (datas != null) {
            data.addAll(position, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changing it does not notify the list. getDatasClone returns a copy
     * that can be changed freely.
     */
    public ArrayList<T> getDatas() {
        return data;
    }

    public ArrayList<T> getDatasClone() {
        return new ArrayList<>(data);
    }

    public void addData(T bean) {
        data.add(bean);
        // outDataPosition turns the data index into an adapter position past the headers and the
        // empty view slot. With 2 headers and an empty view, data index 3 is adapter position 6.
        notifyItemInserted(outDataPosition(data.size() - 1));
    }

    public void addData(T bean, int position) {
        data.add(position, bean);
        notifyItemInserted(outDataPosition(position));
    }

    public T getData(int position) {
        return data.get(position);
    }


    /**
     * position is a data index. The removal notification also runs checkEmptyView, so removing the
     * last item shows the empty view.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(outDataPosition(position));
    }

    public void updateData(int position){
        notifyItemChanged(outDataPosition(position));
    }

    /**
     * Looks the item up with equals; an item not in the list is ignored, here and in
     * removeData(T).
     */
    public void updateData(T bean){
        int index = data.indexOf(bean);
        if(index!=-1){
            notifyItemChanged(outDataPosition(index));
        }
    }

    public void removeData(T bean) {
        int index = data.indexOf(bean);
        if (index != -1) {
            removeData(index);
        }
    }

    public int indexOfData(T bean) {
        return data.indexOf(bean);
    }

    /**
     * Removing at the same index count times takes out the run from position to position+count-1,
     * since each removal shifts the rest down. With items A B C D, removeData(1, 2) leaves A D.
     */
    public void removeData(int position, int count) {
        for (int i = 0; i < count; i++) {
            data.remove(position);
        }
        notifyItemRangeRemoved(outDataPosition(position), count);
    }

    public void clearData() {
        // The size is read before clearing because the removal notification needs the old count.
        int length = data.size();
        data.clear();
        notifyItemRangeRemoved(outDataPosition(0),length);
    }

    public final int getDataCount() {
        return data.size();
    }

    /**
     * Replaces any divider set earlier, so only one spacing decoration is active. Divider uses
     * widthDp as given, as pixels; no dp conversion is made here.
     */
    public void setDivider(int widthDp){
        if(divider!=null){
            recyclerView.removeItemDecoration(divider);
        }
        divider = new Divider(widthDp);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * color is a color value for Paint.setColor, not a resource id. With a color, the divider also
     * paints the area behind the data rows.
     */
    public void setDivider(int widthDp,int color){
        if(divider!=null){
            recyclerView.removeItemDecoration(divider);
        }
        divider = new Divider(widthDp,color);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * Checked at bind time, so a listener set after rows are bound only takes effect on rows bound
     * later.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if(emptyView.getLayoutParams()==null){
            this.emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        // Collapsed until checkEmptyView finds the list empty; one set while it shows keeps its height.
        if (!isEmptyViewShowing) {
            ViewUtils.setHeight(this.emptyView, 0);
        }
    }

    /**
     * No notification is sent, so a header added after attachment only appears once the list is
     * next notified. Default layout params fill the width and wrap the height.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        if(view.getLayoutParams()==null){
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if(view.getLayoutParams()==null){
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * width and height are used only when the view has no layout params yet.
     */
    public void addHeaderView(View view,int width,int height) {
        headers.add(view);
        if(view.getLayoutParams()==null){
            view.setLayoutParams(new RecyclerView.LayoutParams(width,height));
        }
    }

    public void addFooterView(View view,int width,int height) {
        footers.add(view);
        if(view.getLayoutParams()==null){
            view.setLayoutParams(new RecyclerView.LayoutParams(width,height));
        }
    }

    /**
     * The index is taken before removal. Since headers start at adapter position 0, the header
     * index is also its adapter position.
     */
    public void removeHeaderView(View view) {
        int index = headers.indexOf(view);
        headers.remove(view);
        notifyItemRemoved(index);
    }

    public void removeFooterView(View view) {
        // The adapter position is computed while the footer is still in the list: its footer index
        // plus the headers, the empty view slot and the data count.
        int index = outFooterPosition(footers.indexOf(view));
        footers.remove(view);
        notifyItemRemoved(index);
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    //--------------------------------------Utils Begin--------------------------------------

    private int getExpandHeaderViewsCount() {
        // Once set, the empty view always holds one adapter slot, showing or not. While data
        // exists it is collapsed to height 0 rather than removed.
        return emptyView != null ? 1 : 0;
    }

    /**
     * With 1 header and an empty view, adapter position 2 is data index 0. A result outside 0 to
     * size-1 means the position is not a data row.
     */
    private int inDataPosition(int outPosition) {
        return outPosition - (headers.size() + getExpandHeaderViewsCount());
    }

    private int outDataPosition(int inPosition) {
        return inPosition + (headers.size() + getExpandHeaderViewsCount());
    }

    /**
     * Footer index of an adapter position, counting past the headers, the empty view slot and all
     * data rows.
     */
    private int inFooterPosition(int outPosition) {
        return outPosition - (headers.size() + getExpandHeaderViewsCount() + data.size());
    }

    private int outFooterPosition(int inPosition) {
        return inPosition + (headers.size() + getExpandHeaderViewsCount() + data.size());
    }

    /**
     * The empty view sits right after the headers.
     */
    private boolean isEmptyView(int outPosition) {
        int inPosition = outPosition - headers.size();
        return emptyView != null && inPosition == 0;
    }

    private boolean isHeader(int outPosition) {
        return outPosition >= 0 && outPosition < headers.size();

    }

    private boolean isFooter(int outPosition) {
        int position = inFooterPosition(outPosition);
        return position >= 0 && position < footers.size();
    }

    private boolean isData(int outPosition) {
        int position = inDataPosition(outPosition);
        return position >= 0 && position < data.size();
    }

    /**
     * Subclasses return the layoutIds index for a data row, and the argument is a data index. The
     * index must lie within the array, since onCreateViewHolder indexes it directly.
     */
    public int getViewType(int position) {
        return 0;
    }

    // With no data, the empty view fills the list minus "empty_show" headers/footers; the others are
    // collapsed and their height kept in the tag ("empty_<height>") to be restored once data arrives.
    private void checkEmptyView() {
        if (emptyView != null && data.size() == 0) {
            // Work is redone only on first showing or after the list changed height; otherwise the
            // empty view is already sized.
            if (!isEmptyViewShowing || isParentHeightChanged) {
                int emptyViewHeight = recyclerView.getHeight();
                ArrayList<View> headersAndFooters = new ArrayList<>();
                headersAndFooters.addAll(headers);
                headersAndFooters.addAll(footers);
                for (View view : headersAndFooters) {
                    boolean isHeaderOrFooterRestValue = false;
                    Object objectTag = view.getTag();
                    if (objectTag != null) {
                        // Tag rules: empty_show keeps the view and subtracts its height, and
                        // empty_not keeps it without subtracting. Any other tag containing empty_,
                        // including a saved empty_<height>, collapses the view, as does no tag at
                        // all. Any other tag throws.
                        if (objectTag.toString().contains("empty_show")) {
                            // A list 800 px tall with one 100 px header tagged empty_show gives an
                            // empty view of 700 px.
                            emptyViewHeight -= view.getHeight();
                        } else if (objectTag.toString().contains("empty_not")) {
                        } else if (objectTag.toString().contains("empty_")) {
                            isHeaderOrFooterRestValue = true;
                        } else {
                            throw new IllegalStateException("Header and footer tag must be start with 'empty_not' or 'empty_show'");
                        }
                    } else {
                        isHeaderOrFooterRestValue = true;
                    }
                    // Heights are saved and zeroed only when the empty view was not yet showing.
                    // On a later resize these views are already 0 high, and saving again would
                    // record 0 over the kept height.
                    if (isHeaderOrFooterRestValue && !isEmptyViewShowing) {
                        view.setTag("empty_" + view.getLayoutParams().height);
                        ViewUtils.setHeight(view, 0);
                    }
                }
                isEmptyViewShowing = true;
                isParentHeightChanged = false;
                ViewUtils.setHeight(emptyView, emptyViewHeight);
            }
        } else if (isEmptyViewShowing) {
            isEmptyViewShowing = false;
            ArrayList<View> headersAndFooters = new ArrayList<>();
            headersAndFooters.addAll(headers);
            headersAndFooters.addAll(footers);
            for (View view : headersAndFooters) {
                // A header or footer added while the empty view showed has no tag and keeps its height.
                Object tag = view.getTag();
                // Only saved tags match: empty_ followed by an optional minus and digits, such as
                // empty_-2 for WRAP_CONTENT or empty_120. The tag stays in place, so the next
                // empty phase collapses the view again and saves its current height.
                if (tag != null && tag.toString().matches("empty_-?\\d*")) {
                    ViewUtils.setHeight(view, ConvertUtils.toInt(tag.toString().substring("empty_".length(), tag.toString().length()), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            // The empty view keeps its adapter slot and is only collapsed.
            ViewUtils.setHeight(emptyView, 0);
        }
    }


    /**
     * Fills one data row, where t is data.get(inDataPosition) and inDataPosition is the data
     * index, not the adapter position. It is never called for headers, footers or the empty view.
     */
    public abstract void convert(ViewHolder holder, T t, int inDataPosition);

    //--------------------------------------Override Begin--------------------------------------

    @Override
    public final int getItemViewType(int position) {
        // The empty view is tested before headers; data rows get the subclass's layout index.
        if (isEmptyView(position)) {
            return TYPE_EMPTY_VIEW;
        }
        if (isHeader(position)) {
            // A header at position 3 gets type -1003.
            return TYPE_HEADER_START_VALUE - position;
        }
        if (isFooter(position)) {
            // Footer types count from the footer index, so footer 0 is -10000 whatever the data
            // count.
            return TYPE_FOOTER_START_VALUE - inFooterPosition(position);
        }
        return getViewType(inDataPosition(position));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Headers, footers and the empty view reuse their stored View instances instead of
        // inflating. Since each has its own view type, the list creates one holder per such view.
        if (viewType == TYPE_EMPTY_VIEW) {
            view = emptyView;
        } else if (viewType <= TYPE_FOOTER_START_VALUE) {
            view = footers.get(TYPE_FOOTER_START_VALUE - viewType);
        } else if (viewType <= TYPE_HEADER_START_VALUE) {
            view = headers.get(TYPE_HEADER_START_VALUE - viewType);
        } else {
            // Any other type is a layoutIds index from getViewType.
            view = inflater.inflate(layoutIds[viewType], parent, false);
        }
        return new ViewHolder(view, this);
    }


    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // Only data rows are bound; the other rows show their views as given.
        if (!isEmptyView(position) && !isHeader(position) && !isFooter(position)) {
            if (onItemClickListener != null) {
                // The holder itself handles the click and turns the adapter position into a data
                // index.
                holder.getItemView().setOnClickListener(holder);
            }
            int inDataPosition = inDataPosition(position);
            convert(holder, data.get(inDataPosition), inDataPosition);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts the animations registered on this holder each time its row comes into view.
        holder.startAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.stopAnimation();
    }

    @Override
    public final int getItemCount() {
        // The empty view slot counts whenever an empty view is set, even while collapsed.
        return headers.size() + getExpandHeaderViewsCount() + data.size() + footers.size();
    }

    //--------------------------------------Inner Class Begin------------------------------------------

    public interface OnItemClickListener {
        /**
         * position is the data index, as adjusted in ViewHolder.onClick.
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public interface InitViewGroupListener<T> {
        /**
         * Used by ViewHolder.setViewGroup: holder wraps the child view and position is the index
         * in the given list.
         */
        void convert(ViewHolder holder, T bean,int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Child views are kept by id, so findViewById runs once per id. A lookup that found
         * nothing is stored as null, which reads as absent and is looked up again.
         */
        private SparseArray<View> views = new SparseArray<>();
        private View convertView;

        private RecyclerAdapter adapter;
        /**
         * Ids of child views given animations through setAnimation, replayed on attach and cleared
         * on detach.
         */
        private Set<Integer> animationIds;
        public ViewHolder(View itemView, RecyclerAdapter adapter) {
            super(itemView);
            convertView = itemView;
            this.adapter = adapter;
            animationIds = new HashSet<>();
        }
        public View getItemView() {
            return itemView;
        }
        @SuppressWarnings("unchecked")
        public <U extends View> U getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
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

        /**
         * Reuses the children of the ViewGroup parentId as rows for datas. A child is inflated
         * only when there are fewer children than items, and each child carries its own ViewHolder
         * as its tag. Children past the data count are hidden with GONE rather than removed, so a
         * later call can reuse them; with 5 children and 3 items, children 3 and 4 are hidden. Any
         * child already in parent must carry a ViewHolder tag, as those added here do.
         */
        public <T>void setViewGroup(int parentId, int layoutId, List<T> datas ,InitViewGroupListener<T> initViewGroupListener) {
            ViewGroup parent = getView(parentId);
            int dataCount = datas == null ? 0:datas.size();
            for (int i = 0; i < dataCount; i++) {
                if(parent.getChildCount()<=i){
                    View view = adapter.inflate(layoutId,parent);
                    view.setTag(new ViewHolder(view,adapter));
                    parent.addView(view);
                }
                initViewGroupListener.convert((ViewHolder) parent.getChildAt(i).getTag(),datas.get(i),i);
                parent.getChildAt(i).setVisibility(View.VISIBLE);
            }
            // Counts down from the last child to dataCount; with null or empty datas every child
            // is hidden.
            for (int i = parent.getChildCount()-1; i>=dataCount; i--) {
                parent.getChildAt(i).setVisibility(View.GONE);
            }
        }
        /**
         * The listener is kept in a ChildHolder under the tag_first key, apart from the plain tag
         * that setAnimation uses. The holder becomes the view's click listener so it can pass the
         * data index.
         */
        public void setOnClickListener(int viewId, OnClickListener onClickListener) {
            View view = getView(viewId);
            Object childHolder = view.getTag(R.id.tag_first);
            if (childHolder == null || !(childHolder instanceof ChildHolder)) {
                childHolder = new ChildHolder();
                view.setTag(R.id.tag_first,childHolder);
            }
            ((ChildHolder) childHolder).clickListener = onClickListener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while the row's position is not known, for example
            // after a pending notifyDataSetChanged; such clicks are dropped.
            int position = getAdapterPosition();
            if (position != -1) {
                // The listeners receive the data index, not the adapter position.
                position = adapter.inDataPosition(position);
                if (v == itemView) {
                    if (adapter.onItemClickListener != null) {
                        adapter.onItemClickListener.onItemClick(adapter.recyclerView, v, position);
                    }
                } else {
                    // A view whose tag_first tag holds no ChildHolder makes the cast or call fail,
                    // and the caught exception leaves the click without effect.
                    try {
                        ChildHolder childHolder = (ChildHolder) v.getTag(R.id.tag_first);
                        childHolder.clickListener.onClick(v, position);
                    } catch (Exception e) {
                    }
                }
            }
        }
        /**
         * The Animation is loaded once per view and resource and reused on rebinds. Calling again
         * with the same resource only re-enables it.
         */
        public void setAnimation(int viewId, int animationResId) {
            View view = getView(viewId);
            Object childHolder = view.getTag();
            if (childHolder == null || !(childHolder instanceof ChildHolder)) {
                childHolder = new ChildHolder();
                view.setTag(childHolder);
            }
            ChildHolder ch = (ChildHolder) childHolder;
            ch.animClear = false;
            if (ch.anim == null || ch.animResId != animationResId) {
                ch.animResId = animationResId;
                ch.anim = AnimationUtils.loadAnimation(view.getContext(), animationResId);
            }
            animationIds.add(viewId);
        }
        /**
         * Marks the view so startAnimation skips it and drops its id from the set; a view without
         * a ChildHolder tag is left alone.
         */
        public void clearAnimation(int viewId) {
            View view = getView(viewId);
            try {
                ChildHolder childHolder = (ChildHolder) view.getTag();
                childHolder.animClear = true;
            } catch (Exception e) {
            }
            animationIds.remove(viewId);
        }


        /**
         * Runs only for views still flagged on and visible; a ChildHolder missing from the tag is
         * skipped through the caught exception.
         */
        void startAnimation() {
            for (Integer viewId : animationIds) {
                View view = getView(viewId);
                try {
                    ChildHolder childHolder = (ChildHolder) view.getTag();
                    if (!childHolder.animClear && view.getVisibility() == View.VISIBLE) {
                        view.startAnimation(childHolder.anim);
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Stops every registered animation when the row leaves the window; the next attach starts
         * them again.
         */
        void stopAnimation() {
            for (Integer viewId : animationIds) {
                View view = getView(viewId);
                if (view != null) {
                    view.clearAnimation();
                }
            }
        }
    }

    /**
     * Per-child state kept in view tags: the click listener under tag_first and the animation
     * fields under the plain tag.
     */
    private static class ChildHolder {
        OnClickListener clickListener;
        Animation anim;
        int animResId;
        boolean animClear;
    }

    /**
     * Spaces rows and optionally colors the gaps. In grids, each data row gets space on its left
     * and top, and list padding closes the far side. In linear lists, each data row gets space
     * after it unless it is the final adapter row.
     */
    public class Divider extends RecyclerView.ItemDecoration {
        /**
         * Zero-size footer added in grids, so that the first footer's top space leaves a gap below
         * the last data row.
         */
        View footer;
        Paint paint;
        int space;
        // The placeholder footer changes the adapter, which must not happen while the list computes
        // its layout, so it is added or taken out after that, and the list is told.
        final Runnable addFooter = new Runnable() {
            @Override
            public void run() {
                // Rechecked on run because getItemOffsets posts once per laid-out row; only the
                // first run adds the footer.
                if(footers.size() == 0){
                    addFooterView(footer);
                    notifyItemInserted(outFooterPosition(0));
                }
            }
        };
        final Runnable removeFooter = new Runnable() {
            @Override
            public void run() {
                // Removes the added footer only while another footer exists.
                if(footers.size()>1 && footers.contains(footer)){
                    removeFooterView(footer);
                }
            }
        };
        public Divider(int space) {
            this.space = space;
        }
        public Divider(int space,int color){
            this.space = space;
            paint = new Paint();
            paint.setColor(color);
        }
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Fills the width between the bottom of the last header child and the top of the first
            // footer child, or the list edges when none is on screen. Drawn before the rows, it
            // shows through the gaps left by getItemOffsets.
            if(paint!=null){
                int top = 0,bottom = 0;
                View headerView = null,footerView = null;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int position = layoutParams.getViewLayoutPosition();
                    if(isHeader(position)){
                        headerView = child;
                    }
                    if(isFooter(position)){
                        footerView = child;
                        break;
                    }
                }
                top = headerView == null ? 0 : headerView.getBottom();
                bottom = footerView == null ? parent.getHeight() : footerView.getTop();
                c.drawRect(0,top,parent.getWidth(),bottom,paint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            RecyclerView.Adapter adapter = parent.getAdapter();
            int position = layoutParams.getViewLayoutPosition();
            // In a vertical grid, every row gets space on its left and top, and the list's right
            // padding adds the gap after the last column. With space 10 and 3 columns, each column
            // has 10 px on its left and the list has 10 px on its right.
            if(layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager){
                boolean isVertical = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager)layoutManager).getOrientation() == LinearLayoutManager.VERTICAL : ((StaggeredGridLayoutManager) layoutManager).getOrientation()==LinearLayoutManager.VERTICAL;
                if(footers.size() == 0){
                    if(footer == null){
                        footer = new View(getContext());
                        footer.setLayoutParams(new RecyclerView.LayoutParams(0,0));
                    }
                    parent.post(addFooter);
                }else if(footers.size()>1 && footers.contains(footer)){
                    parent.post(removeFooter);
                }
                if(isVertical){
                    parent.setPadding(0,0,space,0);
                    outRect.set(space,space,0,0);
                    // Headers, the empty view and footers get only left space, except the first
                    // footer, which also gets top space to separate it from the last data row.
                    if(!isData(position)){
                        outRect.set(space,0,0,0);
                        if(inFooterPosition(position)==0){
                            outRect.set(space,space,0,0);
                        }
                    }
                }else{
                    // Horizontal grids pad the bottom instead of the right, and headers and
                    // footers are spaced like data here.
                    parent.setPadding(0,0,0,space);
                    outRect.set(space,space,0,0);
                }
            }else if(layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // No space follows the final adapter row. With an empty view, 3 items and no
                // headers or footers, positions 1 and 2 get space after them and position 3 gets
                // none.
                int offset = position == adapter.getItemCount() - 1 ? 0 : space;
                // Headers, footers and the empty view get no space.
                if(!isData(position)){
                    outRect.set(0,0,0,0);
                }else if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    outRect.set(0, 0, 0, offset);
                } else {
                    outRect.set(0, 0, offset, 0);
                }
            }
        }
    }

    public class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        int spanCount;
        public SpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // Non-data rows fill all spanCount columns: with spanCount 3, a header takes 3 columns
            // and a data row takes 1.
            return isEmptyView(position) || isHeader(position) || isFooter(position) ? spanCount : 1;
        }
    }

    /**
     * Insertions, removals and whole-set changes can change the data count, so they call
     * checkEmptyView. Range changes and moves leave the count alone and are ignored.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            checkEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {

        }
    }

    private class OnRecyclerViewLayoutChangeListener implements View.OnLayoutChangeListener {
        /**
         * Starts at -1 so the first layout always counts as a change.
         */
        int height = -1;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int newHeight = recyclerView.getHeight();
            if (height != newHeight) {
                height = newHeight;
                // Forces checkEmptyView to resize a showing empty view to the new height.
                isParentHeightChanged = true;
                checkEmptyView();
            }
        }
    }
}

/*
 * Draws a separator under or beside each RecyclerView item and reserves matching space for it. The
 * constructor reads the theme's list divider drawable. onDraw picks the vertical or horizontal
 * drawing path from the orientation. getItemOffsets pushes each item's bottom or right edge out by
 * the drawable's intrinsic size, so the drawing lands in that gap. In vertical mode the item at
 * adapter position 2 uses the separate index drawable, so setIndexDrawable has to be called before
 * that item is laid out or drawn.
 */
package com.lornelia.netbar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Single theme attribute resolved in the constructor; index 0 of the styled array is the list
     * divider.
     */
    private static final int[]ATTRS=new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mOrientation;
    // drawn below the third item instead of the regular divider
    private Drawable mDrawable;
    public CommonItemDecoration(Context context,int orientation){
        // The TypedArray is recycled as soon as the drawable is read, so it goes back to the pool
        // without being held.
        final TypedArray a=context.obtainStyledAttributes(ATTRS);
        mDivider =a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }
    public void setIndexDrawable(Drawable drawable){
        mDrawable=drawable;
    }
    public void setOrientation(int orientation){
        // Only 0 and 1 are accepted; any other value throws and leaves the previous orientation in
        // place.
        if (orientation!=HORIZONTAL &&orientation !=VERTICAL){
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation=orientation;
    }
    public void setDrawable(@NonNull Drawable drawable){
        // The annotation is only a hint, so a null that still reaches this method at runtime is
        // rejected here.
        if (drawable==null)
            throw new IllegalArgumentException("Drawable cannot be null.");
        mDivider=drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing is laid out, so there are no child positions to draw
        // at.
        if (parent.getLayoutManager()==null){
            return ;
        }
        if (mOrientation ==VERTICAL){
            drawVertical(c,parent);
        }else {
            drawHorizontal(c,parent);
        }
    }

    public void drawVertical(Canvas c,RecyclerView parent){
        // The divider spans the parent's width inside its left and right padding.
        final int left =parent.getPaddingLeft();
        final int right =parent.getWidth()-parent.getPaddingRight();
        for (int i = 0; i <parent.getChildCount() ; i++) {
            // The last visible child gets offset space but no divider, because the loop returns
            // before drawing it: with 5 children, dividers go under children 0 to 3.
            if (i==parent.getChildCount()-1){
                return;
            }
            final View child =parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, inside the gap reserved by
            // getItemOffsets.
            final int top = child.getBottom()+params.bottomMargin;
            // The adapter position is checked here, matching getItemOffsets.
            if (parent.getChildAdapterPosition(child)==2){
                final int bottom =top+mDrawable.getIntrinsicHeight();
                mDrawable.setBounds(left,top,right,bottom);
                mDrawable.draw(c);
            }else{
                final int bottom =top+mDivider.getIntrinsicHeight();
                mDivider.setBounds(left,top,right,bottom);
                mDivider.draw(c);
            }
        }

    }
    public void drawHorizontal(Canvas c,RecyclerView parent){
        // Vertical extent is the parent's height inside its padding; here every child, the last
        // included, gets a divider at its right edge.
        final int top=parent.getPaddingTop();
        final int bottom=parent.getHeight()-parent.getPaddingBottom();
        final int childCount=parent.getChildCount();
        for (int i = 0; i <childCount; i++) {
            final View child=parent.getChildAt(i);
            final RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)child.getLayoutParams();
            final int left=child.getRight()+params.rightMargin;
            final int right=left+mDivider.getIntrinsicHeight();

            mDivider.setBounds(left,top,right,bottom);
            mDivider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position, not the child index, is used, so the special gap follows that item
        // as it scrolls.
        final int itemPosition =parent.getChildAdapterPosition(view);

        if (mOrientation ==VERTICAL){
            outRect.set(0,0,0,itemPosition ==2 ? mDrawable.getIntrinsicHeight( ) : mDivider.getIntrinsicHeight());
        }else{
            // Horizontal mode reserves only the divider's intrinsic width at each item's right
            // edge.
            outRect.set(0,0,mDivider.getIntrinsicWidth(),0);
        }
    }
}

/*
 * Shows a draggable floating ball, with a delete button, as its own window over an activity, drawn
 * from an animated image and reported to a listener on tap. The constructor adds the window
 * hidden, show() reveals it, gone() and close() detach it, and visible() attaches it again. Touch
 * handling, autoView and the updateViewPosition methods all change the same wmParams and push it
 * to the window manager, and showing sets BaseTag.showFloatTag to 1.
 */
package com.lornelia.netbar.widget.floatball.mobliefloat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;

public class FloatMoblieLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * Window position and size shared by touch handling and every snap method; a change takes
     * effect only when passed to updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout float_layout;
    private WindowManager wm;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    private ImageView img_float;
    private ImageView image_delete;
    private float x,y;
    private int screenWidth;
    private int screenHeight;
    /**
     * Size bucket from dpi(), not the raw density; it sets the window size and the bottom and left
     * snap offsets.
     */
    private int dpi;
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Set once a drag has moved the window in the current touch, so the release is not taken as a
     * tap.
     */
    private boolean isScroll;
    private Context context;
    private onFloatClickListener myListener;
    private boolean mScrolling = false;
    private final int distance = 0;

    public FloatMoblieLayout(Activity context, String gifPath, onFloatClickListener myListener) {
        super(context);
        this.context = context;
        this.myListener = myListener;
        LayoutInflater.from(context).inflate(R.layout.float_layout, this);
        float_layout = (RelativeLayout) findViewById(R.id.float_layout);
        img_float = (ImageView) findViewById(R.id.float_img);
        image_delete = (ImageView) findViewById(R.id.image_delete);
        img_float.setOnClickListener(this);
        image_delete.setOnClickListener(this);
        GlideUtils.loadGif(context,gifPath,img_float);
        // setDisplay must run before addView, since it creates both the window manager and the
        // layout params used there.
        setDisplay();
        wm.addView(this, wmParams);
        // The window stays attached but hidden until show() is called.
        setVisibility(GONE);
    }

    public void show(){
        if (isShown()){
            return;
        }
        setVisibility(VISIBLE);
        BaseTag.showFloatTag = 1;
    }

    public void visible(){

        if (isShown()){
            return;
        }
        // Attaches the window again, so this follows gone() or close(), which detach it.
        wm.addView(this, wmParams);
        setVisibility(VISIBLE);
        BaseTag.showFloatTag = 1;
    }

    public void close(){
        setVisibility(GONE);
        // Removal happens only on the main thread; elsewhere the view is just hidden and stays
        // attached. An exception from removal, as when the view is already detached, is ignored,
        // so close can run twice.
        if (Utils.isMainThread()){
            try {
                wm.removeViewImmediate(this);
            }catch (Exception e){

            }
        }
    }

    public void hide(){
        // Slides the content right by half the layout width plus 7 px, e.g. 107 px for a 200 px
        // layout, so part of the ball passes the view's right side; scrollTo sets an absolute
        // offset, so repeated calls do not add up.
        scrollTo(-(float_layout.getWidth()/2+7),0);
    }

    public void gone(){
        setVisibility(GONE);
        // Unlike close(), removal here is unguarded, so the view must still be attached.
        wm.removeViewImmediate(this);
    }


    public void destory(){
        close();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is intercepted here, so child views never get touch events directly and this
        // layout's onTouchEvent handles all of them; it passes a tap on as a click of the child.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
                // The press point less the window's position; under right gravity x counts from the
                // right edge, so it is added.
                mTouchStartX = (int) event.getRawX() + wmParams.x;
                mTouchStartY = (int) event.getRawY() - wmParams.y;
                isScroll = false;
                return true;
            case MotionEvent.ACTION_MOVE: // 捕获手指触摸移动动作
                // The window moves with the finger from where it was at the press; under right
                // gravity x grows as the finger moves left.
                int moveX = (int) (mTouchStartX - event.getRawX());
                int moveY = (int) (event.getRawY() - mTouchStartY);

                // The update is skipped while the new position lies within 10 px of the window's
                // position on both axes, so small jitters do not move the window.
                if (Math.abs(moveY - wmParams.y) > 10 || Math.abs(moveX - wmParams.x) > 10) { // 移动超过阈值才更新位置
                    wmParams.x = moveX;
                    wmParams.y = moveY;
                    wm.updateViewLayout(this, wmParams);
                    isScroll = true;
                }
                return true;
            case MotionEvent.ACTION_UP: // 捕获手指触摸离开动作
                // A touch that did not move the window is a tap on the ball image or the delete
                // button under the finger.
                if (!isScroll) {
                    Rect hit = new Rect();
                    if (image_delete.getGlobalVisibleRect(hit) && hit.contains((int) event.getX(), (int) event.getY())) {
                        image_delete.performClick();
                    } else if (img_float.getGlobalVisibleRect(hit) && hit.contains((int) event.getX(), (int) event.getY())) {
                        img_float.performClick();
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * 根据View在屏幕上的位置贴靠左边或右边
     */
    public void autoView(){
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Compares the view's left edge with the screen centre less half its width, so in effect
        // its centre with the screen centre: on a 1080 px screen a 200 px view at 300 has
        // threshold 440 and snaps left.
        if (location[0] < screenWidth/2-(getWidth()/2)){
            updateViewPosition(LEFT);
        }else{
            updateViewPosition(RIGHT);
        }
    }

    /**
     * 设置窗体属性
     */
    @SuppressWarnings("ResourceType")
    private void setDisplay() {
        Activity activity= (Activity) context;

        wm = (WindowManager) activity.getSystemService("window");
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // dpi maps densityDpi to a size bucket and the window size follows from it, e.g. 480 gives
        // 108, so 218 by 273 px, and 320 gives 96, so 146 by 186 px.
        dpi = dpi(metric.densityDpi);

        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        wmParams = new WindowManager.LayoutParams();

        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = 1;

        // Offsets count from the top and right edges, which the touch and snap arithmetic relies
        // on.
        wmParams.gravity = Gravity.TOP| Gravity.RIGHT;

        // Not focusable, so key input stays with the activity underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if( dpi > 100) {
            wmParams.width = dpi+110;
            wmParams.height = dpi+165;
        }else{
            wmParams.width = dpi+50;
            wmParams.height = dpi+90;
        }

    }


    /**
     * 更新view的位置
     */
    private void updateViewPosition(int location) {
        switch (location) {
            case RIGHT:
                // x is the distance from the right edge because gravity is TOP|RIGHT, so the right
                // side is x 0.
                wmParams.x = 0;
                break;

            case TOP:
                wmParams.y = 0;
                break;

            case BUTTOM:
                // Places the window's top at the screen height less the bucket size, e.g. 1920 -
                // 96 = 1824.
                wmParams.y = screenHeight - dpi;
                break;
            case LEFT:
                // Under right gravity, left means an x of screen width less bucket size from the
                // right edge, e.g. 1080 - 96 = 984; distance is 0.
                wmParams.x = screenWidth - dpi-distance;
                break;
        }
        wm.updateViewLayout(this, wmParams);
    }

    public void updateViewPosition(){
        wmParams.x = -screenWidth;
        // y is the field y less the press offset and a twenty-fifth of the screen height, e.g. 76
        // px on a 1920 px screen.
        wmParams.y = (int) (y - mTouchStartY -(screenHeight/25));
        wm.updateViewLayout(this,wmParams);
    }

    public void updateViewPosition(int x,int y){
        // Sets the content scroll to 20 px left, replacing any offset set by hide().
        scrollTo(20,0);
    }

    @Override
    public void onClick(View v) {
        if(myListener == null){
            return;
        }
        switch (v.getId()) {
            case R.id.float_img:
                // Tapping the ball reports 0 and the delete button reports 1.
                myListener.onClickListener(0);
                break;

            case R.id.image_delete:
                myListener.onClickListener(1);
                break;
        }
    }


    public interface onFloatClickListener{
        void onClickListener(int viewId);
    }

    private  int dpi(int i){

        // Starts at 72 but each branch overwrites it: up to 120 gives 36, up to 160 gives 48, up
        // to 240 gives 72, up to 320 gives 96, and above that 108.
        int dpi = 72;
        if(i <= 120){
            dpi = 36;
        }else if(i <= 160){
            dpi = 48;

        }else if(i <= 240){
            dpi = 72;

        }else if(i <= 320){
            dpi = 96;
        }else{
            dpi = 108;
        }
        return dpi;
    }

}

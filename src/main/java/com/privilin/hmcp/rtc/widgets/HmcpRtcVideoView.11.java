package com.privilin.hmcp.rtc.widgets;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.GameInfo2;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.SocketConfig;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.OrientationUtils;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.CountDownTimer2;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener,HmcpPlayer {

    protected WebSocketManager webSocketManager;
    private HmcpHideEditText hideEditText;
    private String inputMessage;

    public static final String OPERATION_KEY = "operation";
    protected float trackBallSpeed;
    protected HmcpRtcVideoView.TouchPoint dpadPoint;
    protected int buttonMappingMode;
    protected String buttonMappingName;

    protected int directionState;
    public static final int ACTION_UP = 2;
    protected KeyMapping gestureInfo;

    public int connectState;
    protected boolean connectReady;
    protected int reconnectCount2;

    public final static int ORIENTATION_LANDSCAPE_SENSOR = 6;
    public final static int ORIENTATION_PORTRAIT_SENSOR = 7;
    public static final int KEY_DPAD_RIGHT = 22;

    public final static int MAX_MOVE_STEPS = 4;
    protected boolean isFullScreen;

    protected ConcurrentHashMap<String, String> morePointEvents;
    public final String viewTag;
    private Handler imeHandler;

    protected void onLayoutChanged(int i, int i1) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    /**
     * Registers the keyboard listener. A callback that returns false reports a keyboard event that
     * was ignored.
     */
    private void listenKeyboardState(){
        DeviceUtils.setKeyboardListener(new DeviceUtils.KeyboardListener() {
            @Override
            public boolean onKeyboardShow(int height) {
                // A zero measured size means no layout has happened yet, so the full screen size
                // is used in its place.
                measuredHeight = measuredHeight == 0 ? screenHeight : measuredHeight;
                measuredWidth = measuredWidth == 0 ? screenWidth : measuredWidth;
                Logger.info("HmcpRtcVideoView", "<==开启键盘状态 高度: " + height + ";screenHeight: " + screenHeight + ";mShowHeight: " + measuredHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + measuredWidth);
                // A height equal to the gap between the screen's width and height is taken as a
                // rotation, not a keyboard. On a 1080x2340 screen a reported height of 1260 is
                // ignored.
                if (height == Math.abs(screenWidth - screenHeight)) {
                    Logger.info("HmcpRtcVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                if (webSocketManager != null && webSocketManager.isConnected(SocketConfig.SocketType.TYPE_INSTANCE)) {
                    int screenH = 0;
                    int screenVideoScale = 0;
                    // The screen height is the short side in landscape and the long side in
                    // portrait. In any other orientation both values stay 0, which gives the 0.35
                    // fallback below.
                    int currentOrientation = appContext.getResources().getConfiguration().orientation;
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        screenH = Math.min(screenHeight, screenWidth);
                        screenVideoScale = Math.min(measuredHeight, measuredWidth);
                    } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        screenH = Math.max(screenHeight, screenWidth);
                        screenVideoScale = Math.max(measuredHeight, measuredWidth);
                    }
                    // diff is the letterbox band on each side of the video. The keyboard only
                    // covers the video by the part of its height beyond that band.
                    int diff = (screenH - screenVideoScale) / 2;
                    // This is the share of the video height hidden by the keyboard. With a screen
                    // side of 2340, a video side of 1800 and a keyboard of 900, diff is 270,
                    // giving (900-270)/1800 = 0.35. The value is not clamped, so it can be
                    // negative or above 1.
                    float percent = screenVideoScale != 0 ? (float) (height - diff) / (float) screenVideoScale : 0.35f;
                    inputMessage = String.format("IME:KBH:%f", percent);
                    Logger.info("HmcpRtcVideoView", "弹出键盘-键盘高度覆盖视频 百分比:" + inputMessage);
                    webSocketManager.send(SocketConfig.SocketType.TYPE_INSTANCE, inputMessage);
                }
                return true;
            }

            @Override
            public boolean onKeyboardHide(int height) {
                Logger.info("HmcpRtcVideoView", "<==隐藏键盘状态 高度:" + height);
                if (height==Math.abs(screenWidth-screenHeight)){
                    Logger.info("HmcpRtcVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                // The hidden input field is emptied on every real hide, even when the socket is
                // down, so old text is never resent.
                hideEditText.getText().clear();
                if (webSocketManager != null && webSocketManager.isConnected(SocketConfig.SocketType.TYPE_INSTANCE)){
                    webSocketManager.send(SocketConfig.SocketType.TYPE_INSTANCE, "IME:StopIM");
                }
                // The view is put back to the orientation it had before the keyboard appeared.
                if (orientation != lastOrientation) {
                    Logger.info("HmcpRtcVideoView", "隐藏键盘：切回原视频方向；" + lastOrientation + "当前方向：" + orientation);
                    setScreenOrientationForKeyboard(lastOrientation);
                }
                return true;
            }

            @Override
            public void onListenFailed() {
                Logger.error("HmcpRtcVideoView", "监听键盘状态失败");
            }
        });
    }

    /**
     * Forces the video rotation and the Activity orientation together. It returns early when the
     * orientation is already right, so repeated calls do nothing. getContext() must be an
     * Activity.
     */
    private void setScreenOrientationForKeyboard(ScreenOrientation rotation_angle) {
        if (rotation_angle == orientation) {
            Logger.info("HmcpRtcVideoView", "====键盘方向====不变:" + rotation_angle);
            return;
        } else {
            Logger.info("HmcpRtcVideoView", "====键盘方向====更改:" + rotation_angle);
        }

        // The orientation helper is reset before the forced change.
        OrientationUtils.reset();
        if (rotation_angle == ScreenOrientation.PORTRAIT) {
            orientation = ScreenOrientation.PORTRAIT;
            renderView.setVideoRotation(90);
            ((Activity) getContext()).setRequestedOrientation(7);
        } else {
            orientation = ScreenOrientation.LANDSCAPE;
            renderView.setVideoRotation(0);
            ((Activity) getContext()).setRequestedOrientation(6);
        }
        Logger.info("HmcpRtcVideoView", "====键盘方向====更改:" + rotation_angle + ",横竖屏切换：代码执行完成;");
    }

    public void setOrientationInit(ScreenOrientation orientation) {
        this.orientation = orientation;
        this.lastOrientation = orientation;
    }

    /**
     * Keeps a value in [0, 0.9999]. The top is excluded so that a coordinate never reaches exactly
     * 1.
     */
    private float clampToUnit(float value) {
        if (value < 0f) {
            value = 0f;
        } else if (value >= 1f) {
            value = 0.9999f;
        }
        return value;
    }

    private void clearState() {
    }

    private boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU;
    }

    /**
     * Repeatedly moves a virtual pointer by trackBallSpeed times the delta every 80 ms until it is
     * stopped or full screen is entered. Mouse action codes here: 1 is down, 3 is move, 2 is up.
     */
    class TrackBallThread extends Thread {
        private float deltaX;
        private float deltaY;
        private float startX;
        private float startY;
        private float currentX;
        private float currentY;
        private boolean running = true;

        public TrackBallThread(float startX, float startY) {
            this.startX = startX;
            this.startY = startY;
            this.currentX = startX;
            this.currentY = startY;
        }

        @Override
        public void run() {
            super.run();
            // The key marks an active trackball drag. It is removed only when the loop ends
            // outside full screen.
            morePointEvents.put("trackBallRMove", "" + currentX + currentY);
            while (running && !isFullScreen) {
                currentX += trackBallSpeed * deltaX;
                currentX = clamp(currentX);
                currentY += trackBallSpeed * deltaY;
                currentY = clamp(currentY);
                // At the edge of the [0,1] range the drag is lifted and restarted from its start
                // point, so a long push keeps moving instead of sticking at the border.
                if (currentX <= 0 || currentX >= 1 || currentY <= 0 || currentY >= 1) {
                    sendMouseEvent(3, new TouchPoint(currentX, currentY));
                    sendMouseEvent(2, new TouchPoint(currentX, currentY));
                    //重新开始计算
                    currentX = startX;
                    currentY = startY;
                    Logger.error("sendMotionEvent", "x<=0||x>=1||y<=0||y>=1:" + currentX + " , " + currentY);
                    sendMouseEvent(1, new TouchPoint(currentX, currentY));
                    currentX += trackBallSpeed * deltaX;
                    currentX = clamp(currentX);
                    currentY += trackBallSpeed * deltaY;
                    currentY = clamp(currentY);
                    sendMouseEvent(3, new TouchPoint(currentX, currentY));


                } else {
                    Logger.error("sendMotionEvent", ":" + currentX + " , " + currentY);
                    sendMouseEvent(3, new TouchPoint(currentX, currentY));
                }
                // An interrupt does not stop the loop. Only setRunning(false) or isFullScreen
                // does.
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
            Logger.error("sendMotionEvent", ":" + currentX + " , " + currentY);
            // In full screen no final move or up is sent, and the tracking key is left in the map.
            if (!isFullScreen) {
                sendMouseEvent(3, new TouchPoint(currentX, currentY));
                sendMouseEvent(2, new TouchPoint(currentX, currentY));
                morePointEvents.remove("trackBallRMove");
            }


        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * In portrait the axes are rotated by 90 degrees to match the rotated video. For example,
         * (1, 0) becomes (0, -1).
         */
        public void setDelta(float deltaX, float deltaY) {
            if (orientation == ScreenOrientation.PORTRAIT) {
                this.deltaX = deltaY;
                this.deltaY = -deltaX;
            } else {
                this.deltaX = deltaX;
                this.deltaY = deltaY;
            }

        }

        private float clamp(float val) {
            return Math.max(Math.min(val, 1.0f), 0.0f);
        }
    }

    /**
     * When the timer ends while a direction is still held (state 2), it sends key and move
     * releases for gestureInfo and marks the direction idle.
     */
    class DirectionResetTask extends CountDownTimer2 {
        public DirectionResetTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (directionState == 2) {
                sendKeyMappingEvent(2, gestureInfo);
                sendKeyMappingMove(2, 0.0f, 0.0f, gestureInfo);
                directionState = 0;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Each tick moves dpadPoint a quarter of the gesture's width or height further out from its
     * centre. It stops at 4 steps, the full extent.
     */
    class KeyMoveTask extends CountDownTimer2 {

        private int stepIndex = 0;
        private KeyMapping gesture;
        private int direction;

        public KeyMoveTask(long millisInFutrure, long countDownInterval, int direction, KeyMapping gesture) {
            super(millisInFutrure, countDownInterval);
            // 竖屏时方向键随画面旋转
            if (orientation == ScreenOrientation.PORTRAIT) {
                switch (direction) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        this.direction = KeyEvent.KEYCODE_DPAD_RIGHT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        this.direction = KeyEvent.KEYCODE_DPAD_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        this.direction = KeyEvent.KEYCODE_DPAD_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        this.direction = KeyEvent.KEYCODE_DPAD_UP;
                        break;
                }
            } else {
                this.direction = direction;
            }

            this.gesture = gesture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            stepIndex++;
            stepIndex = Math.min(stepIndex, 4);
            switch (direction) {
                //Down
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x, gesture.y + gesture.height * (0.25f * stepIndex)));
                    break;
                //Up
                case KeyEvent.KEYCODE_DPAD_UP:
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x, gesture.y + gesture.height * (-0.25f * stepIndex)));
                    break;
                //Left
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x + gesture.width * (-0.25f * stepIndex), gesture.y));
                    break;

                //Right
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x + gesture.width * (0.25f * stepIndex), gesture.y));
                    break;
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    class ImeTimeoutTask extends CountDownTimer2 {
        private String rootCause = "";

        public ImeTimeoutTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public ImeTimeoutTask(long millisInFuture, long countDownInterval, String error) {
            super(millisInFuture, countDownInterval);
            this.rootCause = error;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (eventRecorder == null) {
                return;
            }
            // The error code differs depending on whether timing had started. The recorder's error
            // detail, when there is any, is added after a dash.
            String errorCode = sTimeStats.isStarted() ? "100099009" : "100099099";
            if (!TextUtils.isEmpty(eventRecorder.getErrorDetail())) {
                errorCode += ("-" + eventRecorder.getErrorDetail());
            }
            extraJson = new JSONObject();
            try {
                extraJson.put("errorCode", errorCode);
                extraJson.put("status", 23);
                extraJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                extraJson.put("rootCause", this.rootCause);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 启动超时
            notifyStatus(MessageBuilder.build(23, extraJson.toString()));
            // The same JSON is posted to imeHandler as message 222. It is skipped when no handler
            // is set.
            if (imeHandler != null) {
                Message message = imeHandler.obtainMessage();
                message.what = 222;
                message.obj = extraJson.toString();
                imeHandler.sendMessage(message);
            }
            Logger.error("HmcpRtcVideoView", "imeOutTask extends TimerTask");
        }

    }

    class ReconnectTask extends CountDownTimer2 {
        public ReconnectTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Status 5 is treated as the game having ended, so no reconnect is recorded.
            if (playerStatus == 5) {
                Logger.error("HmcpRtcVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.error("HmcpRtcVideoView", "===ReconnectAccess  run====");


            // connectState is reset to 0 unless it is already 5. The access index is 1 only when
            // the connection was ready.
            if (connectState != 5) {
                connectState = 0;
            }
            int index = 0;
            if (connectReady) {
                index = 1;
            }

            reconnectCount2++;
            if (eventRecorder != null) {
                eventRecorder.reconnectAccess(index);
            }
        }
    }

    class RefreshTokenTask extends CountDownTimer2 {
        public RefreshTokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Logger.info("HmcpRtcVideoView", "===RefreshStokenTask implements Runnable====");
            // No token refresh happens once either the player or the connection is in state 5.
            // Status 8 is sent only when a recorder exists.
            if ((playerStatus == 5) || (connectState == 5)) {
                Logger.error("HmcpRtcVideoView", "===game over no refresh ====");
                return;
            }
            if (eventRecorder != null) {
                notifyStatus(MessageBuilder.build(8, ""));
                eventRecorder.refreshToken(0, 1);
            }

        }
    }

    /**
     * Replays the recorded points of a gesture. Each point is acted on when the next one is
     * reached, using the previous point's type and duration. A duration of 0 becomes 100 ms.
     */
    class MorePointThread extends Thread {
        private KeyMapping gesture;
        private GameInfo2 prevPoint;
        private boolean pointDown;

        private long stepDelay = 50;
        private int stepCount = 18;

        public MorePointThread(KeyMapping gesture) {
            this.gesture = gesture;
        }

        @Override
        public void run() {
            super.run();
            try {
                for (GameInfo2 point : gesture.points) {
                    if (point.duration == 0) {
                        point.duration = 100;
                    }
                    if (prevPoint != null) {
                        dispatchPoint(point);
                    }
                    prevPoint = point;
                }
                // A null point flushes the last recorded point, and types 0, 1 and 3 finish the
                // gesture at that point.
                dispatchPoint(null);

                setMorePointIsRun(false);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        private void dispatchPoint(GameInfo2 point) throws InterruptedException {
            // Types: 0 ends the gesture, 1 drags to the next point, 3 drags and then taps at the
            // target, and 2 taps in place and then waits for the duration.
            switch (prevPoint.type) {
                case 0:
                    finishGesture();
                    break;
                case 1:
                    if (point == null) {
                        finishGesture();
                        return;
                    }
                    if (!pointDown) {
                        sendMouseEvent(1, new TouchPoint(prevPoint.x, prevPoint.y));
                        morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                        pointDown = true;
                    }
                    interpolateTo(point); //滑动
                    break;
                case 3:
                    if (point == null) {
                        finishGesture();
                        return;
                    }
                    if (!pointDown) {
                        sendMouseEvent(1, new TouchPoint(prevPoint.x, prevPoint.y));
                        morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                        pointDown = true;
                    }
                    interpolateTo(point); //滑动
                    sendMouseEvent(2, new TouchPoint(point.x, point.y));
                    morePointEvents.remove("morePointMove");
                    sleep(stepDelay);
                    sendMouseEvent(1, new TouchPoint(point.x, point.y));
                    morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                    sleep(stepDelay);
                    sendMouseEvent(2, new TouchPoint(point.x, point.y));
                    morePointEvents.remove("morePointMove");
                    pointDown = false;
                    break;
                case 2: {
                    if (pointDown) {
                        sendMouseEvent(2, new TouchPoint(prevPoint.x, prevPoint.y));
                        morePointEvents.remove("morePointMove");
                        sleep(stepDelay);
                    }
                    sendMouseEvent(1, new TouchPoint(prevPoint.x, prevPoint.y));
                    morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                    sleep(stepDelay);
                    sendMouseEvent(2, new TouchPoint(prevPoint.x, prevPoint.y));
                    morePointEvents.remove("morePointMove");
                    pointDown = false;
                    sleep(prevPoint.duration);
                    break;
                }
            }
        }

        private void finishGesture() {
            if (pointDown) {
                sendMouseEvent(2, new TouchPoint(prevPoint.x, prevPoint.y));
                morePointEvents.remove("morePointMove");
            }
            setMorePointIsRun(false);
        }

        /**
         * Sends moves in steps of stepCount along a straight line, sleeping stepCount ms each
         * time. A duration of 100 gives moves at 0, 18, 36, 54, 72 and 90, then the exact end
         * point.
         */
        private void interpolateTo(GameInfo2 next) throws InterruptedException {
            float d_x = next.x - prevPoint.x;
            float d_y = next.y - prevPoint.y;

            // A zero duration would divide by zero, but run() replaces 0 with 100 before this
            // point is reached.
            d_x /= prevPoint.duration;
            d_y /= prevPoint.duration;

            int interpolations = prevPoint.duration;

            // 每次前进 stepCount，并同样休眠 stepCount 毫秒
            for (int interp = 0; interp < interpolations; ) {
                sendMouseEvent(3, new TouchPoint(prevPoint.x + interp * d_x, prevPoint.y + interp * d_y));
                morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);

                interp = Math.min(interp + stepCount, interpolations);
                sleep(stepCount);
            }

            sendMouseEvent(3, new TouchPoint(next.x, next.y));
            morePointEvents.put("morePointMove", next.x + "," + next.y);

        }

    }

    static class TouchPoint {
        float x;
        float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public TouchPoint() {
        }

        /**
         * Compares the two floats exactly, with no tolerance. hashCode is not overridden, so
         * TouchPoint should not be used as a hash key.
         */
        @Override
        public boolean equals(Object obj) {
            if ((obj instanceof TouchPoint)) {
                HmcpRtcVideoView.TouchPoint p = (HmcpRtcVideoView.TouchPoint) obj;
                if ((this.x == p.x) && this.y == p.y) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }
}

package com.privilin.hmcp.rtmp.widgets;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.GameInfo2;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.SaasManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.OrientationUtils;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, SaasManager.SaasListener, HmcpPlayer {
    public static final String OPERATION_KEY = "operation";
    public static CloudPlayInfo CLOUD_PLAY_INFO = new CloudPlayInfo();
    public static final int KEY_DPAD_RIGHT = 22;
    public static final int ACTION_UP = 2;
    public static final int ORIENTATION_LANDSCAPE_CODE = 6;
    public static final int MSG_START = 7;
    public static final int KEY_BACK = 4;
    protected KeyMapping trackBallLeft;

    protected FloatPoint dpadPoint;
    protected int buttonMappingMode = 0;
    protected ConnectionManager inputSender;
    protected boolean reconnecting = false;

    private HmcpHideEditText hideEditText;
    private String imeStatusText;

    public final String logTag;

    protected ConcurrentHashMap<String, String> activeMoveStates;

    protected float joystickDeadZone = 0F;

    protected int mAxisStatusL;

    public int connectState;

    protected int reconnectAttempts = 0;

    protected boolean morePointRunning;

    private Handler handler;

    protected void onViewSizeChanged(int vWidth, int vHeight) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    private void registerKeyboardListener() {
        DeviceUtils.setKeyboardListener(new DeviceUtils.KeyboardListener() {
            @Override
            public boolean onKeyboardShow(int newHeight) {

                showHeight = (0 == showHeight) ? screenHeight : showHeight;
                showWidth = (0 == showWidth) ? screenWidth : showWidth;

                Logger.info("HmcpVideoView", "<==开启键盘状态 高度: " + newHeight + ";screenHeight: " + screenHeight + ";" +
                        "mShowHeight: " + showHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + showWidth);
                // A height change equal to the gap between the two screen sides (for example 1920
                // - 1080 = 840) is taken as a rotation rather than a keyboard, so it is not
                // reported.
                if (newHeight == Math.abs(screenWidth - screenHeight)) {
                    Logger.info("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                /*实例通道*/
                if (inputSender != null && inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                    /*计算键盘遮挡百分比*/
                    int keyboardBarHeight;
                    // These locals shadow the fields on purpose. The fields are read through
                    // HmcpRtmpVideoView.this, and the locals hold the orientation-corrected
                    // values.
                    int screenHeight = 0;
                    int showHeight = 0;
                    /*屏幕方向*/
                    int orientation = context.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape the shorter side is the vertical one, so min() picks it no
                        // matter how the fields were stored.
                        screenHeight = Math.min(HmcpRtmpVideoView.this.screenHeight, HmcpRtmpVideoView.this.screenWidth);
                        showHeight = Math.min(HmcpRtmpVideoView.this.showHeight, HmcpRtmpVideoView.this.showWidth);

                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        /*竖屏*/
                        screenHeight = Math.max(HmcpRtmpVideoView.this.screenHeight, HmcpRtmpVideoView.this.screenWidth);
                        // In portrait the longer side is the vertical one, hence max().
                        showHeight = Math.max(HmcpRtmpVideoView.this.showHeight, HmcpRtmpVideoView.this.showWidth);
                    }
                    /*黑边*/
                    keyboardBarHeight = (screenHeight - showHeight) / 2;
                    // This 0.35 fallback is sent only when showHeight is 0, which avoids a
                    // division by zero. That includes an orientation that is neither landscape nor
                    // portrait.
                    float imeHeightPercent = 0.35f;
                    if (0 != showHeight) {
                        /*键盘百分比*/
                        imeHeightPercent = (float) (newHeight - keyboardBarHeight) / (float) showHeight;
                    }

                    imeStatusText = String.format("IME:KBH:%f", imeHeightPercent);
                    Logger.info("HmcpVideoView", "弹出键盘-键盘高度覆盖视频 百分比:" + imeStatusText);
                    inputSender.sendMessage(WebSocketManager.SocketType.TYPE_INSTANCE, imeStatusText);
                }

                return true;
            }

            @Override
            public boolean onKeyboardHide(int newHeight) {
                Logger.info("HmcpVideoView", "<==隐藏键盘状态 高度:" + newHeight);
                // This is the same rotation filter as in onKeyboardShow. The text is not cleared
                // and StopIM is not sent in that case.
                if (newHeight == Math.abs(screenWidth - screenHeight)) {
                    Logger.info("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                hideEditText.getText().clear();
                if (inputSender != null && inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                    inputSender.sendMessage(WebSocketManager.SocketType.TYPE_INSTANCE, "IME:StopIM");
                }
                // Restores the orientation recorded by setOrientationInit if the keyboard had
                // switched it.
                if (currentOrientation != originalOrientation)  {
                    Logger.info("HmcpVideoView", "隐藏键盘：切回原视频方向；" + originalOrientation + "当前方向：" + currentOrientation);
                    setScreenOrientationForKeyboard(originalOrientation);
                }
                return true;
            }

            @Override
            public void onListenFailed() {
                Logger.debug("HmcpVideoView", "监听键盘状态失败");
            }
        });
    }

    private void setScreenOrientationForKeyboard(ScreenOrientation orientation) {
        // Returns early when the orientation is unchanged, so
        // OrientationUtils.beforeOrientationChange() and the activity request run only on a real
        // change.
        if (orientation == currentOrientation) {
            Logger.info("HmcpVideoView", "====键盘方向====不变:" + orientation);
            return;
        } else {
            Logger.info("HmcpVideoView", "====键盘方向====更改:" + orientation);
        }
        OrientationUtils.beforeOrientationChange();
        if (ScreenOrientation.PORTRAIT == orientation) {
            /*切换竖屏*/
            currentOrientation = ScreenOrientation.PORTRAIT;
            // Portrait turns the video 90 degrees, and setRequestedOrientation is given the value
            // 7. Landscape uses rotation 0 and ORIENTATION_LANDSCAPE_CODE (6).
            videoSurface.setVideoRotation(90);
            ((Activity) getContext()).setRequestedOrientation(7);
        } else {
            /*切换横屏*/
            currentOrientation = ScreenOrientation.LANDSCAPE;
            videoSurface.setVideoRotation(0);
            ((Activity) getContext()).setRequestedOrientation(ORIENTATION_LANDSCAPE_CODE);
        }
        Logger.info("HmcpVideoView", "====键盘方向====更改:" + orientation + ",横竖屏切换：代码执行完成;");
    }

    /**
     * 初始化屏幕方向
     */
    public void setOrientationInit(ScreenOrientation orientation) {
        // Both fields start equal, so the keyboard hide handler restores only orientations changed
        // after this call.
        currentOrientation = orientation;
        originalOrientation = orientation;

    }

    /**
     * 限制在[0, 1)之间
     */
    private float clampRatio(float value) {
        // Keeps the result strictly below 1 by substituting 0.9999, so a value of exactly 1.0 or
        // more never passes through; negatives become 0.
        if (value < 0.0F) {
            value = 0.0F;
        } else if (value >= 1.0F) {
            value = 0.9999F;
        }
        return value;
    }

    private void noOp() {
    }

    private boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ||
                keyCode == KeyEvent.KEYCODE_MENU;
    }


    /**
     * 此线程用于摇杆拖动
     */
    class TrackBallThread extends Thread {
        private float velocityX;
        private float velocityY;

        private boolean running = true;

        private float startX;
        private float startY;
        private float currentX;
        private float currentY;

        public TrackBallThread(float startX, float startY) {

            this.startX = startX;
            this.startY = startY;
            currentX = startX;
            currentY = startY;
        }

        @Override
        public void run() {
            super.run();

            // Registers the drag while it runs. The entry is removed only on the normal exit path
            // below.
            activeMoveStates.put("trackBallRMove", "" + currentX + currentY);
            // The loop also stops as soon as a multi-point sequence starts, so the two never drive
            // moves at the same time.
            while (running && !morePointRunning) {
                // Each 80 ms tick advances by deadZone * velocity, clamped to [0, 1]. With a
                // deadZone of 0 the point never moves.
                currentX = clampUnit(currentX + (joystickDeadZone * velocityX));//初速度步进
                currentY = clampUnit(currentY + (joystickDeadZone * velocityY));
                // On reaching an edge, the finger is lifted (move then up), pressed again at the
                // start point and stepped once. This lets a continuous drag keep turning past the
                // screen border.
                if ((currentX <= 0 || currentX >= 1 || currentY <= 0 || currentY >= 1)) {

                    sendMotionEvent(3, new FloatPoint(currentX, currentY));
                    sendMotionEvent(2, new FloatPoint(currentX, currentY));
                    currentX = startX;
                    currentY = startY;

                    Logger.debug("sendMotionEvent", "x<=0||x>=1||y<=0||y>=1:" + currentX + " , " + currentY);
                    sendMotionEvent(1, new FloatPoint(currentX, currentY));

                    currentX = clampUnit(currentX + (joystickDeadZone * velocityX));//初速度步进
                    currentY = clampUnit(currentY + (joystickDeadZone * velocityY));

                    sendMotionEvent(3, new FloatPoint(currentX, currentY));
                } else {
                    Logger.debug("sendMotionEvent", ":" + currentX + " , " + currentY);
                    sendMotionEvent(3, new FloatPoint(currentX, currentY));
                }

                try {
                    // 80 ms between steps, about 12 moves per second.
                    Thread.sleep(8L * 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Logger.debug("sendMotionEvent", ":" + currentX + " , " + currentY);
            // When a multi-point sequence took over, no final up is sent and the state key is left
            // for that sequence.
            if (!morePointRunning) {
                sendMotionEvent(3, new FloatPoint(currentX, currentY));
                sendMotionEvent(2, new FloatPoint(currentX, currentY));
                activeMoveStates.remove("trackBallRMove");
            }
        }

        /**
         * 设置摇杆运行状态, 若想销毁线程, 必须先设置running为false
         */
        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * 设置摇杆速度，用于控件移动
         *
         * @param x x轴的移动速度
         * @param y y轴的移动速度
         */
        public void setVelocity(float x, float y) {
            // In portrait the axes are rotated 90 degrees, so (x, y) becomes (y, -x). This matches
            // the video rotation set for portrait.
            if (currentOrientation == ScreenOrientation.PORTRAIT) {
                this.velocityX = y;
                this.velocityY = -x;
            } else {
                this.velocityX = x;
                this.velocityY = y;
            }

        }

        private float clampUnit(float val) {
            return Math.max(Math.min(val, 1), 0);
        }
    }

    static public class FloatPoint {
        public float pointX;
        public float pointY;


        public FloatPoint(float x, float y) {
            this.pointX = x;
            this.pointY = y;
        }

        public FloatPoint() {
        }

        @Override
        public boolean equals(Object obj) {
            // Uses exact float comparison. equals is overridden without hashCode.
            return (obj instanceof FloatPoint) && (this.pointX == ((FloatPoint) obj).pointX && this.pointY == ((FloatPoint) obj).pointY);
        }

        @Override
        public String toString() {
            return "( x = " + pointX + " , y = " + pointY + ")";
        }
    }

    class MorePointThread extends Thread {
        private KeyMapping moveSequence;
        private GameInfo2 previousStep;
        /**
         * 多点位移执行的时间间隔
         */
        private long stepDelay = 50;
        /**
         * 插值步长，同时为每步休眠的毫秒数
         */
        private int stepCount = 18;

        /**
         * 当前是否处于按下状态
         */
        private boolean pointerDown;

        public MorePointThread(KeyMapping moveSequence) {
            this.moveSequence = moveSequence;
        }

        @Override
        public void run() {
            super.run();

            try {
                // A step with c == 0 is given 100, so the division and loop in interpolateMove
                // always have a non-zero count. Each step is acted on only once its successor is
                // known, because the previous step's d decides what to do.
                for (GameInfo2 nextStep : moveSequence.l) {
                    if (nextStep.c == 0) {
                        nextStep.c = 100;
                    }
                    if (null != previousStep) {
                        handleMovePoint(nextStep);
                    }
                    previousStep = nextStep;
                }

                // Handles the last step with no successor. For types 1 and 3 this ends the
                // sequence and lifts the pointer. An empty list leaves previousStep null here.
                handleMovePoint(null);
                setMorePointIsRun(false);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        private void handleMovePoint(GameInfo2 nextStep) throws InterruptedException {

            // previousStep.d selects the action: 0 ends, 1 moves the held point, 2 taps then waits
            // c ms, and 3 moves then taps at the end point. Other values do nothing.
            switch (previousStep.d) {
                case 0:/*结束*/
                    stopMorePoint();
                    return;
                case 1:/*点移动*/
                    if (nextStep == null) {/*尾点表示结束*/
                        stopMorePoint();
                        return;
                    }

                    // Presses only once per held run, so consecutive type-1 steps form one
                    // continuous drag.
                    if (!pointerDown) {
                        sendMotionEvent(1, new FloatPoint(previousStep.a, previousStep.b));

                        activeMoveStates.put("morePointMove", previousStep.a + "," + previousStep.b);
                        pointerDown = true;
                    }

                    interpolateMove(nextStep);

                    break;
                case 2:/*点按下*/
                    // Lifts a pointer left down by an earlier move first, so the tap starts from a
                    // released state.
                    if (pointerDown) {
                        /*up*/
                        sendMotionEvent(2, new FloatPoint(previousStep.a, previousStep.b));
                        activeMoveStates.remove("morePointMove");
                        sleep(stepDelay);
                    }
                    /*down*/
                    sendMotionEvent(1, new FloatPoint(previousStep.a, previousStep.b));
                    activeMoveStates.put("morePointMove", previousStep.a + "," + previousStep.b);
                    sleep(stepDelay);
                    /*up*/
                    sendMotionEvent(2, new FloatPoint(previousStep.a, previousStep.b));
                    activeMoveStates.remove("morePointMove");
                    pointerDown = false;
                    /*休眠*/
                    sleep(previousStep.c);
                    break;
                case 3:/*线移动*/
                    if (nextStep == null) {/*尾点表示结束*/
                        stopMorePoint();
                        return;
                    }

                    if (!pointerDown) {
                        sendMotionEvent(1, new FloatPoint(previousStep.a, previousStep.b));
                        activeMoveStates.put("morePointMove", previousStep.a + "," + previousStep.b);
                        pointerDown = true;
                    }

                    interpolateMove(nextStep);

                    /*up*/
                    sendMotionEvent(2, new FloatPoint(nextStep.a, nextStep.b));
                    activeMoveStates.remove("morePointMove");
                    sleep(stepDelay);
                    /*down*/
                    sendMotionEvent(1, new FloatPoint(nextStep.a, nextStep.b));
                    // The state records the previous step's coordinates even though the tap is at
                    // the next step's point.
                    activeMoveStates.put("morePointMove", previousStep.a + "," + previousStep.b);
                    sleep(stepDelay);
                    /*up*/
                    sendMotionEvent(2, new FloatPoint(nextStep.a, nextStep.b));
                    activeMoveStates.remove("morePointMove");

                    pointerDown = false;

                    break;
            }
        }

        /**
         * Sends an up only if a pointer is still down, so no unmatched release goes out.
         */
        private void stopMorePoint() {
            if (pointerDown) {
                sendMotionEvent(2, new FloatPoint(previousStep.a, previousStep.b));
                activeMoveStates.remove("morePointMove");
            }
            setMorePointIsRun(false);
        }

        private void interpolateMove(GameInfo2 nextStep) throws InterruptedException {
            /*线性运动分割*/
            float vx = (nextStep.a - previousStep.a) / previousStep.c;
            float vy = (nextStep.b - previousStep.b) / previousStep.c;

            // i runs in steps of 18 and is capped at c. With c = 100 the moves are at i = 0, 18,
            // 36, 54, 72 and 90, each followed by an 18 ms sleep. The exact end point is sent
            // after the loop.
            for (int i = 0; i < previousStep.c; i = Math.min(i + stepCount, previousStep.c)) {
                sendMotionEvent(3, new FloatPoint(previousStep.a + vx * i, previousStep.b + vy * i));
                // While interpolating, the state keeps the segment's start point. Only the final
                // move stores the end point.
                activeMoveStates.put("morePointMove", previousStep.a + "," + previousStep.b);
                sleep(stepCount);
            }

            sendMotionEvent(3, new FloatPoint(nextStep.a, nextStep.b));
            activeMoveStates.put("morePointMove", nextStep.a + "," + nextStep.b);
        }
    }

    class KeyRepeatTimer extends CountDownTimer {
        private int tempVal = 0;
        private KeyMapping moveSequence;
        private int direction;

        public KeyRepeatTimer(long millisInFuture, long countDownInterval, int direction, KeyMapping virtualTouchArray) {
            super(millisInFuture, countDownInterval);
            // In portrait the D-pad is rotated to match the turned video: right→up, up→left,
            // left→down, down→right. Any other key code leaves direction at 0, so onTick sends
            // nothing.
            if (currentOrientation == ScreenOrientation.PORTRAIT) {
                switch (direction) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        this.direction = KeyEvent.KEYCODE_DPAD_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        this.direction = KeyEvent.KEYCODE_DPAD_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        this.direction = KeyEvent.KEYCODE_DPAD_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        this.direction = KeyEvent.KEYCODE_DPAD_RIGHT;
                        break;
                }
            } else {
                this.direction = direction;
            }

            this.moveSequence = virtualTouchArray;
        }

        /**
         * 每次步进四分之一, 最多四步
         */
        @Override
        public void onTick(long l) {
            // tempVal grows to at most 4. The offset is therefore 25%, 50%, 75% and then 100% of
            // the mapping's width (c) or height (d), and it stays there. Each move is also stored
            // in dpadPoint.
            tempVal = Math.min(++tempVal, 4);
            switch (direction) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendMotionEvent(3, dpadPoint = new FloatPoint(moveSequence.a + moveSequence.c * (-0.25f * tempVal), moveSequence.b));
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    sendMotionEvent(3, dpadPoint = new FloatPoint(moveSequence.a + moveSequence.c * (0.25f * tempVal), moveSequence.b));
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    sendMotionEvent(3, dpadPoint = new FloatPoint(moveSequence.a, moveSequence.b + moveSequence.d * (-0.25f * tempVal)));
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendMotionEvent(3, dpadPoint = new FloatPoint(moveSequence.a, moveSequence.b + moveSequence.d * (0.25f * tempVal)));
                    break;
            }
        }

        @Override
        public void onFinish() {

        }
    }


    public class ClickResetTimer extends CountDownTimer {

        public ClickResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            /* 左摇杆状态为2时发送释放并复位状态 */
            if (mAxisStatusL == 2) {
                sendMappedKey(2, trackBallLeft);
                sendMappedMotion(2, 0.0F, 0.0F, trackBallLeft);
                mAxisStatusL = 0;
            }
        }
    }

    class RefreshTokenTimer extends CountDownTimer {

        public RefreshTokenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            Logger.info("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            // State 5 on either the game or the connection stops a token refresh from being
            // requested.
            if (gameState == 5 || connectState == 5) {
                Logger.debug("HmcpVideoView", "===game over no refresh ====");
            } else {
                if (requestManager != null) {
                    notifyStatus(MessageBuilder.build(8, ""));
                    requestManager.refreshStoken(0, 1);
                }
            }
        }
    }

    class ReconnectTimer extends CountDownTimer {

        public ReconnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (gameState == 5) {
                Logger.debug("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.debug("HmcpVideoView", "===ReconnectAccess  run====");
            // 重置连接状态
            if (connectState != 5) {
                connectState = 0;
            }
            int grantType = 0;
            // grantType 1 is used while the reconnecting flag is set, and 0 otherwise. Every
            // firing counts as an attempt.
            if (reconnecting) {
                grantType = 1;
            }
            reconnectAttempts++;
            if (requestManager != null) {
                requestManager.reconnectAccess(grantType);
            }
        }
    }

    class ImeTimeoutTimer extends CountDownTimer {

        private String rootCause = "";

        public ImeTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public ImeTimeoutTimer(long millisInFuture, long countDownInterval, String cause) {
            super(millisInFuture, countDownInterval);
            this.rootCause = cause;
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (requestManager == null) {
                return;
            }
            String errorCode;
            // The error code depends on whether cloud play has started. The server's suffix is
            // appended after a dash when present, for example 100099009-suffix.
            if (!CLOUD_PLAY_INFO.hasStarted()) {
                errorCode = "100099099";
            } else {
                errorCode = "100099009";
            }
            if (!TextUtils.isEmpty(requestManager.getErrorSuffix())) {
                errorCode += "-" + requestManager.getErrorSuffix();
            }
            // errorJson is replaced on each timeout. The same text goes to the status listener
            // and, if a handler exists, to message 222.
            errorJson = new JSONObject();
            try {
                errorJson.put("errorCode", errorCode);
                errorJson.put("status", 23);
                errorJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                errorJson.put("rootCause", rootCause);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyStatus(MessageBuilder.build(23, errorJson.toString()));
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.what = 222;
                msg.obj = errorJson.toString();
                handler.sendMessage(msg);
            }
            Logger.debug("HmcpVideoView", "imeOutTask extends TimerTask");
            return;
        }
    }


}

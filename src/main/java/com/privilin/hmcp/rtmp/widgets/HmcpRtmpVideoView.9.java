package com.privilin.hmcp.rtmp.widgets;

import static com.privilin.hmcp.business.WebSocketManager.ConnectionType.TYPE_INSTANCE;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privilin.hmcp.CaptureAnalyzer;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.utils.AxisUtils;
import com.privilin.hmcp.utils.KeyCodeMapper;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener,
        CaptureAnalyzer {
    public static final int KEY_BACK = 4;
    public static final int ACTION_UP = 2;
    public static final String OPERATION_KEY = "operation";
    protected ConnectionManager inputSender;
    protected String mDpadMappingKey;
    protected boolean mTrackBallContinuous;
    protected TrackBallThread mTrackBallThread;
    protected KeyMapping trackBallLeft;
    protected KeyMapping trackBallRight;
    protected KeyMapping defaultParam;
    protected int mAxisStatusL;
    protected int buttonMappingMode;
    protected int lastTapState;
    protected KeyMapping lastEvent;
    protected int mCurrentDpadKey;
    protected ClickResetTimer mJoystickResetTimer;
    protected float mLastLeftX;
    protected float mLastLeftY;
    protected float lastX;
    protected float lastY;
    protected float deltaX;
    protected float deltaY;
    protected ConcurrentHashMap<String, String> mGamePadStates;
    protected ButtonMapping buttonMapping;
    private CommandCallback callbackListener;
    private boolean canReconnect;
    protected Bitmap mLastCapture;
    private HmcpHideEditText hideEditText;
    public boolean screenCheckEnabled;

    protected void processJoystickInput(MotionEvent event, int historyPos) {
        InputDevice device = event.getDevice();
        if (device == null) {
            return;
        }
        // lsl
        float axisL_X = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_X, historyPos);
        // dpad
        float axisHAT_X = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_HAT_X, historyPos);
        // rsl
        float axisR_X = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_Z, historyPos);
        float axisL_Y = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_Y, historyPos);
        float axisHAT_Y = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_HAT_Y, historyPos);
        float axisR_Y = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_RZ, historyPos);
        // Mode 4 translates stick axes into touch points and mapped keys; mode 1 forwards raw axis
        // values as gamePad text; any other mode ignores joystick motion.
        if (buttonMappingMode == 4) {
            //按键映射
            String format = String.format("mode map:%.4f:%.4f:%.4f:%.4f", axisL_X, axisL_Y, axisHAT_X, axisHAT_Y);
            Logger.i("HmcpVideoView", "processJoystickInput: " + format);
            if (null != trackBallLeft) {
                //虚拟点击状况弹起
                if (axisL_X == 0 && axisL_Y == 0) {
                    if (mAxisStatusL == 1) {
                        mAxisStatusL = ACTION_UP;
                        sendMappedEvent(3, trackBallLeft);
                        cancelTimer(mJoystickResetTimer);
                        mJoystickResetTimer = new ClickResetTimer(Constants.TRACK_BALL_UP_RESET_DURATION,
                                Constants.TRACK_BALL_UP_RESET_DURATION);
                        mJoystickResetTimer.start();
                    }
                } else if (mAxisStatusL != 1) {
                    //按下
                    Logger.i("ButtonMapp", "mAxisStatus == ACTION_DOWN_TYPE: " + format);
                    float axis_x_result = axisL_X;
                    float axis_y_result = axisL_Y;
                    if (!AxisUtils.isInRange(axisL_X, axisL_Y)) {
                        // clampToRange returns strings, which are parsed back to floats before
                        // scaling by the mapping radius.
                        String limit_result[] = AxisUtils.clampToRange(axisL_X, axisL_Y);
                        axis_x_result = Float.parseFloat(limit_result[0]);
                        axis_y_result = Float.parseFloat(limit_result[1]);
                    }
                    // In portrait the stick axes are swapped and X is negated, so pushing right
                    // moves the point up the screen; the moving branch below always uses landscape
                    // axes.
                    if (screenOrientation == ScreenOrientation.PORTRAIT) {
                        //纵向
                        sendPointEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axis_y_result, trackBallLeft.y - trackBallLeft.ry * axis_x_result));
                    } else {
                        //横向
                        sendPointEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axis_x_result, trackBallLeft.y + trackBallLeft.ry * axis_y_result));
                    }
                } else {
                    //移动
                    if (AxisUtils.isInRange(axisL_X, axisL_Y)) {
                        sendPointEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axisL_X, trackBallLeft.y + trackBallLeft.ry * axisL_Y));
                    } else {
                        String limit_result[] = AxisUtils.clampToRange(axisL_X, axisL_Y);
                        float axis_x_result = Float.parseFloat(limit_result[0]);
                        float axis_y_result = Float.parseFloat(limit_result[1]);
                        sendPointEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axis_x_result, trackBallLeft.y + trackBallLeft.ry * axis_y_result));
                    }
                }
            }

            // 右摇杆的虚拟点击 trackBallRight
            if (null != trackBallRight) {
                if (axisR_X == 0 && axisR_Y == 0) {
                    if (lastTapState == 1) {
                        lastTapState = ACTION_UP;
                        // Continuous mode stops the trackball thread on release instead of sending
                        // an explicit move and up.
                        if (mTrackBallContinuous) {
                            setTrackBallMoving(false, axisR_X, axisR_Y);
                        } else {
                            sendMappedEvent(3, trackBallRight);
                            sendMappedEvent(2, trackBallRight);
                            cacheMouseEvent(2, 0, 0, trackBallRight);
                        }
                    }
                } else if (lastTapState != 1) {
                    lastTapState = 1;
                    if (mTrackBallContinuous == false) {
                        sendMappedEvent(1, trackBallRight);
                        cacheMouseEvent(1, 0, 0, trackBallRight);
                    } else {
                        sendMappedEvent(1, trackBallRight);
                        setTrackBallMoving(true, axisR_X, axisR_Y);
                        cacheMouseEvent(1, 0, 0, trackBallRight);
                    }
                } else {
                    // A mapping with zero radius would never move the point, so a default radius
                    // of 0.18 is written into the shared KeyMapping and persists for later events.
                    if (trackBallRight.rx == 0f) {
                        Logger.i("HmcpVideoView", "init mTrackBallR.rx");
                        trackBallRight.rx = 0.18f;
                    }
                    if (trackBallRight.ry == 0f) {
                        Logger.i("HmcpVideoView", "init mTrackBallR.ry");
                        trackBallRight.ry = 0.18f;
                    }
                    if (mTrackBallContinuous) {
                        setTrackBallMoving(true, axisR_X, axisR_Y);
                    } else {
                        sendPointEvent(3, new FloatPoint(
                                trackBallRight.x + trackBallRight.rx * axisR_X,
                                trackBallRight.y + trackBallRight.ry * axisR_Y));
                    }
                }

            }

            //移动位置
            if (null != defaultParam && defaultParam.moveMode != 0) {
                if (axisR_X != 0 || axisR_Y != 0) {
                    float axis_x_result = axisR_X;
                    float axis_y_result = axisR_Y;
                    if (!AxisUtils.isInRange(axisR_X, axisR_Y)) {
                        String limit_result[] = AxisUtils.clampToRange(axisR_X, axisR_Y);
                        axis_x_result = Float.parseFloat(limit_result[0]);
                        axis_y_result = Float.parseFloat(limit_result[1]);
                    }
                    defaultParam.x = defaultParam.originX + (axis_x_result * 0.06f);
                    defaultParam.y = defaultParam.originY + (axis_y_result * 0.11f);
                    sendPointEvent(3, new FloatPoint(defaultParam.x, defaultParam.y));
                }
            }
            processDpad(axisHAT_X, axisHAT_Y);
        } else if (buttonMappingMode == 1) {
            //原始模式
            if (null != inputSender) {
                // Raw mode sends one MOVE_EVENT with both sticks only when some axis changed since
                // the last sample, so identical samples produce no traffic.
                boolean bLeftChange = false;
                boolean bRightChange = false;
                if (mLastLeftX != axisL_X) {
                    mLastLeftX = axisL_X;
                    bLeftChange = true;
                }
                if (mLastLeftY != axisL_Y) {
                    mLastLeftY = axisL_Y;
                    bLeftChange = true;
                }
                if (lastX != axisR_X) {
                    lastX = axisR_X;
                    bRightChange = true;
                }
                if (lastY != axisR_Y) {
                    lastY = axisR_Y;
                    bRightChange = true;
                }
                if (bLeftChange || bRightChange) {
                    String format = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisL_X, axisL_Y, axisR_X,
                            axisR_Y);
                    inputSender.sendText(TYPE_INSTANCE, format);
                    // mGamePadStates keeps, per stick, a message with that stick zeroed while it
                    // is held, and drops the entry once the stick returns to center.
                    if (bLeftChange && axisL_X == 0 && axisL_Y == 0) {
                        mGamePadStates.remove("gamePadTrackBallL");
                    } else if (bLeftChange) {
                        format = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", 0.0f, 0.0f, axisR_X, axisR_Y);
                        mGamePadStates.put("gamePadTrackBallL", format);
                    }
                    if (bRightChange && axisR_X == 0 && axisR_Y == 0) {
                        mGamePadStates.remove("gamePadTrackBallR");
                    } else if (bRightChange) {
                        format = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisL_X, axisL_Y, 0.0f, 0.0f);
                        mGamePadStates.put("gamePadTrackBallR", format);
                    }
                }
                boolean hasChange = false;
                if (deltaX != axisHAT_X) {
                    deltaX = axisHAT_X;
                    hasChange = true;
                }
                if (deltaY != axisHAT_Y) {
                    deltaY = axisHAT_Y;
                    hasChange = true;
                }
                if (hasChange) {
                    String format = String.format("gamePad:ABS_HAT0X:%.4f", axisHAT_X);

                    inputSender.sendText(TYPE_INSTANCE, format);
                    format = String.format("gamePad:ABS_HAT0Y:%.4f", axisHAT_Y);
                    inputSender.sendText(TYPE_INSTANCE, format);
                    // The HAT entry stores an empty string and only marks that the d-pad is off
                    // center.
                    if (axisHAT_Y == 0 && axisHAT_X == 0) {
                        mGamePadStates.remove("gamePadABS");
                    } else {
                        mGamePadStates.put("gamePadABS", "");
                    }
                }
            }
        }
    }

    protected void processDpad(float axisHAT_X, float axisHAT_Y) {
        if (TextUtils.isEmpty(mDpadMappingKey)) {
            if (buttonMapping == null) {
                Logger.i("HmcpVideoView", "mappingProcessDpad but mCurrentButtonMappings is null");
                return;
            }
            KeyMapping button = null;

            // Y is checked after X, so a diagonal resolves to the vertical direction; 0.5 is the
            // cutoff for a direction to count as pressed.
            if (axisHAT_X > 0.5) {
                button = buttonMapping.dpadRight;
            } else if (axisHAT_X < -0.5) {
                button = buttonMapping.dpadLeft;
            }
            if (axisHAT_Y > 0.5) {
                button = buttonMapping.dpadDown;
            } else if (axisHAT_Y < -0.5) {
                button = buttonMapping.dpadUp;
            }
            if (button != null) {
                // Only one d-pad direction is held at a time: the previous one is released before
                // the new one is pressed, even if it is the same direction, so holding a direction
                // resends up and down on each sample.
                if (lastEvent != null) {
                    sendMappedEvent(2, lastEvent);
                    lastEvent = null;
                }
                sendMappedEvent(1, button);
                lastEvent = button;
            } else if (lastEvent != null) {
                sendMappedEvent(2, lastEvent);
                lastEvent = null;
            }
        } else {
            // With a d-pad key mapping set, directions are sent as key codes 994 to 997 instead of
            // mapped touch events.
            int keycode = 0;
            if (axisHAT_X > 0.5) {
                keycode = 994;
            } else if (axisHAT_X < -0.5) {
                keycode = 995;
            }
            if (axisHAT_Y > 0.5) {
                keycode = 996;
            } else if (axisHAT_Y < -0.5) {
                keycode = 997;
            }
            if (keycode != 0) {
                if (mCurrentDpadKey != 0) {
                    sendKeyEvent(mCurrentDpadKey, ACTION_UP);
                    mCurrentDpadKey = 0;
                }
                sendKeyEvent(keycode, 1);
                mCurrentDpadKey = keycode;
            } else if (mCurrentDpadKey != 0) {
                sendKeyEvent(mCurrentDpadKey, ACTION_UP);
                mCurrentDpadKey = 0;
            }
        }
    }

    protected void setTrackBallMoving(boolean trackingBallMoving, float x1, float y1) {
        if (trackingBallMoving) {
            // One trackball thread at most; later samples only update its velocity, and stopping
            // drops the reference after telling it to stop.
            if (mTrackBallThread == null) {
                mTrackBallThread = new TrackBallThread(trackBallRight.x, trackBallRight.y);
                mTrackBallThread.setVelocity(x1, y1);
                mTrackBallThread.start();
            } else {
                mTrackBallThread.setVelocity(x1, y1);
            }
        } else {
            if (mTrackBallThread != null) {
                mTrackBallThread.setRunning(false);
                mTrackBallThread = null;
            }
        }
    }

    //虚拟点击事件弹起
    public class ClickResetTimer extends CountDownTimer {
        public ClickResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            // Releases only if the stick is still in ACTION_UP; a new press in the meantime
            // changes the state and cancels this release.
            if (mAxisStatusL == ACTION_UP) {
                sendMappedEvent(2, trackBallLeft);
                cacheMouseEvent(2, 0, 0, trackBallLeft);
                mAxisStatusL = 0;
            }
        }
    }


    /**
     * 发送gamepad事件
     */
    protected void sendGamePadKey(String keyUp, String keyA) {
        if (null != inputSender) {
            String sendtoString = "gamePad:" + keyA + ":" + keyUp;
            Logger.i("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
            inputSender.sendText(TYPE_INSTANCE, sendtoString);
            // "1" means pressed: a held key is remembered with its release message, so its state
            // can be restored; any other value clears it.
            if ("1".equals(keyUp)) {
                String format = "gamePad:" + keyA + ":0";
                mGamePadStates.put(keyA, format);
            } else {
                mGamePadStates.remove(keyA);
            }
        }
    }

    protected static float getDeadZoneAxisValue(MotionEvent event, InputDevice device, int axisType, int historyPos) {
        InputDevice.MotionRange range = device.getMotionRange(axisType, event.getSource());
        if (range != null) {
            float flat = range.getFlat();
            // A negative historyPos reads the current sample instead of a historical one.
            float value = historyPos < 0 ? event.getAxisValue(axisType) : event.getHistoricalAxisValue(axisType, historyPos);
            // Values within the device's flat range read as 0, so the zero checks above depend on
            // it; an axis without a range is returned raw with no dead zone and ignores
            // historyPos.
            if (Math.abs(value) > flat) {
                return value;
            } else {
                return 0;
            }
        } else {
            return event.getAxisValue(axisType);
        }
    }

    /**
     * 通过监听回调结果
     */
    private void notifyListener(boolean isError, String message) {
        if (callbackListener != null) {
            callbackListener.onCommandResult(isError, message);
        }
    }

    /**
     * 按每10像素采样分析截图: 2 透明像素达到阈值, 4 黑色像素达到阈值, 1 连续同色像素达到阈值, 3 其他
     */
    @Override
    public int checkCapture(Bitmap capture, float threshold) {
        // The previous capture is recycled before the new one is kept, so a bitmap returned
        // earlier by getLastCapture becomes unusable after the next call; passing the same bitmap
        // twice recycles the one being analyzed.
        if (mLastCapture != null) {
            mLastCapture.recycle();
        }
        mLastCapture = capture;
        int height = capture.getHeight();
        int width = capture.getWidth();
        int transparentCount = 0;
        int blackCount = 0;
        int sameColorCount = 0;
        int lastPixel = 0;
        // Samples every 10th column and every 10th row, so a 1920x1080 capture reads 192*108 =
        // 20736 pixels while total stays 2073600; a percentage threshold only fires on a long
        // sampled run relative to the full area.
        for (int x = 0; x < width; x += 10) {
            int y = 0;
            while (y < height) {
                int pixel = capture.getPixel(x, y);
                String hex = Integer.toHexString(pixel);
                // Runs are counted only between consecutive samples with equal ARGB; lastPixel
                // starts at 0 and carries across columns, so a transparent first sample already
                // counts toward the transparent run.
                if (pixel == lastPixel) {
                    if (pixel == 0) {
                        transparentCount++;
                    }
                    if ("ff000000".equals(hex)) {
                        blackCount++;
                    }
                    sameColorCount++;
                } else {
                    transparentCount = 0;
                    sameColorCount = 0;
                }
                float total = height * width;
                // Checks run after every sample, so the first category to reach threshold wins in
                // the order transparent (2), black (4), same color (1); a zero threshold returns
                // on the first sample.
                if (transparentCount * 100.0f / total >= threshold) {
                    return 2;
                }
                if (blackCount * 100.0f / total >= threshold) {
                    return 4;
                }
                if (sameColorCount * 100.0f / total >= threshold) {
                    return 1;
                }
                y += 10;
                lastPixel = pixel;
            }
        }
        // 3 means no category reached the threshold over all samples.
        return 3;
    }

    @Override
    public boolean isScreenCheckEnabled() {
        return screenCheckEnabled;
    }

    public Bitmap getLastCapture() {
        return mLastCapture;
    }



    public int getmCurrentInputMode() {
        return buttonMappingMode;
    }

    /**
     * 键盘的文本监听器
     * 处理按键事件
     */
    private void initKeyboardInput(Context context) {
        // Hiding the soft input needs an Activity context; any other context throws here and is
        // only logged.
        try {
            Activity floatingActivity = (Activity) getContext();
            floatingActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Logger.e("HmcpVideoView", "键盘报错:" + e.getMessage());
            e.printStackTrace();
        }
        hideEditText = new HmcpHideEditText(context);
        hideEditText.setTextColor(Color.TRANSPARENT);
        hideEditText.setBackgroundColor(Color.TRANSPARENT);
        // The edit field sits off screen and draws transparent, so it can take focus and keyboard
        // input without being seen.
        hideEditText.setX(-300);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(200, 100);
        hideEditText.setLayoutParams(lay);
        hideEditText.setFocusable(true);
        hideEditText.setFocusableInTouchMode(true);
        hideEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        //按键监听
        hideEditText.setOnHmKeyListener(new HmcpHideEditText.OnHmKeyListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Navigation keys are not forwarded and are left to the system; returning false
                // for the rest also leaves them unconsumed.
                if (isNavigationKey(keyCode)) {
                    return false;
                }
                // Keys with no keyboard code are sent as gamepad keys named by their KeyEvent
                // name.
                int key = KeyCodeMapper.toKeyboardCode(keyCode);
                if (key != 0) {
                    sendKeyboardEvent("keyDown", key);
                } else {
                    sendGamePadKey("1", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {

                if (isNavigationKey(keyCode)) {
                    return false;
                }
                int key = KeyCodeMapper.toKeyboardCode(keyCode);
                if (key != 0) {
                    sendKeyboardEvent("keyUp", key);
                } else {
                    sendGamePadKey("0", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }
        });

        hideEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.e("HmcpVideoView", "键盘 EditText监听 onTextChanged:" + s + "; start:" + start + "; before:" + before + "; count:" + count);
                // A positive count-before means characters were added; only the new tail after the
                // replaced part is sent, and only while the connection is up.
                int textIndex = count - before;
                try {
                    if (textIndex > 0) {
                        CharSequence newCharStr = s.subSequence(start + before, start + count);
                        Logger.d("HmcpVideoView", "键盘 新增文字：" + newCharStr);
                        if (null != inputSender && inputSender.isConnected(TYPE_INSTANCE)) {
                            inputSender.sendText(TYPE_INSTANCE, "textIM:" + newCharStr);
                        }
                    }
                    //文字被删除时发送退格键
                    if (count == 0 && before > 0 && canReconnect) {
                        sendKeyboardEvent("keyDown", 8);
                        sendKeyboardEvent("keyUp", 8);
                    }
                } catch (Exception e) {
                    Logger.e("HmcpVideoView", "键盘文本监听错误 数组可能越界");
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击完成（回车符号）
        hideEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.e("HmcpVideoView", "键盘onKey onEditorAction:actionId:" + actionId);
                // A hardware Enter arrives with an event and is left to the key listener; only the
                // soft keyboard action sends Enter (13) here.
                if (event != null) {
                    Logger.e("HmcpVideoView", "键盘onKey onEditorAction:" + event.getKeyCode());
                    return false;
                }
                sendKeyboardEvent("keyDown", 13);
                sendKeyboardEvent("keyUp", 13);
                return true;
            }
        });
        this.addView(hideEditText);
    }

    public static class FloatPoint {
        public float pointX;
        public float pointY;

        public FloatPoint(float x, float y) {
            this.pointX = x;
            this.pointY = y;
        }

        public FloatPoint() {

        }

        @Override
        public boolean equals(Object o) {
            // Exact float comparison; hashCode is not overridden, so equal points may hash
            // differently in hash-based collections.
            return o instanceof FloatPoint &&
                    pointX == ((FloatPoint) o).pointX &&
                    pointY == ((FloatPoint) o).pointY;
        }

        @Override
        public String toString() {
            return "( x = " + pointX + " , y = " + pointY + ")";
        }
    }

    /**
     * 刷新 token 的倒计时
     */
    class RefreshTokenTimer extends CountDownTimer {
        public RefreshTokenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            Logger.d("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            // State 5 in either playState or connectState stops the token refresh; refresh also
            // needs a reconnect callback.
            if (playState != 5 && connectState != 5) {
                if (reconnectCallback != null) {
                    sendMessage(MessageBuilder.build(8, ""));
                    reconnectCallback.onRefreshResult(0, 1);
                }
            } else {
                Logger.e("HmcpVideoView", "===game over no refresh ====");
            }
        }
    }


    /**
     * 重连的倒计时
     */
    class ReconnectTimer extends CountDownTimer {
        public ReconnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            if (playState == 5) {
                Logger.e("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.e("HmcpVideoView", "===ReconnectAccess  run====");
            // connectState 5 is kept; any other state resets to 0 before reporting the reconnect
            // attempt.
            if (connectState != 5) {
                connectState = 0;
            }
            int mInternalReconnectState = reconnecting ? 1 : 0;
            reconnectAttempts++;
            if (null != reconnectCallback) {
                reconnectCallback.onReconnect(mInternalReconnectState);
            }

        }
    }
}

package com.privilin.hmcp.rtc.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.privilin.hmcp.BusinessConstants;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.SaasManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.utils.AxisUtils;
import com.privilin.hmcp.utils.KeyCodeMapper;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.CountDownTimer2;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, SaasManager.SaasListener, HmcpPlayer {

    public static final String OPERATION_KEY = "operation";
    public static final int ACTION_UP = 2;
    public static final int ACTION_DOWN_KEY = 4;
    // 按键
    protected ButtonMapping gameInfo;
    protected int mDpadCode;
    // 手柄移动摇杆
    protected int directionState;
    protected KeyMapping keyboardConfig;
    protected boolean gamePadActive;
    protected boolean gamePadStarted;
    protected ResetTimer mDpadReleaseTask;
    // 方向左摇杆
    protected KeyMapping gestureInfo;
    protected int lastDirectionState;
    // 方向右摇杆
    protected TrackBallThread heartbeatThread;
    protected KeyMapping lastTrackBallState;
    protected KeyMapping defaultAction;
    // gamepad最后按下状态
    protected ConcurrentHashMap<String, String> mGamePadStatus;
    protected float lastRawX, lastRawY;
    // 右摇杆状态
    protected float startTouchX, startTouchY;
    // 左摇杆状态
    protected float lastTouchX, lastTouchY;
    protected String buttonMappingName;
    protected int buttonMappingMode;
    protected ConnectionManager webSocketManager;
    private CommandCallback eventListener;
    protected Bitmap mLastCapture;
    protected boolean isFullScreen;
    private HmcpHideEditText hideEditText;
    private boolean backspaceReleased;

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            onMeasureSize(2, 1);
        }
        // In full-screen mode generic motion is not consumed here, so super is skipped as well.
        if(isFullScreen){
            return false;
        }
        // Only joystick move events are taken here. The startGamePad command is sent once, and
        // gamePadStarted is set only if the send reports success, so a failed send is retried on
        // the next event.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!gamePadStarted) {
                if (sendInstanceCommand("startGamePad:")) {
                    gamePadStarted = true;
                }
            }
            onMeasureSize(3, 1);
            // Process all historical movement samples in the batch
            final int historySize = event.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                processJoystickInput(event, i);
            }
            // Process the current movement sample in the batch (position -1)
            processJoystickInput(event, -1);
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    protected void processJoystickInput(MotionEvent event,
                                        int historyPos) {
        final InputDevice mInputDevice = event.getDevice();

        if (mInputDevice == null) {
            return;
        }
        //左摇杆
        float touchX = getAxisValue(event, mInputDevice, MotionEvent.AXIS_X, historyPos);
        float rawX = getAxisValue(event, mInputDevice, MotionEvent.AXIS_HAT_X, historyPos);
        //右摇杆
        float ctrlX = getAxisValue(event, mInputDevice, MotionEvent.AXIS_Z, historyPos);

        float touchY = getAxisValue(event, mInputDevice, MotionEvent.AXIS_Y, historyPos);
        float rawY = getAxisValue(event, mInputDevice, MotionEvent.AXIS_HAT_Y, historyPos);
        float ctrlY = getAxisValue(event, mInputDevice, MotionEvent.AXIS_RZ, historyPos);

        // Mode 4 turns stick input into touch and key events placed by the mapping. Mode 1
        // forwards raw axis values as gamePad messages. Other modes ignore stick input.
        if (buttonMappingMode == 4) {

            String mAxisStatus = String.format("mode map:%.4f:%.4f:%.4f:%.4f",
                    touchX, touchY, rawX, rawY);

            Logger.verbose("HmcpRtcVideoView", "processJoystickInput: " + mAxisStatus);
            //左边摇杆
            if (gestureInfo != null) {
                if (touchX != 0 || touchY != 0) {

                    if (directionState != 1) {
                        Logger.verbose("ButtonMapp", "mAxisStatus == ACTION_DOWN_TYPE: " + mAxisStatus);
                        if (!AxisUtils.isNormalized(touchX, touchY)) {
                            String[] moveEventXY = AxisUtils.normalize(touchX, touchY);
                            touchX = Float.parseFloat(moveEventXY[0]);
                            touchY = Float.parseFloat(moveEventXY[1]);
                        }
                        // In portrait the stick axes are rotated: stick Y moves the touch along x,
                        // and stick X moves it along negative y.
                        if (orientation == ScreenOrientation.PORTRAIT) {
                            this.sendMouseEvent(3, (new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * touchY,
                                    gestureInfo.y - gestureInfo.ry * touchX)));
                        } else {
                            this.sendMouseEvent(3, (new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * touchX,
                                    gestureInfo.y + gestureInfo.ry * touchY)));
                        }
                    }else {
                        if (AxisUtils.isNormalized(touchX, touchY)) {
                            this.sendMouseEvent(3,(new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * touchX,
                                    gestureInfo.y + gestureInfo.ry * touchY)));
                        } else {
                            String[] moveEventXY = AxisUtils.normalize(touchX, touchY);
                            float moveEventX = Float.parseFloat(moveEventXY[0]);
                            float moveEventY = Float.parseFloat(moveEventXY[1]);
                            this.sendMouseEvent(3,(new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * moveEventX,
                                    gestureInfo.y + gestureInfo.ry * moveEventY)));
                        }
                    }

                } else {
                    // Releasing the left stick sets the state to ACTION_UP and starts ResetTimer.
                    // The timer's onFinish sends the final up event only if the state is still 2,
                    // so pushing the stick again before the timer ends cancels the reset.
                    if (directionState == 1) {
                        directionState = ACTION_UP;
                        dispatchMappedEvent(3, gestureInfo);
                        // Any pending reset timer is finished before a new one is started, so only
                        // one runs at a time.
                        onFinish(mDpadReleaseTask);
                        mDpadReleaseTask = new ResetTimer(BusinessConstants.TIME_RESET_PER,
                                BusinessConstants.TIME_RESET_PER);
                        mDpadReleaseTask.start();
                    }
                }
            }

            //右边摇杆
            if (lastTrackBallState != null) {
                if (ctrlX != 0 || ctrlY != 0) {
                    if (lastDirectionState != 1) {
                        lastDirectionState = 1;
                        if (!gamePadActive) {
                            dispatchMappedEvent(1, lastTrackBallState);
                            updateMorePointEvent(1, 0, 0,
                                    lastTrackBallState);
                        } else {
                            this.dispatchMappedEvent(1, lastTrackBallState);
                            processTrackBall(true, ctrlX, ctrlY);
                            updateMorePointEvent(1, 0, 0,
                                    lastTrackBallState);
                        }
                    } else {
                        // A mapping with no radius would pin the touch to its centre. Here a zero
                        // radius defaults to 0.18, so a full deflection moves it 0.18 from x or y.
                        if (lastTrackBallState.rx == 0) {
                            Logger.verbose("HmcpRtcVideoView", "init mTrackBallR.rx");
                            lastTrackBallState.rx = 0.18f;
                        }
                        if (lastTrackBallState.ry == 0) {
                            Logger.verbose("HmcpRtcVideoView", "init mTrackBallR.ry");
                            lastTrackBallState.ry = 0.18f;
                        }
                        if (gamePadActive) {
                            this.processTrackBall(true, ctrlX, ctrlY);
                        } else {
                            this.sendMouseEvent(3,(new TouchPoint(
                                    lastTrackBallState.x + lastTrackBallState.rx * ctrlX,
                                    lastTrackBallState.y + lastTrackBallState.ry * ctrlY)));
                        }
                    }
                } else {
                    if (lastDirectionState == 1) {
                        lastDirectionState = ACTION_UP;
                        // With gamePadActive the right stick is driven by TrackBallThread, and
                        // release only stops that thread. Without it, release sends events 3 and
                        // then ACTION_UP.
                        if (gamePadActive) {
                            this.processTrackBall(false, ctrlX, ctrlY);
                        } else {
                            this.dispatchMappedEvent(3, lastTrackBallState);
                            this.dispatchMappedEvent(ACTION_UP, lastTrackBallState);
                            updateMorePointEvent(ACTION_UP, 0, 0,
                                    lastTrackBallState);
                        }
                    }
                }
            }

            if (defaultAction != null
                    && defaultAction.type != 0) {
                if (ctrlY != 0 || ctrlX != 0) {
                    if (!AxisUtils.isNormalized(ctrlX, ctrlY)) {
                        String[] moveEventXY = AxisUtils.normalize(ctrlX, ctrlY);
                        ctrlX = Float.parseFloat(moveEventXY[0]);
                        ctrlY = Float.parseFloat(moveEventXY[1]);
                    }
                    // The default action moves at most 0.06 in x and 0.11 in y from its initial
                    // point. For example, a normalized stick at (1, -1) from (0.5, 0.5) gives
                    // (0.56, 0.39).
                    defaultAction.x = defaultAction.initX + ctrlX * 0.06f;
                    defaultAction.y = defaultAction.initY + ctrlY * 0.11f;
                    this.sendMouseEvent(3,(new TouchPoint(defaultAction.x, defaultAction.y)));
                }
            }
            this.processDpad(rawX, rawY);
        } else if (buttonMappingMode == 1) {
            if (webSocketManager == null) {
                return;
            }

            // 是否发送左摇杆move事件
            boolean hasLTrackBallChanged = false;
            // 是否发送右摇杆move事件
            boolean hasRTrackBallChanged = false;

            // Each axis is compared with its last value, so an unchanged stick sends no repeat
            // MOVE_EVENT messages.
            if (lastTouchX != touchX) {
                lastTouchX = touchX;
                hasLTrackBallChanged = true;
            }

            if (lastTouchY != touchY) {
                lastTouchY = touchY;
                hasLTrackBallChanged = true;
            }

            if (startTouchX != ctrlX) {
                startTouchX = ctrlX;
                hasRTrackBallChanged = true;
            }

            if (startTouchY != ctrlY) {
                startTouchY = ctrlY;
                hasRTrackBallChanged = true;
            }

            // 处理左摇杆和右摇杆move事件
            if (hasLTrackBallChanged || hasRTrackBallChanged) {
                String eventString = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", touchX, touchY, ctrlX,
                        ctrlY);
                webSocketManager
                        .sendMessage(WebSocketManager.ConnectionType.TYPE_INSTANCE, eventString);

                // mGamePadStatus keeps a message that zeroes each active stick, with the left
                // stick zeroed and the right kept, or the reverse. A released stick's entry is
                // removed, since nothing remains to undo.
                if (hasLTrackBallChanged && (touchX == 0 && touchY == 0)) {
                    // 左摇杆释放需特别处理
                    mGamePadStatus.remove("gamePadTrackBallL");
                } else {
                    if (hasLTrackBallChanged) {
                        eventString = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", 0.f, 0.f, ctrlX,
                                ctrlY);
                        mGamePadStatus.put("gamePadTrackBallL", eventString);
                    }
                }

                if (hasRTrackBallChanged && (ctrlX == 0 && ctrlY == 0)) {
                    // 右摇杆释放需特别处理
                    mGamePadStatus.remove("gamePadTrackBallR");
                } else {
                    if (hasRTrackBallChanged) {
                        eventString = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", touchX, touchY, 0.f,
                                0.f);
                        mGamePadStatus.put("gamePadTrackBallR", eventString);
                    }
                }
            }

            // 处理微调键
            boolean hasRawChanged = false;
            if (lastRawX != rawX) {
                lastRawX = rawX;
                hasRawChanged = true;
            }
            if (lastRawY != rawY) {
                lastRawY = rawY;
                hasRawChanged = true;
            }

            // Both hat axes are always sent together, even when only one has changed.
            if (hasRawChanged) {
                String eventString = String.format("gamePad:ABS_HAT0X:%.4f", rawX);
                webSocketManager
                        .sendMessage(WebSocketManager.ConnectionType.TYPE_INSTANCE, eventString);

                eventString = String.format("gamePad:ABS_HAT0Y:%.4f", rawY);
                webSocketManager
                        .sendMessage(WebSocketManager.ConnectionType.TYPE_INSTANCE, eventString);

                // Only the presence of the gamePadABS entry matters, which is why it holds an
                // empty string.
                if (rawY == 0 && rawX == 0) {
                    // 同时删除X和Y轴
                    mGamePadStatus.remove("gamePadABS");
                } else {
                    mGamePadStatus.put("gamePadABS", "");
                }
            }
        }
    }

    /**
     * 添加按键事件
     */
    protected void processDpad(float rawX, float rawY) {
        if (TextUtils.isEmpty(buttonMappingName)) {
            if (gameInfo == null) {
                Logger.verbose("HmcpRtcVideoView", "mappingProcessDpad but mCurrentButtonMappings is null");
                return;
            }
            KeyMapping dpad = null;
            // Vertical beats horizontal: a diagonal such as (0.8, 0.8) picks down. The threshold
            // is 0.5, strictly exceeded.
            if (rawX > 0.5) {
                dpad = gameInfo.dpadRight;
            } else if (rawX < -0.5) {
                dpad = gameInfo.dpadLeft;
            }
            if (rawY > 0.5) {
                dpad = gameInfo.dpadDown;
            } else if (rawY < -0.5) {
                dpad = gameInfo.dpadUp;
            }
            if (dpad == null) {
                if (keyboardConfig != null) {
                    dispatchMappedEvent(this.ACTION_UP, keyboardConfig);
                    keyboardConfig = null;
                }
                return;
            }

            // The key held before is always released before the new one is pressed, even when it
            // is the same key. A held direction therefore re-sends an up and a down on every
            // sample.
            if (keyboardConfig != null) {
                dispatchMappedEvent(this.ACTION_UP, keyboardConfig);
                keyboardConfig = null;
            }
            dispatchMappedEvent(1, dpad);
            keyboardConfig = dpad;
        } else {
            // With a named mapping, the directions are sent as key codes 994 to 997 instead of
            // KeyMapping entries.
            int dpad = 0;
            if (rawX > 0.5) {
                dpad = 994;
            } else if (rawX < -0.5) {
                dpad = 995;
            }
            if (rawY > 0.5) {
                dpad = 996;
            } else if (rawY < -0.5) {
                dpad = 997;
            }
            if (dpad == 0) {
                if (mDpadCode != 0) {
                    sendKeyCodeEvent(mDpadCode, ACTION_UP);
                    mDpadCode = 0;
                }
                return;
            }

            if (mDpadCode != 0) {
                sendKeyCodeEvent(mDpadCode, ACTION_UP);
                mDpadCode = 0;
            }
            sendKeyCodeEvent(dpad, 1);
            mDpadCode = dpad;
        }
    }

    /**
     * 添加右摇杆触摸事件
     */
    protected void processTrackBall(boolean status, float rx, float ry) {
        if (status) {
            // The first active call creates and starts the thread at the mapped centre. Later
            // calls only update its delta. Stopping clears the reference, so the next press starts
            // a new thread.
            if (heartbeatThread == null) {
                heartbeatThread = new TrackBallThread(lastTrackBallState.x,
                        lastTrackBallState.y);
                heartbeatThread.setDelta(rx, ry);
                heartbeatThread.start();
            } else {
                heartbeatThread.setDelta(rx, ry);
            }
        } else {
            // 停止线程
            if (heartbeatThread != null) {
                heartbeatThread.setRunning(false);
                heartbeatThread = null;
            }
        }
    }

    protected void sendGamePadKey(String x, String y) {
        if (webSocketManager != null) {
            String eventString = "gamePad:" + y + ":" + x;
            Logger.verbose("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + eventString);
            webSocketManager.sendMessage(WebSocketManager.ConnectionType.TYPE_INSTANCE,
                    eventString);

            // A press records a matching release message ("gamePad:<key>:0") under its key name,
            // and a release removes that entry. The map therefore holds only the keys still down.
            if ("1".equals(x)) {
                eventString = "gamePad:" + y + ":0";
                mGamePadStatus.put(y, eventString);
            } else {
                mGamePadStatus.remove(y);
            }

        }
    }

    /**
     * Get the movement value from an motion event object. If raw position
     * history data is supplied, the value is collected from the given historical
     * event index. Returns 0.0f if the value lies within the flat region of the
     * axis; if the device reports no range for the axis, the raw value is returned.
     *
     * @param event       the motion event object
     * @param inputDevice the input device that generated the event
     * @param axis        the axis value to obtain
     * @param historyPos  the historical position index or -1 for the
     *                    current data
     * @return the value of the axis, or 0 if the axis is not active
     */
    protected static float getAxisValue(MotionEvent event,
                                        InputDevice inputDevice, int axis, int historyPos) {

        // A null range means the device reports no range for this axis on this source. In that
        // case the current value is returned even when historyPos asks for a historical sample.
        InputDevice.MotionRange range = inputDevice.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float value = historyPos < 0 ? event.getAxisValue(axis) : event
                    .getHistoricalAxisValue(axis, historyPos);
            // Ignore axis values that are within the 'flat' region of the
            // joystick axis center.
            if (Math.abs(value) > flat) {
                return value;
            }

        } else {
            return event.getAxisValue(axis);
        }

        return 0;
    }

    /**
     * 通知事件监听
     */
    private void notifyListener(boolean result, String message) {
        if (eventListener != null) {
            eventListener.onResult(result, message);
        }
    }

    @Override
    public int classifyCapture(Bitmap capture, float duplicateThresholdPercent) {
        int captureResult = 3;
        // The previous capture is recycled before it is replaced. A caller still holding the
        // bitmap from getLastCapture must not use it after the next call.
        if (mLastCapture != null) {
            mLastCapture.recycle();
        }
        mLastCapture = capture;
        int height = capture.getHeight();
        int width = capture.getWidth();
        int duplicateCount = 0;
        int blackCount = 0;
        int windowCount = 0;
        int lastPixel = 0;

        // Samples every tenth column and every tenth row, so a 100x100 bitmap reads 100 pixels.
        // Each percentage below still divides by the full pixel count, so only a low threshold can
        // ever be reached by sampling.
        loop: for (int x = 0; x < width; x = x + 10) {
            for (int y = 0; y < height; y = y + 10) {
                int pixel = capture.getPixel(x, y);
                String hexColor = Integer.toHexString(pixel);
                // The counters track runs of equal consecutive samples. A change of colour resets
                // the transparent-pixel run and the window run, while blackCount is never reset
                // and only grows.
                if (pixel == lastPixel) {
                    // 统计具有相同颜色的像素点,并满足设置的
                    if (pixel == 0) {
                        duplicateCount++;
                    }
                    if ("ff000000".equals(hexColor)) {
                        blackCount++;
                    }
                    windowCount++;
                } else {
                    duplicateCount = 0;
                    windowCount = 0;
                }

                // Checked in this order: a transparent run (2) wins over black (4), which wins
                // over a general uniform run (1). The loop stops at the first threshold met, and
                // if none is met the result stays 3.
                if ((100f * duplicateCount / (height * width)) >= duplicateThresholdPercent) {
                    captureResult = 2;
                    break loop;
                }
                if ((100f * blackCount / (height * width)) >= duplicateThresholdPercent) {
                    captureResult = 4;
                    break loop;
                }
                if ((100f * windowCount / (height * width)) >= duplicateThresholdPercent) {
                    captureResult = 1;
                    break loop;
                }
                // lastPixel starts at 0, so a leading transparent sample already counts as a
                // repeat.
                lastPixel = pixel;
            }
        }
        return captureResult;
    }

    public Bitmap getLastCapture(){
        return mLastCapture;
    }

    /**
     * 获取当前输入模式
     */
    public int getmCurrentInputMode() {
        return this.buttonMappingMode;
    }

    private void parseBoardTypeFromUrl(String urlOri) {
        String url = new String(urlOri);
        // The "url=" marker must come before "st=". If it comes after, substring throws.
        int u = url.indexOf("url=");
        int i = url.indexOf("st=");
        if (u < 0 || i < 0) {
            boardType = null;
            return;
        }
        url = url.substring(u, i);
        if (TextUtils.isEmpty(url)) {
            boardType = null;
            return;
        }
        // Only the first "a.b.c.d:port" found between the markers is used. Port 7681 selects the
        // I/II board type, and any other port selects III.
        Pattern pattern = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)\\:(\\d+)");
        Matcher matcher = pattern.matcher(url);
        String port = null;
        if (matcher.find()) {
            url = matcher.group(1);
            port = matcher.group(2);
        } else {
            boardType = null;
            return;
        }

        // A match always captures a port, so this return is never taken once find() has succeeded.
        if (TextUtils.isEmpty(port)) {
            return;
        }

        if ("7681".equals(port)) {
            boardType = getResources().getString(R.string.privilin_hmcp_board_type_i_ii);
        } else {
            boardType = getResources().getString(R.string.privilin_hmcp_board_type_iii);
        }

    }

    private void initKeyboardInput(Context context) {
        try {
            ((Activity) getContext()).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e1) {
            Logger.info("HmcpRtcVideoView", "键盘报错:" + e1.getMessage());
            e1.printStackTrace();
        }

        hideEditText = new HmcpHideEditText(context);
        hideEditText.setTextColor(Color.TRANSPARENT);
        hideEditText.setBackgroundColor(Color.TRANSPARENT);
        // The field sits off-screen with transparent text so it can hold focus and receive the
        // soft keyboard without being seen.
        hideEditText.setX(-300);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(200,100);
        hideEditText.setLayoutParams(layoutParams);
        hideEditText.setFocusable(true);
        hideEditText.setFocusableInTouchMode(true); // 这里得设置为true 表示可从点击获得弹起输入法
        hideEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        hideEditText.setOnHmKeyListener(new HmcpHideEditText.OnHmKeyListener() {
            @Override
            public boolean onKeyDown(int i, KeyEvent keyEvent) {
                // Returning false for navigation keys lets them reach the normal handling. Other
                // keys are also not consumed after being forwarded.
                if (isNavigationKey(i)) {
                    return false;
                }
                // A key code that maps to 0 has no keyboard equivalent and is sent as a gamePad
                // key by its KeyEvent name.
                int oKeyCode = KeyCodeMapper.mapKeyCode(i);
                if (oKeyCode != 0) {
                    sendKeyboardEvent("keyDown", oKeyCode);
                } else {
                    //gamePad信息
                    sendGamePadKey("1",
                            KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int i, KeyEvent keyEvent) {
                if (isNavigationKey(i)) {
                    return false;
                }

                int oKeyCode = KeyCodeMapper.mapKeyCode(i);
                if (oKeyCode != 0) {
                    sendKeyboardEvent("keyUp", oKeyCode);
                } else {
                    //gamePad信息
                    sendGamePadKey("0",
                            KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
                }
                return false;
            }
        });
        //给输入框设置内容监听器
        hideEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("HmcpRtcVideoView", "键盘 EditText监听 onTextChanged:" + s + "; start:" + start + "; before:" + before + "; count:" + count);
                // The inserted characters are those past the replaced span. For example, with
                // before=2 and count=5 at start 0, the characters from 2 to 5 are sent as textIM.
                int textLength = count - before;
                try {
                    if (textLength > 0) {
                        //获取增量部分的字符,并上传事件

                        CharSequence add = s.subSequence(start + before, start + count);

                        Logger.debug("HmcpRtcVideoView", "键盘 新增文字：" + add);
                        if (webSocketManager != null && webSocketManager.isConnected(WebSocketManager.ConnectionType.TYPE_INSTANCE)) {
                            webSocketManager.sendMessage(WebSocketManager.ConnectionType.TYPE_INSTANCE, "textIM:" + add);
                        }
                    }
                    // A pure deletion sends backspace (8), but only when backspaceReleased is set.
                    if (count == 0 && before > 0) {
                        if (backspaceReleased) {
                            sendKeyboardEvent("keyDown", 8);
                            sendKeyboardEvent("keyUp", 8);
                        }
                    }
                } catch (Exception e) {
                    Logger.info("HmcpRtcVideoView", "键盘文本监听错误 数组可能越界");
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //监听输入法的事件
        hideEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Logger.info("HmcpRtcVideoView", "键盘onKey onEditorAction:actionId:" + actionId);

                // A non-null event means the action came from a hardware key, which the key
                // listener already forwarded. Only the soft keyboard's action button sends Enter
                // (13).
                if (event != null) {
                    Logger.info("HmcpRtcVideoView", "键盘onKey onEditorAction:" + event.getKeyCode());
                    return false;
                }
                sendKeyboardEvent("keyDown", 13);
                sendKeyboardEvent("keyUp", 13);
                return true;
            }
        });
        addView(hideEditText);
    }

    class ReconnectTask extends CountDownTimer2 {
        public ReconnectTask(long countDownTime, long interval) {
            super(countDownTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (gameState == 5) {
                Logger.info("HmcpRtcVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.info("HmcpRtcVideoView", "===ReconnectAccess  run====");


            // State 5 is kept when the reconnect timer finishes, and any other state resets to 0.
            if (connectState != 5) {
                connectState = 0;
            }

            int result =  (connectReady )? 1 : 0 ;

            reconnectCount2++;
            if (null != eventRecorder) {
                eventRecorder.onReconnect(result);
            }
        }

    }

    // 需要刷新gt的计时
    class RefreshTokenTask extends CountDownTimer2 {
        public RefreshTokenTask(long countDownTime, long interval) {
            super(countDownTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Logger.debug("HmcpRtcVideoView", "===RefreshStokenTask implements Runnable====");
            // No token refresh is requested once either the game state or the connect state is 5.
            if ((gameState == 5)||(connectState == 5)) {
                Logger.info("HmcpRtcVideoView", "===game over no refresh ====");
                return;
            }

            if (eventRecorder != null) {
                sendControlMessage(MessageBuilder.build(8, ""));
                eventRecorder.onConnectFail(0, 1);
            }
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

        @Override
        public boolean equals(Object o) {
            // The coordinates are compared exactly. hashCode is not overridden, so hash-based
            // collections will not treat equal points as equal.
            if (o instanceof  TouchPoint) {
                TouchPoint touchPoint = (TouchPoint) o;
                return x == touchPoint.x && y == touchPoint.y;
            }
            return false;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }

    /**
     * 摇杆归0
     */
    class ResetTimer extends CountDownTimer2 {
        public ResetTimer(long countDownTime, long interval) {
            super(countDownTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (directionState == 2) {
                dispatchMappedEvent(ACTION_UP, gestureInfo);
                updateMorePointEvent(ACTION_UP, 0, 0, gestureInfo);
                directionState = 0;
            }
        }

    }
}

package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.ConfigMessage;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.RecordMessage;
import com.privilin.hmcp.beans.StreamConfig;
import com.privilin.hmcp.beans.UsbFilter;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.KeyCodeMapper;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.CountDownTimer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener,
        HmcpRequestManager.SaasListener, HmcpPlayer {
    public static final int MSG_GAME_PAD_STATE = 45;
    public static final int MSG_RECORD_START = 53;
    public static final int MSG_RECORD_STOP = 54;
    public static final int MSG_RECORD_ERROR = 55;
    public static final int ACTION_PRESS = 1;
    public static final int ACTION_RELEASE = 2;
    public static final String OPERATION_KEY = "operation";
    public static final int BUTTON_MAPPING_MODE_TOUCH = 2;
    public static final int BUTTON_MAPPING_MODE_KEYBOARD = 3;
    public static final int BUTTON_MAPPING_MODE_GAME_PAD = 4;
    public static final String INPUT_URL_KEY = "inputUrl";
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_GAME_OVER = 5;
    public static final int MSG_REFRESH_TOKEN = 11;
    public static final int MSG_RECONNECT = 18;
    public static final int MSG_RECONNECT_FAILED = 19;

    // USB devices (vendor id, product id) always treated as game pads
    protected static final UsbFilter[] DEFAULT_SIZE = {
            new UsbFilter(8380, 21760),
    };

    protected String mButtonMappingVersion;
    protected ButtonMapping mGameInfo;
    protected TouchPoint mDpadPoint;
    protected int mButtonMappingMode;
    protected ConcurrentHashMap<Integer, KeyMapping> mKeyMappings;
    protected KeyMoveTask mTimeOutTask;
    protected ConnectionManager mWebSocketManager; // WebSocket manager to send/receive data from remote server
    private RecordMessage recordMessage;
    protected KeyMapping mGestureInfo;
    protected KeyMapping mLastTrackBallState;
    protected KeyMapping mDefaultAction;
    protected KeyMapping mDpadKey;
    protected ConcurrentHashMap<String, String> mFullMorePointEvent;  // 多指事件本地存储
    protected ConcurrentHashMap<Integer, String> mIntKeyName;
    protected ArrayList<Integer> mArrayList;
    protected boolean mGamePadStarted;
    protected boolean mFlag_FnModeActive;
    protected float mMoveTime;
    private boolean connecting; // is connecting to InstanceServer
    protected boolean mIsFullScreen;
    private boolean backspaceReleased;

    class ResetTimer extends CountDownTimer2 {
        public ResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (directionState == 2) {
                dispatchMappedEvent(ACTION_RELEASE, mGestureInfo);
                updateMorePointEvent(ACTION_RELEASE, 0F, 0F, mGestureInfo);
                directionState = 0;
            }
        }
    }

    class RefreshTokenTask extends CountDownTimer2 {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RefreshTokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Logger.debug("", "===RefreshStokenTask implements Runnable====");
            if (gameState == STATE_GAME_OVER || connectState == STATE_GAME_OVER) {
                Logger.info("", "===game over no refresh ====");
                return;
            }

            if (eventRecorder != null) {
                notifyStatus(MessageBuilder.build(8, ""));
                eventRecorder.refreshStoken(0, 1);
            }
        }
    }

    private void parseRecordMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.contains("cmd")) {
            Pattern p = Pattern.compile("");
            Matcher matcher = p.matcher(message);
            while (matcher.find()) {
                try {
                    RecordMessage recordMessage = JSON.parseObject(matcher.group(), RecordMessage.class);
                    if(recordMessage.getType() == 0) {
                        RecordHelper.getInstance().setEnabled(true);
                    }
                    if(recordMessage.getType() == 1) {
                        this.recordMessage = recordMessage;
                        if (RecordHelper.isPermissionAllowed(getContext())) {
                            startRecording(recordMessage);
                        } else {
                            hmcpPlayerEventListener.onPermissionNotGranted("android.permission.RECORD_AUDIO");
                        }
                    }
                    if(recordMessage.getType() == 2) {
                        //停止录音
                        RecordHelper.getInstance().stop();
                    }

                    if(recordMessage.getType() == 3) {
                        Logger.info("", "====RecordMessage Err=====" + recordMessage.getMessage());
                        //停止录音
                        RecordHelper.getInstance().setEnabled(false);
                    }
                } catch (JSONException e) {
                    ErrorLogger.logError("parseRecordMessage err: " + message);
                }
            }
        }
    }

    @Override
    public void resendRecordMessage() {
        if (recordMessage != null && recordMessage.getParams() != null) {
            startRecording(recordMessage);
        }
    }

    private void startRecording(RecordMessage recordMessage) {
        RecordHelper.getInstance().start3(recordMessage.getParams());
        RecordHelper.getInstance().setListener(new RecordHelper.AudioDataListener() {
            @Override
            public void onAudioData(byte[] audioData) {
                sendRecordData(audioData);
            }
        });
    }

    @Override
    public void onSocketDisconnected() {
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect();
            if (!connecting && gameState != STATE_GAME_OVER) {
                // Refresh token
                resetState();
                retryRefreshToken(0, "InstanceSocket connect lost");
                Logger.verbose("", "refresh token");
            }
        }
    }

    private void sendWsMessageRecord(String message) {
        WebSocketManager.SocketType socketType = WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER;
        if (mWebSocketManager != null && mWebSocketManager.isConnected(socketType)) {
            mWebSocketManager.send(socketType, message);
        }
        Logger.debug("RecordHelper", "====sendWsMessageRecord=====" + message);
    }

    private void sendRecordData(byte[] audioData) {

        WebSocketManager.SocketType socketType = WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER;
        if (mWebSocketManager != null && mWebSocketManager.isConnected(socketType)) {
            mWebSocketManager.send(socketType, audioData);
        }
    }

    public void enableGamePad() {
        boolean hasGamePad = hasGamePadConnected();
        if (hasGamePad) {
            sendInstanceCommand("startGamePad:");
            mGamePadStarted = true;
        }
    }

    /**
     * @return true if a joystick is connected; below Jelly Bean the USB devices are checked instead
     */
    protected boolean hasGamePadConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            InputManager mIm = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);
            int[] mDevices = mIm.getInputDeviceIds();
            for (int i = 0; i < mDevices.length; i++) {
                InputDevice mDevice = mIm.getInputDevice(mDevices[i]);
                boolean isJoystick = isJoystickDevice(mDevice);
                if (isJoystick) {
                    return true;
                }
            }
            return false;
        } else {
            return hasUsbGamePad();
        }
    }

    protected boolean isJoystickDevice(InputDevice device) {
        Logger.verbose("", "isJoystick: " + device.getName() + ", source: " + device.getSources());
        return (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    protected boolean hasUsbGamePad() {
        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> derviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = derviceList.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            Logger.debug("", String.format("hidDeviceInser inserted device: %s", usbDevice.toString()));
            if (isUsbGamePad(usbDevice)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isUsbGamePad(UsbDevice device) {
        for (int i = 0; i < DEFAULT_SIZE.length; i++) {
            UsbFilter usbFilter = DEFAULT_SIZE[i];
            if (usbFilter.vendorId == device.getVendorId() && usbFilter.productId == device.getProductId()) {
                return true;
            }
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.verbose("", "onKeyDown -----------: " + keyCode + ", " + event.getKeyCode()
                + "\n event: " + event.getKeyCharacterMap()
                + "\n characters: " + event.getCharacters()
                + "\n unicode: " + event.getUnicodeChar()
                + "\n source: " + event.getSource()
                + "\n string: " + event.toString()
                + "\n scan: " + event.getScanCode()
                + "\n number: " + event.getNumber()
        );
        if (mButtonMappingMode == BUTTON_MAPPING_MODE_GAME_PAD) {
            if (!KeyEvent.isGamepadButton(keyCode)) {
                return false;
            }

            if (!mGamePadStarted) {
                mGamePadStarted = sendInstanceCommand("startGamePad:");
            }
            Logger.info("", "onKeyDown -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
            processMappedKey(event, ACTION_PRESS);
        }
        // keyboard
        else {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                backspaceReleased = false;
            }
            if (isNavigationKey(keyCode))
                return false;
            int code = KeyCodeMapper.toKeyboardCode(keyCode);
            if (code != 0) {
                sendKeyEvent("keyDown", code);
            }
            //map to gamepad key
            else {
                sendGamePadKey("1", KeyEvent.keyCodeToString(event.getKeyCode()));
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.verbose("", "" + keyCode);
        if (mButtonMappingMode == BUTTON_MAPPING_MODE_GAME_PAD) {
            if (!KeyEvent.isGamepadButton(keyCode)) {
                return false;
            }
            if (!mGamePadStarted) {
                boolean isSuccess = sendInstanceCommand("startGamePad:");
                if (isSuccess) {
                    mGamePadStarted = true;
                }
            }
            Logger.info("", "onKeyup -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
            processMappedKey(event, ACTION_RELEASE);
        }
        // keyboard
        else {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                backspaceReleased = true;
            }
            if (isNavigationKey(keyCode)) {
                return false;
            }
            int code = KeyCodeMapper.toKeyboardCode(keyCode);
            if (code != 0) {
                sendKeyEvent("keyUp", code);
            }
            //map to gamepad key
            else {
                sendGamePadKey("0", KeyEvent.keyCodeToString(event.getKeyCode()));
            }
        }
        return false;
    }

    private boolean isValidConfig(ConfigMessage configMessage) {
        if (configMessage == null) return false;
        StreamConfig config = configMessage.streamConfig;
        if (config == null || config.auth == null) return false;
        String p = config.auth.password;
        String m = config.auth.account;
        String user = config.auth.user;
        return !(TextUtils.isEmpty(p) || TextUtils.isEmpty(m) || TextUtils.isEmpty(user));
    }

    protected void startTimer(int direction, KeyMapping keyMapping) {
        Logger.info("", "===startTimer ====");

        if (mTimeOutTask == null) {
            mTimeOutTask = new KeyMoveTask(80, 20, direction, keyMapping);
            mTimeOutTask.start();
        }
    }

    protected void cancelTimer() {
        if (mTimeOutTask != null) {
            Logger.info("mTimeOutTask", "cleanTimer");
            mTimeOutTask.cancel();
            mTimeOutTask = null;
        }
    }

    /**
     * 发送游戏命令
     *
     * @return true if the command was handed to the WebSocket manager
     */
    protected boolean sendInstanceCommand(String command) {
        if ("startGamePad:".equals(command)) {
            ErrorLogger.logEvent("", "");
        } else {
            ErrorLogger.logEvent("", "");
        }
        ConnectionManager webSocketManager = mWebSocketManager;
        if (webSocketManager != null) {
            webSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, command);
            return true;
        }
        return false;
    }

    protected void processMappedKey(KeyEvent keyEvent, int touchAction) {
        Logger.info("", "onKeyDown -----------:mappingProcessKey  mappingVersion" + mButtonMappingVersion);
        if (TextUtils.isEmpty(mButtonMappingVersion)) {
            processKeyMapping(keyEvent, touchAction);
        } else {
            processKeyMappingByVersion(keyEvent, touchAction);
        }
    }

    public boolean processKeyMapping(KeyEvent event, int actionType) {
        if (event.getRepeatCount() == 0 && mGameInfo != null) {
            int keyCode = event.getKeyCode();
            KeyMapping coord;
            if (mGameInfo.fnKeyCode == keyCode) {
                if (actionType == 1) {
                    mFlag_FnModeActive = true;
                } else {
                    mFlag_FnModeActive = false;
                }
                return true;
            } else {
                coord = getKeyMapping(keyCode);
                if (coord == null) {
                    return false;
                } else {
                    if (mLastTrackBallState == null) {
                        if (actionType == 1) {
                            if (mDefaultAction.keyCode == 0) {
                                mDefaultAction.originX = coord.x;
                                mDefaultAction.originY = coord.y;
                                mDefaultAction.x = coord.x;
                                mDefaultAction.y = coord.y;
                                mDefaultAction.keyCode = keyCode;
                            }
                        } else if (actionType == 2) {
                            if (mDefaultAction.keyCode == keyCode) {
                                mDefaultAction.keyCode = 0;
                                sendMouseEvent(actionType, new TouchPoint(mDefaultAction.x, mDefaultAction.y));
                                updateMorePointEvent(actionType, mDefaultAction.x, mDefaultAction.y, null);
                                return true;
                            }
                        }
                    }

                    boolean sendRes = dispatchMappedEvent(actionType, coord);
                    if (sendRes) {
                        updateMorePointEvent(actionType, coord.x, coord.y, null);
                    }
                    return sendRes;
                }
            }
        }
        return false;
    }

    protected KeyMapping getKeyMapping(int keyCode) {
        KeyMapping coord;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_L1: {
                coord = mGameInfo.buttonL1;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_L2: {
                coord = mGameInfo.buttonL2;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_R1: {
                coord = mGameInfo.buttonR1;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_R2: {
                coord = mGameInfo.buttonR2;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_A: {
                coord = mGameInfo.buttonA;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_B: {
                coord = mGameInfo.buttonB;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_X: {
                coord = mGameInfo.buttonX;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_Y: {
                coord = mGameInfo.buttonY;
                break;
            }
            case 997: {
                coord = mGameInfo.customKey997;
                break;
            }
            case 996: {
                coord = mGameInfo.customKey996;
                break;
            }
            case 995: {
                coord = mGameInfo.customKey995;
                break;
            }
            case 994: {
                coord = mGameInfo.customKey994;
                break;
            }
            default:
                coord = null;
        }
        return coord;
    }

    protected void updateMorePointEvent(int actionType, float coordinateX, float coordinateY, KeyMapping type) {
        String key = "" + coordinateX + coordinateY;
        if (actionType == 1) {
            if (type == null) {
                String command = String.format("mouse:%d:%.4f,%.4f", 2, coordinateX, coordinateY);
                mFullMorePointEvent.put(key, command);
            } else if (type == mDpadKey) {
                mFullMorePointEvent.put("dpadDirection", key);
            } else if (type == mGestureInfo) {
                mFullMorePointEvent.put("trackBallL", key);
            } else if (type == mLastTrackBallState) {
                mFullMorePointEvent.put("trackBallR", key);
            }
        } else if (actionType == 2) {
            if (type == null) {
                mFullMorePointEvent.remove(key);
            } else if (type == mDpadKey) {
                mFullMorePointEvent.remove("dpadDirection");
            } else if (type == mGestureInfo) {
                mFullMorePointEvent.remove("trackBallL");
            } else if (type == mLastTrackBallState) {
                mFullMorePointEvent.remove("trackBallR");
            }
        }
    }

    protected void updateFnModeEvent(int actionType, float coordinateX, float coordinateY, int keyCode) {
        if (actionType == 1) {

            String command = String.format("mouse:%d:%.4f,%.4f", 2, coordinateX, coordinateY);
            mIntKeyName.put(keyCode, command);
        } else if (actionType == 2) {
            mIntKeyName.remove(keyCode);
        }
    }

    public boolean processKeyMappingByVersion(KeyEvent event, int actionType) {
        if (event.getRepeatCount() == 0 && !isKeyMappingEmpty()) {
            int keyCode = event.getKeyCode();

            KeyMapping coord = mKeyMappings.get(keyCode);
            if (coord == null) {
                return false;
            } else {

                if (coord.isFnKey) {
                    if (actionType == 1) {
                        mFlag_FnModeActive = true;
                        mArrayList.add(keyCode);
                    } else {
                        if (mArrayList.size() > 0 && mArrayList.get(0) == keyCode) {
                            mArrayList.remove(0);
                            cleanFnModeEvents(keyCode, true);
                        }
                        if (mArrayList.isEmpty()) {
                            mFlag_FnModeActive = false;
                        }
                    }
                    return false;
                } else {
                    if (actionType == 1) {
                        if (mFlag_FnModeActive) {
                            int oper = mArrayList.size();
                            boolean flag = false;
                            while (oper > 0) {
                                int fnKeyCode = mArrayList.get(oper - 1);
                                // Fn combination keys are stored as fnKeyCode * 1000 + keyCode
                                int temp = fnKeyCode * 1000 + keyCode;
                                if (mKeyMappings.containsKey(temp)) {
                                    coord = mKeyMappings.get(temp);
                                    if (coord.points != null && coord.points.size() > 0 && !mIsFullScreen) {
                                        flushPendingEvents(coord, actionType);
                                    } else if (!mIsFullScreen) {
                                        cacheModeMapEvent(coord, actionType, temp);
                                        flag = true;
                                    }
                                }
                                oper--;
                            }
                            if (!flag && !mIsFullScreen) {
                                cacheModeMapEvent(coord, actionType, keyCode);
                            }

                        } else {
                            if (coord.points != null && coord.points.size() > 0 && !mIsFullScreen) {
                                flushPendingEvents(coord, actionType);
                            } else if (!mIsFullScreen) {
                                cacheModeMapEvent(coord, actionType, coord.keyCode);
                            }
                        }
                    } else {
                        if (!mIsFullScreen) {
                            cleanFnModeEvents(keyCode, false);
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    public void dispatchKeyEvent(int keyCode, int actionType){
        processKeyMappingByVersion(new KeyEvent(actionType, keyCode), actionType);
    }

    public boolean flushPendingEvents(KeyMapping coord, int actionType) {

        if (actionType == 1) {
            setMorePointIsRun(true);
            Iterator iter = mFullMorePointEvent.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                sendPendingEvent(key);
            }
            mFullMorePointEvent.clear();

            Iterator iter2 = mIntKeyName.keySet().iterator();
            while (iter2.hasNext()) {
                int keyCode = (int) iter2.next();
                sendFnModeEvent(keyCode);
            }
            mIntKeyName.clear();
            MorePointThread thread = new MorePointThread(coord);
            thread.start();
        }
        return false;
    }

    protected void sendPendingEvent(String key) {
        if ("dpadDirection".equals(key)) {
            sendMouseEvent(3, mDpadPoint);
            sendMouseEvent(2, mDpadPoint);
        } else if ("trackBallL".equals(key)) {
            dispatchMappedEvent(3, mGestureInfo);
            dispatchMappedEvent(2, mGestureInfo);
        } else if ("trackBallR".equals(key)) {
            dispatchMappedEvent(3, mLastTrackBallState);
            dispatchMappedEvent(2, mLastTrackBallState);
        }
        // 移动右偏
        else if ("trackBallRMove".equals(key)) {
            dispatchMappedEvent(3, mLastTrackBallState);
            dispatchMappedEvent(2, mLastTrackBallState);
        } else if ("morePointMove".equals(key)) {
            String moveMsg = String.format("mouse:%d:%s", 3, mFullMorePointEvent.get(key));
            mWebSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, moveMsg);
            String releaseMsg = String.format("mouse:%d:%s", 2, mFullMorePointEvent.get(key));
            mWebSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, releaseMsg);
        } else {
            mWebSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, mFullMorePointEvent.get(key));
        }
    }

    protected void setMorePointIsRun(boolean flag) {
        this.mIsFullScreen = flag;
    }

    protected void cleanFnModeEvents(int fnKey, boolean isDown) {
        Logger.verbose("", "cleanFnModeMapEvent keycode:" + fnKey + "" + isDown);
        ArrayList<Integer> cantorList = new ArrayList<>();
        Iterator iter = mIntKeyName.keySet().iterator();
        while (iter.hasNext()) {
            int temp = (int) iter.next();
            int fnTemp;
            if (isDown) {
                fnTemp = temp / 1000;
            } else {
                fnTemp = temp % 1000;
            }
            if (fnKey == fnTemp && !isDown) {
                cantorList.add(temp);
            }
        }
        if (cantorList.size() < 1) {
            return;
        }
        Iterator itert = cantorList.iterator();
        while (itert.hasNext()) {
            int id = (int) itert.next();
            cacheModeMapEvent(mKeyMappings.get(id), 2, id);
        }
    }

    protected boolean cacheModeMapEvent(KeyMapping map, int actionType, int id) {
        Logger.info("HmcpVideoView", "onKeyDown -----------:cleanFnModeMapEvent 0" + id + " coord: " + map + " actionType" + actionType + " mTrackBallR==null：" + (mLastTrackBallState == null));

        if (map == null || mLastTrackBallState != null) {
            boolean sendRes = dispatchMappedEvent(actionType, map);
            if (sendRes) {
                updateFnModeEvent(actionType, map.x, map.y, id);
                Logger.verbose("", "cacheModeMapEvent2");
            }
            return sendRes;
        } else {
            if (actionType == 1) {
                if (mDefaultAction.keyCode == 0) {
                    mDefaultAction.originX = map.x;
                    mDefaultAction.originY = map.y;
                    mDefaultAction.x = map.x;
                    mDefaultAction.y = map.y;
                    mDefaultAction.keyCode = map.keyCode;
                }
            } else if (actionType == 2) {
                if (mDefaultAction.keyCode == map.keyCode) {
                    mDefaultAction.keyCode = 0;
                    sendMouseEvent(actionType, new TouchPoint(mDefaultAction.x, mDefaultAction.y));
                    updateMorePointEvent(actionType, mDefaultAction.x, mDefaultAction.y, null);
                    updateFnModeEvent(actionType, map.x, map.y, id);
                    Logger.verbose("", "cacheModeMapEvent cacheModeMapEvent2");

                    return true;
                }
            }
            boolean sendRes = dispatchMappedEvent(actionType, map);
            if (sendRes) {
                updateFnModeEvent(actionType, map.x, map.y, id);
                Logger.verbose("", "cacheModeMapEvent2");
            }
            return sendRes;
        }
    }

    protected boolean sendKeyboardEvent(KeyMapping map, int actionType, int id) {
        Logger.info("HmcpVideoView", "sendKeboardEvent -----------:cleanFnModeMapEvent 0" + id + " coord: " + map + " actionType" + actionType + " mTrackBallR==null：" + (mLastTrackBallState == null));
        boolean sendRes = dispatchMappedEvent(actionType, map);
        if (sendRes) {
            updateFnModeEvent(actionType, map.x, map.y, id);
            Logger.verbose("", "cacheModeMapEvent2");
        }
        return sendRes;
    }

    protected void sendFnModeEvent(int keyCodeId) {
        mWebSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, mIntKeyName.get(keyCodeId));
    }

    protected boolean dispatchMappedEvent(int actionType, KeyMapping map) {
        if (map != null) {
            sendMouseEvent(actionType, new TouchPoint(map.x, map.y));
            return true;
        }
        return false;
    }

    protected boolean isKeyMappingEmpty() {
        return mKeyMappings == null || mKeyMappings.isEmpty();
    }

    // 虚拟遥杆的Point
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
        public boolean equals(Object obj) {
            if (obj instanceof TouchPoint) {
                TouchPoint p = (TouchPoint) obj;
                return x == p.x && y == p.y;
            }
            return false;
        }

        @Override
        public String toString() {
            return "" + x + "" + y + ")";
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
            if (gameState == STATE_GAME_OVER) {
                Logger.info("", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.info("", "===ReconnectAccess  run====");
            if (connectState != STATE_GAME_OVER) {
                connectState = 0;
            }
            boolean ok = false;
            if (connectReady) {
                ok = true;
            }
            reconnectCount2++;
            if (eventRecorder != null) {
                eventRecorder.reconnectAccess(ok ? 1 : 0);
            }
        }
    }

}

package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.RecordMessage;
import com.privilin.hmcp.beans.UsbFilter;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.WebSocketManager.SocketType;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.KeyCodeMapper;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HMCP SDK 核心模块
 *
 */
public class HmcpRtmpVideoView extends IjkVideoView
    implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {

  private static final String TAG = "HmcpVideoView";
  private static final String COMMAND_START_GAMEPAD = "startGamePad:";
  public static final int DEFAULT_TIMEOUT_SECONDS = 45;
  public static final int MODE_GAMEPAD = 4;

  public static final int KEY_CODE_18 = 18;

  public static class FloatPoint {

    public float pointX;
    public float pointY;

    public FloatPoint(float pointX, float pointY) {
      this.pointX = pointX;
      this.pointY = pointY;
    }

    public FloatPoint() {

    }

    @Override
    public boolean equals(Object obj) {
      return (obj instanceof FloatPoint)
          && (pointX == ((FloatPoint) obj).pointX)
          && (pointY == ((FloatPoint) obj).pointY);
    }

    @Override
    public String toString() {
      return "" + pointX + "" + pointY + ")";
    }
  }

  class RefreshTokenTimer extends CountDownTimer {

    public RefreshTokenTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      Logger.debug(TAG, "===RefreshStokenTask implements Runnable====");
      if (HmcpRtmpVideoView.this.currentState != 5 && HmcpRtmpVideoView.this.gameState != 5) {
        if (HmcpRtmpVideoView.this.accessHandler != null) {
          HmcpRtmpVideoView.this.sendSocketMessage(MessageBuilder.build(8, ""));
          HmcpRtmpVideoView.this.accessHandler.refreshStoken(0, 1);
        }
        return;
      }
      Logger.info(TAG, "===game over no refresh ====");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
  }

  class ReconnectAccessTimer extends CountDownTimer {

    public ReconnectAccessTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      if (HmcpRtmpVideoView.this.currentState == 5) {
        Logger.info(TAG, "===game over no ReconnectAccess ====");
        return;
      }
      Logger.info(TAG, "===ReconnectAccess  run====");
      if (HmcpRtmpVideoView.this.gameState != 5) {
        HmcpRtmpVideoView.this.gameState = 0;
      }
      int reconnectType = HmcpRtmpVideoView.this.reconnectFlag ? 1 : 0;
      HmcpRtmpVideoView.this.reconnectCount++;
      if (HmcpRtmpVideoView.this.accessHandler != null) {
        HmcpRtmpVideoView.this.accessHandler.reconnectAccess(reconnectType);
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
  }

  private void parseRecordMessage(String message) {
    if (!TextUtils.isEmpty(message) && message.contains("cmd")) {
      Matcher matcher = Pattern.compile("").matcher(message);
      while (matcher.find()) {
        try {
          RecordMessage recordMessage = JSON.parseObject(matcher.group(), RecordMessage.class);
          if (recordMessage.getCmd() == 0) {
            RecordHelper.getInstance().setRecordState(true);
          }
          if (recordMessage.getCmd() == 1) {
            pendingRecordMessage = recordMessage;
            if (RecordHelper.hasRecordPermission(getContext())) {
              startRecord(recordMessage);
            } else {
              playerListener.onPermissionNotGranted("android.permission.RECORD_AUDIO");
            }
          }
          if (recordMessage.getCmd() == 2) {
            RecordHelper.getInstance().stopRecord();
          }
          if (recordMessage.getCmd() == 3) {
            Logger.info(TAG, "====RecordMessage Err=====" + recordMessage.getMsg());
            RecordHelper.getInstance().setRecordState(false);
          }
        } catch (com.alibaba.fastjson.JSONException e) {
          ErrorLogger.logError("parseRecordMessage err: " + message);
        }
      }
    }
  }

  @Override
  public void onRecordPermissionGranted() {
    RecordMessage recordMessage = this.pendingRecordMessage;
    if (recordMessage != null && recordMessage.getConfig() != null) {
      startRecord(this.pendingRecordMessage);
    }
  }

  @Override
  public void onInstanceSocketDisconnected() {
    ConnectionManager connection = this.inputSender;
    if (connection != null) {
      connection.close();
      if (!closing && currentState != 5) {
        resetInstanceConnection();
        handleInstanceDisconnect(0, "InstanceSocket connect lost");
        Logger.verbose(TAG, "refresh token");
      }
    }
  }

  private void startRecord(RecordMessage recordMessage) {
    RecordHelper.getInstance().startRecord(recordMessage.getConfig());
    RecordHelper.getInstance().setRecordListener(new RecordHelper.RecordListener() {
      @Override
      public void onRecordData(byte[] data) {
        HmcpRtmpVideoView.this.sendRecordData(data);
      }
    });
  }

  private void sendWsMessageRecord(String message) {
    SocketType socketType = SocketType.TYPE_INSTANCE_WS_SERVER;
    ConnectionManager connection = this.inputSender;
    if (connection != null && connection.isConnected(socketType)) {
      this.inputSender.sendText(socketType, message);
    }
    Logger.debug("RecordHelper", "====sendWsMessageRecord=====" + message);
  }

  private void sendRecordData(byte[] data) {
    SocketType socketType = SocketType.TYPE_INSTANCE_WS_SERVER;
    ConnectionManager connection = this.inputSender;
    if (connection != null && connection.isConnected(socketType)) {
      this.inputSender.sendBinary(socketType, data);
    }
  }

  /**
   * 以下为控制相关接口
   */
  // region 游戏控制

  public void startGamePad() {
    if (isGamePadConnected()) {
      sendInstanceCommand(COMMAND_START_GAMEPAD);
      gamePadStarted = true;
    }
  }

  // 判断游戏手柄是否链接
  protected boolean isGamePadConnected() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

      InputManager inputManager = (InputManager) getContext()
          .getSystemService(Context.INPUT_SERVICE);
      int[] deviceIds = inputManager.getInputDeviceIds();
      for (int i = 0; i < deviceIds.length; i++) {
        InputDevice device = inputManager.getInputDevice(deviceIds[i]);
        if (isJoystick(device)) {
          return true;
        }
      }
      return false;
    }

    return hasUsbJoystick();
  }

  protected boolean isJoystick(InputDevice inputDevice) {
    Logger.verbose(TAG, "isJoystick: " + inputDevice.getName() + ", source: " + inputDevice.getSources());
    return (inputDevice.getSources() & InputDevice.SOURCE_JOYSTICK)
        == InputDevice.SOURCE_JOYSTICK;
  }

  protected boolean hasUsbJoystick() {
    UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
    for (UsbDevice device : deviceList.values()) {
      Logger.debug(TAG, String.format("hidDeviceInser inserted device: %s", device.toString()));
      if (this.isUsbGamepad(device)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Logger.verbose(TAG,
        "onKeyDown -----------: " + keyCode + ", " + event.getKeyCode() + "\n event: " + event.getKeyCharacterMap()
            + "\n characters: " + event.getCharacters() + "\n unicode: " + event.getUnicodeChar() + "\n source: "
            + event.getSource() + "\n string: " + event.toString() + "\n scan: " + event.getScanCode()
            + "\n number: " + event.getNumber());
    if (buttonMappingMode == 4) {
      if (!KeyEvent.isGamepadButton(keyCode)) {
        return false;
      }
      if (!gamePadStarted) {
        gamePadStarted = sendInstanceCommand(COMMAND_START_GAMEPAD);
      }
      Logger.info(TAG, "onKeyDown -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
      mappingProcessKey(event, ACTION_DOWN_FLAG);
    } else {
      if (keyCode == KeyEvent.KEYCODE_DEL) {
        deleteKeyReleased = false;
      }
      if (isIgnoredKey(keyCode)) {
        return false;
      }
      int gameKeyCode = KeyCodeMapper.toGameKeyCode(keyCode);
      if (gameKeyCode != 0) {
        sendKeyCode("keyDown", gameKeyCode);
      } else {
        sendKeyName("1", KeyEvent.keyCodeToString(event.getKeyCode()));
      }
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    Logger.verbose(TAG, "" + keyCode);
    if (buttonMappingMode == 4) {
      if (!KeyEvent.isGamepadButton(keyCode)) {
        return false;
      }
      if (!gamePadStarted && sendInstanceCommand(COMMAND_START_GAMEPAD)) {
        gamePadStarted = true;
      }
      Logger.info(TAG, "onKeyup -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
      mappingProcessKey(event, ACTION_UP_FLAG);
    } else {
      if (keyCode == KeyEvent.KEYCODE_DEL) {
        deleteKeyReleased = true;
      }
      if (isIgnoredKey(keyCode)) {
        return false;
      }
      int gameKeyCode = KeyCodeMapper.toGameKeyCode(keyCode);
      if (gameKeyCode != 0) {
        sendKeyCode("keyUp", gameKeyCode);
      } else {
        sendKeyName("0", KeyEvent.keyCodeToString(event.getKeyCode()));
      }
    }
    return false;
  }

  protected void startTimer(int action, KeyMapping coord) {
    Logger.info(TAG, "===startTimer ====");
    if (timeOutTask == null) {
      (timeOutTask = new TimeOutTask(80L, 20L, action, coord)).start();
    }
  }

  protected void cleanTimer() {
    if (timeOutTask != null) {
      Logger.info("mTimeOutTask", "cleanTimer");
      timeOutTask.cancel();
      timeOutTask = null;
    }
  }

  protected boolean sendInstanceCommand(String command) {
    if (COMMAND_START_GAMEPAD.equals(command)) {
      ErrorLogger.logEvent("", "");
    } else {
      ErrorLogger.logEvent("", "");
    }
    ConnectionManager connection = this.inputSender;
    if (connection != null) {
      connection.sendText(SocketType.TYPE_INSTANCE, command);
      return true;
    }
    return false;
  }

  public static final int KEY_BACK = 4;
  public static final int KEY_CODE_53 = 53;
  public static final int KEY_CODE_54 = 54;
  public static final int KEY_CODE_55 = 55;

  private boolean gamePadStarted; // 控制手柄启动指令发送
  protected boolean fnKeyPressed;  // 功能键是否按下
  private boolean closing;
  private boolean deleteKeyReleased;

  protected ConcurrentHashMap<String, String> activeMoveStates;
  protected ConcurrentHashMap<Integer, String> fnModeCache;
  protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;
  protected ArrayList<Integer> pressedKeyCodes;

  protected ButtonMapping buttonMapping;
  protected KeyMapping trackBallRight;
  protected KeyMapping trackBallLeft;
  protected FloatPoint dpadPoint;
  protected KeyMapping defaultParam;
  protected ConnectionManager inputSender;
  protected int buttonMappingMode;
  protected String mDpadMappingKey;
  protected KeyMapping dpadDirectionRef;
  protected TimeOutTask timeOutTask;
  private RecordMessage pendingRecordMessage;
  protected float ratio;
  protected final int threshold;

  public static final int ACTION_DOWN_FLAG = 1;
  public static final int ACTION_UP_FLAG = 2;
  protected static final UsbFilter[] DEFAULT_RESOLUTIONS = {
      new UsbFilter(0x20BC, 0x5500), // 8380, 21760
  };

  public static final String OPERATION_KEY = "operation";

  // 键盘没传的情况不做配置, 直接按照默认的来
  protected void mappingProcessKey(KeyEvent event, int action) {

    Logger.info(TAG, "onKeyDown -----------:mappingProcessKey  mappingVersion" + mDpadMappingKey);

    if (TextUtils.isEmpty(mDpadMappingKey)) {
      handleDirectKeyEvent(event, action);
    } else {
      handleMappedKeyEvent(event, action);
    }
  }

  public boolean handleDirectKeyEvent(KeyEvent msg, int flag) {

    boolean status = false;
    if (msg.getRepeatCount() != 0 || buttonMapping == null) // 如果是长按事件，就过滤掉
    {
      return status;
    }

    int keyCode = msg.getKeyCode();
    // 功能键：只记录按下状态
    if (buttonMapping.fnKeyCode == keyCode) {
      if (flag == ACTION_DOWN_FLAG) {
        fnKeyPressed = true;
      } else {
        fnKeyPressed = false;
      }
      return true;
    }

    KeyMapping coord = getKeyMapping(keyCode);
    if (coord == null) {
      return status;
    }

    if ((coord != null) && (trackBallRight == null)) {

      if (flag == ACTION_DOWN_FLAG) {
        if (defaultParam.keyCode == 0) {
          defaultParam.startX = coord.x;
          defaultParam.startY = coord.y;
          defaultParam.x = coord.x;
          defaultParam.y = coord.y;
          defaultParam.keyCode = keyCode;
        }

      } else if (flag == ACTION_UP_FLAG) {
        if (defaultParam.keyCode == keyCode) {
          defaultParam.keyCode = 0;
          sendMouseEvent(flag, new FloatPoint(defaultParam.x, defaultParam.y));
          cacheMouseEvent(flag, defaultParam.x, defaultParam.y, null);
          return true;
        }
      }
    }
    status = sendMappedEvent(flag, coord);
    if (status) {
      cacheMouseEvent(flag, coord.x, coord.y, null);
    }
    return status;
  }

  protected KeyMapping getKeyMapping(int keyCode) {
    KeyMapping coord;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BUTTON_A:
        coord = buttonMapping.buttonA;
        break;
      case KeyEvent.KEYCODE_BUTTON_B:
        coord = buttonMapping.buttonB;
        break;
      case KeyEvent.KEYCODE_BUTTON_X:
        coord = buttonMapping.buttonX;
        break;
      case KeyEvent.KEYCODE_BUTTON_Y:
        coord = buttonMapping.buttonY;
        break;
      case KeyEvent.KEYCODE_BUTTON_L1:
        coord = buttonMapping.buttonL1;
        break;
      case KeyEvent.KEYCODE_BUTTON_R1:
        coord = buttonMapping.buttonR1;
        break;
      case KeyEvent.KEYCODE_BUTTON_L2:
        coord = buttonMapping.buttonL2;
        break;
      case KeyEvent.KEYCODE_BUTTON_R2:
        coord = buttonMapping.buttonR2;
        break;
      case 994:
        coord = buttonMapping.dpadDown;
        break;
      case 995:
        coord = buttonMapping.dpadUp;
        break;
      case 996:
        coord = buttonMapping.dpadRight;
        break;
      case 997:
        coord = buttonMapping.dpadLeft;
        break;
      default:
        coord = null;
        break;
    }
    return coord;
  }

  protected boolean isMappingEmpty() {
    return keyMappings == null || keyMappings.isEmpty();
  }

  protected void cacheMouseEvent(int action, float x, float y, KeyMapping mappedCoord) {
    String cacheKey = "" + x + y;
    if (action == ACTION_DOWN_FLAG) {
      if (mappedCoord == null) {
        String message = String.format("mouse:%d:%.4f,%.4f", 2, x, y);
        activeMoveStates.put(cacheKey, message);
      } else if (mappedCoord == dpadDirectionRef) {
        activeMoveStates.put("dpadDirection", cacheKey);
      } else if (mappedCoord == trackBallLeft) {
        activeMoveStates.put("trackBallL", cacheKey);
      } else if (mappedCoord == trackBallRight) {
        activeMoveStates.put("trackBallR", cacheKey);
      }
    } else if (action == ACTION_UP_FLAG) {
      if (mappedCoord == null) {
        activeMoveStates.remove(cacheKey);
      } else if (mappedCoord == dpadDirectionRef) {
        activeMoveStates.remove("dpadDirection");
      } else if (mappedCoord == trackBallLeft) {
        activeMoveStates.remove("trackBallL");
      } else if (mappedCoord == trackBallRight) {
        activeMoveStates.remove("trackBallR");
      }
    }
  }

  protected void cacheFnMouseEvent(int action, float x, float y, int fnKeyCode) {
    if (action == ACTION_DOWN_FLAG) {
      String message = String.format("mouse:%d:%.4f,%.4f", 2, x, y);
      fnModeCache.put(fnKeyCode, message);
    } else if (action == ACTION_UP_FLAG) {
      fnModeCache.remove(fnKeyCode);
    }
  }

  public boolean handleMappedKeyEvent(KeyEvent msg, int flag) {
    boolean status = false;
    // 如果是长按事件，就过滤掉
    if (msg.getRepeatCount() != 0 || isMappingEmpty()) {
      return status;
    }

    int keyCode = msg.getKeyCode();
    KeyMapping coord;
    coord = keyMappings.get(keyCode);
    if (coord == null) {
      return status;
    }
    // 下面是针对按键模式是组合键
    if (coord.isCombineKey) {
      if (flag == ACTION_DOWN_FLAG) {
        fnKeyPressed = true;
        pressedKeyCodes.add(keyCode);
      } else {
        if (pressedKeyCodes.size() > 0 && pressedKeyCodes.get(0) == keyCode) {
          pressedKeyCodes.remove(0);
          cleanFnModeMapEvent(keyCode, true);
        }
        if (pressedKeyCodes.isEmpty()) {
          fnKeyPressed = false;
        }
      }
      return false;
    }

    if (flag == ACTION_DOWN_FLAG) {
      if (fnKeyPressed) {
        boolean gotFnPress = false;
        int size = pressedKeyCodes.size();
        while (size > 0) {
          int fnKey = pressedKeyCodes.get(size - 1);
          int fnKeyCode = fnKey * 1000 + keyCode;
          if (keyMappings.containsKey(fnKeyCode)) {
            coord = keyMappings.get(fnKeyCode);
            // 此处处理组合按钮的逻辑
            if (coord.morePoints != null && coord.morePoints.size() > 0 && !morePointRunning) {
              releaseAllPoints(coord, flag);
            } else {
              if (!morePointRunning) {
                cacheModeMapEvent(coord, flag, fnKeyCode);
                gotFnPress = true;
              }
            }
          }
          size--;
        }

        if (!gotFnPress) {
          if (!morePointRunning) {
            cacheModeMapEvent(coord, flag, keyCode);
          }
        }
      } else {
        // 此处处理组合按钮的逻辑
        if (coord.morePoints != null && coord.morePoints.size() > 0 && !morePointRunning) {
          releaseAllPoints(coord, flag);
        } else {
          if (!morePointRunning) {
            cacheModeMapEvent(coord, flag, coord.keyCode);
          }
        }
      }
    } else {
      if (!morePointRunning) {
        cleanFnModeMapEvent(keyCode, false);
      }
    }
    return status;
  }

  public void sendKeyEvent(int keyCode, int keyAction) {
    handleMappedKeyEvent(new KeyEvent(keyAction, keyCode), keyAction);
  }

  protected boolean morePointRunning;

  public boolean releaseAllPoints(KeyMapping coord, int flag) {
    boolean status = false;
    if (flag == ACTION_DOWN_FLAG) {
      setMorePointIsRun(true);
      // 先释放之前所有的可能是鼠标移动的接口
      for (String key : activeMoveStates.keySet()) {
        sendCachedMouseEvent(key);
      }
      activeMoveStates.clear();
      // 先释放之前其他的可能的功能键映射
      for (Integer key : fnModeCache.keySet()) {
        sendCachedFnMessage(key);
      }
      fnModeCache.clear();
      MorePointThread mPointThread = new MorePointThread(coord);
      mPointThread.start();
    }
    return status;
  }

  protected void sendCachedMouseEvent(String mouseMoveKey) {
    if ("dpadDirection".equals(mouseMoveKey)) {
      sendMouseEvent(3, dpadPoint);
      sendMouseEvent(2, dpadPoint);
    } else if ("trackBallL".equals(mouseMoveKey)) {
      sendMappedEvent(3, trackBallLeft);
      sendMappedEvent(2, trackBallLeft);
    } else if ("trackBallR".equals(mouseMoveKey)) {
      sendMappedEvent(3, trackBallRight);
      sendMappedEvent(2, trackBallRight);
    } else if ("trackBallRMove".equals(mouseMoveKey)) {
      sendMappedEvent(3, trackBallRight);
      sendMappedEvent(2, trackBallRight);
    } else if ("morePointMove".equals(mouseMoveKey)) {
      String message = String
          .format("mouse:%d:%s", 3, activeMoveStates.get(mouseMoveKey));
      inputSender.sendText(SocketType.TYPE_INSTANCE, message);
      String messageDown = String
          .format("mouse:%d:%s", 2, activeMoveStates.get(mouseMoveKey));
      inputSender.sendText(SocketType.TYPE_INSTANCE, messageDown);
    } else {
      inputSender.sendText(SocketType.TYPE_INSTANCE, activeMoveStates.get(mouseMoveKey));
    }
  }

  protected void setMorePointIsRun(boolean isRun) {
    morePointRunning = isRun;
  }

  protected void cleanFnModeMapEvent(int keyCode, boolean isCombineKey) {

    Logger.verbose(TAG, "cleanFnModeMapEvent keycode:" + keyCode + "" + isCombineKey);
    ArrayList<Integer> pendingTasks = new ArrayList<Integer>();
    Integer temp;
    for (Integer key : fnModeCache.keySet()) {
      temp = key;
      if (keyCode == (isCombineKey ? temp / 1000 : temp % 1000) && !isCombineKey) {
        pendingTasks.add(temp);
      }
    }
    if (pendingTasks.size() < 1) {
      return;
    }
    for (Integer itemKey : pendingTasks) {
      temp = itemKey;
      cacheModeMapEvent(keyMappings.get(temp), ACTION_UP_FLAG, temp);
    }
  }

  protected boolean cacheModeMapEvent(KeyMapping coord, int flag, int fnKeyCode) {
    boolean status = false;
    Logger.info(TAG,
        "onKeyDown -----------:cleanFnModeMapEvent 0" + fnKeyCode + " coord: " + coord
            + " actionType" + flag + " mTrackBallR==null："
            + (trackBallRight == null));

    if ((coord != null) && (trackBallRight == null)) {

      if (flag == ACTION_DOWN_FLAG) {
        if (defaultParam.keyCode == 0) {
          defaultParam.startX = coord.x;
          defaultParam.startY = coord.y;
          defaultParam.x = coord.x;
          defaultParam.y = coord.y;
          defaultParam.keyCode = coord.keyCode;
        }
      } else if (flag == ACTION_UP_FLAG) {
        if (defaultParam.keyCode == coord.keyCode) {
          defaultParam.keyCode = 0;
          sendMouseEvent(flag, new FloatPoint(defaultParam.x, defaultParam.y));
          cacheMouseEvent(flag, defaultParam.x, defaultParam.y, null);
          cacheFnMouseEvent(flag, coord.x, coord.y, fnKeyCode);
          Logger.verbose(TAG, "cacheModeMapEvent cacheModeMapEvent2");
          return true;
        }
      }
    }

    status = sendMappedEvent(flag, coord);
    if (status) {
      cacheFnMouseEvent(flag, coord.x, coord.y, fnKeyCode);
      Logger.verbose(TAG, "cacheModeMapEvent2");
    }
    return status;
  }

  protected boolean sendKeyboardEvent(KeyMapping coord, int flag, int fnKeyCode) {
    boolean status = false;
    Logger.info(TAG,
        "sendKeboardEvent -----------:cleanFnModeMapEvent 0" + fnKeyCode + " coord: "
            + coord + " actionType" + flag + " mTrackBallR==null："
            + (trackBallRight == null));

    status = sendMappedEvent(flag, coord);
    if (status) {
      cacheFnMouseEvent(flag, coord.x, coord.y, fnKeyCode);
      Logger.verbose(TAG, "cacheModeMapEvent2");
    }
    return status;
  }

  protected void sendCachedFnMessage(int fnKey) {
    inputSender.sendText(SocketType.TYPE_INSTANCE, fnModeCache.get(fnKey));
  }

  protected boolean sendMappedEvent(int flag, KeyMapping coord) {
    boolean status;
    if (coord != null) {
      sendMouseEvent(flag, new FloatPoint(coord.x, coord.y));
      status = true;
    } else {
      status = false;
    }
    return status;
  }

  protected boolean isUsbGamepad(UsbDevice device) {
    for (UsbFilter filter : DEFAULT_RESOLUTIONS) {
      if (filter.vendorId == device.getVendorId() && filter.productId == device.getProductId()) {
        return true;
      }
    }
    for (int j = 0; j < device.getInterfaceCount(); j++) {
      UsbInterface intf = device.getInterface(j);
      //接口是否是人体学输入设备
      if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent event) {
    if ((event.getSource() & InputDevice.SOURCE_MOUSE)
        == InputDevice.SOURCE_MOUSE) {
      sendInputDevice(2, 1);
    }
    if (morePointRunning) {
      return false;
    }
    if ((event.getSource() & InputDevice.SOURCE_JOYSTICK)
        != InputDevice.SOURCE_JOYSTICK
        || event.getAction() != MotionEvent.ACTION_MOVE) {
      return super.onGenericMotionEvent(event);
    }
    if (!gamePadStarted) {
      if (sendInstanceCommand(COMMAND_START_GAMEPAD)) {
        gamePadStarted = true;
      }
    }
    sendInputDevice(3, 1);

    final int historySize = event.getHistorySize();

    // Process the movements starting from the
    // earliest historical position in the batch
    for (int i = 0; i < historySize; i++) {
      processJoystickInput(event, i);
    }

    processJoystickInput(event, -1);
    return true;
  }
  // endregion

}

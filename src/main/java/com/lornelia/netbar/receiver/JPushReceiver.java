/*
 * Handles JPush broadcasts: it saves the registration ID, and for custom messages, received
 * notifications and opened notifications it sets the hasNewMessage flag through SPUtils and hands
 * the intent to processCustomMessage. For received items that method builds a PushMessage with a
 * rising numeric ID, fills it from the title, text and extras JSON, puts it in the message cache
 * and broadcasts it again under an app action; for an opened notification it starts
 * MessageActivity instead. Connection changes and other actions are only logged.
 */
package com.lornelia.netbar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornelia.netbar.entities.PushMessage;
import com.lornelia.netbar.ui.activity.message.MessageActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.log.MLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static String TAG = "JPush";
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any exception during handling, including one from a missing extras bundle, ends the
        // method without further action.
        try {

            Bundle bundle = intent.getExtras();
            MLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The registration ID is saved under the key registrationId.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                SPUtils.put(context,"registrationId",regId);
                MLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // Custom messages and received notifications both set hasNewMessage to yes before
                // they are cached.
                SPUtils.put(context, "hasNewMessage", "yes");
                MLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, intent);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                SPUtils.put(context, "hasNewMessage", "yes");
                MLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                processCustomMessage(context, intent);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // Opening a notification sets the flag back to no, and processCustomMessage then
                // opens MessageActivity.
                SPUtils.put(context, "hasNewMessage", "no");
                 processCustomMessage(context, intent);
                MLog.d(TAG, "[MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                MLog.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                MLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with its own type: the notification ID as int, the connection flag as
        // boolean, the extras as a JSON string expanded one entry per line, and every other key as
        // a string.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if(key.equals("cn.jpush.android.EXTRA")){
                // An empty extras string is logged and skipped rather than parsed.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    MLog.d(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // A parse failure only drops the extras lines; the rest of the dump is still
                    // built.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    MLog.d(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Builds and caches a PushMessage for a received message or notification, or opens
     * MessageActivity for an opened notification.
     */
    private void processCustomMessage(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String messageTitle = "";

        String extrasString = bundle.getString("cn.jpush.android.EXTRA");
        Intent msgIntent = null;
        String message = null;
        // Notifications and custom messages keep title and body under different keys, but both get
        // the same outgoing broadcast action.
        if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){

             msgIntent = new Intent("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION");
             messageTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
             message = bundle.getString("cn.jpush.android.ALERT");
        }else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
             msgIntent = new Intent("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION");
             messageTitle = bundle.getString("cn.jpush.android.TITLE");
             message = bundle.getString("cn.jpush.android.MESSAGE");
        }else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            Intent mainIntent = new Intent(context, MessageActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP reuses
            // MessageActivity if it is already on top.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
            context.sendBroadcast(mainIntent);
            // Returning here means opening a notification caches no message and uses up no ID.
            return;
        }
        long date = System.currentTimeMillis();
        PushMessage entity = new PushMessage(message, date, "0");
        // Message IDs count up in SPUtils with 0 passed as the default, so with nothing stored the
        // first message gets ID 1 and the next one 2.
        int messageID = (int)SPUtils.get(context,"Push_MessageID_Key",0)+1;
        SPUtils.put(context,"Push_MessageID_Key",messageID);
        entity.setmId(messageID);
        // A null title also passes this check and is set as it is.
        if(!"".equals(messageTitle)){
            entity.setStrTitle(messageTitle);
        }
        if (!TextUtils.isEmpty(extrasString)) {
            JSONObject extrasJson;
            try {
                extrasJson = new JSONObject(extrasString);
                MLog.d(TAG, "JPushReceiver-->extraJson=" + extrasJson);
                try {
                    // Each extras field is optional: getString throws when its key is missing, and
                    // each catch skips only that one field.
                    String msgId = extrasJson.getString("id");
                    if (msgId!=null&&!"".equals(msgId)) {
                        entity.setStrMsgId(msgId);
                        // A non-empty id is stored as the message ID and marks the message as
                        // unicast.
                        entity.setStrUnicast("yes");
                    }
                } catch (Exception e) {
                }

                try {
                    String url = extrasJson.getString("url");
                    // A url makes the message a web action with the url as its parameter.
                    entity.setStrAction("web");
                    entity.setStrActionParam(url);
                } catch (Exception e) {

                }

                try {
                    String title = extrasJson.getString("customTitle");
                    // customTitle overrides any title taken from the notification or message.
                    entity.setStrTitle(title);
                } catch (Exception e) {

                }
                // The extras string goes with msgIntent, which is sent below.
                if (extrasJson != null && extrasJson.length() > 0) {
                    if(msgIntent==null){
                        msgIntent = new Intent();
                    }
                    msgIntent.putExtra("extras", extrasString);
                }
            } catch (JSONException e) {

                MLog.d(TAG, "JPushReceiver-->exception = " + e);
            }

        }
        // Every message or notification received ends up in the message cache, whether or not its
        // extras parsed.
        ACache.Message.putMessage(entity);
        // Sends the MESSAGE_RECEIVED_ACTION broadcast, with the raw extras string attached when
        // the JSON was a non-empty object.
        context.sendBroadcast(msgIntent);
    }
}

/*
 * Prepares request authentication data from app and device identity. getAuth adds a token,
 * channel, version and encrypted mobile number to a request map, then flattens the map into a
 * string sorted by key; getAuthNoChannel flattens a map as it is. getToken encrypts the
 * signing-certificate digest, the channel and the first usable device id, preferring the IMEI from
 * getDevice_IMEI_Id over the stored OAID. Identifier reads catch their failures and fall back to
 * empty strings, so callers get a string instead of an exception.
 */
package com.lornelia.netbar.utils.MD5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.log.DLog;
import com.google.gson.JsonParser;
import com.meituan.android.walle.WalleChannelReader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class AuthUtil {
    private static String AuthValue = "";

    public static String getAuth(
            Map<String, String> requestMap) {
        if (null == requestMap) {
            return "";
        }
        // The Walle channel is read first, and ChannelUtil is consulted only when it yields null;
        // getToken repeats this lookup.
        String channel = WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
        if (null == channel) {
            channel = ChannelUtil.getChannel(DLApplication.getAppContext());
        }
        // A token supplied by the caller wins; the stored user_token is filled in only when the
        // key is absent.
        if (!requestMap.containsKey("access_user_token")) {
            requestMap.put(
                    "access_user_token",
                    (String) SPUtils.get(DLApplication.getAppContext(),
                            "user_token", ""));
        }

        // These puts change the caller's map, so the added keys stay in it after the call returns.
        requestMap.put("app_channel", channel);
        requestMap.put("app_version_code", "61");
        // The plain mobile number is replaced by its EncryptUtil form before sorting, so the built
        // string carries only the encrypted value.
        if (requestMap.containsKey("mobile")) {
            String mobile = requestMap.get("mobile");
            String mobileEncrypt = EncryptUtil.encrypt(mobile);
            requestMap.remove("mobile");
            requestMap.put("mobile", mobileEncrypt);
        }
        // 添加app版本名称
        requestMap.put("version", "2.2.8");
        requestMap.put("app_tag", "");
        String[] paramArray = new String[requestMap.size()];
        // 将参数以参数名的字典升序排序
        requestMap.keySet().toArray(paramArray);
        // Natural String order compares UTF-16 code units and is case-sensitive, so uppercase keys
        // sort before lowercase ones.
        Arrays.sort(paramArray);

        // 拼接有序的参数名-参数值串
        StringBuilder bodyStringBuilder = new StringBuilder();
        // Pairs are joined with no separator between them, so {b=2, a=1} becomes "a=1b=2"; a null
        // value is appended as the text null.
        for (String item : paramArray) {
            bodyStringBuilder.append(item + "=" + requestMap.get(item));
        }
        bodyStringBuilder.append("");
        return bodyStringBuilder.toString();
    }


    /**
     * Flattens keys and values in the same sorted way as getAuth, but adds nothing and leaves the
     * map unchanged; a null map gives an empty string.
     */
    public static String getAuthNoChannel(
            Map<String, String> requestMap) {
        if (null == requestMap) {
            return "";
        }

        String[] paramArray = new String[requestMap.size()];
        // 将参数以参数名的字典升序排序
        requestMap.keySet().toArray(paramArray);
        Arrays.sort(paramArray);

        // 拼接有序的参数名-参数值串
        StringBuilder bodyStringBuilder = new StringBuilder();
        for (String item : paramArray) {
            bodyStringBuilder.append(item + "=" + requestMap.get(item));
        }
        bodyStringBuilder.append("");

        return (bodyStringBuilder.toString());
    }


    public static String getToken() {
        String channel = WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
        if (null == channel) {
            channel = ChannelUtil.getChannel(DLApplication.getAppContext());
        }

        String imei = "";
        String oaid = "";

        // Both reads share one try, so if the IMEI lookup throws, the OAID is never read and stays
        // empty.
        try {
            imei = getDevice_IMEI_Id(DLApplication.getAppContext());;
            oaid = SPController.getInstance().getString(Constant.DEVICE_OAID,"");
        } catch (Exception e) {
            DLog.d("",e.toString());
        }

        // The "null" test catches ids built by concatenating a null device id, as
        // getDevice_IMEI_Id does. Example: with imei "" and oaid "abc", the inner branch encrypts
        // digest + channel + "abc".
        if (!TextUtils.isEmpty(imei) && !imei.contains("null")) {
            return EncryptUtil.encrypt(""
                    + getMD5Sign(AppInfo.getContext())
                    + channel
                    + imei);
        }else {
            if (!TextUtils.isEmpty(oaid) && !oaid.contains("null")) {
                return EncryptUtil.encrypt(""
                        + getMD5Sign(AppInfo.getContext())
                        + channel
                        + oaid);
            }else {
                return EncryptUtil.encrypt(""
                        + getMD5Sign(AppInfo.getContext())
                        + channel);
            }
        }
    }


    /**
     * 获取IMEI
     *
     * @return
     */
    public static String getDeviceID() {
        String imei = "";
        String oaid = "";

        try {
            imei = getDevice_IMEI_Id(DLApplication.getAppContext());;
            oaid = SPController.getInstance().getString(Constant.DEVICE_OAID,"");
        } catch (Exception e) {
            Log.d("",e.toString());
        }
        // Same priority as getToken (IMEI, then OAID, then an empty string), but the id is
        // returned as it is, not encrypted.
        if (!TextUtils.isEmpty(imei) && !imei.contains("null")) {
            return imei;
        }else {
            if (!TextUtils.isEmpty(oaid) && !oaid.contains("null")) {
                return oaid;
            }else {
                return "";
            }
        }
    }


    /**
     * 获取oaid
     *
     * @return
     */
    public static String getOaid() {
        String oaid = "";
        try {
            oaid = SPController.getInstance().getString(Constant.DEVICE_OAID,"");
        } catch (Exception e) {
            Log.d("",e.toString());
        }
        Log.d("","oaid is "+oaid);
        // The stored OAID is returned only when it is non-empty and does not contain "null";
        // otherwise the result is an empty string.
        if (!TextUtils.isEmpty(oaid) && !oaid.contains("null")) {
            return oaid;
        }else {
            return "";
        }
    }

    /**
     * 获取签名信息
     * @param context
     *
     * @return
     */
    private static Signature[] getRawSignature(Context context) {

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // GET_SIGNATURES asks PackageManager to fill packageInfo.signatures; a missing package
            // or null info yields null, which getMD5Sign treats as having no signature.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null)
                return null;
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 将字节数组转换成以冒号分隔的十六进制字符串
     * @param
     *
     * @return
     */
    private static String toHexString(byte[] block) {
        StringBuffer buf = new StringBuffer();
        int len = block.length;
        // Colons go only between bytes, so {0x0A, 0xFF} becomes "0A:FF" with no trailing colon; an
        // empty array gives an empty string.
        for (int i = 0; i < len; i++) {
            byte2hex(block[i], buf);
            if (i < len - 1) {
                buf.append(":");
            }
        }
        return buf.toString();
    }

    private static void byte2hex(byte b, StringBuffer buf) {
        char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        // Masking before the shift keeps the index in 0..15 for negative bytes: (byte)0xFF widens
        // to -1, -1 & 0xf0 is 0xF0, and the shift gives 15, so 'F'.
        int high = ((b & 0xf0) >> 4);
        int low = (b & 0x0f);
        buf.append(hexChars[high]);
        buf.append(hexChars[low]);
    }

    /**
     * 获取签名信息
     * @param context
     *
     * @return
     */
    public static String getMD5Sign(Context context) {
        Signature[] arrSignature = getRawSignature(context);
        if (arrSignature == null || arrSignature.length == 0)
            return "";
        // Only the first certificate is digested; any further signatures are ignored.
        Signature signature = arrSignature[0];
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(signature.toByteArray());
            // Digest bytes are rendered as colon-separated uppercase hex pairs; if the algorithm
            // is unavailable, the catch below returns an empty string.
            return toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * 获取IMEI
     * @param context
     *
     * @return
     */
    public static String getDevice_IMEI_Id(Context context) {
        // The id is cached under key_imei, and a non-empty cached value is returned without
        // querying TelephonyManager.
        String deviceid = (String) SPUtils.get(context, "key_imei", "");
        String j = "";

        if (TextUtils.isEmpty(deviceid)) {
            try {
                TelephonyManager tmp = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // Concatenating with "" turns a null device id into the text "null", which callers
                // filter with contains("null"); any exception leaves the id empty.
                deviceid = "" + tmp.getDeviceId();
            } catch (Exception e) {
                deviceid = "";
            }
            if (!TextUtils.isEmpty(deviceid)) {
                j = deviceid;

            } else {
                j = "";
            }
            // The result is stored even when empty, but an empty cached value fails the isEmpty
            // check above, so the next call queries TelephonyManager again; a "null" text is
            // cached and returned on later calls.
            SPUtils.put(context, "key_imei", j);
            return j;
        } else {
            return deviceid;
        }
    }




    /**
     * Any exception thrown while parsing counts as not JSON; the parsed tree is discarded.
     */
    public static boolean isJsonType(String jsonStr){
        try {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            parser.parse(jsonStr);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean canParseInt(String str){
        if (TextUtils.isEmpty(str))
            return false;
        else
            return str.matches("");
    }


}

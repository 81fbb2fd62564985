/*
 * Reads hardware addresses from the Wi-Fi and Bluetooth services and hashes a set of device
 * identifiers into an uppercase MD5 hex string. The two address getters return the four-letter
 * text "null" rather than a null reference when no address is available, so that text can end up
 * inside the hash input.
 */
package com.lornelia.netbar.utils.other;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetDeviceID {

	/**
	 * 获取网卡硬件地址
	 * @param context
	 * @return
	 */
	public static String getMac(Context context){
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		// A missing address becomes the string "null", so callers never receive a null reference.
		if (macAddress != null) {
			return macAddress.toString();
		}else{
			return "null";
		}
	}

	/**
	 *
	 * @return 蓝牙地址
	 */
	public static String getDevice_BlueTooth_Id() {
		String device_id = "null";

		BluetoothAdapter mbluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		// Either check failing leaves the default text "null" in place.
		if (mbluetoothAdapter!=null) {
			if (mbluetoothAdapter.getAddress()!=null) {
				device_id=mbluetoothAdapter.getAddress();
			}

		}
		return device_id;
	}

	/**
	 * 计算DimID
	 * @param deviceid 设备id
	 * @param imei 设备IMEI号
	 * @param networktype 互联网使用方式(wifi or cmwap..)
	 * @param wifimac 网络m硬件(MAC)地址
	 * @return DimID
	 */

	public static String getDimId( String deviceid, String imei, String networktype, String wifimac){
		// The fields are joined with no separator, so the hash depends only on the combined text.
		String rawString = deviceid + imei +networktype+ wifimac;
		MessageDigest md = null;// "MD5"
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(rawString.getBytes(), 0, rawString.length());
		byte[] digest = md.digest();
		String result = new String();
		for (int i = 0; i < digest.length; i++) {
			// Masking maps the signed byte into 0..255; values up to 0xF get a leading zero, so
			// 0x0A becomes "0a" and each byte yields exactly two digits (32 for MD5).
			int ch = (int) (digest[i]) & 0xFF;
			if (ch <= 0xF) { // one byte
				result += "0";
			}
			result += Integer.toHexString(ch);
		}
		return result.toUpperCase().toString();
	}

}

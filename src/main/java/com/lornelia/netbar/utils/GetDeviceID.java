/*
 * Reads device identifiers (Wi-Fi MAC, Bluetooth address, IMEI, SIM serial, Android ID) from
 * Android system services and combines them into one string. Each single getter returns the
 * literal text "null" when a value is unavailable, so the combined forms always get four strings.
 * GetMD5Code joins MAC, Bluetooth address, IMEI and SIM serial and hashes them with MD5 into 32
 * uppercase hex characters; getUUID_sn instead packs hash codes of IMEI, SIM serial and Android ID
 * into a UUID.
 */
package com.lornelia.netbar.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

@SuppressLint("DefaultLocale") public class GetDeviceID {

	/**
	 * 获取手机mac地址
	 * 错误返回"null"
	 * @return 手机mac地址
	 */
	public static String getMac(Context context){
		String macAddress = "null";
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		macAddress = wifiInfo.getMacAddress();
		if (macAddress!=null) {
			macAddress=macAddress.toString();
		}else {
			macAddress="null";
		}
		return macAddress;
	}
	/***
	 * 获取蓝牙硬件地址
	 */
	public static String getDevice_BlueTooth_Id() {
		String m_szBTMAC = "null";
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if (ba != null) {
			m_szBTMAC = ba.getAddress();
		}
		if (m_szBTMAC!=null) {
			m_szBTMAC=m_szBTMAC.toString();
		}else {
			m_szBTMAC="null";
		}
		return m_szBTMAC;
	}

	/**
	 * 获取Device Id(IMEI)
	 */
	public static String getDevice_IMEI_Id(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = null;
		try {
			// Any exception here, such as a SecurityException when the phone-state permission is
			// not granted, is dropped and the result falls back to "null".
			device_id = tm.getDeviceId();
		} catch (Exception e) {
		}
		if (device_id!=null) {
			device_id=device_id.toString();
		}else {
			device_id="null";
		}
		return device_id;
	}
	/**
	 * 获取手机sn号(getSimSerialNumber)
	 *
	 * 在手机刷机或者恢复出场设置后这个会发生变化而且会与运营商签订合同的时候是相关的。
	 *
	 */
	public static String getDevice_sn_Id(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager==null) {
			return "null";
		}
		String m_szDevIDShort=null;
		try {
			m_szDevIDShort = telephonyManager.getSimSerialNumber(); // Sim卡序列号
		} catch (Exception e) {
		}
		if (m_szDevIDShort!=null) {
			m_szDevIDShort=m_szDevIDShort.toString();
		}else {
			m_szDevIDShort="null";
		}
		return m_szDevIDShort;
	}
	/**
	 * 由IMEI号、Sim卡SN号和本机ID生成UUID
	 */
	public static String getUUID_sn(Context context){
		TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null result into the text "null", so the hashCode calls
		// below never see null.
		String szImei = "" + TelephonyMgr.getDeviceId();       //获取IMEI号
		String m_szDevIDShort = "" + TelephonyMgr.getSimSerialNumber();      //获取Sim卡SN号
		String m_szAndroidID = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);   //获取本机ID
		// The UUID's high 64 bits come from the Android ID's hash code; the low 64 bits hold the
		// IMEI hash shifted into the upper 32 bits, ORed with the SIM serial hash.
		UUID deviceUuid = new UUID(m_szAndroidID.hashCode(), ((long)szImei.hashCode() << 32) | m_szDevIDShort.hashCode());
		String uniqueUid = deviceUuid.toString();
		return uniqueUid.toString();
	}
	/**
	 * 拼接各参数后计算MD5，以大写十六进制作为唯一ID
	 */
	public static String getDimId(String m_szLongID, String m_szBTMAC,	String m_szDevIDShort,String m_szAndroidID) {
		String m_szUniqueID=null;
		// The four values are joined in argument order with no separator before hashing.
		String m_szLongID_2= m_szLongID + m_szBTMAC + m_szDevIDShort + m_szAndroidID;
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ThrowableExtension.printStackTrace(e);
		}
		m.update(m_szLongID_2.getBytes(), 0, m_szLongID_2.length());
		byte p_md5Data[] = m.digest();
		m_szUniqueID = new String();
		for (int i=0;i<p_md5Data.length;i++) {
			int b=(0xFF & p_md5Data[i]);
			// Pads single-digit bytes, e.g. 0x0A becomes "0a" rather than "a", so the 16-byte
			// digest always gives 32 characters.
			if (b <= 0xF)
				m_szUniqueID+="0";
			m_szUniqueID+=Integer.toHexString(b);
		}
		m_szUniqueID=m_szUniqueID.toUpperCase();
		return m_szUniqueID.toString();
	}

	//获取手机唯一识别的mac地址等
	public static String GetMD5Code(Context context){
		// Arguments go in the order MAC, Bluetooth address, IMEI, SIM serial, which fixes the
		// order of the hashed string.
		String m_szUniqueID = getDimId(getMac(context),getDevice_BlueTooth_Id(),getDevice_IMEI_Id(context),getDevice_sn_Id(context));
		return m_szUniqueID;
	}

}

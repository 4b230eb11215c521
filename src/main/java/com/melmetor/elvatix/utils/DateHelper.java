/*
 * Sends device and app details to two server endpoints through the SDK's HTTP manager. initHttp
 * posts the app id, channel, SDK version, device id and hardware fields to the init URL. On a
 * reply whose code is 0, it stores the is_mixpay string from the reply's data object back on the
 * SDK singleton. submitExtraDataHttp posts the same identity and hardware fields to the date URL,
 * together with the current user id and the server and role details of a UserExtraData, and
 * ignores the reply. Both methods return at once, and any result arrives only through the listener
 * callbacks.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.os.Build;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DateHelper {
	public static void initHttp(Context context){
		Map<String, String> params = new HashMap<String, String>();
		String appid = JJYXSDK.getInstance().getAppID();
		String currChannel = JJYXSDK.getInstance().getCurrChannel();
		params.put("appid", appid);
		params.put("channelid", currChannel);
		params.put("version", JJYXSDK.getInstance().getSDKVersionCode());
		params.put("devid", SDKTools.getAndroidId(context));
		String factor = Build.MANUFACTURER;
		String model = Build.MODEL;
		String system = Build.VERSION.RELEASE;
		String pixel = SDKTools.getPixels(context);
		params.put("factor", factor);
		params.put("model", model);
		params.put("system", system);
		params.put("pixel", pixel);
		String url = JJYXSDK.getInstance().getInitURL();
		// The reply is handled in succeed. Because fail does nothing, a failed init never calls
		// setIs_mixpay.
		JJYXHttpManage.getInstance().post(url, params, null, new JJYXHttpListener() {
			
			@Override
			public void succeed(String result) {
				Logs.i("初始化结果:"+result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// getInt throws when code is missing or is not a number. That lands in the
					// catch and skips the setter, the same outcome as a non-zero code.
					if(jsonObject.getInt("code")==0){
						JSONObject datajsonObject = jsonObject.optJSONObject("data");
						String  is_mixpay = datajsonObject.optString("is_mixpay");
						JJYXSDK.getInstance().setIs_mixpay(is_mixpay);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void fail(String message) {
				
			}
		});
	}
	
	/**
	 * 用户行为上报
	 * @param extraData
	 */
	public static void submitExtraDataHttp(UserExtraData extraData,Context context){
		Map<String, String> params = new HashMap<String, String>();
		String appid = JJYXSDK.getInstance().getAppID();
		String currChannel = JJYXSDK.getInstance().getCurrChannel();
		params.put("appid", appid);
		params.put("channelid", currChannel);
		params.put("devid", SDKTools.getAndroidId(context));
		params.put("uid",JJYXSDK.getInstance().getUToken().getUserID());
		params.put("sid", extraData.getServerID());
		params.put("sname", extraData.getServerName());
		params.put("role_id", extraData.getRoleID());
		params.put("role_name",extraData.getRoleName());
		params.put("role_level",extraData.getRoleLevel());
		// The creation time goes through String.valueOf because every value in the parameter map
		// must be a String.
		params.put("role_ctime",String.valueOf(extraData.getRoleCreatetimer()));
		String factor = Build.MANUFACTURER;
		String model = Build.MODEL;
		String system = Build.VERSION.RELEASE;
		String pixel = SDKTools.getPixels(context);
		params.put("factor", factor);
		params.put("model", model);
		params.put("system", system);
		params.put("pixel", pixel);
		params.put("version", JJYXSDK.getInstance().getSDKVersionCode());
		
		String dateurl = JJYXSDK.getInstance().getDateURL();
		
		JJYXHttpManage.getInstance().post(dateurl, params, null, new JJYXHttpListener() {
			
			@Override
			public void succeed(String result) {
				
			}
			
			@Override
			public void fail(String message) {
				
			}
		});
	}
}

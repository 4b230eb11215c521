/*
 * Uploads a stored error log to a URL given by the caller and removes the log once the server
 * accepts it. upToServer reads jjyx_merge_error.log from the app's files directory, if it exists,
 * and hands its trimmed text to toServer. toServer adds the app id, device id, hardware fields and
 * SDK version, then posts them. The file is deleted only inside the success callback, so a failed
 * or rejected upload leaves it in place for a later call to send again.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.os.Build;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcepHelp {
	
	public static void upToServer(final Context context,String url){
		FileInputStream is = null;
		try {
			File file = new File(context.getFilesDir(), "jjyx_merge_error.log");
			if(file.exists() && file.isFile()){
				is = new FileInputStream(file);
				// The whole file is read into one buffer sized by available() and decoded with the
				// platform default charset. When the file is missing, nothing is sent.
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				toServer(context,new String(buffer).trim(),url);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The stream is closed whether the read succeeded or threw. Errors from close are only
			// printed.
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void toServer(final Context context, String result,String url) {
		String factor = Build.MANUFACTURER;
		String model = Build.MODEL;
		String system = Build.VERSION.RELEASE;
		String pixel = SDKTools.getPixels(context);
		String version = JJYXSDK.getInstance().getSDKVersionCode();
		String appid = JJYXSDK.getInstance().getAppID();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid);
		params.put("devid", SDKTools.getAndroidId(context));
		params.put("content", result);
		params.put("factor", factor);
		params.put("model", model);
		params.put("system", system);
		params.put("pixel", pixel);
		params.put("version", version);
		JJYXHttpManage.getInstance().post(url, params, null, new JJYXHttpListener() {
			
			@Override
			public void succeed(String result) {
				JSONObject jsonObject;
				try {
					Logs.e(result);
					jsonObject = new JSONObject(result);
					int code = jsonObject.optInt("code");
					// Only a code of 0 deletes jjyx_merge_error.log. Any other code or an unparsable
					// body keeps it. A missing code reads as 0 through optInt.
					if(code == 0){
						File file = new File(context.getFilesDir(), "jjyx_merge_error.log");
						if(file.isFile() && file.exists()){
							file.delete();
						}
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
}

/*
 * Supplies device information to the game: network type, battery level, signal strength, app
 * version, model, total memory and the raw bytes of bundled assets, and hands an APK file to the
 * system for installing. Battery and signal are not queried on demand. onCreate registers a
 * battery broadcast receiver and a signal-strength listener that cache the latest values in _power
 * and _signalNum, and GetPower and GetSignalNum only return those caches. onDestroy removes both
 * registrations. _assetManager is also set in onCreate, so loadByte needs onCreate to have run.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class Info_Activity extends LiuHai_Activity {
	protected AssetManager _assetManager;
	/**
	 * Battery level from the last ACTION_BATTERY_CHANGED broadcast; 0 before any broadcast, -1 if
	 * the broadcast had no level extra.
	 */
	protected int _power;
	private Uri _selPhoto;
	/**
	 * Raw GSM signal strength from the last callback; 0 before any callback.
	 */
	protected int _signalNum;
	private BroadcastReceiver _batteryReceiver;
	private PhoneStateListener _signalListener;
	/**
	 * Copies the stream into memory in 1 KB chunks and closes it; an IOException during the read
	 * is swallowed, so the bytes read up to that point are returned.
	 */
	private byte[] readBytes(InputStream in) {
	    ByteArrayOutputStream bos =  new ByteArrayOutputStream();
	    byte buff[] =  new byte[1024];
	    int len;
	    try {
	      while((len=in.read(buff))!=-1){
	            bos.write(buff,0,len);
	      }

	      bos.close();
	      in.close();

	    } catch (IOException e) {

	    }
	    return bos.toByteArray();
	}
	public String GetNetType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which is reported as "carrier", the same as a mobile or
        // any other non-Wi-Fi connection.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info
        		!= null
                && info.getType()
                == ConnectivityManager.TYPE_WIFI) {
        	return "wifi";
        }else
        {
            return "carrier";
        }
	}
	public int GetPower() {
		return this._power;
	}
	public int GetSignalNum() {
		return this._signalNum;
	}
	public String GetVersion()
	{
		PackageManager packageManager = this.getPackageManager();
		try{
		PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			// versionName comes from this package's own manifest; any lookup failure returns an
			// empty string instead.
			return packageInfo.versionName;
		}catch(Exception e)
		{
			   e.printStackTrace();
			   return "";
		}
	}
	public String getModel()
	{
		return Build.MODEL;
	}
	//单位M
	public int getPhoneMemorySize()
	{
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
	    	BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
	    	// Only the first line of /proc/meminfo is read, and it is expected to hold MemTotal in
	    	// kB. For "MemTotal:  3823184 kB", stripping every non-digit leaves 3823184, and
	    	// dividing by 1024 gives 3733 MB.
	    	String memTotal =  localBufferedReader.readLine();
	    	memTotal =  memTotal.substring(memTotal.indexOf("MemTotal:"));
	    	localBufferedReader.close();
	    	memTotal = memTotal.replaceAll("\\D+", "");
	    	return Integer.parseInt(memTotal)/1024;
		} catch (IOException e) {
	      e.printStackTrace();
		}
	    // Reached only after an IOException, so 0 stands for an unknown size.
	    return 0;
		
	}
	public void installApk(String apkPath)
	{
		File apkfile = new File(apkPath);     
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(localIntent);   
	}
	public byte[] loadByte(String path)
	{
		InputStream inputStream = null;
		try {
			inputStream = _assetManager.open(path);
		} catch (IOException e) {
			Log.e("unity", e.getMessage());
			// A missing asset logs the message and returns an empty array rather than null, so
			// callers can test the length.
			return new byte[0];
		}   
		return readBytes(inputStream); 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    _assetManager = this.getAssets();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level at
        // once and then each change; the level is the raw EXTRA_LEVEL value, not scaled by
        // EXTRA_SCALE.
        registerReceiver(_batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // get BatteryManager.EXTRA_LEVEL
                _power = intent.getIntExtra("level", -1);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        TelephonyManager mTelephonyManager = (TelephonyManager) 
                getSystemService(Context.TELEPHONY_SERVICE); 

        // The listener is kept in _signalListener because onDestroy must pass this same instance
        // with LISTEN_NONE to stop the updates.
        mTelephonyManager.listen(_signalListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                //get signal strength
                 _signalNum = signalStrength.getGsmSignalStrength();
                super.onSignalStrengthsChanged(signalStrength);
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	@Override
	protected void onDestroy() {
	    // Undoes both registrations from onCreate before the parent teardown runs.
	    unregisterReceiver(_batteryReceiver);
	    ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(_signalListener, PhoneStateListener.LISTEN_NONE);
	    super.onDestroy();
	}
}

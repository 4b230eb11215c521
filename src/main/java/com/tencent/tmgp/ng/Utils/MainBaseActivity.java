/*
 * Sits at the top of the activity chain and adds commands from the game side plus
 * runtime-permission helpers. AfSdk_Event parses a command string on the UI thread and dispatches
 * it: a permission request, a process exit, or a media scan of a saved photo. RequestPermission
 * asks only for permissions not yet granted, under request code _iRightUI. When that code comes
 * back, onRequestPermissionsResult tells the Unity object SDKManager "RightChange".
 */
package com.tencent.tmgp.ng.Utils;

import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.tmgp.ng.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainBaseActivity extends Info_Activity {
	/**
	 * Both stubs report false here: no login state and no quit panel are handled at this level.
	 */
	public boolean IsSdkLogin() {
		return false;
	}
	public boolean OpenQuitPanel() {
		return false;
	}
	public void AfSdk_Event(String eventName)
	{
		final String _eventName = eventName;
		runOnUiThread(new Runnable() {	 
		    public void run() {
		    	  if(_eventName.startsWith("AskRight,"))
		    	  {
		    		  // Strips the 9-character "AskRight," prefix;
		    		  // "AskRight,android.permission.CAMERA" requests android.permission.CAMERA,
		    		  // and several names may follow, separated by commas.
		    		  final String rn = _eventName.substring(9);
		    		  RequestPermission(rn);
		    	  }else if(_eventName.equals("System.exit")){
		    		  // Ends the process at once with status 0, without finishing the activities.
		    		  System.exit(0);
		    	  }else if(_eventName.equals("GetMac")){

		    	  }else if(_eventName.startsWith("SavePhoto,")){
		    		  final String path = _eventName.substring(10);
					  MainActivity act =  MainActivity.SdkActivity;
					  MediaScannerConnection.OnScanCompletedListener l = new MediaScannerConnection.OnScanCompletedListener() {
						  @Override
						  public void onScanCompleted(String path, Uri uri) {
						  }
					  };
					  // Adds the saved file to the media index as image/png whatever its
					  // extension; the empty listener ignores completion.
					  MediaScannerConnection.scanFile(act, new String[] { path }, new String[] { "image/png" }, l);
				  }
		    }
		});		
	}
	
	public boolean CanAskRight(String rn)
	{
		//版本6.0以下不需要检查权限 
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){ 
			return true; 
		} 

			// True only when the system would show a rationale, which means after an earlier
			// denial; it is false both before the first request and after a permanent denial.
			return shouldShowRequestPermissionRationale(rn);
	}
	public boolean HasRight(String rn) //PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED
	{
		//版本6.0以下不需要检查权限 
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){ 
			return true; 
		} 
		int result = checkSelfPermission(rn); 
		return !(result!= PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Request code shared by RequestPermission and onRequestPermissionsResult; both must use the
	 * same value.
	 */
	int _iRightUI = 167;
	public void RequestPermission(String rn)
	{
		//版本6.0以下不需要检查权限 
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return;
		}
		
		// Each comma-separated name is checked separately so the dialog lists only the missing
		// ones; if all are granted, no request is made and no RightChange message follows.
		String[] rns = rn.split("[,]");
		List<String> setPermissions   = new ArrayList<String>();		
		for (int i=0;i<rns.length;i++)
		{
			String irn = rns[i];
			if(irn == null)
			{
				continue;
			}
			int result = checkSelfPermission(irn); 
			if(result!= PackageManager.PERMISSION_GRANTED){ 
				setPermissions.add(irn);
			}
		}
		if(setPermissions.size() > 0)
		{
			requestPermissions(setPermissions.toArray(new String[setPermissions.size()]), _iRightUI);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode== _iRightUI){ 
			// Sent whatever the grant results were, so the game has to query again with HasRight.
			UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "RightChange");
		} 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //禁止进入屏幕保护
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}

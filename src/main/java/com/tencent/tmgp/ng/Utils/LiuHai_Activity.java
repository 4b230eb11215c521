/*
 * Detects whether the screen has a cutout and lets the window draw into it, exposing the result as
 * a height in _iLiuHai and the cutout safe insets as a comma-separated string. On API 28 and up,
 * onCreate sets the short-edges cutout mode, and onAttachedToWindow reads that mode back into
 * isFullScreen and builds safeInsets from the DisplayCutout, ordered by orientation and rotation.
 * GetLiuHai runs detection lazily on its first call: StartScreenAdapation tries the platform
 * DisplayCutout check, then a check chosen from Build.MANUFACTURER. Each check writes _iLiuHai, as
 * 64 or 0 except for the status-bar-height path.
 */
package com.tencent.tmgp.ng.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tencent.tmgp.ng.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class LiuHai_Activity extends Photo_Activity {    //刘海
	/**
	 * -1 means detection has not run yet, which is how GetLiuHai knows to start it. After
	 * detection it holds 0, 64, or a status bar height in pixels.
	 */
	public int _iLiuHai = -1;
	private boolean isFullScreen = false;
	/**
	 * Stays "0,0,0,0" below API 28 or when no cutout is reported; otherwise the order of the four
	 * values depends on orientation and rotation.
	 */
	private String safeInsets = "0,0,0,0";
	/**
	 * Takes the system status bar height in pixels as the notch height, so this path gives a
	 * nonzero value even when the screen has no cutout.
	 */
	private void SamsungScreenAdaptation(Context context) {   
		int notchHeight = 0;
		try {
            Resources res = context.getResources();
            String sysId = "config_mainBuiltInDisplayCutout";
            @SuppressLint("DiscouragedApi") int resourceId = res.getIdentifier(sysId, "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = res.getString(resourceId);
            }
            if (spec != null && !TextUtils.isEmpty(spec)) {

            }

            //get status bar height
            resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            // A missing dimen gives 0.
            notchHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
            // The reflection lookup of the dimen id runs only when the resource lookup gave a
            // negative value; a fixed 64 is the last fallback.
            if (notchHeight < 0) {
                notchHeight = 0;
                Class<?> c = null;
                Object obj = null;
                Field field = null;
                int x = 0;
                try {
                    c = Class.forName("com.android.internal.R$dimen");
                    obj = c.newInstance();
                    field = c.getField("status_bar_height");
                    x = Integer.parseInt(field.get(obj).toString());
                    notchHeight = context.getResources().getDimensionPixelSize(x);
                } catch (Exception e1) {

                }finally {
                    // 取不到值则赋状态栏的高度
                    if (notchHeight < 0) {
                        notchHeight = 64;
                    }
                }
            }
        } catch (Exception e) {
			Log.e("", "hasNotchInScreen Exception");
		} finally {

            // 取不到值则赋状态栏的高度
            if (notchHeight < 0) {
                notchHeight = 64;
            }

            // Assigned in finally so that _iLiuHai is set even when an exception was caught above.
            _iLiuHai = notchHeight;
        }
	}
	private void huaWeiScreenAdaptation(Context context)
	{
		boolean ret = false;
	    try {
	        ClassLoader cl = context.getClassLoader();
	        // The class is loaded by reflection so this runs on devices that lack it; any failure
	        // leaves ret false and the height 0.
	        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
	        Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object outcome = get.invoke(HwNotchSizeUtil);
			if (outcome != null){
				// The result of the static call is compared as text, so a Boolean true becomes
				// "TRUE" and gives 64.
				ret = outcome.toString().toUpperCase().equals("TRUE");
			}
	    } catch (Exception e) {
	    	Log.e("","error hasNotchInScreen Exception:"+e.getMessage());
	    } finally {
			_iLiuHai = ret ? 64 : 0;
	    }
	}
	private void oppoScreenAdaptation(Context context) {
        // A system feature flag alone decides here; no reflection is needed.
        boolean hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        _iLiuHai = hasNotch ? 64 : 0;
	}
	private void vivoScreenAdaptation(Context context) {

		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);

			// The second query runs only when the first returns null; each argument is passed
			// unchanged to the system method.
			Object outcome = get.invoke(FtFeature,0x00000020);
			if (outcome == null){
				outcome = get.invoke(FtFeature,0x00000008);
			}
			if (outcome != null){
				ret = outcome.toString().toUpperCase().equals("TRUE");
			}
		} catch (Exception e) {

			Log.e("","hasNotchInScreen Exception");
		} finally {
			_iLiuHai = ret ? 64 : 0;
		}
	
    }
	private void xiaomiScreenAdaptation(Context context) {

        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get",String.class);
            //参数
            Object[] valueArgs = new Object[1];
            // Reads a system property by reflection; only the exact string "1" counts as a notch,
            // so an empty or missing property gives 0.
            valueArgs[0] = "ro.miui.notch";

            Object outcome = get.invoke(SystemProperties,valueArgs);
            if (outcome != null){
                ret = "1".equals(outcome);
            }
        } catch (Exception e) {

            Log.e("","error hasNotchInScreen_Xiaomi Exception:"+e.getMessage());
        } finally {
            _iLiuHai = ret ? 64 : 0;
        }

    }
	/**
	 * Setting 0 before detection means a later call sees a non-negative value and returns without
	 * starting detection again. The platform check posts its work, so the first call can return 0
	 * before the posted runnable updates the field.
	 */
	public int GetLiuHai() {
		if (_iLiuHai < 0)
		{
			_iLiuHai = 0;
			StartScreenAdapation(MainActivity.SdkActivity);
		}
		return _iLiuHai;
	}
	public String GetSafeInsets() {
		return safeInsets;
	}
	/**
	 * DisplayCutout needs API 28, so below that the method returns and leaves _iLiuHai unchanged.
	 */
	public void GoogleAdaptation() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

		final View decorView = getWindow().getDecorView();

		// 请注意，有一些方法无法在 Activity.onCreate() 中使用，例如，view.getRootWindowInsets()
		decorView.post(new Runnable() {
			@Override
			public void run() {

			    try {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets == null){
                        return;
                    }
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout == null) { //为 null 则该设备不存在刘海屏，保持原值
                        Log.e("","hasNotchInScreen Exception");
                        return;
                    }
                    boolean ret = false;
                    // Any bounding rectangle counts as a notch, and its size does not matter,
                    // since the value written is always the fixed 64.
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null) {
                        //如果 rects 不为 null 、并且 size 不等于 0，则屏幕中存在矩形遮挡，可能是刘海屏
                        if (rects.size() != 0){
                            ret = true;
                        }
                    }

                    _iLiuHai = ret ? 64 : 0;
                } catch (Exception e) {
                    Log.e("","hasNotchInScreen Exception");
                }
            }
		});
    }
	public boolean IsFullScreen() {
		return isFullScreen;
	}
	public void StartScreenAdapation(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            GoogleAdaptation();
            // Because GoogleAdaptation only posts its work, _iLiuHai is normally still 0 at this
            // test, so the manufacturer check usually runs as well, and whichever writes _iLiuHai
            // last decides the value.
            if (_iLiuHai > 0){
                return;
            }
        }
        String manufacturer = Build.MANUFACTURER;
        // The upper-cased manufacturer name is matched by substring in the order listed; any other
        // maker falls back to the platform check.
        manufacturer = manufacturer.toUpperCase();
        if(manufacturer.contains("HUAWEI")){
			huaWeiScreenAdaptation(context);
		}else if(manufacturer.contains("XIAOMI")){
			xiaomiScreenAdaptation(context);
		}else if(manufacturer.contains("OPPO")){
			oppoScreenAdaptation(context);
		}else if(manufacturer.contains("VIVO")){
			vivoScreenAdaptation(context);
		}else if(manufacturer.contains("SAMSUNG")){
			SamsungScreenAdaptation(context);
		}else{
			GoogleAdaptation();
		}
	
    }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		try {
			// Reads back the mode set in onCreate, so isFullScreen is true only when that setting
			// took effect.
			WindowManager.LayoutParams windowManagerLayoutParams = getWindow().getAttributes();
			if (windowManagerLayoutParams.layoutInDisplayCutoutMode ==
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
				isFullScreen = true;
			} else {
				isFullScreen = false;
			}
		} catch (Throwable e) {
			Log.e("", "IsFullScreen Exception "+e.getMessage());
		}
		try {
			WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
			if (windowInsets == null) {
				return;
			}
			DisplayCutout displayCutout = windowInsets.getDisplayCutout();
			if (displayCutout == null) {
				return;
			}
			final int safe_insert_left = displayCutout.getSafeInsetLeft();
			final int safe_insert_right = displayCutout.getSafeInsetRight();
			final int safe_insert_top = displayCutout.getSafeInsetTop();
			final int safe_insert_bottom = displayCutout.getSafeInsetBottom();

			// The order is chosen from orientation plus rotation. In landscape at ROTATION_90 with
			// an 80-pixel left inset, safeInsets becomes "80,0,0,0"; at ROTATION_270 left and
			// right trade places, giving "0,80,0,0".
			final int orientation = getResources().getConfiguration().orientation;
			final int rotation = getWindowManager().getDefaultDisplay().getRotation();

			// Only portrait and landscape are handled; any other orientation value leaves
			// safeInsets as it was.
			switch (orientation) {
				case Configuration.ORIENTATION_PORTRAIT: //竖屏
					// Portrait order is top,bottom,right,left at ROTATION_0 or ROTATION_270; at
					// the other rotations top and bottom swap.
					if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
						safeInsets = safe_insert_top + "," + safe_insert_bottom + "," + safe_insert_right + "," + safe_insert_left;
					} else {
						safeInsets = safe_insert_bottom + "," + safe_insert_top + "," + safe_insert_right + "," + safe_insert_left;
					}
					break;
				case Configuration.ORIENTATION_LANDSCAPE: //那么就是横屏了
					if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
						safeInsets = safe_insert_left + "," + safe_insert_right + "," + safe_insert_top + "," + safe_insert_bottom;
					} else {
						safeInsets = safe_insert_right + "," + safe_insert_left + "," + safe_insert_top + "," + safe_insert_bottom;
					}
					break;
			}
		} catch (Throwable e) {
			Log.e("", "GetSafeInsets Exception "+e.getMessage());
		}

	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }

            // Set while the window is being created so the content can extend into the cutout area
            // and onAttachedToWindow can read the mode back.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 激活使用刘海区
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } catch (Throwable e) {
            Log.e("", "NotchSetFullScreen:" + e.getMessage());
        }
    }
}

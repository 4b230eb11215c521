/*
 * Opens the system pickers for images, audio and video and returns the outcome to the Unity object
 * SDKManager through UnitySendMessage. Images take two steps. Under PhotoUI_ID, onActivityResult
 * receives the picked URI and starts a crop into a file on external storage. Under CutUI_ID, it
 * decodes that crop and saves it as a PNG in the app's files directory. Audio and video URIs are
 * resolved to a file path from the MediaStore DATA column. The failure paths checked here send an
 * empty string in place of a path.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Photo_Activity extends CutPanel_Activity {

    /**
     * onActivityResult tells the four flows apart by these request codes, so they must stay
     * distinct.
     */
    private int PhotoUI_ID = 1001;//回调ID
    private int CutUI_ID = 1002;
    /**
     * File name used for both the crop target, prefixed with "Cut_", and the final PNG.
     */
    private String AssetTempImg = "temp.png";//临时图片
    private Uri ImgCut;
    private int ImgW = 100;
    private int ImgH = 100;
	
    /**
     * A null name or a size of zero or less keeps the previous value, so settings from an earlier
     * call carry over.
     */
    public void PhotoUI(String tempName,int nW,int nH)
    {
    	
    	if(tempName != null)AssetTempImg = tempName;
    	if(nW > 0)ImgW = nW;
    	if(nH > 0)ImgH = nH;
    	
        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
        // 设置数据类型为照片类型

        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");

        // 启动
        startActivityForResult(getAlbum, PhotoUI_ID);
    }


    private int AudioUI_ID = 1003;
    private String AssetTempAudio = "temp.mp3";
	public void AudioUI(String tempName)
	{
		if(tempName != null)AssetTempAudio = tempName;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
		startActivityForResult(intent, AudioUI_ID);
	}
	private void SetAudio(Intent data)
	{
		// Null data, as when the picker is cancelled, is answered with an empty path.
		if(data == null)
		{
			 UnityPlayer.UnitySendMessage("SDKManager", "SetAudio", "");
			return;
		}

        Uri mUri = data.getData();
		if(mUri == null)
		{
			 UnityPlayer.UnitySendMessage("SDKManager", "SetAudio", "");
			return;
		}
        // Starts from the URI's own path and replaces it with the DATA column when the content
        // query returns a cursor.
        String path = mUri.getPath();
        Cursor cursor = getContentResolver().query(mUri, null, null, null, null);//根据uri查询对应的路径
        if (cursor != null) {
            cursor.moveToFirst();
            // The Images DATA constant is the shared MediaStore "_data" column name, so it also
            // applies to audio rows.
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));//对应数据库MediaStore下的文件路径字段
            cursor.close();
        }
		
		 UnityPlayer.UnitySendMessage("SDKManager", "SetAudio", path);
	}

	private int VideoUI_ID = 1004;//回调ID
	private String AssetTempVideo = "temp.mp4";
	
	public void VideoUI(String tempName)
	{
		if(tempName != null)AssetTempVideo = tempName;
		
		 Intent intent = new Intent(Intent.ACTION_PICK, null);
		 intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
		 // 启动
		 startActivityForResult(intent, VideoUI_ID);
	}
	private void SetVideo(Intent data)
	{
		if(data == null)
		{
			 UnityPlayer.UnitySendMessage("SDKManager", "SetVideo", "");
			return;
		}

		Uri mUri = data.getData();
		if(mUri == null)
		{
			 UnityPlayer.UnitySendMessage("SDKManager", "SetVideo", "");
			return;
		}
		// Same path resolution as SetAudio, with the result sent as SetVideo.
		String path = mUri.getPath();
		Cursor cursor = getContentResolver().query(mUri, null, null, null, null);//根据uri查询对应的路径
		if (cursor != null) {
			cursor.moveToFirst();
			// 对应数据库MediaStore下的文件路径字段
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			cursor.close();
		}

		 UnityPlayer.UnitySendMessage("SDKManager", "SetVideo", path);
	}
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {	
        if (requestCode == PhotoUI_ID)
        {
			if(data == null)
	    	{
	    		 UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
	    		return;
	    	}
	        Uri mUri = data.getData();
	    	if(mUri == null)
	    	{
	    		 UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
	    		return;
	    	}    

				try {
					// Any earlier crop file of the same name is removed so the crop writes into a
					// fresh, empty file.
					File file = new File(Environment.getExternalStorageDirectory(), "Cut_"+AssetTempImg);
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					ImgCut = Uri.fromFile(file);

					Intent intent = new Intent("com.android.camera.action.CROP"); 
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
					intent.setDataAndType(mUri,"image/*");// mUri是已经选择的图片Uri
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);// 裁剪框比例
					intent.putExtra("aspectY", 1);
					// The crop is asked for an ImgW by ImgH image with a 1:1 frame, written to
					// ImgCut instead of being returned in the Intent.
					intent.putExtra("outputX", ImgW);// 输出图片大小
					intent.putExtra("outputY", ImgH);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					intent.putExtra("noFaceDetection", true);
					intent.putExtra("circleCrop", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgCut);
					startActivityForResult(intent, CutUI_ID);
				} catch (Exception e) {
					e.printStackTrace();
		    		 UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
				}

        }else if (requestCode == CutUI_ID)
        {
 
			// This branch runs for any resultCode; if ImgCut decodes to null, the width check
			// below throws and the catch sends an empty reply.
			Context context = getApplicationContext();
			String dir = context.getFilesDir().getPath();
			String temppath = dir + "/" + AssetTempImg;

			FileOutputStream out = null;
			Bitmap bm = null;
			try {
				InputStream in = getContentResolver().openInputStream(ImgCut);
				bm = BitmapFactory.decodeStream(in);
				in.close();
				// A crop whose width differs from ImgW is rejected; with the default of 100, a
				// 120-pixel-wide result sends an empty path.
				if(bm.getWidth() != ImgW)
				{
					 UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
					return;
				}

				File file = new File(dir);
				if(!file.exists()){//如果文件夹不存在
					file.mkdirs();//创建文件夹
				}

				// The PNG overwrites any earlier temp file of the same name in the app's private
				// files directory; PNG is lossless, so the quality of 100 has no effect.
				out = new FileOutputStream(temppath);
				if (bm != null) {
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				}

			} catch (Exception e) {
				 e.printStackTrace();
	    		 UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
				return;
			}


			 UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", temppath);
        }else if (requestCode == AudioUI_ID)
		{
			SetAudio(data);
		}else if (requestCode == VideoUI_ID)
		{
			SetVideo(data);
		}

        // Results reach the parent only after the local handling, and not at all where a branch
        // above returned early.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

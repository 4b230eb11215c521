/*
 * A modal, untitled loading dialog whose style, layout and view ids are looked up by name through
 * ResourceHelper. Building it starts the image's frame animation; callers can then change the
 * message text and attach a tag.
 */
package com.melmetor.elvatix.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

/**
 * 加载框
 */
public class LoadingProgressDialog extends Dialog {

	private TextView messageTv;

	private DialogInterface.OnDismissListener listener;

	private Object tag;

	public LoadingProgressDialog(Context context) {
		super(context,
				ResourceHelper.style(context, "merge_style_LoadingprogressDialog"));
		// Must precede setContentView, since Android rejects window feature requests once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper
				.layout(context, "merge_loadingprogressdialog"));
		setCanceledOnTouchOutside(false);

		messageTv = (TextView) findViewById(ResourceHelper.id(context,
				"tv_loadingImageView_message_trl"));

		AnimationDrawable animationDrawable;
		ImageView imageview = (ImageView) findViewById(ResourceHelper.id(
				context, "image_loadingImageView_trl"));
		// The image's background in the layout must be an AnimationDrawable, otherwise this cast
		// throws.
		animationDrawable = (AnimationDrawable) imageview.getBackground();

		animationDrawable.start();

	}

	/**
	 * 给调用者返回一个标识 用来判断当前dialog是不是调用者要关闭的
	 * 
	 * @param tag
	 */
	public void setRequestTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 显示自定义加载文字
	 */
	public void setMessage(String message) {
		// A null message leaves the text already shown unchanged.
		if (message != null) {
			messageTv.setText(message);
		}
	}

}

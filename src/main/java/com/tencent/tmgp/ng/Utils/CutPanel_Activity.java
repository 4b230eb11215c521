/*
 * Reads and writes the system clipboard as plain text, passing the text through the shared field
 * cutText. GetCutPanel queues the read on the UI thread and blocks until it has run, so a caller
 * on another thread gets the current clipboard text. ToCutPanel stores the text and queues the
 * write without waiting. onCreate adds InitSystemUI after the parent setup.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.FutureTask;

public class CutPanel_Activity extends SystemUI_Activity {
	//剪切板
	private String cutText = "";
	public String GetCutPanel()
	{
		// The clipboard is read on the UI thread; a caller on another thread (the game's) waits for it.
		FutureTask<Void> read = new FutureTask<Void>(new Runnable() {	 
		    public void run() {
			                ClipboardManager clipboard = (ClipboardManager) getSystemService(
			                        Context.CLIPBOARD_SERVICE);
			                    if(clipboard.hasPrimaryClip()){
			                    	ClipData clip = clipboard.getPrimaryClip();
			                    	// Only the first clip item is read; an item with no text, such
			                    	// as one holding only a URI, yields an empty string.
			                    	CharSequence text = clip.getItemAt(0).getText();
			                    	cutText = text != null ? text.toString() : "";
			                    }else
			                    {
			                    	cutText = "";
			                    }
		    	}
		}, null);
		runOnUiThread(read);
		try {
			// Waits until the runnable has set cutText; if the wait fails, the stack trace is
			// printed and whatever cutText held before is returned.
			read.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cutText;
	}
	public void ToCutPanel(String target) {
		cutText = target;
		runOnUiThread(new Runnable() {
		    public void run() {
			                ClipboardManager clipboard = (ClipboardManager) getSystemService(
			                        Context.CLIPBOARD_SERVICE);
			                    ClipData clip = ClipData.newPlainText(null, cutText);
			                    clipboard.setPrimaryClip(clip);
		    }
		});
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.InitSystemUI();
    }
}

/*
 * Sends the app's stored error log to the server as feedback, and removes the log once the server
 * reports success. uploadErrorLog reads the whole file from the app's files directory. It hands
 * the trimmed text to upload, which subscribes to the feedback request on the IO scheduler.
 */
package com.pelmevo.gamesdk.utils;

import android.content.Context;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import io.reactivex.schedulers.Schedulers;

public class ErrorLogUploader {
    public static void uploadErrorLog(Context context) throws IOException {
        FileInputStream stream = null;
        try {
            // If the log file is missing, nothing is sent. Read errors are printed and swallowed,
            // but a failing close still throws IOException.
            File file = new File(context.getFilesDir(), "jjyx_error.log");
            if (file.exists() && file.isFile()) {
                stream = new FileInputStream(file);
                byte[] bs = new byte[stream.available()];
                stream.read(bs);
                upload(context, new String(bs).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    private static void upload(Context context, String log) {
        AccountApi.getInstance().submitFeedback(context, log).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SafeSubscriber<BaseResponse<Object>>() {
            public void handleResponse(BaseResponse<Object> response) {
                // The file is deleted only on success, so after a failed request it stays for a
                // later call to send again.
                if (response.isSuccess()) {
                    Logger.logError("要上傳的異常信息成功");
                    File file = new File(context.getFilesDir(), "jjyx_error.log");
                    if (file.isFile()) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {
                handleResponse(baseResponse);
            }
        });
    }
}

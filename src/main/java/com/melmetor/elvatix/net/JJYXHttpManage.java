package com.melmetor.elvatix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.utils.Logs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class JJYXHttpManage {

    static JJYXHttpManage mHwHttpManage;

    private JJYXHttpManage() {
    }

    /**
     * Created on first call and reused afterwards.
     */
    public static JJYXHttpManage getInstance() {
        if (mHwHttpManage == null) {
            mHwHttpManage = new JJYXHttpManage();
        }
        return mHwHttpManage;
    }


    /**
     * Six pool threads run the request tasks. The tasks extend Thread but are only run as
     * Runnables here and are never started themselves.
     */
    ScheduledExecutorService mes = Executors.newScheduledThreadPool(6);

    public void get(String url, Map<String, String> datas, Map<String, String> herds, JJYXHttpListener hwhttpListener) {
        // appid is put into the caller's own map, so that map is changed. With null datas, no
        // appid and no query are sent.
        if (datas != null && JJYXSDK.getInstance().getAppID() != null) {
            datas.put("appid", JJYXSDK.getInstance().getAppID());
        }
        String pram = null;
        // Joins with '&' when the URL already has a query. For example, "h/a?x=1" plus {appid=5}
        // gives "h/a?x=1&appid=5"; "h/a" gives "h/a?appid=5".
        if (url.contains("?") && datas != null) {
            pram = encodeParameters(datas);
            url = String.format("%s&%s", url, pram);
        } else if (datas != null) {
            pram = encodeParameters(datas);
            url = String.format("%s?%s", url, pram);
        }
        Logs.i("最终请求地址==" + url + "\n参数==" + pram);

        GetAsyncTask task = new GetAsyncTask(url, herds, hwhttpListener);
        mes.execute(task);
    }


    public void post(String url, Map<String, String> datas, Map<String, String> herds, JJYXHttpListener hwhttpListener) {
        if (datas != null && JJYXSDK.getInstance().getAppID() != null) {
            datas.put("appid", JJYXSDK.getInstance().getAppID());
        }
        String pram = null;
        // Encoded here only for the log line. The raw map is passed on and encoded again when the
        // body is written.
        if (datas != null && datas.size() > 0) {
            pram = encodeParameters(datas);
        }
        Logs.i("最终请求地址==" + url + "\n参数==" + pram);
        PostAsyncTask task = new PostAsyncTask(url, herds, datas, hwhttpListener);
        mes.execute(task);
    }

    private class PostAsyncTask extends Thread {
        String url;
        Map<String, String> mHears;
        Map<String, String> mDatas;
        JJYXHttpListener mhttpListener;

        public PostAsyncTask(String url, Map<String, String> mHears, Map<String, String> mDatas, JJYXHttpListener hwhttpListener) {
            this.url = url;
            this.mHears = mHears;
            this.mDatas = mDatas;
            this.mhttpListener = hwhttpListener;
        }

        public void run() {

            try {
                // An exception is answered as an error reply: a timeout as N200_OUT, another I/O
                // error as N200C, a non-200 status as N200U.
                String result = JJYXHttps.doHttpReqeust("POST", url, mHears, mDatas);

                Message msg = Message.obtain();
                // 1 marks a POST reply and 2 a GET reply; the handler treats their error strings
                // differently.
                msg.what = 1;
                msg.obj = mhttpListener;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                handler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(1, mhttpListener);
                msg.getData().putString("result", e instanceof SocketTimeoutException ? "N200_OUT" : e instanceof IOException ? "N200C" : "N200U");
                handler.sendMessage(msg);
            }


        }

    }

    private class GetAsyncTask extends Thread {
        String url;
        Map<String, String> mHeards;
        JJYXHttpListener mhttpListener;

        public GetAsyncTask(String url, Map<String, String> mheads, JJYXHttpListener hwhttpListener) {
            this.url = url;
            this.mhttpListener = hwhttpListener;
            this.mHeards = mheads;
        }

        public void run() {

            try {
                String result = JJYXHttps.doHttpReqeust("GET", url, mHeards, null);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = mhttpListener;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                handler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(2, mhttpListener);
                msg.getData().putString("result", e instanceof IOException ? "N200C" : "N200U");
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * A Handler built this way binds to the Looper of the thread that creates this instance, and
     * listeners run there. The first getInstance call must come from a thread with a Looper, or
     * construction throws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    JJYXHttpListener JJYXHttpListener = (JJYXHttpListener) msg.obj;
                    String content = msg.getData().getString("result");
                    Logs.i("请求返回的信息==" + content);
                    // An empty or missing body counts as success with "".
                    if (TextUtils.isEmpty(content))
                    {
                        if (JJYXHttpListener != null)
                            JJYXHttpListener.succeed("");
                        return;
                    }

                    // Error replies come as fixed strings. Any other body that has both braces is
                    // passed on as success without being parsed, and one without them as a failure.
                    if (content.equals("N200C")) {
                        if (JJYXHttpListener != null)
                            JJYXHttpListener.fail("网络异常");
                        return;
                    }
                    if (content.contains("{") && content.contains("}")) {
                        if (JJYXHttpListener != null)
                            JJYXHttpListener.succeed(content);
                    } else if (content.equals("N200_OUT")) {
                        if (JJYXHttpListener != null)
                            JJYXHttpListener.fail("链接超时");
                    } else if (content.equals("N200U")) {
                        if (JJYXHttpListener != null)
                            JJYXHttpListener.fail("服务器异常");
                    } else if (JJYXHttpListener != null)
                        JJYXHttpListener.fail("服务器异常");
                    break;
                case 2:
                    JJYXHttpListener JJYXHttpListener1 = (JJYXHttpListener) msg.obj;
                    String content1 = msg.getData().getString("result");
                    Logs.i("请求返回的信息==" + content1);
                    if (TextUtils.isEmpty(content1))
                    {
                        if (JJYXHttpListener1 != null)
                            JJYXHttpListener1.succeed("");
                        return;
                    }
                    if (content1.equals("N200C")){
                        if (JJYXHttpListener1 != null)
                            JJYXHttpListener1.fail("网络异常");
                    } else if (content1.equals("N200S")){
                        if (JJYXHttpListener1 != null)
                            JJYXHttpListener1.fail("无法链接服务器");
                    }else if (content1.contains("{") && content1.contains("}")) {
                        if (JJYXHttpListener1 != null)
                            JJYXHttpListener1.succeed(content1);
                    } else if (JJYXHttpListener1 != null)
                        JJYXHttpListener1.fail("服务器异常");
                    break;
            }
        }
    };

    /**
     * Builds "k=v&k2=v2" in map iteration order, with both parts UTF-8 URL-encoded, so {a="b c"}
     * gives "a=b+c". An empty map gives "", and a null key or value throws.
     */
    private String encodeParameters(Map<String, String> map) {
        StringBuilder buf = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Logs.i(entry.getKey(), "encodeParameters=", entry.getValue());
                buf.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }

            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断网络状态
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context or when there is no active network.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                if (activeNetwork.isAvailable()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

}

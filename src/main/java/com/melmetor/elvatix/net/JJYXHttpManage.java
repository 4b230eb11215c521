/*
 * Sends HTTP GET and POST requests on a thread pool and hands each outcome back to a
 * JJYXHttpListener through a Handler. get and post add the SDK app id to the parameters. Each
 * builds a task that calls JJYXHttps.doHttpReqeust on a pool thread. The task posts the response
 * body, or a fixed error code, in a Message whose what is 1 for POST and 2 for GET. The handler
 * turns that string into succeed or fail on the listener. The class also offers a static
 * network-availability check.
 */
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

    /**
     * Shared single instance, built lazily by getInstance on the first call.
     */
    static JJYXHttpManage instance;

    private JJYXHttpManage() {
    }

    public static JJYXHttpManage getInstance() {
        if (instance == null) {
            instance = new JJYXHttpManage();
        }
        return instance;
    }


    /**
     * Pool of six threads. The tasks extend Thread but are only passed to execute, so their run
     * methods run on pool threads.
     */
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(6);

    /**
     * Puts appid into the caller's own map. It then appends the encoded parameters with & if the
     * URL already has a query, or ? otherwise. For example, "h/a?x=1" with {k=v} becomes
     * "h/a?x=1&k=v&appid=…", in the map's order. With null datas the URL is sent unchanged and no
     * appid is added.
     */
    public void get(String url, Map<String, String> datas, Map<String, String> headers, JJYXHttpListener listener) {
        if (datas != null && JJYXSDK.getInstance().getAppID() != null) {
            datas.put("appid", JJYXSDK.getInstance().getAppID());
        }
        String encoded = null;
        if (url.contains("?") && datas != null) {
            encoded = encodeParameters(datas);
            url = String.format("%s&%s", url, encoded);
        } else if (datas != null) {
            encoded = encodeParameters(datas);
            url = String.format("%s?%s", url, encoded);
        }
        Logs.i("最终请求地址==" + url + "\n参数==" + encoded);

        GetAsyncTask task = new GetAsyncTask(url, headers, listener);
        executor.execute(task);
    }


    /**
     * The encoded string here is only logged. The raw map goes to the task, and JJYXHttps encodes
     * it into the request body.
     */
    public void post(String url, Map<String, String> datas, Map<String, String> headers, JJYXHttpListener listener) {
        if (datas != null && JJYXSDK.getInstance().getAppID() != null) {
            datas.put("appid", JJYXSDK.getInstance().getAppID());
        }
        String encoded = null;
        if (datas != null && datas.size() > 0) {
            encoded = encodeParameters(datas);
        }
        Logs.i("最终请求地址==" + url + "\n参数==" + encoded);
        PostAsyncTask task = new PostAsyncTask(url, headers, datas, listener);
        executor.execute(task);
    }

    /**
     * Runs one POST and reports back with what = 1, so the handler uses its POST branch.
     */
    private class PostAsyncTask extends Thread {
        String url;
        Map<String, String> headers;
        Map<String, String> datas;
        JJYXHttpListener listener;

        public PostAsyncTask(String url, Map<String, String> headers, Map<String, String> datas, JJYXHttpListener listener) {
            this.url = url;
            this.headers = headers;
            this.datas = datas;
            this.listener = listener;
        }

        public void run() {

            try {
                // An exception is answered as an error reply: a timeout as N200_OUT, another I/O
                // error as N200C, a non-200 status as N200U.
                String result = JJYXHttps.doHttpReqeust("POST", url, headers, datas);

                // The listener rides in msg.obj and the body in the data bundle under "result";
                // the handler reads both back.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = listener;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                handler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(1, listener);
                msg.getData().putString("result", e instanceof SocketTimeoutException ? "N200_OUT" : e instanceof IOException ? "N200C" : "N200U");
                handler.sendMessage(msg);
            }


        }

    }

    /**
     * Runs one GET and reports back with what = 2.
     */
    private class GetAsyncTask extends Thread {
        String url;
        Map<String, String> headers;
        JJYXHttpListener listener;

        public GetAsyncTask(String url, Map<String, String> headers, JJYXHttpListener listener) {
            this.url = url;
            this.listener = listener;
            this.headers = headers;
        }

        public void run() {

            try {
                String result = JJYXHttps.doHttpReqeust("GET", url, headers, null);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = listener;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                handler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(2, listener);
                // Unlike the POST task, a timeout is not told apart here: SocketTimeoutException
                // is an IOException, so it becomes N200C. The listener then gets 网络异常.
                msg.getData().putString("result", e instanceof IOException ? "N200C" : "N200U");
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * Listener callbacks therefore run on that thread, not on the pool.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    JJYXHttpListener postListener = (JJYXHttpListener) msg.obj;
                    String postContent = msg.getData().getString("result");
                    Logs.i("请求返回的信息==" + postContent);
                    // TextUtils.isEmpty is true for both null and "", and either case is reported
                    // as success with an empty body.
                    if (TextUtils.isEmpty(postContent))
                    {
                        if (postListener != null)
                            postListener.succeed("");
                        return;
                    }

                    // Error replies come as fixed strings. Any other body that has both braces is
                    // passed on as success without being parsed, and one without them as a failure.
                    if (postContent.equals("N200C")) {
                        if (postListener != null)
                            postListener.fail("网络异常");
                        return;
                    }
                    if (postContent.contains("{") && postContent.contains("}")) {
                        if (postListener != null)
                            postListener.succeed(postContent);
                    } else if (postContent.equals("N200_OUT")) {
                        if (postListener != null)
                            postListener.fail("链接超时");
                    } else if (postContent.equals("N200U")) {
                        if (postListener != null)
                            postListener.fail("服务器异常");
                    } else if (postListener != null)
                        postListener.fail("服务器异常");
                    break;
                case 2:
                    JJYXHttpListener getListener = (JJYXHttpListener) msg.obj;
                    String getContent = msg.getData().getString("result");
                    Logs.i("请求返回的信息==" + getContent);
                    if (TextUtils.isEmpty(getContent))
                    {
                        if (getListener != null)
                            getListener.succeed("");
                        return;
                    }
                    // In the GET branch the fixed error codes are tested before the brace test.
                    // N200U, and any body lacking either brace, falls through to 服务器异常.
                    if (getContent.equals("N200C")){
                        if (getListener != null)
                            getListener.fail("网络异常");
                    } else if (getContent.equals("N200S")){
                        if (getListener != null)
                            getListener.fail("无法链接服务器");
                    }else if (getContent.contains("{") && getContent.contains("}")) {
                        if (getListener != null)
                            getListener.succeed(getContent);
                    } else if (getListener != null)
                        getListener.fail("服务器异常");
                    break;
            }
        }
    };

    /**
     * Joins the entries as UTF-8 URL-encoded key=value pairs separated by &, then drops the
     * trailing &. For example, {a="1 b", c="x"} gives "a=1+b&c=x", since URLEncoder writes a space
     * as +. An empty map gives "".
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
        // Returns true only when the context is non-null, there is an active network, and that
        // network reports itself available.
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

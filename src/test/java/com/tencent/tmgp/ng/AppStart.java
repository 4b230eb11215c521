package com.tencent.tmgp.ng;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;


import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.StandInServer;
import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric (its host here) from its launcher activity, with the
 * server stand-ins on a local port, and plays a Unity script given as -Dscript (lines split by ';', or
 * a file's lines with -Dscript=@file). Lines for the game go to the Unity stand-in; these play the user:
 * {@code tap NAME} (a view's id name or text), {@code type NAME TEXT}, {@code back},
 * {@code wait MS}, {@code png FILE}, {@code js METHOD} (a page's js bridge, as its buttons call it), {@code link URL} (a page's link).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private int toastsSeen;
    /** Other apps and system parts a test plays (a picker, the permission dialog, the alarm service):
     *  each sees the top activity on every settle and answers whether it delivered something. */
    public final List<Predicate<Activity>> others = new ArrayList<>();

    @Test
    public void start() throws Exception {
        String script = System.getProperty("script", "");
        if (script.startsWith("@")) script = new String(Files.readAllBytes(Paths.get(script.substring(1))), "UTF-8");
        run(script);
    }

    /** Boots the app and plays the script; answers all it printed, the screen's texts last. */
    public String run(String script) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream transcript = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeOutputStream(console, transcript), true, "UTF-8"));
        server = StandIns.create();
        int port = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            launch(launch);
            for (String line : script.split(script.contains("\n") ? "\n" : ";")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                step(line);
                settle();
            }
            System.out.println("Screen:\n" + screen());
            return transcript.toString("UTF-8");
        } finally {
            server.stop();
            System.setOut(console);
        }
    }

    private static class TeeOutputStream extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        TeeOutputStream(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "wait":
                idle(Long.parseLong(w[1]));
                return;
            case "tap":
                tap(line.substring(4).trim());
                return;
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                return;
            case "back":
                View top = roots().get(roots().size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "png":
                png(w[1]);
                return;
            case "js":
                js(w[1]);
                return;
            case "link":
                link(w[1]);
                return;
            default:
                UnityPlayer.play(line);
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs what is due on the main thread, starts the activities asked for, drops finished ones. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            showToasts();
            boolean changed = false;
            for (Predicate<Activity> other : others) if (!stack.isEmpty()) changed |= other.test(stack.get(stack.size() - 1).get());
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Activity top = stack.get(stack.size() - 1).get(); // the one in front started it
                    launch(next);
                    try { // who asked (an activity, or one of its fragments) and with which request code
                        Object asked = ReflectionHelpers.callInstanceMethod(org.robolectric.shadow.api.Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
                        callers.put(stack.get(stack.size() - 1).get(), new Object[]{top, ReflectionHelpers.getField(asked, "target"), ReflectionHelpers.getField(asked, "requestCode")});
                    } catch (RuntimeException notForResult) {
                    }
                    changed = true;
                }
                if (c.get().isFinishing() && stack.contains(c)) {
                    stack.remove(c);
                    Object[] caller = callers.remove(c.get());
                    try { // the caller gets the result it asked for (none if started without one)
                        if (caller != null) shadowOf((Activity) caller[0]).internalCallDispatchActivityResult((String) caller[1], (Integer) caller[2], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                    }
                    c.pause().stop().destroy();
                    if (!stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawFrame();
            settle();
        }
    }

    /**
     * Draws every window once at the clock's time, as a screen's frame would (the host has no
     * surface, so its own draws are skipped), so that view animations run.
     */
    private void drawFrame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (View root : roots()) {
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    private void showToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
            System.out.println("Toast: " + text.trim());
        }
    }

    private List<View> roots() {
        List<View> views = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View v = global.getRootView(name);
            if (v != null && v.isShown()) views.add(v);
        }
        return views;
    }

    private View find(String name) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = byText(root, name);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view on screen: " + name);
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls a method of the page's "js" bridge in the topmost WebView on screen, as the page's buttons do. */
    private void js(String method) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface("js");
        bridge.getClass().getMethod(method).invoke(bridge);
    }

    /** Follows a link of the topmost web page to URL: its WebViewClient may take it, else the page loads it. */
    private void link(String url) {
        WebView web = webView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        System.out.println("Web: " + shadowOf(web).getLastLoadedUrl());
    }

    private WebView webView() {
        List<View> views = new ArrayList<>(roots());
        java.util.Collections.reverse(views);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof WebView && v.isShown()) return (WebView) v;
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
            }
        }
        throw new IllegalArgumentException("no web page on screen");
    }

    private void tap(String name) {
        View v = find(name);
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.isClickable() || child.hasOnClickListeners()) { // a row that takes its own clicks too
                child.performClick();
                return;
            }
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Nothing here takes clicks: a touch, down and up on the view's centre, as a finger taps
        // views that read touches themselves (the float ball).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private String screen() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            out.append("[").append(((android.view.WindowManager.LayoutParams) root.getLayoutParams()).getTitle()).append("] ")
                    .append(texts(root).trim()).append('\n');
        }
        return out.toString();
    }

    private static String texts(View v) {
        if (!v.isShown() && v.getParent() != null) return "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t.length() > 0 ? t + " | " : "";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    private void png(String file) throws Exception {
        List<View> roots = roots();
        View top = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file);
    }
}

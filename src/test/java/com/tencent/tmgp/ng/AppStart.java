/*
 * Drives the app under Robolectric as one scripted session. run() copies System.out into a
 * transcript, starts the local server, points the HTTP proxy properties at it and launches the
 * launcher activity. It then hands each script line to step() and calls settle() after every line.
 * settle() is the pump that every action relies on: it idles the main looper, prints new toasts,
 * notifications and media scans, fires due alarms, lets `others` act, and moves the activity
 * `stack` by starting requested activities and tearing down finishing ones. Component-less intents
 * go to other(), which parks permission and pick requests in `open` until an allow, deny or pick
 * line answers them through answer().
 */
package com.tencent.tmgp.ng;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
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


import com.pelmevo.gamesdk.PelmevoGamesApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import standin.ChannelServer;
import standin.StandInServer;
import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric (its host here) from its launcher activity, with the
 * server stand-ins on a local port, and plays the script given as -Dscript (README: its lines). It
 * plays the device and the user; the game's lines go to the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Assigned anew by each run() and stopped in its finally block; it is public and static so
     * code outside this instance can reach the running server.
     */
    public static StandInServer server;
    /**
     * Controllers of the live activities, bottom first; the last entry is the activity in front,
     * which launch() appends and settle() removes once it finishes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Maps an activity started for a result to its asker triple {front activity, target, request
     * code}, so that when it finishes settle() can hand its result code and intent back; the entry
     * is removed on finish.
     */
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    /**
     * How many of the application's shown toasts have already been printed; showToasts() starts
     * from this index, so each toast is printed once per run.
     */
    private int toastsSeen;
    /** Other apps a test plays: each sees the top activity on every settle and answers whether it delivered something. */
    public final List<Predicate<Activity>> others = new ArrayList<>();
    /** The permission dialog and pickers open, each {asker, intent}, waiting for the user's answer. */
    private final List<Object[]> open = new ArrayList<>();
    /**
     * Notifications already printed, so device() prints only the ones that are new since its last
     * pass.
     */
    private final Set<Notification> posted = new HashSet<>();
    /**
     * Media-scan paths already printed, for the same once-only printing.
     */
    private final Set<String> scanned = new HashSet<>();
    /**
     * Registered under the "media" authority in run(); pick() adds each picked file to its map.
     */
    private final MediaProvider media = new MediaProvider();

    @Test
    public void start() throws Exception {
        // An empty default plays no lines: the app boots and only the screen is printed.
        String script = System.getProperty("script", "");
        // A leading "@" means the rest is a file path, and the script is read from that file as
        // UTF-8.
        if (script.startsWith("@")) script = new String(Files.readAllBytes(Paths.get(script.substring(1))), "UTF-8");
        run(script);
    }

    /** Boots the app and plays the script; answers all it printed, the screen's texts last. */
    public String run(String script) throws Exception {
        // Kept so that the finally block can restore it, even when a step throws.
        final PrintStream console = System.out;
        final ByteArrayOutputStream transcript = new ByteArrayOutputStream();
        // Every byte goes to both the console and the transcript; autoflush and UTF-8 keep the two
        // in step, and run() decodes the transcript as UTF-8 at the end.
        System.setOut(new PrintStream(new OutputStream() { // to the console and the transcript
            @Override
            public void write(int c) {
                console.write(c);
                transcript.write(c);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                transcript.write(b, off, len);
            }
        }, true, "UTF-8"));
        // start() answers the port it listens on, which becomes the proxy port below.
        server = StandIns.create();
        int port = server.start();
        // These JVM proxy properties route the app's plain-HTTP connections through the local
        // server; an empty non-proxy list means no host bypasses it, local ones included.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Being sticky, this broadcast reaches any receiver registered later for
            // ACTION_BATTERY_CHANGED, with health good and level 80.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_LEVEL, 80));
            ShadowContentResolver.registerProviderInternal("media", media);
            // The manifest's launcher activity, started the way a home screen would start it.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            launch(launch);
            // The script splits on newlines if it has any, otherwise on ";". For example, "a;b\nc"
            // gives the lines "a;b" and "c", while "wait 100; js onAgree" gives two lines.
            for (String line : script.split(script.contains("\n") ? "\n" : ";")) {
                line = line.trim();
                // Blank lines and "#" lines are skipped without being echoed.
                if (line.isEmpty() || line.startsWith("#")) continue;
                // The "> " echo marks where each step's output begins; tests slice the transcript
                // at these markers.
                System.out.println("> " + line);
                step(line);
                settle();
            }
            // The screen texts are printed last, so they end the returned transcript.
            System.out.println("Screen:\n" + screen());
            return transcript.toString("UTF-8");
        } finally {
            server.stop();
            System.setOut(console);
        }
    }

    /**
     * The first word picks the action. The limit of 3 keeps spaces inside the third part, so "type
     * f John Smith" sets "John Smith". A line with no space, such as "Pay,a,b", is one word and
     * ends up in the default branch.
     */
    private void step(String line) throws Exception {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "wait":
                // Needs a millisecond count as its second word; without one, this throws.
                idle(Long.parseLong(w[1]));
                return;
            case "tap":
                // Takes everything after "tap", so a view can be named by button text that has
                // spaces in it.
                tap(line.substring(4).trim());
                return;
            // Sets the text directly, with no key events; with no third word the field is cleared.
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                return;
            case "back":
                // The back key goes to the topmost shown window as a key-down followed by a
                // key-up.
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
            case "allow":
            case "deny":
                // Both words answer the most recently opened permission dialog; see opened().
                permit(w[0].equals("allow"));
                return;
            case "pick":
                // The rest of the line is a local file path, and it may contain spaces.
                pick(new File(line.substring(5).trim()));
                return;
            case "code":
                // The second word names the view, the third is the key under which the channel
                // server kept a sent code; a missing code throws.
                String code = ChannelServer.current.codes.get(w[2]);
                if (code == null) throw new IllegalArgumentException("no code sent to " + w[2]);
                ((TextView) find(w[1])).setText(code);
                return;
            case "elsewhere":
                ChannelServer.current.elsewhere();
                return;
            case "api":
                api(w[1]);
                return;
            default:
                // Any other line is handed whole to UnityPlayer.play as the game's own call.
                UnityPlayer.play(line);
        }
    }

    /** The game calls the channel SDK's API itself: NAME on the top activity, each listener printing the calls it hears. */
    private void api(String name) throws Exception {
        // getMethods() also lists inherited public methods, so the declaring-class check keeps
        // only those this API declares itself. The first method with the name wins, so with
        // overloads the one called is whichever getMethods happens to list first.
        for (Method m : PelmevoGamesApi.class.getMethods()) {
            if (!m.getName().equals(name) || m.getDeclaringClass() != PelmevoGamesApi.class) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                final Class<?> type = types[i];
                // An Activity parameter gets the front activity, an interface parameter gets a
                // logging proxy, and any other type makes the line unplayable.
                if (type == Activity.class) {
                    args[i] = stack.get(stack.size() - 1).get();
                } else if (type.isInterface()) {
                    // Each interface argument is a dynamic proxy, so the line needs no listener
                    // classes of its own.
                    args[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, values) -> {
                        // Object's methods are answered locally: equals by identity, hashCode by
                        // identity hash, toString by the interface's simple name, so the listener
                        // behaves when used as a key or printed.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == values[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                        }
                        // A call onX("a", 3) on an interface T prints "api <- T.onX(a, 3)"; a call
                        // with no arguments prints empty parentheses, and the proxy returns null
                        // to its caller.
                        System.out.println("api <- " + type.getSimpleName() + "." + method.getName() + "("
                                + (values == null ? "" : String.join(", ", Arrays.stream(values).map(String::valueOf).toArray(String[]::new))) + ")");
                        return null;
                    });
                } else {
                    throw new IllegalArgumentException(name + " takes a " + type.getSimpleName() + ", which the line can't give");
                }
            }
            // Exceptions from the SDK surface wrapped in InvocationTargetException and end the
            // run.
            m.invoke(PelmevoGamesApi.getInstance(), args);
            return;
        }
        throw new NoSuchMethodException("PelmevoGamesApi has no " + name);
    }

    /** Starts the activity on top; the one beneath is paused and stopped, as on a device. */
    private void launch(Intent intent) throws Exception {
        // The intent must name a component; the class is loaded from that name and must be an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The order follows a device: the old front is paused, the new one is created and resumed
        // by setup(), and only then is the old one stopped.
        if (below != null) below.pause();
        // setup() takes the new activity through create, start, post-create, resume and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        stack.add(c);
        if (below != null) below.stop();
        // the radio reports a GSM signal of -89 dBm (12 on the 0-31 scale) to the listeners the activity set
        shadowOf(c.get().getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(java.util.Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).build())).build());
    }

    /** Who asked for the intent's result: {the activity in front, the target (the activity, a fragment, the permission request), the request code}, or null. */
    private Object[] asker(Intent intent) {
        // Asks Robolectric's instrumentation shadow, by reflection, which target and request code
        // started this intent. Any RuntimeException from that lookup yields null, which callers
        // take to mean nobody waits for a result.
        try {
            Object asked = ReflectionHelpers.callInstanceMethod(org.robolectric.shadow.api.Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            // The front activity is recorded because results are dispatched through an activity
            // even when the target is a fragment or a permission request; the target is kept as
            // the string id that dispatch takes.
            return new Object[]{stack.get(stack.size() - 1).get(), ReflectionHelpers.getField(asked, "target"), ReflectionHelpers.getField(asked, "requestCode")};
        } catch (RuntimeException notForResult) {
            return null;
        }
    }

    /** Hands the result to the very activity or fragment that asked, with its request code. */
    private static void answer(Object[] asker, int resultCode, Intent data) {
        // Routes by the target string, so a fragment's request reaches that fragment rather than
        // its activity.
        shadowOf((Activity) asker[0]).internalCallDispatchActivityResult((String) asker[1], (Integer) asker[2], resultCode, data);
    }

    /** An intent with no component: the permission dialog and the pickers wait for the user, the crop app runs, any other is printed. */
    private void other(Intent intent, Object[] asker) {
        // String.valueOf turns a missing action into "null", which falls through to the printing
        // branch.
        String action = String.valueOf(intent.getAction());
        // Permission and pick requests are parked only when someone waits for their result;
        // without an asker they are just printed.
        if (asker != null && action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            open.add(new Object[]{asker, intent});
            System.out.println("Permission dialog: " + String.join(" ", intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        } else if (asker != null && action.equals(Intent.ACTION_PICK)) {
            open.add(new Object[]{asker, intent});
            System.out.println("Picker: " + intent.getType() + " " + intent.getData());
        } else if (asker != null && action.equals("com.android.camera.action.CROP")) {
            crop(intent, asker);
        } else {
            System.out.println(("Started: " + action.replace("android.intent.action.", "") + " " + (intent.getData() != null ? intent.getData() : "")
                    + " " + (intent.getType() != null ? intent.getType() : "")).trim());
        }
    }

    /**
     * Searches newest first and removes the match, so with two dialogs open the last one asked is
     * answered first; with none open, the line fails.
     */
    private Object[] opened(String action) {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (action.equals(((Intent) open.get(i)[1]).getAction())) return open.remove(i);
        }
        throw new IllegalArgumentException("nothing open asks that");
    }

    /** The user answers the permission dialog: all it asks is granted, or all denied. */
    private void permit(boolean allow) {
        Object[] dialog = opened("android.content.pm.action.REQUEST_PERMISSIONS");
        String[] names = ((Intent) dialog[1]).getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (allow) {
            // The grant or denial is stored on the application, so later permission checks agree
            // with the answer the app receives.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        // Every requested name gets the same result, and the result is sent as the names and
        // results extras that the framework's permission-result dispatch reads.
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        answer((Object[]) dialog[0], Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The user picks a file of this machine in the open picker: the media store holds it under a content address of the picker's kind. */
    private void pick(File file) {
        // A missing file is rejected before the picker is taken from `open`, so the picker stays
        // open for a later pick line.
        if (!file.isFile()) throw new IllegalArgumentException("no such file: " + file);
        Object[] picker = opened(Intent.ACTION_PICK);
        String type = ((Intent) picker[1]).getType();
        String kind = type.startsWith("image") ? "images" : type.startsWith("audio") ? "audio" : "video";
        Uri uri = Uri.parse("content://media/external/" + kind + "/media/" + (media.files.size() + 1));
        media.files.put(uri, file.getAbsolutePath());
        // The supplier opens a fresh stream on each call, so the app can read the same address
        // more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                // Wrapped because the supplier cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        });
        answer((Object[]) picker[0], Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The crop app: the picture's centre square, scaled to outputX x outputY, saved where EXTRA_OUTPUT says; a picture it can't read is cancelled. */
    private void crop(Intent asked, Object[] asker) {
        Activity activity = (Activity) asker[0];
        // Reads through the asking activity's resolver, so a picked address is served by the
        // supplier that pick() registered.
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(asked.getData())) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            // Data that BitmapFactory cannot decode cancels the crop instead of failing the run.
            if (picked == null) {
                System.out.println("Crop: cancelled, not a picture");
                answer(asker, Activity.RESULT_CANCELED, null);
                return;
            }
            // The crop is the centred square. A 400x300 picture gives side 300 and a left offset
            // of (400-300)/2 = 50, with a top offset of 0.
            int side = Math.min(picked.getWidth(), picked.getHeight());
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
            // Writes to the path of the EXTRA_OUTPUT address, so that address has to be a file
            // address.
            try (FileOutputStream out = new FileOutputStream(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                // Scaled to outputX by outputY, which default to the square's side, and always
                // saved as PNG.
                Bitmap.createScaledBitmap(square, asked.getIntExtra("outputX", side), asked.getIntExtra("outputY", side), true)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Crop: " + asked.getIntExtra("outputX", side) + "x" + asked.getIntExtra("outputY", side));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The result carries an empty intent; the picture itself is only in the output file.
        answer(asker, Activity.RESULT_OK, new Intent());
    }

    /** The device's media store: each picked file's path in the _data column of its address. */
    private static class MediaProvider extends ContentProvider {
        /**
         * Address to local path, filled by pick().
         */
        final Map<Uri, String> files = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Whatever projection or selection is asked, every query answers the _data column: one row
         * for a known address, no rows otherwise.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (files.containsKey(uri)) cursor.addRow(new Object[]{files.get(uri)});
            return cursor;
        }
        /**
         * The remaining operations change nothing and answer null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The alarm service fires what is due; the status bar prints each notification posted, the media scanner each file it is given. */
    private boolean device() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        boolean fired = false;
        // Only alarms that are already due fire; later ones stay scheduled for a later settle
        // round.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // RTC_WAKEUP and RTC (0 and 1) count in wall-clock time, while the elapsed-realtime
            // types count since boot, so each alarm is compared against its own clock.
            long now = alarm.getType() <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.getTriggerAtMs() <= now) {
                alarms.fireAlarm(alarm);
                fired = true;
            }
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (posted.add(n)) {
                // Printed as "title | text" from the notification's extras.
                System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            if (scanned.add(path)) System.out.println("Media scan: " + path);
        }
        // Only fired alarms count as a change that makes settle() run another round; printing
        // notifications or scans does not.
        return fired;
    }

    /** Runs what is due on the main thread, starts the activities asked for, drops finished ones. */
    private void settle() throws Exception {
        // Runs rounds until one changes nothing, capped at 20 rounds even if every round reports a
        // change.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            showToasts();
            boolean changed = device();
            // Each other app sees the front activity; any that delivers something marks the round
            // as changed.
            for (Predicate<Activity> other : others) if (!stack.isEmpty()) changed |= other.test(stack.get(stack.size() - 1).get());
            // Iterates over a copy, because launching and removing change `stack` inside the loop.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                // Takes one started intent per activity per round, so an activity that starts
                // several waits for several rounds.
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                if (next != null) {
                    // Looked up before launch(), while the starter is still in front.
                    Object[] asker = asker(next); // the one in front started it
                    if (next.getComponent() == null) {
                        other(next, asker);
                    } else {
                        launch(next);
                        // Keyed by the newly launched activity, so its finish can find whom to
                        // answer.
                        if (asker != null) callers.put(stack.get(stack.size() - 1).get(), asker);
                    }
                    changed = true;
                }
                // A finishing activity that is not in front is only destroyed; the pause, restart
                // and resume below apply only when it was the top.
                if (c.get().isFinishing() && stack.contains(c)) {
                    // the one beneath comes back (onRestart, onStart), gets the result it asked for unless it is finishing too, and resumes
                    boolean top = stack.get(stack.size() - 1) == c;
                    stack.remove(c);
                    // Removed whether or not it is answered, so a later finish cannot answer the
                    // same caller twice.
                    Object[] caller = callers.remove(c.get());
                    if (top) c.pause();
                    // The activity beneath gets restart and start before the result, and resume
                    // after it, in the order a device uses.
                    if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart();
                    try {
                        // A caller that is itself finishing gets no result; a RuntimeException
                        // from the dispatch is ignored.
                        if (caller != null && !((Activity) caller[0]).isFinishing()) answer(caller, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                    }
                    if (top && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    // The finished activity is stopped and destroyed only after the new front has
                    // resumed.
                    if (top) c.stop();
                    c.destroy();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private void idle(long ms) throws Exception {
        // Works in 50 ms steps: a real 50 ms sleep for other threads, the main looper's clock
        // advanced 50 ms, then a frame and a settle. A wait of 120 runs three steps, 150 ms in
        // all; 0 runs none.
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
        // A 1x1 canvas is enough, because only the draw calls matter here, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (View root : roots()) {
            // The attach info's drawing time is set to the looper's clock, so animations compute
            // their progress from the time that idle() advanced.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    private void showToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            // A toast with its own view prints the texts in that view; otherwise the text of the
            // latest toast is printed.
            String text = toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
            System.out.println("Toast: " + text.trim());
        }
    }

    /**
     * Shown window roots in WindowManagerGlobal's order, which every caller treats as bottom to
     * top, so the last one is the top.
     */
    private List<View> roots() {
        List<View> views = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View v = global.getRootView(name);
            if (v != null && v.isShown()) views.add(v);
        }
        return views;
    }

    /**
     * Looks in the topmost window first: first by resource id in the app's package, then by exact
     * trimmed text. So "bt_pay_gopay" resolves as an id, and a button reading "OK" is found by its
     * text.
     */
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

    /**
     * Depth-first in child order, skipping hidden subtrees; the first match wins, and any TextView
     * subclass, button or field included, can match.
     */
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
        // Looks up the object registered as "js" in the topmost WebView and calls the public
        // no-argument method named on the line, so "js onAgree" calls onAgree().
        Object bridge = shadowOf(webView()).getJavascriptInterface("js");
        bridge.getClass().getMethod(method).invoke(bridge);
    }

    /** Follows a link of the topmost web page to URL: its WebViewClient may take it, else the page loads it. */
    private void link(String url) {
        WebView web = webView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Does what a click does: if the WebViewClient returns true the app took the URL and the
        // page does not load it. Either way, the last URL the WebView loaded is printed.
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        System.out.println("Web: " + shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Breadth-first over the windows, topmost first, by appending children to the same list; the
     * first shown WebView found is used.
     */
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
        // Walks from the view up through its ancestors until the parent is no longer a View, that
        // is, up to the window root.
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            // A disabled view, or a disabled ancestor that takes clicks, stops the tap the way it
            // would stop a finger.
            if (!v.isEnabled() || (child.isClickable() || child.hasOnClickListeners()) && !child.isEnabled()) {
                System.out.println("Disabled: " + name); // a finger can't press it
                return;
            }
            // The nearest ancestor that takes clicks, starting with the view itself, gets the
            // click.
            if (child.isClickable() || child.hasOnClickListeners()) { // a row that takes its own clicks too
                child.performClick();
                return;
            }
            // A row inside an AdapterView is clicked through the list, with its position and item
            // id.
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
        // Aims at the centre in window coordinates. A view at (100, 200) sized 80x40 is touched at
        // (140, 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at time t and up 50 ms later, both sent to the window root so that touch dispatch
        // reaches the view.
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private String screen() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            // One line per window, "[window title] " followed by its texts.
            out.append("[").append(((android.view.WindowManager.LayoutParams) root.getLayoutParams()).getTitle()).append("] ")
                    .append(texts(root).trim()).append('\n');
        }
        return out.toString();
    }

    private static String texts(View v) {
        // Hidden views give nothing, except a root, which has no parent.
        if (!v.isShown() && v.getParent() != null) return "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Each non-empty TextView adds "text | ", and groups join their children in order,
            // giving lines such as "A | B | ".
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
        // The size is at least 1x1, so a window that is not laid out (0 by 0) still gives a
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file);
    }
}

/*
 * Checks the clipboard and system-UI calls the game makes on the activity. In the first test a
 * hook added to AppStart plays another app that overwrites the clipboard, and a later direct call
 * from a background thread reads it again. In the second test the navigation bar is hidden through
 * the script, then shown again by a direct call, and the decor view's visibility bits are checked
 * each time.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.tencent.tmgp.ng.AppStart;
import com.tencent.tmgp.ng.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPanelActivityTest {

    @Test
    public void toCutPanelCopiesAndGetCutPanelPastes() throws Exception {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        AppStart start = new AppStart();
        // The hook writes only once the clipboard holds hello. So the first GetCutPanel still
        // finds an empty clipboard and answers an empty string; after ToCutPanel(hello) the hook
        // puts in world, which the second GetCutPanel reports.
        start.others.add(activity -> {
            // another app copies a text once the game has copied its own
            if ("hello".contentEquals(clipboard.getPrimaryClip() == null ? "" : clipboard.getPrimaryClip().getItemAt(0).getText())) {
                clipboard.setPrimaryClip(ClipData.newPlainText("other", "world"));
            }
            return false;
        });
        String out = start.run(MainBaseActivityTest.AGREED + "GetCutPanel(); ToCutPanel(hello); GetCutPanel()");
        assertTrue(out, out.contains("Unity: GetCutPanel -> \n> ToCutPanel(hello)\n> GetCutPanel()\nUnity: GetCutPanel -> world"));
        // the game's own thread reads the clipboard the other app has just changed
        clipboard.setPrimaryClip(ClipData.newPlainText("other", "again"));
        FutureTask<String> read = new FutureTask<>(MainActivity.SdkActivity::GetCutPanel);
        new Thread(read).start();
        // The call may hand work to the main thread, which Robolectric runs only when its looper
        // is idled, so the test keeps idling until the background call is done.
        while (!read.isDone()) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("again", read.get());
    }

    @Test
    public void setCtrlSystemUiHidesTheNavigationBarAndRestoresIt() throws Exception {
        new AppStart().run(MainBaseActivityTest.AGREED + "SetCtrlSystemUI(true)");
        View decor = MainActivity.SdkActivity.getWindow().getDecorView();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        MainActivity.SdkActivity.SetCtrlSystemUI(false);
        // Idling lets anything the call posted to the main looper run before the bits are read.
        // The expected 0 means every system UI flag is cleared, not just the navigation one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, decor.getSystemUiVisibility());
    }
}

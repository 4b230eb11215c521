package com.tencent.tmgp.ng.Utils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.tmgp.ng.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {

    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");
    private static final Uri SONG = Uri.parse("content://media/external/audio/media/31");
    private static final Uri CLIP = Uri.parse("content://media/external/video/media/44");

    /** Whether the crop app saves its picture or the user backs out of it. */
    private boolean cropSaves = true;

    /** The media store: each picked item's file path in its _data column. */
    private static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri.equals(SONG) ? "/storage/emulated/0/Music/song.mp3" : "/storage/emulated/0/Movies/clip.mp4"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The gallery and media pickers (the user picks one item) and the crop app. */
    private boolean otherApps(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) return false;
        Intent asked = started.intent;
        Intent answer = null;
        if (Intent.ACTION_PICK.equals(asked.getAction())) {
            String type = asked.getType();
            answer = new Intent().setData(type.startsWith("image") ? PHOTO : type.startsWith("audio") ? SONG : CLIP);
        } else if ("com.android.camera.action.CROP".equals(asked.getAction()) && cropSaves) {
            try (InputStream in = activity.getContentResolver().openInputStream(asked.getData());
                 FileOutputStream out = new FileOutputStream(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                Bitmap picked = BitmapFactory.decodeStream(in);
                int side = Math.min(picked.getWidth(), picked.getHeight());
                Bitmap square = Bitmap.createBitmap(picked, 0, 0, side, side);
                Bitmap.createScaledBitmap(square, asked.getIntExtra("outputX", side), asked.getIntExtra("outputY", side), true)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            answer = new Intent();
        }
        shadowOf(activity).receiveResult(asked, answer != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        return true;
    }

    private String run(String script) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerInputStreamSupplier(PHOTO, () -> new ByteArrayInputStream(png.toByteArray()));
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider());
        AppStart start = new AppStart();
        start.others.add(this::otherApps);
        return start.run(MainBaseActivityTest.AGREED + script);
    }

    @Test
    public void photoUiSendsTheCroppedPngsPath() throws Exception {
        String out = run("PhotoUI(face.png,64,64)");
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        assertTrue(out, out.contains("Unity <- SDKManager.SetPhoto(" + saved.getPath() + ")"));
        Bitmap face;
        try (InputStream in = new FileInputStream(saved)) {
            face = BitmapFactory.decodeStream(in);
        }
        assertEquals(64, face.getWidth());
        assertEquals(Color.BLUE, face.getPixel(32, 32));
    }

    @Test
    public void aCancelledCropAnswersEmpty() throws Exception {
        cropSaves = false;
        String out = run("PhotoUI(face.png,64,64)");
        assertTrue(out, out.contains("Unity <- SDKManager.SetPhoto()"));
    }

    @Test
    public void audioAndVideoUiSendThePickedFilesPaths() throws Exception {
        String out = run("AudioUI(song.mp3); VideoUI(clip.mp4)");
        assertTrue(out, out.contains("Unity <- SDKManager.SetAudio(/storage/emulated/0/Music/song.mp3)\n> VideoUI(clip.mp4)\n"
                + "Unity <- SDKManager.SetVideo(/storage/emulated/0/Movies/clip.mp4)"));
    }
}

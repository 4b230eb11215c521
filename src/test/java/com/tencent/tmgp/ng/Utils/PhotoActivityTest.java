/*
 * Drives the photo, audio and video pickers through a game script. The test writes the file to
 * pick into a temporary folder, the script picks it, and the test checks the path the game is sent
 * and, for photos, the saved image.
 */
package com.tencent.tmgp.ng.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tencent.tmgp.ng.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void photoUiSendsTheCroppedPngsPath() throws Exception {
        // The photo is solid blue, so any crop or scaling of it stays blue.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File picked = folder.newFile("photo.png");
        try (FileOutputStream png = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // UnityPlayer splits face.png,64,64 at the commas into three arguments and converts each
        // to its parameter's type.
        String out = new AppStart().run(MainBaseActivityTest.AGREED + "PhotoUI(face.png,64,64); pick " + picked);
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        assertTrue(out, out.contains("Unity <- SDKManager.SetPhoto(" + saved.getPath() + ")"));
        Bitmap face;
        try (InputStream in = new FileInputStream(saved)) {
            face = BitmapFactory.decodeStream(in);
        }
        // A width of 64 shows the image was brought to the requested size, and a blue centre pixel
        // shows it came from the picked photo. The height is not checked.
        assertEquals(64, face.getWidth());
        assertEquals(Color.BLUE, face.getPixel(32, 32));
    }

    @Test
    public void aCancelledCropAnswersEmpty() throws Exception {
        // Picking a file that is not an image must end with SetPhoto and an empty message.
        String out = new AppStart().run(MainBaseActivityTest.AGREED + "PhotoUI(face.png,64,64); pick " + folder.newFile("notes.txt"));
        assertTrue(out, out.contains("Unity <- SDKManager.SetPhoto()"));
    }

    @Test
    public void audioAndVideoUiSendThePickedFilesPaths() throws Exception {
        File song = folder.newFile("song.mp3");
        File clip = folder.newFile("clip.mp4");
        String out = new AppStart().run(MainBaseActivityTest.AGREED + "AudioUI(song.mp3); pick " + song + "; VideoUI(clip.mp4); pick " + clip);
        assertTrue(out, out.contains("Unity <- SDKManager.SetAudio(" + song + ")\n> VideoUI(clip.mp4)\n"));
        assertTrue(out, out.contains("> VideoUI(clip.mp4)\nPicker: video/* content://media/external/video/media\n"));
        assertTrue(out, out.contains("Unity <- SDKManager.SetVideo(" + clip + ")"));
    }
}

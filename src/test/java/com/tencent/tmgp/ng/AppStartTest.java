package com.tencent.tmgp.ng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsTheLauncher() throws Exception {
        String screen = new AppStart().run("wait 100");
        assertTrue(screen, screen.contains("Screen:\n["));
    }
}

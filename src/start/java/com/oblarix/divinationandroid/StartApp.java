/*
 * Runs the app under Robolectric through Host for a fixed time. Each time a different activity
 * reaches the top, it lets the screen settle, saves a PNG of its window, and prints its class, the
 * file and its visible texts. When the time is up it prints the intents sent to other apps and
 * destroys the activities. Native graphics mode is needed so that drawing the decor view yields
 * real pixels.
 */
package com.oblarix.divinationandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app as a phone would for START_SECONDS (the stand-in
 * server must be up), and prints each screen that comes on top with its texts, saving a
 * screenshot of it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Read from the start.seconds system property, 8 when it is unset.
     */
    static final int START_SECONDS = Integer.getInteger("start.seconds", 8);

    @Test
    public void start() throws IOException {
        Host host = new Host().launch();
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity shown = null;
        int count = 0;
        // Multiplying by 1000L keeps the product in long arithmetic.
        long end = System.currentTimeMillis() + START_SECONDS * 1000L;
        while (System.currentTimeMillis() < end) {
            host.step();
            // The comparison is by identity, so a new instance of the same class counts as a new
            // screen; a null top, before anything opens or after all finish, is skipped.
            if (host.top() != shown && host.top() != null) {
                // 300 ms of steps lets the screen lay out and load before capture; shown is read
                // afterwards, so a screen replaced within that time is recorded as its successor.
                host.waitFor(300);
                shown = host.top();
                // The counter prefix keeps files in the order the screens appeared, e.g.
                // 1-SplashActivity.png.
                File file = new File(screens, ++count + "-" + shown.getClass().getSimpleName() + ".png");
                screenshot(shown, file);
                System.out.println("== " + shown.getClass().getName() + " (" + file + ")");
                System.out.println(String.join("\n", Host.texts(shown.getWindow().getDecorView())));
            }
        }
        for (Intent intent : host.otherIntents) {
            System.out.println("== opened elsewhere: " + intent);
        }
        host.close();
    }

    static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

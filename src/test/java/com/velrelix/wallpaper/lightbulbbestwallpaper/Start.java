/*
 * Launches thor from the package's launch intent, as a launcher would, waits for the preview image
 * to be decoded, then draws the whole window into a bitmap and writes it as a PNG to
 * target/start.png. The printed line names the opened activity and the file.
 */
package com.velrelix.wallpaper.lightbulbbestwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: opens thor as Android would and saves a picture of its window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The component of this intent is printed at the end, so a package without a launcher
        // entry fails there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        thor activity = Robolectric.buildActivity(thor.class, launch).setup().get();
        // The preview is decoded on a background thread; wait a little for it to arrive.
        ImageView preview = activity.findViewById(R.id.jolla);
        // At most 200 waits of 10 ms, about two seconds; the loop ends early once the drawable is
        // set, and the picture is taken even if it never arrives.
        for (int i = 0; i < 200 && preview.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launch.getComponent().getShortClassName() + " opened; picture of its window: " + file);
    }
}

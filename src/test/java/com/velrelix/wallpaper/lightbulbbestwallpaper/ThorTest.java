/*
 * Checks thor's wallpaper screen under Robolectric with native graphics: the gallery lists every
 * name in the "detection" array, selecting one shows it in the preview, and the buttons set it as
 * wallpaper, save it to Downloads and share it as a PNG. Images are compared by their centre pixel
 * against the drawable resource decoded directly. File names, preference keys and the resource
 * type come from strings thor stored in the "validation" preferences.
 */
package com.velrelix.wallpaper.lightbulbbestwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThorTest {
    private thor activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        // The decode runs on the calling thread; its result still arrives through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Idling after setup delivers the preview decode that start posted back to the main
        // looper.
        activity = Robolectric.buildActivity(thor.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        prefs = Launch.prefs();
    }

    private String[] wallpapers() {
        // Names of the drawable resources, in gallery order.
        return activity.getResources().getStringArray(R.array.detection);
    }

    private int centre(Bitmap bitmap) {
        // The centre pixel is enough to tell the wallpapers apart; the preview test also checks
        // that wallpapers 0 and 1 differ there.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int wallpaperCentre(int position) {
        // Looks the resource up by name with the type stored under "madanagopala"; for example,
        // position 2 decodes the third name in "detection".
        int id = activity.getResources().getIdentifier(wallpapers()[position], prefs.getString("madanagopala", ""),
                activity.getPackageName());
        return centre(BitmapFactory.decodeResource(activity.getResources(), id));
    }

    private void select(int position) {
        ((Gallery) activity.findViewById(R.id.maadhav)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsEveryWallpaperAndStoresTheSettingsAndDefaults() {
        Gallery gallery = activity.findViewById(R.id.maadhav);
        assertEquals(wallpapers().length, gallery.getAdapter().getCount());
        // "hari" has one entry per wallpaper.
        assertEquals(wallpapers().length, activity.getResources().getStringArray(R.array.hari).length);
        for (int i = 0; i < wallpapers().length; i++) {
            ImageView thumb = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        }
        // After the first start the threshold is also the stored count, and the stored defaults
        // take raman from "endorsed" and exclusion from "develops".
        assertEquals(Long.parseLong(prefs.getString("checking", "")), activity.threshold);
        assertEquals(prefs.getString("governors", null), activity.errorSuffix);
        assertEquals(activity.threshold, prefs.getLong("praised", 0));
        Settings defaults = new Gson().fromJson(prefs.getString("sudhan", ""), Settings.class);
        assertEquals(Long.parseLong(prefs.getString("endorsed", "")), defaults.raman);
        assertEquals(prefs.getString("develops", null), defaults.exclusion);
    }

    @Test
    public void selectingAWallpaperShowsItInThePreview() {
        select(1);
        ImageView preview = activity.findViewById(R.id.jolla);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(wallpaperCentre(1), centre(shown));
        assertNotEquals(wallpaperCentre(0), centre(shown));
    }

    @Test
    public void setWallpaperSetsTheSelectedImageCountsAndOpensTheConfirmation() {
        select(2);
        // Setting the wallpaper raises "advised" and "restrict" to 1 each and opens the
        // confirmation screen.
        activity.findViewById(R.id.selector).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wallpaperCentre(2), centre(wallpaper));
        assertEquals(1, prefs.getLong("advised", 0));
        assertEquals(1, prefs.getLong("restrict", 0));
        assertEquals(screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmationShowsTheStoredMessage() {
        activity.findViewById(R.id.selector).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        screen confirmation = Robolectric.buildActivity(screen.class, started).setup().get();
        // After the click, "litres" holds the same message as "hutchinson", and the confirmation
        // screen shows it.
        assertEquals(prefs.getString("hutchinson", null), prefs.getString("litres", null));
        assertEquals(prefs.getString("litres", null), ((TextView) confirmation.findViewById(R.id.text)).getText().toString());
    }

    private File savedFile(int position) {
        // The file sits in Downloads under a name built from stored pieces around the wallpaper's
        // resource name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                prefs.getString("dads", "") + prefs.getString("jakarta", "") + wallpapers()[position]
                        + prefs.getString("stopped", "") + prefs.getString("clifton", ""));
    }

    @Test
    public void saveCopiesTheWallpaperIntoDownloadsAndRecordsIt() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select(1);
        activity.findViewById(R.id.snippets).performClick();

        File saved = savedFile(1);
        int id = activity.getResources().getIdentifier(wallpapers()[1], prefs.getString("madanagopala", ""),
                activity.getPackageName());
        byte[] expected;
        try (InputStream original = activity.getResources().openRawResource(id)) {
            expected = original.readAllBytes();
        }
        // The saved bytes equal the raw resource bytes, so the image is copied, not re-encoded.
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
        ShadowContentResolver.InsertStatement insert =
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The copy is registered with MediaStore by its absolute path, and "charleston" counts one
        // save.
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(1, prefs.getLong("charleston", 0));
        assertEquals(screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second save leaves the same bytes in the file.
        activity.findViewById(R.id.snippets).performClick();
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesOnlyOnAGrant() {
        select(1);
        activity.findViewById(R.id.snippets).performClick();
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;

        // A denial writes nothing; only a grant followed by a fresh result saves the file.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(savedFile(1).exists());

        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(savedFile(1).exists());
    }

    @Test
    public void shareWritesThePngAndOpensAChooserWithItsUri() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select(0);
        activity.findViewById(R.id.saunak).performClick();

        // The share writes a PNG into a subdirectory of the cache dir, and its decoded centre
        // matches the selected wallpaper.
        File shared = new File(new File(activity.getCacheDir(), prefs.getString("kanhaiya", "")),
                prefs.getString("provincial", "") + prefs.getString("stopped", "") + prefs.getString("chin", ""));
        byte[] png = Files.readAllBytes(shared.toPath());
        assertEquals(wallpaperCentre(0), centre(BitmapFactory.decodeByteArray(png, 0, png.length)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a FileProvider URI whose authority is the package name, wrapped in an
        // ACTION_SEND inside a chooser.
        Uri expected = FileProvider.getUriForFile(activity, activity.getPackageName(), shared);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

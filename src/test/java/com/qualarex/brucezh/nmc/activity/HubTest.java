package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.SelectBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the menu hubs share: the home tab's menu strip, list contents, and the
 * device's gallery.
 */
public abstract class HubTest extends AppTest {
    private static String picked;

    /** Taps the home menu item with this label, once the strip has loaded, and starts the hub it opens. */
    protected <T extends Activity> T fromMenu(final MainActivity main, String label, Class<T> hub) {
        final AdapterView<?> strip = main.findViewById(R.id.hlv_integral_show_nmc);
        waitFor("the menu strip", () -> strip.getAdapter() != null && strip.getAdapter().getCount() > 0);
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            if (label.equals(((SelectBean) strip.getAdapter().getItem(i)).getText())) {
                strip.performItemClick(null, i, i);
            }
        }
        return next(main, hub);
    }

    protected static int count(Activity a, int id) {
        AdapterView<?> v = a.findViewById(id);
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    protected static Object item(Activity a, int id, int position) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getItem(position);
    }

    /** Taps the comment's picture button and picks the picture in the gallery; waits until the box shows it. */
    protected void attach(final Activity a, int button, final int shown, byte[] picture) throws IOException {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, button);
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pick(picture)));
        waitFor("the picture", () -> a.findViewById(shown).getVisibility() == View.VISIBLE);
    }

    /**
     * The gallery: writes the picture into a file and answers the media Uri that the gallery hands
     * back for it, whose "_data" column names the file.
     */
    private Uri pick(byte[] picture) throws IOException {
        File f = new File(context().getCacheDir(), "picked.jpg");
        Files.write(f.toPath(), picture);
        picked = f.getAbsolutePath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picked});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

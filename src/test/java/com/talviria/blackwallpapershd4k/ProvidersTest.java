/*
 * Exercises two of the app's content providers through the ordinary resolver calls. One is the
 * FileProvider authority, which maps a Pictures folder on external storage. The other is the
 * FileAssetProvider, which serves asset files addressed as BASE followed by the asset path. Query
 * results are checked by column names and values, with the size compared to the byte count of the
 * same asset read through AlbumActionsTest.read. Opening a missing asset must fail with the app's
 * own message.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * BASE followed by an asset path, such as Gallery189168/missing.jpg, addresses that file in
     * the app's assets.
     */
    private static final String BASE = "content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileProviderWrapperServesThePicturesFolder() {
        File copy = new File(Environment.getExternalStorageDirectory(), "Pictures/Black Wallpapers HD 4K/wallpaper.jpg");
        // The authority must match the provider's declaration. A file under external Pictures maps
        // to the "pictures" path segment, with spaces percent-encoded as %20.
        Uri uri = FileProvider.getUriForFile(app, "com.talviria.blackwallpapershd4k.fileprovider", copy);
        assertEquals("content://com.talviria.blackwallpapershd4k.fileprovider/pictures/Black%20Wallpapers%20HD%204K/wallpaper.jpg",
                uri.toString());
    }

    @Test
    public void queryOfAnAssetGivesNameSizeAndType() throws Exception {
        String path = "Gallery189168/gallery_906458_548182_189168/a.jpg";
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(BASE + path), null, null, null, null)) {
            // When the size is known the cursor has four columns, with SIZE at index 1. The DATA
            // column is listed but its value is not checked.
            assertArrayEquals(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}, cursor.getColumnNames());
            cursor.moveToFirst();
            assertEquals("a.jpg", cursor.getString(0));
            // The expected length comes from reading the whole asset, so SIZE must be the full
            // byte count.
            assertEquals(AlbumActionsTest.read(app.getAssets().open(path)).length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
    }

    @Test
    public void queryWithoutAKnownSizeLeavesTheSizeOut() {
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(BASE + "Gallery189168/missing.jpg"), null, null, null, null)) {
            // When no size can be found, as for a missing asset, the SIZE column is left out
            // rather than filled, so MIME_TYPE moves to index 1.
            assertArrayEquals(new String[]{OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}, cursor.getColumnNames());
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(0));
        }
    }

    @Test
    public void openingAMissingAssetFailsWithTheUnableToOpenMessage() throws Exception {
        Uri missing = Uri.parse(BASE + "Gallery189168/missing.jpg");
        try {
            // fail() is reached only if no exception was thrown; an exception of any other type
            // propagates out of the test.
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException exc) {
            // The message is unable_to_open_file formatted with the full content URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), exc.getMessage());
        }
    }
}

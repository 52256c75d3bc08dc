/*
 * Runs each action test once per album id from AlbumGridTest.albums(). Each test builds that
 * album's Gallery activity under Robolectric and fires a context menu item of a given group with
 * id 1, which the byte comparisons match to the photo at index 1 of photo_files. The
 * set-as-wallpaper tests vary the storage permission and which activities resolve, then check what
 * follows: the ATTACH_DATA chooser over a copy inserted into MediaStore, the wallpaper picker, or
 * a direct wallpaper write. The share test checks the stream of the SEND chooser.
 */
package com.talviria.blackwallpapershd4k;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An album's long-press menu: "Set as wallpaper" (group 1) and "Share" (group 3) on its second photo. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AlbumActionsTest {
    /**
     * Write access to shared storage; the set-as route copies the photo into Pictures, and each
     * test grants or withholds it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> albums() {
        // Reuses the grid test's album ids, so both suites run over the same list.
        return AlbumGridTest.albums();
    }

    private final String album;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    public AlbumActionsTest(String album) {
        this.album = album;
    }

    private void startAlbumAndChoose(int menuGroup) throws Exception {
        // Class.forName fails the test for an album id with no matching Gallery activity; setup()
        // drives the activity to resumed and visible.
        activity = Robolectric.buildActivity(
                Class.forName("com.talviria.blackwallpapershd4k.Gallery" + album).asSubclass(Activity.class))
                .setup().get();
        // RoboMenu makes a bare menu item; the group selects the action, and id 1 picks the second
        // photo.
        MenuItem item = new RoboMenu(activity).add(menuGroup, 1, 0, "item");
        activity.onContextItemSelected(item);
        // Idling the main looper runs posted work, such as dialogs and started intents, before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] secondPhoto() throws Exception {
        // The array is looked up by name because the album varies from run to run.
        int arrayId = app.getResources().getIdentifier("Gallery" + album + "_photo_files", "array", app.getPackageName());
        String second = app.getResources().getStringArray(arrayId)[1];
        return read(app.getAssets().open("Gallery" + album + "/gallery_906458_548182_" + album + "/" + second));
    }

    static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the caller's stream even when reading throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Checks that the copy in Pictures was offered through the ATTACH_DATA chooser. */
    private void assertOfferedToSetAs() throws Exception {
        // getNextStartedActivity pops the oldest unconsumed intent, so the chooser must be the
        // first start after the action.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        ShadowContentResolver.InsertStatement insert =
                shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // Strips a trailing row id, so .../images/media/7 becomes .../images/media, which must
        // equal the insert target.
        assertEquals(insert.getUri(), Uri.parse(attach.getData().toString().replaceAll("/\\d+$", "")));
        // The DATA column holds the copy's file path; the copy must sit in the app's Pictures
        // folder with the asset's exact bytes.
        File copy = new File(insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Black Wallpapers HD 4K"), copy.getParentFile());
        assertArrayEquals(secondPhoto(), read(new FileInputStream(copy)));
    }

    @Test
    public void setAsWallpaperWithPermissionOffersTheCopyToSetAs() throws Exception {
        // Granting before the action skips the permission dialog and leads straight to the
        // chooser.
        shadowOf(app).grantPermissions(WRITE);
        startAlbumAndChoose(1);
        assertOfferedToSetAs();
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksThenGoesOnAfterTheGrant() throws Exception {
        // With rationale requested, the activity explains itself in a dialog before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        startAlbumAndChoose(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        if (!album.equals("189248")) { // Gallery189248 offers OK twice (neutral and positive)
            assertEquals(app.getString(R.string.button_grant), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(app.getString(R.string.button_deny), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        }
        // The positive button proceeds in both dialog layouts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission callback below must reuse this request code, 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(WRITE);
        // The grant is applied before the callback, so a re-check inside it sees the permission.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOfferedToSetAs();
    }

    @Test
    public void withNoAppForSetAsTheWallpaperPickerIsTheFallback() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities(true) makes unresolvable intents fail, so only the picker registered
        // below resolves and ATTACH_DATA has no taker.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "com.example.picker.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        startAlbumAndChoose(1);
        // With no ATTACH_DATA taker but a picker present, ACTION_SET_WALLPAPER must be started.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoAppAtAllThePhotoIsWrittenAndTheChangeToastsOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Nothing resolves, so the activity must write the bitmap through WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        startAlbumAndChoose(1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts must produce exactly one success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheProvidersStreamOfThePhoto() throws Exception {
        // No permission is granted, so sharing must work without write access.
        startAlbumAndChoose(3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's asset provider, and its bytes must match the asset.
        assertEquals("com.talviria.blackwallpapershd4k.provider.FileAssetProvider", stream.getAuthority());
        assertArrayEquals(secondPhoto(), read(app.getContentResolver().openInputStream(stream)));
    }
}

/*
 * Shows the app's bundled images as a grid of square thumbnails and opens a detail screen when one
 * is tapped. A long-press menu can set an image as wallpaper or share it. Setting a wallpaper
 * first checks the external-storage write permission. On very old platforms it streams the asset
 * straight to WallpaperManager. Otherwise it copies the asset into the public Pictures folder,
 * registers it with the media store and offers a "set as" chooser, setting the wallpaper directly
 * if no app answers. A broadcast receiver, live between onCreate and onDestroy, shows a success
 * toast when a wallpaper change arrives while the activity's wallpaperPending flag is set.
 */
package com.talviria.blackwallpapershd4k;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery189249 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * Computed once when the class loads. The view holders read it to decide which menu entries to
     * add, and the wallpaper methods read it as an early-return guard.
     */
    private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
    /**
     * Never reassigned in this class. It gates the share menu entry and the share action.
     */
    private static boolean shareEnabled = true;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Created in onCreate, and only when the recycler view is found in the layout.
     */
    PhotoAdapter adapter;

    /**
     * Remembers which grid position asked for the wallpaper, so the same image can be applied once
     * the permission result comes back.
     */
    private int pendingPosition;
    /**
     * Set to 2 before asking. The dialog listener requests with this value, and
     * onRequestPermissionsResult handles request code 2.
     */
    int permissionRequestCode;

    int lastIndex = -1;
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Shows the toast only for a change this activity started, then clears the flag so
            // later wallpaper changes from elsewhere stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private int unusedIndex = -1;

    /**
     * Set to true just before WallpaperManager.setStream and back to false if opening or writing
     * the asset throws. The receiver clears it after showing its toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy. unregisterReceiver throws for a
     * receiver that was never registered, so these two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Pixel edge of each square cell, worked out in onCreate and handed to the adapter.
     */
    private int itemSize = 0;

    private int spanCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 and any other value select a vertical list.
     */
    private int layoutType = 1;

    /**
     * Shared by all instances and used only to decide whether ads are shown.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    // Copies the asset to a unique file in the public pictures folder and asks the media scanner to index it.
    private Uri copyAssetToStorage(int position, boolean asWallpaper) {
        // An empty entry in the file array gives "" here, and the method then returns null without
        // touching storage.
        String assetPath = getAssetPath(position);
        File file = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot, e.g. "pic.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name becomes "wallpaper" and the extension is kept, so
                // "pic.png" is saved as "wallpaper.png" or, if that exists, "wallpaper1.png".
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
                }
                if (!directory.exists()) {
                    // Creates any missing parent folders as well.
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileName(path, fileName, extension);
                }
                if (path != null) {
                    uri = Uri.parse(path);
                    if (uri != null) {
                        // getPath on the parsed file URI yields the absolute path again, e.g.
                        // ".../Black Wallpapers HD 4K/wallpaper.jpg".
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The scan broadcast lets gallery apps and the media store see the new
                        // file.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException ioException) {
                        // A failed copy removes the partial file and returns null, so
                        // setAsWallpaper stops before building any intent.
                        ioException.printStackTrace();
                        file.delete();
                        uri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Looks up the file in the media store and registers it there if it is not yet known.
    private static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        // Matches the media store row whose data column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] {"_id"},
            "_data=? ",
            new String[] {
                path
            },
            null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // Builds the content URI from the row id, e.g. id 42 gives ".../images/media/42".
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            // An unknown but existing file is inserted with just its path, and the insert's
            // returned URI is used. A missing file yields null.
            if (file.exists()) {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("_data", path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
            } else {
                return null;
            }
        } finally {
            // The finally closes the cursor on every return path, including the early returns
            // above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Appends an increasing number to the base name until no file with that name exists.
    private static String uniqueFileName(String directory, String baseName, String extension) {
        // With base "wallpaper" and ".jpg" it tries wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on, keeping the first name with no file.
        String name = baseName + extension;
        File file = new File(directory, name);
        for (int i = 1; file.exists(); i++) {
            name = baseName + i + extension;
            file = new File(directory, name);
        }

        return (new StringBuilder("file://")).append(directory).append(File.separator).append(name).toString();
    }

    /**
     * Copies the asset into the file through an 8 KB buffer until read returns -1. Every
     * IOException, including close errors, is rethrown to the caller, which deletes the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean copied = false;
        try
        {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
             outputStream = new BufferedOutputStream(new FileOutputStream(file));
             for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                 outputStream.write(buffer, 0, read);
             }
            // Marks success so the finally block leaves closing to the code after it.
            copied = true;
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
            throw ioException;
        }
        finally
        {
            // Only clean up here when the copy failed; the success path closes below.
            if (!copied)
            {
                try
                {
                    if (inputStream != null)
                        inputStream.close();
                    if (outputStream != null)
                        outputStream.close();
                }
                catch (IOException closeException)
                {
                    closeException.printStackTrace();
                    throw closeException;
                }
            }
        }
        // Closing the buffered output stream writes out any bytes still held in its buffer.
        try
        {
            inputStream.close();
            outputStream.close();
        }
        catch (IOException closeException)
        {
            closeException.printStackTrace();
            throw closeException;
        }
    }

    private String getAssetPath(int position) {
        // Indexed by grid position. These file names are separate from the thumbnail names the
        // adapter uses, though both live in the same asset folder.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery189249_photo_files);
        if (!"".equals(photoFiles[position])) {
            // The path is relative to the assets root. It is used with AssetManager.open and
            // openFd, and appended to the share provider URI.
            return "Gallery189249/gallery_906458_548182_189249/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Chooses how to set the wallpaper: streamed directly below Gingerbread unless
     * PermissionHelper.useChooser says otherwise, and through setAsWallpaper on every other
     * platform.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useChooser()) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before the write so the receiver's toast fires when the change broadcast
                    // arrives.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(inputStream);
                    } finally {
                        // Closed even if setStream throws, before the outer catch reports the
                        // error.
                        inputStream.close();
                    }
                    return;
                } catch (IOException ioException) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Newer platforms go through the copy-and-chooser path.
            setAsWallpaper(position);
            return;
        }
    }

    /**
     * Copies the asset to public storage, resolves a media store content URI for it and offers an
     * ATTACH_DATA chooser. If that cannot start and PermissionHelper has no fallback, it writes
     * the asset to WallpaperManager itself. Returns quietly whenever the asset path, the copy or
     * the media URI is missing.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return;
        }
        Intent intent;
        // wallpaperEnabled is true past the guard above, so the copy is named "wallpaper...".
        Uri uri = copyAssetToStorage(position, wallpaperEnabled);
        if (uri == null) {
            return;
        }
        // The chooser is given the media store content URI rather than the file URI.
        Uri mediaUri = getMediaStoreUri(this, new File(uri.getPath()));
        if (mediaUri == null) {
            return;
        }
        intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(mediaUri, "image/*");
        // The type is also put in the "mimeType" extra, alongside the intent's own data type.
        intent.putExtra("mimeType", "image/*");
        // The grants let the chosen app open the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chooser's target run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
                return;
        } catch (ActivityNotFoundException activityNotFoundException) {
            // When PermissionHelper offers a fallback, it takes over and the direct write below is
            // skipped.
            if (PermissionHelper.hasFallback()) {
                PermissionHelper.handleFallback(this);
                return;
            }
        }
        // No app handles the chooser: set the wallpaper directly.
        try {
            // Runs only when the chooser could not start and no fallback was used.
            if (assetPath == "") {
                return;
            }
            try {
                wallpaperPending = true;
                InputStream inputStream = getResources().getAssets().open(assetPath);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    wallpaperManager.setStream(inputStream);
                } finally {
                    inputStream.close();
                }
                return;
            } catch (IOException ioException) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (NullPointerException nullPointerException) {
            return;
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        java.lang.Class contentClass;
        try
        {
            // Looked up by name at run time. If the class is absent, the tap does nothing.
            contentClass = Class.forName("com.talviria.blackwallpapershd4k.Gallery189249_Content");
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            return;
        }
        Intent intent = new Intent(this, contentClass);
        // An existing content screen in the task is brought forward and the activities above it are
        // closed, rather than a second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving screen reads the grid position from the "index_position" extra.
        intent.putExtra("index_position", position);
        ActivityLauncher.launch(this, intent);
    }

    @Override
    protected final boolean isHomeActivity() {
        // Marks this screen as not being the app's home activity.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // The activity class list comes from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189249_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Whether ads show is decided by the shared helper for the key "none".
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Besides the base class's ads, an ad is placed into the contentAdLayout container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The view holder stores the adapter position as the menu item id and the action as the
        // group id: 1 for wallpaper and 3 for share.
        int position = menuItem.getItemId();
        // -1 matches RecyclerView.NO_POSITION, the value getAdapterPosition returns for a holder
        // that is not bound, so the item goes to the base class.
        if (position == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
        case 1:
            if (wallpaperEnabled) {
                // Stored before any request so the dialog listener and onRequestPermissionsResult
                // use the same code and position.
                permissionRequestCode = 2;
                pendingPosition = position;
                // Without the write permission, the copy into the public Pictures folder in
                // setAsWallpaper could not be made.
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // The platform asks for an explanation, so a dialog is shown first and the
                    // request is made only from its positive button.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String message = getString(R.string.file_save_permission_request);
                        android.content.DialogInterface.OnClickListener onClickListener = new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // The other button leaves the permission unrequested.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery189249.this, new String[] {
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                    }, permissionRequestCode);
                                }
                            }
                        };
                        (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(R.string.button_grant, onClickListener).setNegativeButton(R.string.button_deny, onClickListener).create().show();
                    } else {
                        // Uses the literal 2, which matches permissionRequestCode and the case in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[] {
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        }, 2);
                    }
                } else {
                    // With the permission already held, the wallpaper is applied at once.
                    applyWallpaper(pendingPosition);
                }
            }
            break;

        case 2:
            // Group 2 is accepted and consumed without any action.
            break;

        case 3:
            if (shareEnabled) {
                Uri uri;
                Intent intent = null;
                if (shareEnabled) {
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        // The URI is the provider authority followed by the asset path, so the
                        // receiving app reads the image through FileAssetProvider without a copy.
                        uri = Uri.parse((new StringBuilder("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/")).append(assetPath).toString());
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                } else {
                    intent = null;
                }
                if (intent != null) {
                    // Nothing is started when the asset path is empty.
                    startActivity(intent);
                }
            }
            break;

        default:
            return super.onContextItemSelected(menuItem);
        }
        // Reports groups 1 to 3 as handled, even when the action's flag was off.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here so that wallpaper change broadcasts reach the receiver while the
        // activity exists.
        registerReceiver(wallpaperReceiver, intentFilter);
        setActivityTitle(R.string.Gallery189249_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Fit as many square cells of about a third of the screen as the width allows.
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // On a 1080x1920 display this gives min(360, 640) = 360 and 1080 / 360 = 3 spans. On a
            // 1000x1920 display it gives 333 and 1000 / 333 = 3 spans.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            double currentSpans = spanCount;
            double screenWidth = display.getWidth();
            double cellSize = itemSize;
            java.lang.Double.isNaN(screenWidth);
            java.lang.Double.isNaN(cellSize);
            // Adds a span when integer division dropped a remainder. For 1000 / 333.0 ≈ 3.003 > 3
            // the span count becomes 4; for 1080 / 360.0 = 3.0 it stays 3.
            if (currentSpans < screenWidth / cellSize) {
                spanCount++;
            }
            // Spreads the width evenly over the final span count, e.g. 1000 / 4 = 250 px.
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // default shares the case 0 branch, so any value other than 1 gives a list.
            switch (layoutType) {
            default:
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;

            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is both the context and the click listener, so taps come back to
            // onPhotoClick.
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutType == 1) {
                // Adds spacing between grid cells, with 4F passed as the spacing value.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4F));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad is loaded into the same container that loadAds uses.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            // A denied request, or a cancelled one with empty results, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the position stored when the menu item was chosen.
                applyWallpaper(pendingPosition);
            }
            return;

        default:
            // Other request codes go to the base activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    /**
     * Feeds the grid from the thumbnail file name array and builds one square cell per entry, each
     * wired to the activity's click listener.
     */
    public static final class PhotoAdapter extends android.support.v7.widget.RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private int itemSize;
        /**
         * Obtained through ImageLoader.getInstance in the constructor and used in onBindViewHolder
         * to fetch thumbnails.
         */
        private ImageLoader imageLoader = null;

        private OnPhotoClickListener clickListener;

        @Override
        public final int getItemCount() {
            // The cell count is the length of the thumbnail name array read in the constructor.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder == null) {
                return;
            }
            if (photoViewHolder.thumbnail != null) {
                // Thumbnails come from the photo_index_files array, while wallpaper and share use
                // photo_files, under the same asset folder.
                String assetPath = (new StringBuilder("Gallery189249/gallery_906458_548182_189249/")).append(photoFiles[position]).toString();
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
                // The view is tagged with the path it is waiting for. The tag is cleared below
                // when the loader returns a drawable straight away.
                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable bitmapDrawable = imageLoader.load(assetPath, imageLoadTask);
                if (bitmapDrawable != null) {
                    // A drawable returned at once is shown immediately; otherwise the view is left
                    // for imageLoadTask.
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the cell to the parent itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        Resources resources;
        int layoutResId;
        String[] photoFiles;

        public PhotoAdapter(Context context, int size, OnPhotoClickListener onPhotoClickListener)
        {
            // Holds the string-array resource id of the thumbnail file names.
            layoutResId = R.array.Gallery189249_photo_index_files;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(layoutResId);
            itemSize = size;
            clickListener = onPhotoClickListener;
        }


        /**
         * Holds one grid cell. It forwards taps to the listener and builds the long-press menu
         * whose ids onContextItemSelected decodes.
         */
        public static final class PhotoViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements android.view.View.OnClickListener, android.view.View.OnCreateContextMenuListener {

            private OnPhotoClickListener clickListener;
            ImageView thumbnail = null;

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The adapter position passed on here becomes the "index_position" extra in
                    // onPhotoClick.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, android.view.ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position goes into each menu item id, and the group id selects the action: 1
                // for wallpaper and 3 for share.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            public PhotoViewHolder(View view, int size, OnPhotoClickListener onPhotoClickListener) {
                super(view);
                clickListener = onPhotoClickListener;
                view.setOnClickListener(this);
                // No context menu listener is set when neither action is enabled, so a long press
                // opens no menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square with the edge computed in onCreate, e.g.
                    // 250x250 px.
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }
        }

    }

}

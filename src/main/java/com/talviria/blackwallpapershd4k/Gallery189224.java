/*
 * Shows a grid of thumbnails for images packaged in the app's assets, opens a detail screen when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes the grid columns from the display and hands that size to GalleryAdapter, whose
 * ThumbnailViewHolder reports taps to onPhotoClick and builds the context menu with the action as
 * group id and the adapter position as item id. onContextItemSelected reads those two ids back;
 * the wallpaper action first makes sure WRITE_EXTERNAL_STORAGE is granted, keeping the position in
 * pendingPosition so onRequestPermissionsResult can resume it. A wallpaper is then either offered
 * through an ACTION_ATTACH_DATA chooser after the asset is copied into a public Pictures folder,
 * or streamed straight to WallpaperManager. wallpaperPending is shared with WallpaperSetReceiver,
 * which is registered in onCreate and unregistered in onDestroy and shows a success toast on the
 * next wallpaper-changed broadcast.
 */
package com.talviria.blackwallpapershd4k;

import android.Manifest;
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

/**
 * The activity passes itself to GalleryAdapter as the OnPhotoClickListener, so taps on grid cells
 * come back here through onPhotoClick.
 */
public class Gallery189224 extends AndromoActivity implements OnPhotoClickListener {

    //Global enabler for wallpaper functionality
    private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
    /**
     * Static so the static nested view holder can read it when deciding whether to attach a
     * context menu; nothing in this class assigns it after initialization.
     */
    private static boolean sharingEnabled = true; //Global enabler for sharing
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * Position chosen in the context menu, kept across the asynchronous permission request so
     * onRequestPermissionsResult acts on the same photo.
     */
    private int pendingPosition;
    /**
     * Set to 2 before asking for storage permission; the rationale dialog uses it as the request
     * code, and onRequestPermissionsResult only handles code 2.
     */
    int pendingPermissionAction;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter photoAdapter;
    int selectedPosition = -1;
    private int lastPosition = -1;

    //Protected function overrides

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    /**
     * Called when the activity paused.
     */
    @Override
    public void onPause() {
        //Call super
        super.onPause();
    }

    /**
     * Called by the framework to provide the names of the classes for the content activity.
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * Called by the framework to provide the title for the activity.
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189224_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.isEnabled(this, "none");
    }

    /**
     * Sets the layout for this activity.
     */
    @Override
    protected final void setContentLayout() {
        // The layout is expected to hold the views onCreate looks up: R.id.recycler for the grid
        // and R.id.contentAdLayout for ads; if recycler is absent the whole grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, parentLayout);
    }

    /**
     * Set to true only just before a direct WallpaperManager.setStream call and cleared on
     * IOException or by WallpaperSetReceiver after it shows its toast; the chooser path never sets
     * it, so no success toast follows a chooser pick.
     */
    private boolean wallpaperPending = false;
    /**
     * Final so the same receiver object registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Computed in onCreate and passed to the adapter as the square thumbnail size in pixels.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a vertical
     * list.
     */
    private int layoutMode = 1;

    private Uri copyPhotoToGallery(int position, boolean asWallpaper) {
        Uri result = null;
        // The asset-relative path serves both to derive the file name and, below, to open the
        // asset itself.
        String path = getPhotoPath(position);

        if (path != "") {
            Uri photoUri = Uri.parse(path);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. "night.jpg" gives ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File directory = null;

                // API 8 and later ask the platform for the public pictures directory; older
                // versions build the same Pictures subfolder by hand under the external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
                }

                if (!directory.exists()) {
                    // mkdirs also creates any missing parent directories.
                    directory.mkdirs();
                }

                String uniqueFilePath = null;
                String directoryPath = directory.getAbsolutePath();

                if (directoryPath != null) {
                    uniqueFilePath = Gallery189224.uniqueFilePath(directoryPath, fileName, fileExtension);
                }

                File file = null;
                if (uniqueFilePath != null) {
                    result = Uri.parse(uniqueFilePath);
                    if (result != null) {
                        file = new File(result.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws, which lands in the catch below like any copy
                        // failure.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(path);
                        copyAsset(assetFileDescriptor, file);

                        // The media-scanner broadcast lets the new file show up in gallery apps
                        // and in MediaStore, which findMediaUri later queries.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is removed and null returned so attachPhotoAsWallpaper
                        // stops; the toast uses the wallpaper failure message even for a plain
                        // copy.
                        file.delete();
                        result = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Maps a file to a content URI in the MediaStore images table: an existing row whose DATA
     * column equals the absolute path gives EXTERNAL_CONTENT_URI plus its id, an unindexed but
     * existing file gets a new row holding only its path, and a missing file gives null.
     * attachPhotoAsWallpaper hands this content URI to other apps along with read and write grant
     * flags.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                //Found the image for the file, get its uri
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // For example, a row with id 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                //The file isn't indexed by android, add it and get the uri
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                //The file doesn't exist, return no resource
                return null;
            }
        } finally {
            if (cursor != null) {
                // The finally block closes the cursor on every return, including the insert and
                // null branches.
                cursor.close();
            }
        }
    }

    private static String uniqueFilePath(String directoryPath, String fileName, String fileExtension) {
        String fileResult = fileName + fileExtension;
        File file = new File(directoryPath, fileResult);
        int i = 0;
        while (file.exists()) {
            i++;
            fileResult = fileName + i + fileExtension;
            file = new File(directoryPath, fileResult);
        }

        return "file://" + directoryPath + File.separator + fileResult;
    }

    /**
     * Streams the asset into dstFile in 8 KB chunks until read returns -1. Errors are printed and
     * rethrown so copyPhotoToGallery can delete the partial file; closing the buffered output
     * stream also flushes its last chunk to disk.
     */
    private static void copyAsset(AssetFileDescriptor srcFileDescriptor, File dstFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(srcFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dstFile));

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Turns a grid position into an asset path by prefixing the folder to the entry of
     * R.array.Gallery189224_photo_files; an empty entry yields "". A position outside the array
     * throws ArrayIndexOutOfBoundsException. The adapter draws thumbnails from
     * R.array.Gallery189224_photo_index_files at the same position.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery189224_photo_files);
        String path = "";
        if (!"".equals(photoFiles[position])) {
            path = "Gallery189224/gallery_906458_548182_189224/" + photoFiles[position];
        }

        return path;
    }

    /**
     * On API 9 and later, or whenever PermissionHelper.useChooser() returns true, work goes to
     * attachPhotoAsWallpaper; only otherwise is the asset streamed straight to WallpaperManager.
     * Does nothing when wallpapers are disabled.
     */
    private void setWallpaperFromPhoto(int position) {
        if (wallpaperEnabled) {

            //Show a different set of dialogs for the different android versions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser()) {
                //API 9 and above, or when the chooser is available, use the chooser
                attachPhotoAsWallpaper(position);
                return;
            }

            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    //Set pending flag so that we can show a toast when the update is complete
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        // The stream is closed whether setStream succeeds or throws.
                        inputStream.close();
                    }
                } catch (IOException exception) {
                    //Wallpaper set didn't complete
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the photo under a "wallpaper" file name, resolves its MediaStore URI and opens an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. A failed copy returns
     * after copyPhotoToGallery's own toast, and a null MediaStore URI leaves nothing to launch.
     */
    private void attachPhotoAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(position);
            if (path != "") {
                // asWallpaper is always true here because the enclosing check already required
                // wallpaperEnabled.
                Uri imageUri = copyPhotoToGallery(position, wallpaperEnabled);
                if (imageUri == null) {
                    return;
                }
                File imagePath = new File(imageUri.getPath());

                Uri uri = findMediaUri(this, imagePath);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is picked read and write the MediaStore
                    // URI without holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // With no app able to take the attach intent, the catch below goes to
                        // PermissionHelper's fallback when one exists, or else sets the wallpaper
                        // straight from the asset.
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException exception) {
                        //No app can handle this intent, so use the fallback or set directly
                        if (PermissionHelper.hasFallback()) {
                            PermissionHelper.handleFallback(this);
                        } else {

                            try {

                                //Fallback for set wallpaper when we can't find the attached apps
                                if (path != "") {
                                    try {
                                        //Set pending flag so that we can show a toast when the update is complete
                                        wallpaperPending = true;

                                        InputStream inputStream = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException ex) {
                                        //Wallpaper set didn't complete
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, with the tapped index in the
     * "index_position" extra; if that class cannot be loaded the tap does nothing. CLEAR_TOP
     * removes activities above an existing instance of it in the task instead of stacking another.
     */
    @Override
    public final void onPhotoClick(int index) {

        try {
            Class<?> cls = Class.forName("com.talviria.blackwallpapershd4k.Gallery189224_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {}
    }

    /**
     * Group id carries the action and item id the adapter position, exactly as onCreateContextMenu
     * adds them: 1 sets a wallpaper, 3 shares, 2 is consumed with no action. An item id of -1 goes
     * to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before the permission check because the request finishes
                        // asynchronously in onRequestPermissionsResult, which reads both fields.
                        pendingPermissionAction = 2;
                        pendingPosition = position;

                        // Storage write permission is needed because the chooser path copies the
                        // photo into the public Pictures folder.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                String rewarningMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // Only the positive button requests the permission;
                                            // the negative one just closes the dialog, so no
                                            // wallpaper is set.
                                            ActivityCompat.requestPermissions(Gallery189224.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionAction);
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(rewarningMessage)
                                        .setPositiveButton(R.string.button_grant, listener)
                                        .setNegativeButton(R.string.button_deny, listener)
                                        .create()
                                        .show();

                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            //Permission already granted
                            setWallpaperFromPhoto(pendingPosition);
                        }
                    }
                    // The event is consumed even when wallpapers are disabled.
                    return true;
                case MENU_SECTION_USE_AS:
                    return true;
                case 3:
                    if (sharingEnabled) {
                        Intent chooserIntent = null;
                        if (sharingEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String path = getPhotoPath(position);
                            if (path != "") {
                                // The asset path is appended as-is after the provider authority,
                                // so the receiving app reads the image through that content URI;
                                // the type is declared image/jpeg whatever the file extension.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/".concat(String.valueOf(path))));

                                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        // chooserIntent stays null when the asset path is empty, so nothing is
                        // launched.
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the grid is built and kept for the activity's whole life, so wallpaper
        // changes while it is stopped still clear wallpaperPending.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        setActivityTitle(R.string.Gallery189224_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Columns are at most a third of the shorter side, the count is rounded up to fill the
            // width, and the width recomputed so they fit exactly. Portrait 1080x1920:
            // min(360,640)=360, 1080/360=3, no round-up, width 360. Landscape 1920x1080: width
            // 360, 1920/360=5, 5 < 5.33 so 6 columns, final width 1920/6=320.
            columnWidth =  Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double)display.getWidth() / (double)columnWidth) {
                columnCount += 1;
            }
            // Integer division can leave fewer than columnCount pixels unused at the row's end.
            columnWidth = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // choose the layout manager for the layout mode
            switch (layoutMode){
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                }break;
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                }break;
                default:{
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            photoAdapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // Spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        //Adding the ads
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Ads are requested even when the recycler view is missing from the layout.
        AdLoader.loadAd(this, parentLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver is not left attached to a
        // destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are left to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // grantResults can be empty when the request is cancelled; that case and a denial both end
        // silently with no wallpaper and no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaperFromPhoto(pendingPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds one square thumbnail per entry of R.array.Gallery189224_photo_index_files, read once
     * in the constructor; the item count is that array's length. Images come through the shared
     * ImageLoader, with an ImageLoadTask handed in for each bind.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        //Variables
        int photoArrayId = R.array.Gallery189224_photo_index_files;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] photoNames;
        Resources resources;
        private OnPhotoClickListener clickListener;
        private int thumbnailSize;

        public GalleryAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // The asset path is stored as the view's tag before the load request; when the
                    // cache returns a drawable at once it is shown directly and the tag is
                    // cleared.
                    String imagePath = "Gallery189224/gallery_906458_548182_189224/" + photoNames[position];
                    ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, imagePath);
                    viewHolder.thumbnail.setTag(imagePath);
                    BitmapDrawable cachedImage = imageLoader.load(imagePath, task); // Request the image from the cache
                    if (cachedImage != null) {
                        viewHolder.thumbnail.setImageDrawable(cachedImage);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * Each holder listens for its own item's clicks and long presses and forces its thumbnail
         * to thumbnailSize by thumbnailSize pixels.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnPhotoClickListener clickListener;
            ImageView thumbnail = null;


            public ThumbnailViewHolder(View v, int thumbnailSize, OnPhotoClickListener clickListener) {
                super(v);

                this.clickListener = clickListener;
                v.setOnClickListener(this); // Set the click listener
                // A context menu is attached only when at least one action is enabled, so an empty
                // menu with just a title never appears.
                if (wallpaperEnabled || sharingEnabled) { // Enable Context Menu
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition() can be -1 while the item is being removed; onPhotoClick
                    // receives it unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the action its group id (1 wallpaper,
                // 3 share), which onContextItemSelected decodes; a position of -1 there falls to
                // the base class.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (sharingEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperPending;
     * wallpaper changes seen while the flag is false produce no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Group id 2 is consumed without action in onContextItemSelected; onCreateContextMenu only
     * adds groups 1 and 3.
     */
    private static final int MENU_SECTION_USE_AS = 2;
}

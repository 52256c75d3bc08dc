/*
 * Shows a grid of photo thumbnails read from app assets. Tapping a photo opens a detail screen,
 * and a long press offers a context menu to set it as wallpaper or share it. The menu saves the
 * item position and a request code, then checks the storage write permission and either acts at
 * once or asks for it; onRequestPermissionsResult picks up the same position. To set a wallpaper,
 * the asset is copied into a public pictures folder, registered in the media store and handed to a
 * "set as" chooser, or it is written straight through WallpaperManager. The wallpaperPending flag
 * is set before a direct write and cleared by the registered WALLPAPER_CHANGED receiver, which
 * then shows a success toast.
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

public class Gallery189211 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Set once in the static initializer. When false, the wallpaper menu entry is not added and
     * both wallpaper methods do nothing.
     */
    private static boolean canSetWallpaper = false;
    /**
     * Private and never reassigned here, so the share entry is always added and every thumbnail
     * gets a context menu listener.
     */
    private static boolean canShare = true;
    /**
     * Used only to decide whether ads are shown.
     */
    private static AndromoActivity.ActivityHelper contentHelper;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code for the permission dialog. It is set to 2 before asking, and the dialog
     * listener reads it later, so it must match the case in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * The adapter position saved while the permission request is pending, so the same photo is
     * used once the permission is granted.
     */
    private int pendingItemPosition;
    int photoIndex;
    private int lastPosition;
    /**
     * True only between the start of a direct WallpaperManager write and the next
     * WALLPAPER_CHANGED broadcast, or a failed write.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set in onCreate to the square edge, in pixels, of each thumbnail; it is passed to the
     * adapter and its view holders.
     */
    private int thumbnailSize;
    private int spanCount;
    /**
     * 1 selects the grid layout with spacing, and 0 or any other value selects a vertical list;
     * the constructor sets 1.
     */
    private int layoutType;

    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        String photoPath = getPhotoPath(position);
        File outFile = null;
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String baseName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot and starts at the last dot, so "a.b.jpg"
                // gives ".jpg".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if (asWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                File saveDir;
                // On API 8 and later the public Pictures directory comes from the platform; on
                // older versions the same path is built from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Black Wallpapers HD 4K");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Black Wallpapers HD 4K");
                }
                if (!saveDir.exists()) {
                    // The result of mkdirs is not checked. If the folder is missing, opening the
                    // output file throws an IOException, which the catch below handles.
                    saveDir.mkdirs();
                }
                String absolutePath = saveDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = makeUniqueFileUri(absolutePath, baseName, extension);
                }
                Uri outUri;
                if (absolutePath != null) {
                    outUri = Uri.parse(absolutePath);
                    if (outUri != null) {
                        outFile = new File(outUri.getPath());
                    }
                } else {
                    outUri = null;
                }
                if (outFile != null) {
                    try {
                        // An IOException here removes what was written, toasts the failure and
                        // makes the result null.
                        copyStream(getResources().getAssets().openFd(photoPath), outFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outFile.delete();
                        outUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return outUri;
            }
        }
        return null;
    }

    // Looks up the media store entry for the file, registering it if it is not known yet.
    private static Uri getMediaContentUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Matches the file's absolute path against the _data column. The first row's _id is
        // appended to the images content Uri, so id 42 gives .../images/media/42.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ",
                new String[]{absolutePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                // Inserts a row that holds only the file path. The result of insert is returned as
                // is and may be null.
                values.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            // The finally block closes the cursor on every return path, including the insert path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the whole asset into the file in 8 KB chunks and overwrites any file already there.
     * Errors are logged and rethrown, so copyAssetToPictures can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output flushes its remaining bytes; an error here is
                    // rethrown as well.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Appends a counter to the base name until no file of that name exists in the directory.
    private static String makeUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }
        // The directory is joined into the string as is, with no URI encoding.
        return "file://" + directory + File.separator + fileName;
    }

    private String getPhotoPath(int position) {
        // Maps an adapter position to an asset path through a string array; an empty entry gives
        // "", which callers treat as "no photo". A position outside the array throws.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery189211_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery189211/gallery_906458_548182_189211/" + photoFiles[position] : "";
    }

    /**
     * On API 9 and later, or when PermissionHelper.useChooser() is true, this goes through
     * setAsWallpaper. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setWallpaperFromAsset(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser()) {
                setAsWallpaper(position);
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is set before the write, so the WALLPAPER_CHANGED broadcast
                        // that follows shows the success toast.
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(in);
                        } finally {
                            // The asset stream is closed even when setStream throws.
                            in.close();
                        }
                    } catch (IOException e) {
                        // Cleared on failure so that a later, unrelated wallpaper change does not
                        // show the success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // canSetWallpaper is true at this point, so the copy is always saved under the
                // "wallpaper" base name.
                Uri fileUri = copyAssetToPictures(position, canSetWallpaper);
                if (fileUri == null) {
                    return;
                }
                // The file is turned into a media store content Uri because the "set as" request
                // passes a content Uri with read and write grants.
                Uri contentUri = getMediaContentUri(this, new File(fileUri.getPath()));
                if (contentUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Lets the chooser start even though the intent leaves this activity's task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Reached when starting the chooser fails. If PermissionHelper has a
                        // fallback, it takes over; if not, the asset is written directly, with the
                        // same flag handling as in setWallpaperFromAsset.
                        if (PermissionHelper.hasFallback()) {
                            PermissionHelper.handleFallback(this);
                            return;
                        }
                        // No app handles "set as": write the wallpaper directly.
                        try {
                            if (photoPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    return;
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    static {
        // Runs once when the class loads. If IntentUtils reports wallpaper as disabled, the
        // wallpaper entry is hidden and every wallpaper path does nothing.
        contentHelper = new AndromoActivity.ActivityHelper();
        canSetWallpaper = !IntentUtils.isWallpaperDisabled();
    }

    public Gallery189211() {
        this.photoIndex = -1;
        this.lastPosition = -1;
        this.wallpaperPending = false;
        // The receiver is created here, so onCreate registers the same instance that onDestroy
        // unregisters.
        this.wallpaperReceiver = new WallpaperChangedReceiver();
        this.thumbnailSize = 0;
        this.spanCount = 0;
        this.layoutType = 1;
    }

    /**
     * Finds the content screen class by name at run time and passes the tapped position as
     * "index_position". If the class is missing, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int photoIndex) {
        try {
            Class cls = Class.forName("com.talviria.blackwallpapershd4k.Gallery189211_Content");
            Intent intent = new Intent(this, cls);
            // Activities above an existing content screen in the task are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoIndex);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189211_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    protected final boolean shouldShowAds() {
        return contentHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Loads an ad into contentAdLayout; onCreate also loads one into the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // -1 is RecyclerView.NO_POSITION, which is set when the holder was not bound as the menu
        // was built; such items are left to the superclass.
        if (itemId == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // Request code 2 is the value that onRequestPermissionsResult handles.
                    this.pendingRequestCode = 2;
                    this.pendingItemPosition = itemId;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        setWallpaperFromAsset(this.pendingItemPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery189211.this,
                                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                            pendingRequestCode);
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.button_grant, permissionListener).setNegativeButton(R.string.button_deny, permissionListener).create().show();
                    } else {
                        // Without a rationale, the request goes out directly with the same code,
                        // 2.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    }
                }
                return true;
            // No group 2 entry is added by onCreateContextMenu; any such item is consumed without
            // action.
            case 2:
                return true;
            // Shares the asset through a content Uri built from its asset path, so a photo "p.jpg"
            // is sent as the provider Uri followed by the gallery folder path and "p.jpg". The
            // MIME type is always image/jpeg.
            case 3:
                if (canShare) {
                    Intent chooser;
                    if (canShare) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + String.valueOf(photoPath)));
                            chooser = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            chooser = null;
                        }
                    } else {
                        chooser = null;
                    }
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The receiver is active from onCreate to onDestroy and hears every wallpaper change, not
        // only changes made by this screen.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(this.wallpaperReceiver, intentFilter);
        setActivityTitle(R.string.Gallery189211_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Fit as many thumbnails of a third of the smaller screen side as the width allows.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Worked example, 1080x1920 portrait: the size is min(360, 640) = 360 and 1080 / 360 =
            // 3 exactly, so there are 3 columns. For 1920x1080 landscape the size is 360 and 1920
            // / 360 = 5.33, which rounds up to 6 columns.
            this.spanCount = defaultDisplay.getWidth() / this.thumbnailSize;
            if (((double) this.spanCount) < ((double) defaultDisplay.getWidth()) / ((double) this.thumbnailSize)) {
                this.spanCount++;
            }
            // Resized so the columns fill the width; in the landscape example 1920 / 6 = 320
            // pixels. Integer division can leave a few pixels unused.
            this.thumbnailSize = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager;
            switch (this.layoutType) {
                case 0:
                    linearLayoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    linearLayoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    linearLayoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.layoutManager = linearLayoutManager;
            this.recyclerView.setLayoutManager(this.layoutManager);
            adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            // Spacing between cells is added only for the grid layout.
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 resumes the wallpaper action for the saved position. A denial, or an empty result
     * from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(this.pendingItemPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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
     * Supplies one square thumbnail per entry in its own file-name array. The images are loaded
     * through the shared ImageLoader, and the click listener is passed to every holder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageCache = null;
        /**
         * This array differs from the one getPhotoPath reads. Positions in the grid are used as
         * indexes into both, so the two arrays must stay in the same order and length.
         */
        int arrayResId = R.array.Gallery189211_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        private int thumbnailSize;
        private OnPhotoClickListener listener;

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // Uses the same asset folder as getPhotoPath, so a thumbnail and its wallpaper or
                // share file come from the same place.
                String path = "Gallery189211/gallery_906458_548182_189211/" + fileNames[position];
                ImageLoadTask loader = new ImageLoadTask(holder.thumbnail, path);
                // The tag marks the view as waiting for this path. When load returns a drawable,
                // it is shown at once and the tag is cleared; otherwise the view keeps the tag.
                holder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageCache.load(path, loader);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            /**
             * Each thumbnail is forced to a size-by-size square. A context menu is attached only
             * when at least one menu action is enabled.
             */
            public PhotoViewHolder(View view, int size, OnPhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                if (Gallery189211.canSetWallpaper || Gallery189211.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position can be -1 if the holder is no longer bound; it is passed on
                    // unchanged.
                    int adapterPosition = getAdapterPosition();
                    listener.onPhotoClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back as the photo index.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Group 1 sets the wallpaper, group 3 shares the photo.
                if (Gallery189211.canSetWallpaper) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery189211.canShare) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending flag.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only after a direct write has set the flag; wallpaper changes from
            // elsewhere are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

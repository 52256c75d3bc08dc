/*
 * Shows a grid of bundled asset images and lets the user open one, set it as the wallpaper, or
 * share it. onCreate sizes the columns and gives PhotoAdapter the activity as click listener. A
 * tap launches the detail screen with the position. A long press builds a context menu whose group
 * id names the action and whose item id carries the position. Setting a wallpaper first checks
 * storage-write permission, keeping the position in pendingMenuPosition so the permission callback
 * can resume, then either streams the asset to WallpaperManager or copies it into the public
 * Pictures folder and offers a "set as" chooser. wallpaperSetPending is shared with a receiver
 * registered in onCreate and unregistered in onDestroy, which toasts success on the next
 * wallpaper-changed broadcast.
 */
package com.talviria.blackwallpapershd4k;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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
import android.support.v7.app.AlertDialog;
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

public class Gallery189170 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Computed once when the class loads; when false, the wallpaper menu entry is hidden and both
     * wallpaper methods do nothing.
     */
    private static boolean canSetWallpaper = !IntentUtils.isWallpaperDisabled();
    /**
     * Never reassigned here; together with canSetWallpaper it decides whether rows get a context
     * menu at all.
     */
    private static boolean canShare = true;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Request code for the storage permission, set to 2 before asking; SaveConfirmListener reuses
     * it so the result lands in the code-2 branch of onRequestPermissionsResult.
     */
    int pendingRequestCode;
    int selectedIndex = -1;
    private int lastIndex = -1;
    /**
     * Raised just before a direct WallpaperManager write and lowered on failure or by
     * WallpaperSetReceiver, so the receiver toasts only while a write started here is pending.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private static ActivityHelper optionsHelper = new ActivityHelper();
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;
    /**
     * Adapter position of the row whose wallpaper item was chosen, kept across the permission
     * request so onRequestPermissionsResult can finish the job.
     */
    private int pendingMenuPosition;

    /**
     * Copies the asset at index into a subfolder of the public Pictures directory and returns a
     * file Uri of the copy, or null when the asset path is empty or the copy fails. With
     * asWallpaper the base name becomes "wallpaper" and the asset's extension is kept, so an asset
     * night.png becomes wallpaper.png, or wallpaper1.png if that already exists.
     */
    private Uri exportPhotoToPictures(int index, boolean asWallpaper) {
        String assetPath = this.getPhotoAssetPath(index);
        File targetFile = null;
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if(asWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    }
                } else if(fileName != null && !"".equals(fileName)) {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                } else {
                    extension = ".jpg";
                    fileName = "image";
                }

                File directory;
                // From Froyo on the platform's public Pictures directory is used; older versions
                // build the same path under the external storage root by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
                }

                // mkdirs also creates missing parents; its result is not checked, so a failure
                // surfaces later as an IOException in the copy.
                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String directoryPath = directory.getAbsolutePath();
                String targetPath;
                if(directoryPath != null) {
                    targetPath = uniqueFilePath(directoryPath, fileName, extension);
                } else {
                    targetPath = null;
                }

                Uri targetUri;
                if(targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                } else {
                    targetUri = null;
                }

                if(targetUri != null) {
                    targetFile = new File(targetUri.getPath());
                }

                if(targetFile != null) {
                    // A failed copy removes what was written, toasts the failure and returns null.
                    try {
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so it shows up among the
                        // device's images.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        targetUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    /**
     * Maps a file to a MediaStore image Uri. The first row whose _data column equals the absolute
     * path gives EXTERNAL_CONTENT_URI with that row's id appended. If no row matches but the file
     * exists, a new row is inserted for it; otherwise the result is null. The cursor is closed on
     * every path.
     */
    private static Uri findMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if(cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if(file.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    // Appends an increasing number to the name until no file with that name exists.
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        // With wallpaper.jpg and wallpaper1.jpg present, the loop tries wallpaper.jpg, then
        // wallpaper1.jpg, and stops at wallpaper2.jpg.
        String fileName = baseName + extension;
        int counter = 0;

        for(File file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1. An error is printed and
     * rethrown so exportPhotoToPictures can delete the partial file. Both streams are closed in
     * the finally block, and an error while closing is rethrown too.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(input != null) {
                    input.close();
                }
                if(output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up index in the full-size photo_files array and prefixes the gallery's asset folder.
     * An empty entry yields an empty string, which each caller checks before using the path. index
     * must lie inside the array.
     */
    private String getPhotoAssetPath(int index) {
        String[] assetInfo = this.getResources().getStringArray(R.array.Gallery189170_photo_files);
        if(!"".equals(assetInfo[index])) {
            return "Gallery189170/gallery_906458_548182_189170/" + assetInfo[index];
        } else {
            return "";
        }
    }

    /**
     * Below Gingerbread, unless PermissionHelper.useChooser() returns true, the asset stream goes
     * straight to WallpaperManager. Every other case defers to openSetAsChooser. Nothing happens
     * when canSetWallpaper is false.
     */
    private void setWallpaperFromAsset(int index) {
        if(canSetWallpaper) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useChooser()) {
                String assetPath = this.getPhotoAssetPath(index);
                if(assetPath != "") {
                    try {
                        // Raised before the write so that the WALLPAPER_CHANGED broadcast that
                        // follows finds it set; an IOException lowers it again and toasts the
                        // failure.
                        this.wallpaperSetPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // Closed even if setStream throws.
                            stream.close();
                        }
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            this.openSetAsChooser(index);
        }

    }

    /**
     * Exports the image, turns the copy into a MediaStore Uri and offers it through an ATTACH_DATA
     * chooser so another app applies it. Returns quietly when the export or the lookup gives null.
     */
    private void openSetAsChooser(int index) {
        if(canSetWallpaper) {
            String assetPath = this.getPhotoAssetPath(index);
            if(assetPath != "") {
                // canSetWallpaper is true inside this branch, so the copy is always named
                // wallpaper.
                Uri exportedUri = this.exportPhotoToPictures(index, canSetWallpaper);
                if(exportedUri == null) {
                    return;
                }
                File exportedFile = new File(exportedUri.getPath());
                Uri mediaUri = findMediaUri(this, exportedFile);
                if(mediaUri != null) {
                    Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The read and write grant flags let the chosen app open the content Uri.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if(PermissionHelper.hasFallback()) {
                            PermissionHelper.handleFallback(this);
                            return;
                        }

                        // No app can take the image, so set the wallpaper directly.
                        try {
                            if(assetPath != "") {
                                try {
                                    this.wallpaperSetPending = true;
                                    InputStream stream = this.getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                } catch (IOException ioException) {
                                    this.wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
            }

        }
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array. Positions here also
     * serve as indexes into photo_files when the activity sets or shares a photo, so both arrays
     * must list the same photos in the same order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int columnWidth;
        private OnPhotoClickListener clickListener;
        private ImageLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        int photoIndexResId = R.array.Gallery189170_photo_index_files;

        public PhotoAdapter(Context context, int columnWidth, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(photoIndexResId);
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        /**
         * The item count comes from the thumbnail array alone.
         */
        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * The view is tagged with its asset path before loading. When ImageLoader returns a
         * drawable at once, it is shown and the tag is cleared; otherwise the ImageLoadTask built
         * for this view and path is handed over.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Gallery189170.PhotoAdapter.PhotoViewHolder viewHolder = (Gallery189170.PhotoAdapter.PhotoViewHolder)holder;
            if(viewHolder != null && viewHolder.thumbnail != null) {
                String imageStr = "Gallery189170/gallery_906458_548182_189170/" + this.photoFiles[position];
                ImageLoadTask loadImageTask = new ImageLoadTask(viewHolder.thumbnail, imageStr);
                viewHolder.thumbnail.setTag(imageStr);
                BitmapDrawable drawable = this.imageLoader.load(imageStr, loadImageTask);
                if(drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }

        }

        /**
         * Each row inflates index_grid_entry and receives the column width as its square size and
         * the activity as its click listener.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new Gallery189170.PhotoAdapter.PhotoViewHolder(view, this.columnWidth, this.clickListener);
        }

        /**
         * Sizes the thumbnail to size by size and forwards taps and long presses with the row's
         * adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private OnPhotoClickListener itemClickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int size, OnPhotoClickListener listener) {
                super(view);
                this.itemClickListener = listener;
                view.setOnClickListener(this);
                // Rows get a context menu only when at least one of its two actions is available.
                if(Gallery189170.canSetWallpaper || Gallery189170.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }

            @Override
            public final void onClick(View view) {
                if(this.itemClickListener != null) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the adapter is updating;
                    // that value is passed on unchanged.
                    int position = this.getAdapterPosition();
                    this.itemClickListener.onPhotoClick(position);
                }

            }

            /**
             * The group id names the action (1 for wallpaper, 3 for share) and the item id carries
             * the adapter position; onContextItemSelected reads both back, and a position of -1
             * makes it defer to the superclass.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(Gallery189170.canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(Gallery189170.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    /**
     * Listens for the system's WALLPAPER_CHANGED broadcast. If a write started here is pending, it
     * toasts success and clears the flag, so a later change made elsewhere does not toast again.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery189170.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery189170.this.wallpaperSetPending = false;
            }

        }
    }

    /**
     * Opens the detail activity, looked up by class name, with the tapped position as the
     * index_position extra. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int index) {
        try {
            Intent intent = new Intent(this, Class.forName("com.talviria.blackwallpapershd4k.Gallery189170_Content"));
            // An open detail screen is reused and the screens above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery189170_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return optionsHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the menu group. Group 1 stores the position and request code 2, then sets the
     * wallpaper at once if storage write is granted, shows a grant/deny dialog when a rationale is
     * due, or else requests the permission directly; the permission callback resumes the work.
     * Group 3 shares. Group 2 is consumed without action. Other groups and item id -1 go to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        this.pendingRequestCode = 2;
                        this.pendingMenuPosition = itemId;
                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                SaveConfirmListener confirmListener = new SaveConfirmListener(this);
                                // Both buttons share one listener; only the positive button goes
                                // on to request the permission.
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.button_grant, confirmListener).setNegativeButton(R.string.button_deny, confirmListener).create().show();
                                break;
                            }
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }

                        this.setWallpaperFromAsset(this.pendingMenuPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(canShare) {
                        Intent chooser;
                        if(canShare) {
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/jpeg");
                            String assetPath = this.getPhotoAssetPath(itemId);
                            if(assetPath != "") {
                                // The image is shared as a content Uri formed from the provider
                                // authority and the asset path, so no file is copied; the type
                                // stays image/jpeg whatever the asset's extension.
                                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + assetPath));
                                chooser = Intent.createChooser(intent, this.getString(R.string.share_using));
                            } else {
                                chooser = null;
                            }
                        } else {
                            chooser = null;
                        }

                        if(chooser != null) {
                            this.startActivity(chooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Registers the wallpaper receiver, which onDestroy unregisters, then sizes the columns and
     * wires the layout manager, spacing and adapter onto the recycler view when the layout has
     * one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.setActivityTitle(R.string.Gallery189170_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Size thumbnails to about a third of the shorter screen side, then fit whole columns to the width.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example: a 1000×1800 display gives min(333, 600) = 333 and 1000 / 333 = 3. That is
            // below 3.003, so there are 4 columns of 1000 / 4 = 250 px. At 1080 wide, 360 divides
            // evenly and 3 columns of 360 px stay.
            columnCount = display.getWidth() / columnWidth;
            if ((double) columnCount < (double) display.getWidth() / (double) columnWidth) {
                columnCount = columnCount + 1;
            }
            // Because the count is rounded up, the recomputed width never exceeds the first
            // estimate, and whole columns fill the width.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode is 1 here, so the grid manager is used.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver registered in onCreate; the two calls must stay paired, because
     * unregistering a receiver that is not registered throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here. A grant resumes the wallpaper action for
     * pendingMenuPosition, while a denial or an empty result does nothing. Other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaperFromAsset(this.pendingMenuPosition);
            }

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

}

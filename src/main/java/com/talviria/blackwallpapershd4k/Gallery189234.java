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
 * Implements OnPhotoClickListener so the adapter's view holders can report a tapped position back
 * to this activity, which opens the full-screen viewer.
 */
public class Gallery189234 extends AndromoActivity implements OnPhotoClickListener {

    // Feature toggles
    private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
    /**
     * Both feature flags are static so the static nested PhotoViewHolder can read them when it
     * decides whether to attach a context menu and which entries to add.
     */
    private static boolean shareEnabled = true;

    // Context menu group IDs
    private static final int MENU_SECTION_WALLPAPER = 1;
    /**
     * These values are used as the group of each context menu entry; onContextItemSelected
     * switches on the group while the entry's item id holds the adapter position.
     */
    private static final int MENU_SECTION_USE_AS = 2;
    private static final int MENU_SECTION_SHARE = 3;

    // Activity helper
    private static AndromoActivity.ActivityHelper appHelper = new AndromoActivity.ActivityHelper();

    // Request code for the storage permission request
    int permissionRequestCode;

    int lastPosition = -1;

    private int currentIndex = -1;

    // Set as wallpaper related
    private boolean wallpaperPending = false;
    /**
     * The same receiver instance must be passed to registerReceiver in onCreate and
     * unregisterReceiver in onDestroy, which is why it is created once and kept final.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Holds the chosen grid position across the asynchronous permission request, so the wallpaper
     * can still be applied when the result arrives.
     */
    private int pendingPosition;

    PhotoGridAdapter adapter;

    // Grid view
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    // Cached value for selected column width
    private int columnWidth = 0;
    /**
     * Set once in onCreate from the display size and passed to GridLayoutManager; columnWidth is
     * passed to the adapter as the thumbnail edge.
     */
    private int columnCount = 0;

    // Current layout mode (0 = list, 1 = grid)
    private int layoutMode = 1;

    private Uri exportPhoto(int position, boolean asWallpaper) {
        // Get the photo file name
        String photoName = getPhotoPath(position);

        File destinationFile = null;
        Uri destinationUri = null;

        if (photoName != "") {
            // Get the URI of the photo file
            Uri assetUri = Uri.parse(photoName);
            if (assetUri != null) {
                // Retrieve the asset name and extension
                String assetFileName = assetUri.getLastPathSegment();
                // Keeps the extension including its dot, taken from the last dot, so a name such
                // as a.b.jpg gives .jpg.
                String assetFileExt = assetFileName.substring(assetFileName.lastIndexOf("."));

                // Extract the desired portion of file name
                String desiredFileName;
                String desiredExt;
                // A wallpaper export reuses the base name "wallpaper" with the asset's
                // extension. The unique-name step then adds a counter when an older copy exists.
                if (asWallpaper) {
                    // For wallpaper exports only the extension of the asset is kept; the base name
                    // is always wallpaper, so repeated exports become wallpaper.jpg,
                    // wallpaper1.jpg and so on.
                    if (assetFileName == null || "".equals(assetFileName)) {
                        desiredFileName = "wallpaper";
                        desiredExt = ".jpg";
                    } else {
                        desiredFileName = "wallpaper";
                        desiredExt = assetFileName.substring(assetFileName.lastIndexOf("."));
                    }
                } else {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        desiredFileName = "image";
                        desiredExt = ".jpg";
                    } else {
                        desiredFileName = assetFileName;
                        desiredExt = assetFileExt;
                    }
                }

                // Get the directory to save the file in
                File outputDirectory;
                // getExternalStoragePublicDirectory exists from API 8 onwards; older systems build
                // the same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Black Wallpapers HD 4K");
                } else {
                    outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Black Wallpapers HD 4K");
                }
                // Creates the whole folder chain on the first export so the later FileOutputStream
                // has a directory to write into.
                if (!outputDirectory.exists()) {
                    outputDirectory.mkdirs();
                }

                // Create a unique file URI
                String destinationPath = outputDirectory.getAbsolutePath();
                if (destinationPath != null) {
                    destinationPath = uniqueFileUri(destinationPath, desiredFileName, desiredExt);
                }

                // Convert the URI to a local file
                if (destinationPath != null) {
                    destinationUri = Uri.parse(destinationPath);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

                // Export the file
                if (destinationFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; for a
                        // compressed one it throws FileNotFoundException, which the IOException
                        // handler below catches.
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(photoName);
                        copyAssetToFile(assetDescriptor, destinationFile);

                        // Broadcast the new file to the media scanner
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Removes the partial copy so the file neither lingers nor makes the next
                        // export skip its name as taken.
                        destinationFile.delete();
                        destinationUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // The URI is returned once a destination is chosen and the copy succeeded; a failed copy
        // is removed, toasted and gives null.
        return destinationUri;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content Uri. If no row exists yet but the file is on disk, a new row is inserted and its Uri
     * returned; otherwise the result is null.
     */
    private static Uri getMediaUri(Context context, File imageFile) {
        final String filePath = imageFile.getAbsolutePath();

        // Query the media manager
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        try {
            // If file location is found in database
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the images table Uri, so an id of 42 gives the images
                // media Uri followed by /42.
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }

            // If the file exists but is not in the database, add it to the media store
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            return null;
        } finally {
            // Runs on every return path, including the insert branch, so the query cursor is
            // always released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Converts the path to unique file name
    private static String uniqueFileUri(String path, String fileName, String fileExt) {
        String currentFileName = fileName + fileExt;
        File currentFile = new File(path, currentFileName);

        int counter = 0;
        while (currentFile.exists() == true) {
            currentFileName = fileName + (++counter) + fileExt;
            currentFile = new File(path, currentFileName);
        }

        return "file://" + path + File.separator + currentFileName;
    }

    // Copies data from an asset file descriptor to given destination file
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File destinationFile) throws IOException {
        InputStream sourceStream = null;
        OutputStream destinationStream = null;
        try {
            // These are the buffers in/out
            byte[] buffer = new byte[8 * 1024];
            sourceStream = new BufferedInputStream(descriptor.createInputStream());
            destinationStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // Copy data
            int readBytes;
            while ((readBytes = sourceStream.read(buffer)) != -1) {
                destinationStream.write(buffer, 0, readBytes);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Closing the buffered output stream flushes its last bytes, so the file is only
            // complete once this block finishes; a failure while closing is rethrown as well.
            try {
                if (sourceStream != null) {
                    sourceStream.close();
                }

                if (destinationStream != null) {
                    destinationStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Called when an item's thumbnail gets clicked.
     *
     * @param position Position of the selected thumbnail
     */
    @Override
    public final void onPhotoClick(final int position) {
        // Looks the viewer activity up by class name; if the class cannot be loaded the tap simply
        // does nothing. FLAG_ACTIVITY_CLEAR_TOP brings an existing viewer to the front instead of
        // stacking another, and the position travels under the key index_position.
        Class<?> viewerClass;
        try {
            String activityClass;

            activityClass = "com.talviria.blackwallpapershd4k.Gallery189234_Content";

            // Get the activity class
            viewerClass = Class.forName(activityClass);

            // Create an intent to display the photo in full screen
            Intent intent = new Intent(this, viewerClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            // Open up the activity
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
            // Ignored
        }
    }

    /**
     * These base-class hooks supply fixed values for this screen: it is not the home screen, and
     * its class list, name, title and layout come from the resources or constants below.
     */
    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189234_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return appHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    // Return the photo file name and path for given item index
    private String getPhotoPath(int position) {
        String photoFilePath = "";
        String[] fileNames = getResources().getStringArray(R.array.Gallery189234_photo_files);
        if (!"".equals(fileNames[position])) {
            photoFilePath = "Gallery189234/gallery_906458_548182_189234/" + fileNames[position];
        }
        return photoFilePath;
    }

    // Applies the wallpaper for the given position
    private void applyWallpaper(int position) {
        if (wallpaperEnabled == true) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && PermissionHelper.useChooser() == false) {
                String photoPath = getPhotoPath(position);

                if (photoPath != "") {
                    try {
                        // Set the wallpaper
                        wallpaperPending = true;

                        InputStream photoStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoStream);
                        } finally {
                            photoStream.close();
                        }
                    } catch (IOException ex) {
                        // Cleared on failure so a wallpaper change made later elsewhere does not
                        // show a false success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAs(position);
            }
        }
    }

    // Launches the system set as dialog
    private void launchSetAs(int position) {
        if (wallpaperEnabled == true) {
            String photoPath = getPhotoPath(position);

            if (photoPath != "") {
                // wallpaperEnabled is known to be true here, so the export always uses the
                // wallpaper base name.
                final Uri photoUri = exportPhoto(position, wallpaperEnabled);
                if (photoUri == null) {
                    return;
                }
                final Uri cachedUri = getMediaUri(this, new File(photoUri.getPath()));

                if (cachedUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(cachedUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the content Uri this
                    // activity passes along.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task rather than inside this
                    // activity's back stack.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException failure) {
                        // When no app can handle the chooser, PermissionHelper's fallback is used
                        // if it offers one; otherwise the asset is written directly into
                        // WallpaperManager, with the same pending-flag handling as in
                        // applyWallpaper.
                        if (PermissionHelper.hasFallback() == true) {
                            PermissionHelper.handleFallback(this);
                            return;
                        }

                        try {
                            if (photoPath != "") {
                                try {
                                    // Set the wallpaper
                                    wallpaperPending = true;

                                    InputStream photoStream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(photoStream);
                                    } finally {
                                        photoStream.close();
                                    }
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex) {
                            // Discard exception
                        }
                    }
                }
            }
        }
    }

    /**
     * Initializes ads on the screen.
     */
    @Override
    public final void loadAds() {
        // Runs the base ad setup first, then fills the content ad slot, the same call onCreate
        // makes at its end.
        super.loadAds();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position stored by onCreateContextMenu; getAdapterPosition
     * returns -1 when the holder has no position, so such entries go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemIndex = item.getItemId();
        if (itemIndex == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case MENU_SECTION_SHARE:
                // Builds an ACTION_SEND chooser whose stream is a content Uri under the
                // FileAssetProvider authority followed by the asset path. A blank photo name
                // leaves no intent, but the event is still reported as handled.
                if (shareEnabled == true) {
                    // Create the share intent
                    Intent shareIntent = null;
                    if (shareEnabled == true) {
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemIndex);
                        if (photoPath != "") {
                            String photoUri = "content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + photoPath;
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoUri));

                            String chooserTitle = getString(R.string.share_using);
                            shareIntent = Intent.createChooser(shareIntent, chooserTitle);
                        } else {
                            shareIntent = null;
                        }
                    }

                    // Show the share dialog
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    return true;
                }
                break;

            case MENU_SECTION_WALLPAPER:
                if (wallpaperEnabled == true) {
                    // Request code 2 matches the case handled in onRequestPermissionsResult, and
                    // pendingPosition keeps the position until that callback runs.
                    permissionRequestCode = 2;
                    pendingPosition = itemIndex;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier refusal a rationale dialog is shown first; only its
                        // positive button requests the permission again, and the negative one just
                        // closes the dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain why the permission is needed before asking again
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery189234.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(R.string.button_grant, listener).setNegativeButton(R.string.button_deny, listener);
                            dialog.create().show();
                        } else {
                            // Request permission from the user
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // permission was granted, yay! Set the wallpaper
                        applyWallpaper(pendingPosition);
                    }
                }
                break;

            case MENU_SECTION_USE_AS:
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Registers the WALLPAPER_CHANGED receiver for the whole life of the activity, then builds the
     * grid from the display size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the wallpaper update receiver
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(wallpaperReceiver, filter);

        // Set the activity title
        this.setActivityTitle(R.string.Gallery189234_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Get the available screen dimensions
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Mode is set to grid view, find out the column width and count
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double) display.getWidth()) / columnWidth)
                columnCount += 1;
            columnWidth = display.getWidth() / columnCount;


            recyclerView.setHasFixedSize(true);

            // layoutMode starts at 1, so the grid manager with columnCount columns is chosen; 0
            // and any other value would give a one-column list.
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

            // The column width becomes the thumbnail edge, so each grid cell holds a square image
            // exactly one column wide.
            adapter = new PhotoGridAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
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
     * Unregisters the receiver registered in onCreate, so it stops receiving broadcasts once the
     * activity is destroyed.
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
     * Handles only request code 2, the storage permission asked for by the wallpaper menu entry. A
     * cancelled request arrives with empty arrays and a refusal does nothing; a grant applies the
     * wallpaper for the stored position.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay! Set the wallpaper
                    applyWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Backs the grid with one item per entry of the thumbnail name array, so the item count equals
     * that array's length. Each view holder is given the thumbnail size and the click listener
     * passed in by the activity.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        private int thumbnailSize;

        int photoIndexArrayId = R.array.Gallery189234_photo_index_files;

        String[] photoFiles;
        private OnPhotoClickListener clickListener;
        Resources resources;

        public PhotoGridAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);

            this.thumbnailSize = thumbnailSize;

            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Tags the view with its asset path before asking ImageLoader for the bitmap. A drawable
         * returned at once is shown and the tag cleared; a null result leaves the tag set and the
         * load to the ImageLoadTask, which holds the same view and path.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) genericHolder;
            if (holder != null && holder.thumbnail != null) {
                String assetPath = "Gallery189234/gallery_906458_548182_189234/" + photoFiles[position];

                ImageLoadTask imageLoadTask = new ImageLoadTask(holder.thumbnail, assetPath);
                holder.thumbnail.setTag(assetPath);

                BitmapDrawable thumbnail = imageLoader.load(assetPath, imageLoadTask);
                if (thumbnail != null) {
                    holder.thumbnail.setImageDrawable(thumbnail);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent so the entry's layout params resolve, with attachToRoot
            // false because RecyclerView attaches the view itself.
            View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(entryView, this.thumbnailSize, this.clickListener);

            return holder;
        }

        /**
         * Sizes each thumbnail as a square, sends taps to the listener and, when wallpaper or
         * sharing is enabled, offers a context menu that carries the item's position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickHandler;

            public PhotoViewHolder(View itemView, int size, OnPhotoClickListener clickListener) {
                super(itemView);

                this.clickHandler = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled, so the user never sees an empty menu.
                if (wallpaperEnabled == true || shareEnabled == true) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a size by size square so every cell in the grid matches the column
                    // width computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickHandler != null) {
                    // getAdapterPosition reflects the item's current place in the adapter at click
                    // time rather than the position it was bound at.
                    int pressedPosition = getAdapterPosition();
                    clickHandler.onPhotoClick(pressedPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Each entry uses its action's group id and the position as item id, which is how
                // onContextItemSelected learns both what to do and on which photo.
                int selectedPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled == true) {
                    contextMenu.add(MENU_SECTION_WALLPAPER, selectedPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled == true) {
                    contextMenu.add(MENU_SECTION_SHARE, selectedPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Broadcast receiver to receive wallpaper update events
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * An inner class rather than a static one, so it can read and clear the activity's
         * wallpaperPending flag; only changes this screen started show the success toast, and
         * clearing the flag keeps later changes silent.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending == true) {
                // Show the toast
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

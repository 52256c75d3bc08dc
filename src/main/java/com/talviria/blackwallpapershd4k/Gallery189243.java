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
 * Main photo gallery for an app. Shows a list of photos to select from.
 */
public class Gallery189243 extends AndromoActivity implements OnPhotoClickListener {
    // Boolean attributes:
    private static boolean shareEnabled = true;

    int pendingRequestCode;
    /**
     * The flags are static and read once, when the class loads.
     */
    private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
    private static AndromoActivity.ActivityHelper promptHelper = new AndromoActivity.ActivityHelper();
    // Adapter for the recycler view:
    PhotoAdapter adapter;
    // The recycler view:
    protected RecyclerView recyclerView;
    // The layout manager:
    protected RecyclerView.LayoutManager layoutManager;
    int pendingIndex = -1;
    private int lastIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;
    private int selectedPosition;

    /**
     * Called after a menu item has been selected from the options menu.
     *
     * @see Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called after a menu item has been selected from the context menu.
     *
     * @see Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action, both set
        // in ThumbnailHolder.onCreateContextMenu. The id is -1 (RecyclerView.NO_POSITION) when the
        // holder was not bound to a position.
        int position = item.getItemId();
        if (position == -1) {
            // Invalid item, do nothing:
            return super.onContextItemSelected(item);

        }

        boolean optionHandled = false;

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The permission result arrives in a later callback, so the request code and
                    // the position are stored here. onRequestPermissionsResult reuses
                    // selectedPosition once the permission is granted.
                    pendingRequestCode = 2;
                    selectedPosition = position;

                    // A result of 0 is PERMISSION_GRANTED. Writing to external storage is needed
                    // because the chooser path copies the photo into the public Pictures folder.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener onActionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // Positive button, proceed with request:
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery189243.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;

                                        // Negative button, do nothing and dismiss dialog:
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.button_grant, onActionListener)
                                    .setNegativeButton(R.string.button_deny, onActionListener)
                                    .create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setAsWallpaper(selectedPosition);
                    }
                }
                optionHandled = true;
                break;

            // Group 2 is consumed without action. No menu item in that group is added by
            // ThumbnailHolder.
            case 2:
                optionHandled = true;
                break;

            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetFile = getPhotoPath(position);
                        // An empty path means the position has no file, so no chooser is started.
                        if (assetFile != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/"
                                            .concat(String.valueOf(assetFile))));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                optionHandled = true;
                break;
        }
        // Returns true for any handled group. Unknown groups are passed to the superclass.
        return optionHandled || super.onContextItemSelected(item);
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up: create
     * views, bind data to lists, and so on. This method is passed a Bundle object containing the activity's previous
     * state, if that state was captured.
     * <p/>
     * Always followed by {@link #onStart()}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register to receive callbacks when a set-as-wallpaper operation has completed:
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, filter);

        // Set activity title:
        setActivityTitle(R.string.Gallery189243_activity_title);

        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cells are square and sized from the shorter screen side, so portrait and landscape
            // get similar thumbnails. For example, on a 1000x1920 display: min(333, 640) = 333, so
            // 1000 / 333 = 3 columns.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / itemSize;
            // Round the column count up when the width does not divide evenly. In the example,
            // 1000 / 333.0 = 3.003, so there are 4 columns. Line 204 then shrinks the cells to
            // 1000 / 4 = 250, so the columns fill the width. On a 1080x1920 display: 360 divides
            // 1080 exactly, giving 3 columns of 360.
            if (this.spanCount < ((double) display.getWidth() / itemSize)) {
                this.spanCount++;
            }
            this.itemSize = display.getWidth() / this.spanCount;
            // Adapter changes never resize the RecyclerView itself, so RecyclerView can skip
            // relayout of the whole view on updates.
            this.recyclerView.setHasFixedSize(true);
            // layoutType is only ever set to 1 here, so the grid branch runs.
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    int spanCount = this.spanCount;
                    this.layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            // itemSize is handed to every ThumbnailHolder so each thumbnail is a square cell. The
            // activity is the click target for opening a photo.
            this.adapter = new PhotoAdapter(this, itemSize, this);
            if (this.layoutType == 1) {
                // The spacing decoration applies only to the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Ad layout is the LinearLayout which contains the ad view
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        // Try to load ad into the layout:
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Called when the activity will start interacting with the user. At this point the activity is at the top of the
     * activity stack, with user input going to it.
     * <p/>
     * Always followed by {@link #onPause}.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called when the activity loses focus.
     * <p/>
     * Always preceded by {@link #onResume} with some exceptions. See onRestart() for details.
     */
    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Called to display the options menu.
     *
     * @see Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called before the activity is destroyed. Activity could be destroyed because of a user action (pressing the back
     * button) or because the system needs to reclaim memory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // De-register our wallpaper broadcast receiver:
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called when the activity is becoming invisible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189243_activity_title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Whether this activity should display the prompt the first time it is played.
     *
     * @return true if the prompt should be displayed; false otherwise.
     */
    @Override
    protected final boolean shouldShowAds() {
        return promptHelper.isEnabled(this, "none");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    /**
     * Reloads the ad into the content ad layout.
     */
    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Private broadcast receiver to listen for set-as-wallpaper changes.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The toast shows only after
            // this activity set the wallpaper directly. The flag is then reset so it appears once
            // per set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults can be empty if the request was interrupted. The wallpaper is set
                // only when the first result is granted, and a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {

            // Check if we can or should open a chooser first:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    PermissionHelper.useChooser()) {
                openSetAsChooser(position);
            } else {
                // Open the file asset:
                String assetFile = getPhotoPath(position);

                if (assetFile != "") {
                    try {
                        // Set this asset as wallpaper:
                        wallpaperPending = true;
                        //noinspection deprecation
                        InputStream in = getResources().getAssets().open(assetFile);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }

                    } catch (IOException e) {
                        // Failure!
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int index) {
        Class<?> cls = null;
        try {
            // The detail activity is looked up by name. If that class is absent, the click does
            // nothing.
            cls = Class.forName("com.talviria.blackwallpapershd4k.Gallery189243_Content");
            Intent intent = new Intent(Gallery189243.this, cls);
            // If the detail activity is already in the back stack, the activities above it are
            // cleared instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(Gallery189243.this, intent);
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Maps a position in the photo_files array to its asset path. For example, "a.jpg" becomes
     * "Gallery189243/gallery_906458_548182_189243/a.jpg". Thumbnails come from the
     * photo_index_files array, so both arrays must list photos in the same order for a grid
     * position to select the right photo. A position outside the array throws.
     */
    private String getPhotoPath(int position) {
        // Open the file asset:
        String[] files = getResources().getStringArray(R.array.Gallery189243_photo_files);

        String assetFile = "";

        if (!"".equals(files[position])) {
            assetFile = "Gallery189243" + "/" + "gallery_906458_548182_189243" + "/" + files[position];
        }
        return assetFile;
    }

    /**
     * Set-as flow: copy the photo to Pictures, get its MediaStore URI, and offer
     * ACTION_ATTACH_DATA so the user picks the app that applies it. If no app can handle the
     * intent, a fallback handler runs, or else the asset is set directly.
     */
    private void openSetAsChooser(int position) {
        // Check that the wallpaper setting functionality is enabled:
        if (!wallpaperEnabled) {
            return;
        }

        // Open the file asset:
        String assetFile = getPhotoPath(position);
        if (assetFile != "") {

            // Copy the asset file to public external storage:
            Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
            if (fileUri == null) {
                return;
            }

            // Look up or register the copied file in the media store:
            Uri uri = getMediaUri(this, new File(fileUri.getPath()));
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The receiving app needs these grants to open the MediaStore URI it is given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    if (PermissionHelper.hasFallback()) {
                        PermissionHelper.handleFallback(Gallery189243.this);
                    } else {
                        try {
                            if (assetFile != "") {
                                try {
                                    // Set this asset as wallpaper:
                                    wallpaperPending = true;
                                    //noinspection deprecation
                                    InputStream in = getResources().getAssets().open(assetFile);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    } finally {
                                        in.close();
                                    }

                                } catch (IOException e1) {
                                    // Failure!
                                    wallpaperPending = false;

                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        } catch (NullPointerException ex) {

                        }
                    }
                }
            }
        }
    }

    private Uri copyAssetToPictures(int index, boolean forWallpaper) {

        // Open the file asset:
        String assetFile = getPhotoPath(index);

        if (assetFile != "") {
            Uri assetUri = Uri.parse(assetFile);

            File dst = null;

            if (assetUri != null) {

                String name = assetUri.getLastPathSegment();
                String ext = name.substring(name.lastIndexOf("."));


                // Wallpaper copies are renamed "wallpaper" but keep the source extension, for
                // example "a.png" becomes "wallpaper.png". Other copies keep their own name. An
                // empty name falls back to ".jpg".
                if (forWallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                File folder = null;
                String picturesFolder = "Black Wallpapers HD 4K";
                // getExternalStoragePublicDirectory exists from API 8. Older releases build the
                // Pictures path from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + picturesFolder);
                } else {
                    folder =
                            new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + picturesFolder);

                }

                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String dstUri = folder.getAbsolutePath();
                if (dstUri != null) {
                    dstUri = uniqueFileUri(dstUri, name, ext);
                }

                Uri fileUri = null;
                if (dstUri != null) {
                    fileUri = Uri.parse(dstUri);
                    if (fileUri != null) {
                        dst = new File(fileUri.getPath());
                    }
                }

                if (dst != null) {
                    try {
                        copyStream(this.getResources().getAssets().openFd(assetFile), dst);
                        // Asks the media scanner to index the new file so it shows in galleries
                        // and in the MediaStore lookup that follows.
                        sendBroadcast(
                                new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        dst.delete();
                        fileUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }

                return fileUri;
            }
        }
        return null;
    }

    /**
     * Resolves a file to a MediaStore content URI. It first looks up an existing row by its DATA
     * path, which gives ".../images/media/<id>". If there is no row but the file exists, a new row
     * is inserted for it. It returns null when neither applies.
     */
    private static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String folder, String name, String ext) {
        String fullName = name + ext;
        File f = new File(folder, fullName);
        int i = 0;
        while (f.exists()) {
            i++;
            fullName = name + i + ext;
            f = new File(folder, fullName);
        }
        return "file://" + folder + File.separator + fullName;
    }

    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The copy uses an 8 KB buffer, and both streams are closed in finally. IOExceptions
            // are logged and then rethrown, so callers still see the failure.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            // Transfer bytes from in to out
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Recycler view adapter to show images in a grid.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        // Layout inflater for views:
        private final LayoutInflater inflater;
        // Array of photo files:
        String[] photoFiles;
        Resources resources;
        /**
         * This array only drives the thumbnails. The context menu and the detail screen resolve
         * the same position through photo_files, so the two arrays must stay aligned.
         */
        int fileListRes = R.array.Gallery189243_photo_index_files;
        // The image loader:
        private ImageLoader imageLoader = null;
        private int itemSize;

        // Click listener:
        private OnPhotoClickListener clickListener;


        /**
         * Create a new PhotoAdapter.
         *
         * @param context       Context.
         * @param itemSize      Size of views.
         * @param clickListener Click listener.
         */
        public PhotoAdapter(Context context, int itemSize, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);

            this.resources = context.getResources();

            this.photoFiles = this.resources.getStringArray(this.fileListRes);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        /**
         * Get total item count.
         *
         * @return The number of items in the adapter.
         */
        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * Sets the contents of the ViewHolder to show the correct photo.
         *
         * @param holder   ViewHolder to bind.
         * @param position The position to bind to.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder current = (ThumbnailHolder) holder;

            if (current != null && current.thumbnail != null) {
                // The image file name to load:
                String file = "Gallery189243" + "/" + "gallery_906458_548182_189243" + "/" + photoFiles[position];

                ImageLoadTask loadTask = new ImageLoadTask(current.thumbnail, file);

                // Tag the view with the file it is waiting for:
                current.thumbnail.setTag(file);

                // Check if the loader can get the image immediately:
                BitmapDrawable cachedImage = this.imageLoader.load(file, loadTask);

                if (cachedImage != null) {
                    // Image in the cache, show it:
                    current.thumbnail.setImageDrawable(cachedImage);
                    // A cache hit is shown synchronously, so clearing the tag marks the view as no
                    // longer waiting for a load.
                    current.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         * .
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, this.itemSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            // Thumbnail view:
            ImageView thumbnail = null;
            // Click listener:
            private OnPhotoClickListener listener;


            /**
             * Constructor for the ThumbnailHolder.
             *
             * @param view     View.
             * @param itemSize Size of the thumbnail view.
             * @param listener Click listener.
             */
            public ThumbnailHolder(View view, int itemSize, OnPhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // These static flags decide whether a long press opens a menu at all. The same
                // flags gate each entry in onCreateContextMenu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }


                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Thumbnails are forced square at the computed cell size, whatever the layout
                    // file says.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            /**
             * Callback method to be invoked when the View has been clicked.
             *
             * @param view The view that was clicked.
             */
            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // This can be -1 if the item is no longer bound. It is passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onPhotoClick(position);
                }
            }

            /**
             * Callback method to be invoked when the context menu for this view is being built.
             *
             * @param menu     The context menu to modify.
             * @param view     The view for which the context menu will be displayed.
             * @param menuInfo Optional information.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 is wallpaper and group 3 is share. These values must match the
                    // switch in onContextItemSelected. The item id is the adapter position, which
                    // is read back as the photo index.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }
}

/*
 * The activity shows a grid of photo thumbnails read from app assets, opens a detail screen when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes square thumbnails from the display width, builds the GridAdapter, and registers a
 * WALLPAPER_CHANGED receiver that onDestroy unregisters. A wallpaper request goes from
 * onContextItemSelected through a storage permission check (or onRequestPermissionsResult) into
 * setWallpaper. setWallpaper either streams the asset straight to WallpaperManager or copies it to
 * the public Pictures folder and offers its media URI through an "attach data" chooser. The shared
 * wallpaperSetPending flag ties a direct set to the success toast, and selectedIndex carries the
 * chosen position across the asynchronous permission request.
 */
package com.talviria.blackwallpapershd4k;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery189241 extends AndromoActivity implements OnPhotoClickListener {
    protected RecyclerView recyclerView;
    GridAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    int permissionRequestCode;
    /**
     * Evaluated once when the class loads; it gates the context menu entries, the registration of
     * the context menu listener and both wallpaper paths.
     */
    private static boolean canSetWallpaper = !IntentUtils.isWallpaperDisabled();
    private static boolean canShare = true;
    /**
     * Position picked in the context menu, kept in a field so onRequestPermissionsResult can still
     * act on it after the permission dialog returns.
     */
    private int selectedIndex;

    
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    int lastPosition = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream so that the next
     * WALLPAPER_CHANGED broadcast shows the success toast. The chooser path never sets it, so no
     * toast appears there.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Non-static inner class so it can read and clear the activity's wallpaperSetPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // Only reacts while this screen has requested a direct set, so other wallpaper changes
            // pass silently. Clearing the flag limits it to one toast per request.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * thumbnailSize and columnCount are filled in by onCreate. layoutType 1 selects the grid with
     * spacing, and 0 or any other value selects a plain vertical list.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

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
        return getString(R.string.Gallery189241_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, linearLayout);
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String filePath = getAssetPath(position);
        if (filePath == "") {
            return null;
        }
        Uri file = Uri.parse(filePath);
        if (file == null) {
            return null;
        }
        String lastPathElement = file.getLastPathSegment();
        // The extension keeps its leading dot, so "photo.jpg" gives ".jpg".
        String extension = lastPathElement.substring(lastPathElement.lastIndexOf("."));
        String name = lastPathElement;
        // Wallpaper copies all share the base name "wallpaper", while other copies keep the
        // asset's own file name.
        if (isWallpaper) {
            if (lastPathElement != null && !"".equals(lastPathElement)) {
                extension = lastPathElement.substring(lastPathElement.lastIndexOf("."));
                name = "wallpaper";
            } else {
                name = "wallpaper";
                extension = ".jpg";
            }
        } else if (lastPathElement == null || "".equals(lastPathElement)) {
            name = "image";
            extension = ".jpg";
        }
        File wallpaperDir;
        // API 8 and later use the platform's public Pictures directory; older versions build the
        // same path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File extDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            wallpaperDir = new File(extDir , File.separator + "Black Wallpapers HD 4K");
        }
        else {
            wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
        }
        // The result of mkdirs is not checked. If the folder cannot be created, opening the output
        // file throws an IOException, which the catch below handles.
        if(!wallpaperDir.exists()) {
            wallpaperDir.mkdirs();
        }

        String dir = wallpaperDir.getAbsolutePath();
        String shareFile = null;
        if(dir != null) {
            shareFile = uniqueFileUri(dir, name, extension);
        }
        Uri shareUri;
        File outFile = null;
        if (shareFile != null) {
            shareUri = Uri.parse(shareFile);
            if (shareUri != null) {
                outFile = new File(shareUri.getPath());
            }
        } else {
            shareUri = null;
        }
        if (outFile != null) {
            try {
                copyAsset(getResources().getAssets().openFd(filePath), outFile);
                // The scan broadcast lets MediaStore pick up the new file, which findMediaUri
                // later queries by path.
                Intent mediaIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", shareUri);
                sendBroadcast(mediaIntent);
            } catch (IOException e) {
                e.printStackTrace();
                outFile.delete();
                shareUri = null;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return shareUri;
    }

    private static Uri findMediaUri(Context context, File file) {
        String imagePath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        String[] colNames = {"_id"};

        String[] selectionArr = {imagePath};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                colNames,
                "_data=? ",
                selectionArr,
                null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                if (file.exists()) {
                    ContentValues newImageDetails = new ContentValues();
                    newImageDetails.put("_data", imagePath);
                    Uri newImageRow = context.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newImageDetails);
                    return newImageRow;
                }
                return null;
            }
            int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rowId));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String dirOrFile, String filename, String extension) {
        int level;
        level = 0;
        String uniqueName = filename + extension;
        File file = new File(dirOrFile, uniqueName);
        while (file.exists()) {
            uniqueName = filename + (++level) + extension;
            file = new File(dirOrFile, uniqueName);
        }
        return "file://"+ dirOrFile + File.separator + uniqueName;
    }

    /**
     * Streams the asset into toFile in 8 KB chunks. The output is complete on disk only after the
     * finally block closes and flushes the buffered stream. An IOException from reading, writing
     * or closing is printed and rethrown to the caller.
     */
    private static void copyAsset(
            AssetFileDescriptor assetFileDescriptor,
            File toFile) throws IOException {
        InputStream stream = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            stream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(toFile));
            int len;
            while((len = stream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(stream != null) {
                    stream.close();
                }
                if(output != null) {
                    output.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getAssetPath(int position) {
        // The index comes straight from the grid's adapter position, so this full-size list must
        // line up entry for entry with the thumbnail list the adapter reads.
        String[] files = getResources().getStringArray(R.array.Gallery189241_photo_files);
        // position indexes the full-size photo list and must be inside its bounds. An empty entry
        // yields "", which callers treat as "no file".
        return !"".equals(files[position]) ? "Gallery189241/gallery_906458_548182_189241/" + files[position] : "";
    }

    /**
     * On Gingerbread and later, or when PermissionHelper.useChooser() is true, this hands off to
     * the chooser path in attachAsWallpaper. Otherwise it streams the asset directly into
     * WallpaperManager. An empty asset path does nothing.
     */
    private void setWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser()) {
            attachAsWallpaper(position);
            return;
        }
        String filePath = getAssetPath(position);
        if (filePath != "") {
            try {
                // Raised before the stream is set so that the resulting WALLPAPER_CHANGED
                // broadcast shows the success toast. The catch lowers it again and shows the
                // failure toast instead.
                wallpaperSetPending = true;
                InputStream inputStream = getResources().getAssets().open(filePath);
                try {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void attachAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
        String filePath = getAssetPath(position);
        if (filePath == "") {
            return;
        }
        // canSetWallpaper is known to be true past the guard above, so the copy is always named
        // "wallpaper" here.
        Uri imageUri = copyAssetToPictures(position, canSetWallpaper);
        if (imageUri == null) {
            return;
        }
        imageUri = findMediaUri(this, new File(imageUri.getPath()));
        if (imageUri != null) {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            intent.addFlags(flag);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // When the fallback handles the failure, the direct WallpaperManager attempt below
                // is skipped.
                if (PermissionHelper.hasFallback()) {
                    PermissionHelper.handleFallback(this);
                    return;
                }
                try {
                    if (filePath != "") {
                        try {
                            wallpaperSetPending = true;
                            InputStream inputStream = getResources().getAssets().open(filePath);
                            try {
                                WallpaperManager.getInstance(this).setStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        } catch (IOException iex) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException nex) {
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int index) {
        try {
            Class<?> cls = Class.forName("com.talviria.blackwallpapershd4k.Gallery189241_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(Gallery189241.this, intent);
        }
        catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or the unregister call throws.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, intentFilter);

        setActivityTitle(R.string.Gallery189241_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side. Example: 1000x1600 gives
            // min(333, 533) = 333, and 1000 / 333 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            double dcolumns = columnCount;
            double dwidth = display.getWidth();
            // Rounds the column count up when the width is not an exact multiple. In the example,
            // 3 < 3.003, so 4 columns are used and thumbnails shrink instead of leaving a gap on
            // the right.
            if(dcolumns < (dwidth / thumbnailSize)){
                columnCount = columnCount + 1;
            }
            // Recomputed so the columns fill the width: 1000 / 4 = 250 px per thumbnail. A
            // 1080x1920 screen gives 360, 3 columns, and 360 px unchanged.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // With layoutType at its initial value of 1, the grid branch runs with columnCount
            // columns.
            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new GridAdapter(this, thumbnailSize, this);
            if(layoutType == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads the ad into the content ad slot during creation.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, linearLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item id holds the adapter position and the group id picks the action: 1 sets the
     * wallpaper, 2 does nothing, 3 shares, and anything else goes to super. The wallpaper action
     * needs WRITE_EXTERNAL_STORAGE because the copy goes to public Pictures. Without it, the code
     * shows a rationale dialog or requests the permission directly, and the work resumes in
     * onRequestPermissionsResult.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, meaning the row had no position when the menu was built;
        // such items go to super.
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        permissionRequestCode = 2;
                        // Stored before the permission check so the asynchronous result callback
                        // knows which photo to use.
                        selectedIndex = index;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery189241.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // permissionRequestCode was set to 2 above, matching
                                                // the only case onRequestPermissionsResult handles.
                                                ActivityCompat.requestPermissions(Gallery189241.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                // Either button dismisses the dialog; only Grant leads to a
                                // permission request, so Deny leaves the wallpaper unset without
                                // any message.
                                new AlertDialog.Builder(Gallery189241.this).setMessage(message).setPositiveButton(R.string.button_grant, onClickListener).setNegativeButton(R.string.button_deny, onClickListener).create().show();
                                return true;

                            } else {
                                // Uses the literal 2, the same code that
                                // onRequestPermissionsResult checks.
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                            return true;
                        } else {
                            setWallpaper(selectedIndex);
                            break;
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent = null;
                        if(canShare){
                            Intent share = new Intent("android.intent.action.SEND");
                            share.setType("image/jpeg");
                            String filePath = getAssetPath(index);
                            if (filePath != "") {
                                // Shares through a content URI under the app's asset provider
                                // authority with the relative asset path appended. This branch
                                // does no file copy and no permission check. The type is always
                                // declared as image/jpeg, whatever the file's extension.
                                Uri uri = Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/".concat(String.valueOf(filePath)));
                                share.putExtra("android.intent.extra.STREAM", uri);
                                shareIntent = Intent.createChooser(share, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 2:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(selectedIndex);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Reads the thumbnail file names from its string array once, in the constructor. The item
     * count is that array's length, and each row asks ImageLoader for a cached drawable or hands
     * it an ImageLoadTask.
     */
    public static final class GridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private OnPhotoClickListener clickListener;
        private ImageLoader imageLoader = null;
        int arrayRes = R.array.Gallery189241_photo_index_files;
        Resources resources;
        String[] filePaths;
        private int thumbSize;

        public static final class ThumbnailViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnPhotoClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View view, int size, OnPhotoClickListener photoClickListener) {
                super(view);
                listener = photoClickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the two actions is
                // available; the check reads the activity's static flags.
                if(canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Forces a square cell of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            public final void onClick(View view) {
                if(listener != null) {
                    // The position can be -1 if the tap lands while the adapter is changing; it is
                    // passed on unchanged.
                    final int layoutPosition = getAdapterPosition();
                    listener.onPhotoClick(layoutPosition);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Each item's id carries the row position, and group ids 1 and 3 match the cases
                // in onContextItemSelected.
                int selectedItem = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, selectedItem, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, selectedItem, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public GridAdapter(Context context, int size, OnPhotoClickListener photoClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            filePaths = resources.getStringArray(arrayRes);
            thumbSize = size;
            clickListener = photoClickListener;
        }

        public final int getItemCount() {
            return filePaths.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            if(viewHolder != null && viewHolder.thumbnail != null) {
                final String filePath = "Gallery189241/gallery_906458_548182_189241/" + filePaths[position];
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, filePath);
                // The tag records the path this view is waiting for. If load returns a drawable at
                // once, it is shown and the tag is cleared. Otherwise the tag stays, and a
                // recycled view keeps its previous image for now.
                viewHolder.thumbnail.setTag(filePath);
                BitmapDrawable bitmap = imageLoader.load(filePath, task);
                if(bitmap != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmap);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets the fixed thumbSize chosen when the adapter was built.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbSize, clickListener);
        }
    }
}

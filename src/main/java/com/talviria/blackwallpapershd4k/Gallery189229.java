/*
 * Shows a grid of photo thumbnails drawn from bundled assets and lets the user open a photo, set
 * it as wallpaper or share it. A tap forwards the adapter position to a detail activity, and a
 * long press builds a context menu whose choices arrive in onContextItemSelected. The wallpaper
 * action first secures write-storage permission and then runs applyWallpaper, either straight away
 * or from onRequestPermissionsResult. applyWallpaper either exports the asset and hands it to a
 * "Set as" chooser, or streams it straight into WallpaperManager. The wallpaperPending flag is
 * shared with WallpaperReceiver, which shows a success toast when the system reports a wallpaper
 * change; that receiver is registered in onCreate and must be unregistered in onDestroy.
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
import android.content.res.AssetManager;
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

public class Gallery189229 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Computed once when the class loads. It gates the wallpaper menu entry, applyWallpaper and
     * openSetAsChooser, and is passed to exportPhoto as its wallpaper flag, so every export made
     * here uses the "wallpaper" base name.
     */
    private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
    /**
     * Gates the share menu entry; together with wallpaperEnabled it decides whether item views get
     * a context menu listener at all.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance; only shouldShowAds consults it.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    int lastIndex = -1;
    private int lastSelected = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException
     * or by WallpaperReceiver. The chooser path does not set it, so a change made through another
     * app's chooser shows no toast here unless the flag was already set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail edge in pixels and grid column count, both worked out in onCreate from the display
     * size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 and any other value select a single linear list.
     */
    private int layoutMode = 1;
    /**
     * Set to 2 before the permission request so onRequestPermissionsResult can recognise its own
     * request.
     */
    int permissionRequestCode;
    /**
     * Remembers the photo chosen from the context menu across the asynchronous permission request.
     */
    private int selectedPosition;
    /**
     * Copies the asset at the given position into the public Pictures folder under a free name and asks the
     * media scanner to index it. In wallpaper mode the file is named "wallpaper" with the asset's
     * extension; otherwise the asset's own name is kept.
     */
    private Uri exportPhoto(int position, boolean wallpaper)
    {
        // We need to export the photo to the device
        Uri resultUri = null;
        AssetFileDescriptor assetFd = null;
        AssetManager assetManager = null;
        File outFile = null;
        // Blank entries in the photo list come back as "", and that case falls through to the
        // final return null.
        String fileName = getAssetPath(position);
        if (fileName != "") {
            Uri uri = Uri.parse(fileName);
            String filename, baseFileName, extension;
            if (uri != null) {
                filename = uri.getLastPathSegment();
                baseFileName = filename;
                // The extension starts at the last dot, so "night.png" gives ".png".
                extension = baseFileName.substring(baseFileName.lastIndexOf("."));
                // In wallpaper mode "night.png" becomes base "wallpaper" with extension ".png",
                // and uniqueFilePath then picks wallpaper.png, wallpaper1.png and so on.
                if(wallpaper) {
                    if ((baseFileName == null) || "".equals(baseFileName)) {
                        baseFileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = baseFileName.substring(baseFileName.lastIndexOf("."));
                        baseFileName = "wallpaper";
                    }
                } else {
                    if ((baseFileName == null) || "".equals(baseFileName)) {
                        baseFileName = "image";
                        extension = ".jpg";
                    }
                }
                // This method appeared in API 8, so we will default to a folder on the external
                // storage if it's not available!
                File mediaFolder = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    mediaFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Black Wallpapers HD 4K");
                } else {
                    mediaFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator+"Black Wallpapers HD 4K");
                }
                // The folder has to exist before FileOutputStream can create the file inside it.
                if(!mediaFolder.exists())
                {
                    mediaFolder.mkdirs();
                }
                // The filename variable is reused here to hold the folder path, not the asset
                // name.
                filename = mediaFolder.getAbsolutePath();
                if(filename != null) {
                    filename = uniqueFilePath(filename, baseFileName, extension);
                }
                if (filename != null ) {
                    resultUri = Uri.parse(filename);
                    if (resultUri != null) {
                        outFile = new File(resultUri.getPath());
                    }
                }
                if (outFile != null) {
                    // Copy the asset data into the output file
                    try {
                        assetManager = getResources().getAssets();

                        // openFd only works for assets stored uncompressed in the package; for
                        // compressed ones it throws FileNotFoundException, which the catch below
                        // handles like any other IOException.
                        assetFd = assetManager.openFd(fileName);
                        copyAssetFile(assetFd, outFile);
                        // The scan request is asynchronous, so the file may not be indexed yet
                        // when findMediaUri runs; that method inserts a row itself in that case.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deletes any partial copy and returns null, so openSetAsChooser stops
                        // without launching anything.
                        outFile.delete();
                        resultUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return resultUri;
            }
        }
        return null;
    }

    /**
     * Turns a file on external storage into a MediaStore content URI. It looks up the image row
     * whose DATA column equals the absolute path and appends its _ID, for example id 42 gives
     * ".../images/media/42". With no match it inserts a new row for the path if the file exists,
     * and returns null if the file does not. The finally block closes the cursor even when the
     * match returns from inside the try.
     */
    private static Uri findMediaUri(Context context, File f) {
        Uri fileUri;
        String filePath = f.getAbsolutePath();

        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.MediaColumns._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);
        if(c != null)
        {
            try
            {
                if(c.moveToFirst())
                {
                    int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                    fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    return fileUri;
                }
            }
            finally
            {
                c.close();
            }
        }
        if(f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
		{
		    return null;
		}

     }


    private static String uniqueFilePath(String basePath, String baseName, String ext) {
        String fileName = baseName + ext;
        File f = new File(basePath, fileName);
        int idx = 0;
        while(f != null) {
            if(f.exists()) {
                ++idx;
                fileName = baseName+idx+ext;
                f = new File(basePath, fileName);
            } else {
                return "file://"+basePath + File.separator + fileName;
            }
        }

        return null;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks until read reports -1, then closes both
     * streams. Errors are printed and rethrown, and cleaning up a partial outFile is left to the
     * caller.
     */
    private static void copyAssetFile(AssetFileDescriptor assetFd, File outFile)
            throws IOException {
        byte[] buffer;
        int length;
        InputStream in = null;
        OutputStream out = null;
        buffer = new byte[8192];
        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioex1) {
                ioex1.printStackTrace();
                throw ioex1;
            }
        }
    }

    /**
     * Maps a list position to an asset path by prefixing the gallery's asset folder to the entry
     * in Gallery189229_photo_files. A blank entry yields "", and a position past the array end
     * throws ArrayIndexOutOfBoundsException. The adapter shows thumbnails from
     * Gallery189229_photo_index_files, so menu positions only match the right photo when both
     * arrays line up entry by entry.
     */
    private String getAssetPath(int position) {
        String [] list = getResources().getStringArray(R.array.Gallery189229_photo_files);

        String fileName = "";
        if(!"".equals(list[position])) {
            fileName = "Gallery189229/gallery_906458_548182_189229/" + list[position];
        }

        return fileName;
    }

    /**
     * Lets the receiver clear the flag on the activity; the return value is always false.
     */
    static boolean clearWallpaperPending(Gallery189229 activity) {
        activity.wallpaperPending = false;
        return false;
    }

    /**
     * On Gingerbread and later, or when PermissionHelper.useChooser() is true, the work goes to
     * openSetAsChooser. Otherwise the asset is streamed straight into WallpaperManager. The flag
     * is raised before setStream so the change broadcast can find it, and it is reset if opening
     * or setting the stream fails.
     */
    private void applyWallpaper(int position) {
        if(!wallpaperEnabled)
        {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser())
		{
		    openSetAsChooser(position);
        	 return;
        }
        // Older devices set the wallpaper directly from the asset
        String fileName = getAssetPath(position);
        if (fileName != "")  {
            try {
                wallpaperPending = true;
                AssetManager assets = getResources().getAssets();
                InputStream in = assets.open(fileName);
                WallpaperManager wpm = WallpaperManager.getInstance(this);
                try {
                    wpm.setStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

	/**
	 * Exports the asset to shared storage, resolves a MediaStore URI for the copy and offers it
	 * through an ACTION_ATTACH_DATA chooser. When no MediaStore URI can be had, nothing further
	 * happens and the exported copy stays on disk.
	 */
	private void openSetAsChooser(int position) {
        if(!wallpaperEnabled)
        {
            return;
        }
        // Export the photo and offer it through the "Set as" chooser; if no activity can handle it,
        // fall back to setting the wallpaper directly
        String fileName = getAssetPath(position);
        if (fileName != "") {
            // wallpaperEnabled is always true at this point because of the early return above, so
            // the export uses the "wallpaper" naming.
            Uri u = exportPhoto(position, wallpaperEnabled);
            if (u == null) {
                return;
            }
            File exportedFile = new File(u.getPath());
            Uri uri = findMediaUri(this, exportedFile);
            if(uri != null) {

                Intent set = new Intent(Intent.ACTION_ATTACH_DATA);
                set.setDataAndType(uri, "image/*");
                set.putExtra("mimeType", "image/*");
                // The read and write grants let whichever app the user picks open the MediaStore
                // URI.
                set.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent createdChooser = Intent.createChooser(set, getString(R.string.set_as_chooser_title));
                // Needed only when starting from a non-activity context; here it also puts the
                // chooser in its own task.
                createdChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  try
                  {
                      startActivity(createdChooser);
                  }
                 catch (ActivityNotFoundException ex)
				 {

				 	// When no activity handles the chooser, PermissionHelper's fallback is
				 	// preferred. Without one, the code repeats applyWallpaper's direct setStream
				 	// path, including its pending flag and failure toast.
				 	if (PermissionHelper.hasFallback()) {
                        PermissionHelper.handleFallback(this);
                        return;
                    }
				     try {
                           if (fileName != "") {
                               try {
                                   wallpaperPending = true;
                                   AssetManager assets = getResources().getAssets();
                                    InputStream in = assets.open(fileName);
                                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                                    try {
                                        wpm.setStream(in);
                                    } finally {
                                        in.close();
                                    }
							  } catch (IOException ioe2) {
                                  wallpaperPending = false;
                                 Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                              }
                         	  }
                       } catch (NullPointerException spr)
                      {
					  }
				 }
            }
        }
    }

    @Override
 	public final void onPhotoClick(int position)
    {
        String activityClassName = "com.talviria.blackwallpapershd4k.Gallery189229_Content";
        Class<?> activityClass = null;
        boolean elementFound = false;
        try {
            activityClass = Class.forName(activityClassName);
            elementFound = true;
        }
        catch (ClassNotFoundException e) {
        }

        if(!elementFound){ return; }

        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        ActivityLauncher.launch(this, intent);
    }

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
        return getString(R.string.Gallery189229_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        if (helper.isEnabled(this, "none") == false)
            return false;

        return true;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
       
           super.onBackPressed();
        
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if(position == -1)
        {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                // Set wallpaper
                if(wallpaperEnabled) {
                    // Must match the case 2 in onRequestPermissionsResult, which finishes the job
                    // once permission is granted.
                    permissionRequestCode = 2;
                    selectedPosition = position;

                        // Write access is needed because the chooser path copies the asset into
                        // the public Pictures folder. If a rationale is due, a dialog asks first;
                        // only its positive button fires the request, and Deny just closes it.
                        if (ContextCompat.checkSelfPermission(Gallery189229.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery189229.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery189229.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery189229.this);
                                builder.setMessage(message).setPositiveButton(R.string.button_grant, listener).setNegativeButton(R.string.button_deny, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(Gallery189229.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {

                            // Permission is already held, so the wallpaper is applied without
                            // waiting for a callback.
                            applyWallpaper(selectedPosition);
                        }

                }
                return true;
            case 2:
                return true;
            case 3:
            {
                // Builds a content URI under the app's FileAssetProvider authority with the asset
                // path appended, for example
                // ".../FileAssetProvider/Gallery189229/gallery_.../night.png", and offers it
                // through a share chooser. The MIME type is always image/jpeg, whatever the file
                // extension. A blank asset entry leaves the intent null, so nothing starts.
                if(shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String fileName = getAssetPath(position);
                        if (fileName != "") {
                            StringBuilder uriBuilder = new StringBuilder();
                            uriBuilder.append("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/");
                            uriBuilder.append(String.valueOf(fileName));
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriBuilder.toString()));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
                return true;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver only lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        setActivityTitle(R.string.Gallery189229_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side, takes the column count as width divided by
            // that size and rounds it up when the division leaves a remainder, then recomputes the
            // size so the columns fill the width exactly. For 1000x1800: min(333, 600) = 333,
            // 1000/333 = 3 but 3 < 3.003, so 4 columns and a 250-pixel thumbnail. For 1080x1920
            // the division is exact, giving 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double)thumbnailSize) {
                ++columnCount;
            }

            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // choose a linear or grid layout manager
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

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if(layoutMode == 1) {
                // The spacing decoration is only added in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper permission request, is handled here; others go to the
        // superclass. On a grant it applies the photo saved in selectedPosition, and on a denial
        // it does nothing.
        switch (requestCode) {

            case 2: {


                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
     * Lists the names from Gallery189229_photo_index_files, read once in the constructor, so the
     * item count is that array's length. Each cell is a square thumbnail loaded through
     * ImageLoader from the same asset folder that getAssetPath uses.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        int fileListRes = R.array.Gallery189229_photo_index_files;
        String [] fileNames;
        Resources resources;
        private int thumbSize;
        private OnPhotoClickListener clickListener;
        /**
         * Holds one grid cell. Taps are forwarded to the click listener, and the context menu is
         * only hooked up when wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;
            public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // The thumbnail gets fixed square LayoutParams sized to the edge worked out in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if(clickListener != null) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder is not bound;
                    // the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and the group ids 1 and 3 select the
                // actions in onContextItemSelected.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileListRes);
            this.thumbSize = thumbnailSize;
            this.clickListener = clickListener;   
 
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder h = (PhotoViewHolder)holder;
            if(h != null && h.thumbnail != null) {
                // Uses the same folder prefix as getAssetPath, so the thumbnail and the exported
                // photo come from one asset directory.
                String fileName = "Gallery189229/gallery_906458_548182_189229/" + fileNames[position];

                ImageLoadTask loadTask = new ImageLoadTask(h.thumbnail, fileName);
                // The tag marks the view as waiting for this file; it is cleared when load
                // returns the bitmap at once.
                h.thumbnail.setTag(fileName);
                BitmapDrawable bitmap = imageLoader.load(fileName, loadTask);
                if(bitmap != null) {
                    h.thumbnail.setImageDrawable(bitmap);
                    h.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = R.layout.index_grid_entry;
            // Inflated from the parent's context with attachToRoot false, as RecyclerView adds the
            // view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }
    }

    /**
     * An inner class so it can reach the activity's wallpaperPending. A wallpaper change broadcast
     * produces a toast only while a change started here is pending; other changes are ignored.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context,R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                clearWallpaperPending(Gallery189229.this);
            }
        }
    }
}

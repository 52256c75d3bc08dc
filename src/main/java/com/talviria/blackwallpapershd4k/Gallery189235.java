/*
 * Shows the app's bundled wallpaper images as a thumbnail grid, opens a tapped photo in a separate
 * viewer, and offers a long-press menu to set a photo as wallpaper or share it. Each grid position
 * is the shared key: the adapter binds thumbnails by position, the holder reports it on a tap or
 * as the context-menu item id, and assetPath turns it back into an asset file. Setting a wallpaper
 * first checks the storage permission, keeping the position in pendingPosition until the
 * permission result arrives. It then either streams the asset to WallpaperManager or copies it to
 * public Pictures and offers it through a "set as" chooser. The wallpaperPending flag links those
 * calls to the receiver that confirms a wallpaper change with a toast.
 */
package com.talviria.blackwallpapershd4k;

import android.Manifest;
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

public class Gallery189235 extends AndromoActivity implements OnPhotoClickListener {
    // Settings
    private static boolean featureEnabled = !IntentUtils.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ActivityHelper helper = new ActivityHelper();

    /**
     * Registered in onCreate for the system wallpaper-changed broadcast; as an inner class it
     * reads and clears the activity's wallpaperPending flag.
     */
    class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
            // Only a change started here shows the success toast, and only once, because the flag
            // is cleared straight away.
            if (wallpaperPending) {
                Toast.makeText(paramContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPhotoClick(int paramInt) {
        try {
            // The viewer class is looked up by name; if it cannot be found, the
            // ClassNotFoundException is swallowed and the tap does nothing.
            Class<?> c = Class.forName("com.talviria.blackwallpapershd4k.Gallery189235_Content");
            Intent i = new Intent(this, c);
            // CLEAR_TOP reuses a viewer already on the back stack rather than stacking a second
            // copy; index_position tells it which photo to show.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", paramInt);
            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189235_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Loads the ad into this layout's own contentAdLayout container, after the base class has
        // done its part.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * The same instance must be passed to registerReceiver in onCreate and to unregisterReceiver
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 0 gives a single-column list; 1 gives a grid with spanCount columns and the spacing
     * decoration; any other value falls back to a list.
     */
    private int layoutMode = 1;
    ThumbnailAdapter adapter;

    int currentPosition = -1;
    private int savedPosition = -1;

    /**
     * Set to 2 before a storage-permission request; onRequestPermissionsResult only handles that
     * code and passes any other code to the base class.
     */
    int permissionRequestCode;

    // index of the photo waiting for the storage permission before it is set as wallpaper
    private int pendingPosition;

    /**
     * Set just before WallpaperManager.setStream and cleared on IOException, so the receiver
     * reports only changes this activity made.
     */
    private boolean wallpaperPending = false;

    private Uri prepareImageUri(int index, boolean forWallpaper) {
        String assetPath = assetPath(index);
        File dstFile = null;
        Uri dstUri = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                // Extract file name and extension from assetPath
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name becomes "wallpaper" but the extension is kept, so
                // "night.png" is saved as wallpaper.png; an empty name falls back to .jpg.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                // Make output directory if it does not exist
                File outputDir;
                // FROYO and later use the platform's public Pictures directory; older builds build
                // the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
                }
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                // Construct file URI
                String outputDirStr = outputDir.getAbsolutePath();
                if (outputDirStr != null) {
                    outputDirStr = uniqueFilePath(outputDirStr, fileName, extension);
                }
                dstUri = null;
                if (outputDirStr != null) {
                    dstUri = Uri.parse(outputDirStr);
                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }

                // Copy image file to destination
                if (dstFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), dstFile);
                        // Asks the media scanner to index the new file so galleries and MediaStore
                        // can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is deleted and null is returned, so launchSetAs stops
                        // without opening the chooser.
                        dstFile.delete();
                        dstUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return dstUri;
    }

    /**
     * Turns a file on external storage into a MediaStore content Uri: it finds an existing row by
     * its DATA path, or inserts a new row if none exists yet.
     */
    private static Uri findMediaUri(Context context, File file) {
        String findPath = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] idProj = {MediaStore.Images.Media._ID};
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] args = {findPath};
        Cursor cur = cr.query(contentUri, idProj, where, args, null);
        Uri returnUri = null;
        // The first matching row's _ID is appended to the images collection Uri, giving a
        // per-image content Uri.
        if (cur != null && cur.moveToFirst()) {
            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
            returnUri = Uri.withAppendedPath(contentUri, String.valueOf(id));
        } else {
            // A row is only inserted for a file that exists; otherwise null is returned and
            // launchSetAs shows no chooser.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, findPath);
                returnUri = cr.insert(contentUri, values);
            }
        }
        // The cursor is closed on both branches, but only after the id has been read from it.
        if (cur != null) {
            cur.close();
        }
        return returnUri;
    }

    // Determine unique file path using pattern file-name.ext, file-name-(n).ext ....
    private static String uniqueFilePath(String directoryPath, String fileName, String extension) {
        String filePathStr = fileName + extension;
        File curFile = new File(directoryPath, filePathStr);
        int count = 0;
        while (curFile.exists()) {
            count++;
            filePathStr = fileName + count + extension;
            curFile = new File(directoryPath, filePathStr);
        }
        return "file://" + directoryPath + File.separator + filePathStr;
    }

    // Copy assetpath to destination file
    private static void copyAsset(AssetFileDescriptor fd, File dstFile) throws IOException {
        // Streams the asset into dstFile through buffered streams in 8192-byte chunks. Any
        // IOException is printed and rethrown, so prepareImageUri can delete the partial file.
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            // read returns -1 at end of stream; only the bytes actually read in each pass are
            // written.
            while (true) {
                read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw(e);
        }
        finally {
            // Closing the buffered output stream flushes its last chunk to the file, so a failed
            // close is reported as an error too.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery folder. The index comes from the
     * adapter's thumbnail array but indexes photo_files here, so the two arrays must line up entry
     * by entry.
     */
    private String assetPath(int index) {
        String[] images = getResources().getStringArray(R.array.Gallery189235_photo_files);
        // An empty entry returns "", which every caller treats as "no image".
        if (!"".equals(images[index])) {
            return "Gallery189235/gallery_906458_548182_189235/" + images[index];
        }
        else {
            return "";
        }
    }

    /**
     * Does nothing when the feature is off. Only pre-GINGERBREAD builds that don't use the chooser
     * set the wallpaper directly; every other build goes through launchSetAs.
     */
    private void setWallpaper(int index) {
        if (featureEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !PermissionHelper.useChooser()) {
                String assetPath = assetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the broadcast that setStream may
                        // trigger finds it set.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        // call for using Android wallpaper manager
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        // call to set stream as wallpaper
                        try {
                            wpm.setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (java.io.IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAs(index);
            }
        }
    }

    /**
     * Saves the photo to shared storage, finds its MediaStore Uri and offers it to other apps
     * through an ATTACH_DATA ("set as") chooser. If no app can handle it, a fallback is used or
     * the wallpaper is set directly.
     */
    private void launchSetAs(int index) {
        if (featureEnabled) {
            String assetPath = assetPath(index);
            if (assetPath != "") {
                // Intent to set photo as wallpaper
                final Uri dstUri = prepareImageUri(index, featureEnabled);
                if (dstUri == null) {
                    return;
                }
                final File dstFile = new File(dstUri.getPath());
                // Receiving apps get a content Uri from MediaStore instead of the raw file path.
                Uri mediaUri = findMediaUri(this, dstFile);
                if (mediaUri != null) {
					// ATTACH_DATA with an image type makes the chooser list apps that can use the
					// image, such as wallpaper or contact-photo setters.
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
					// grant the receiving app read and write access to the image URI
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a task of its own.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app can take the image, PermissionHelper's fallback runs if it
                        // has one; otherwise this repeats the direct WallpaperManager path from
                        // setWallpaper.
                        if (PermissionHelper.hasFallback()) {
                            PermissionHelper.handleFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        // call for using Android wallpaper manager
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        // call to set stream as wallpaper
                                        try {
                                            wpm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (java.io.IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException EX) {
                            }
                        }
                    }
				}
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position the holder added and the group id is the action, so
        // -1 (a holder with no position) is handed to the base class.
        int index = item.getItemId();
        if (index != -1) {
            // Group 1 is set-as-wallpaper, 3 is share; 2 is accepted and ignored, and any other
            // group goes to the base class.
            switch (item.getGroupId()) {
                case 1:
                    if (featureEnabled) {
                        // The code and the position are stored before asking, because the answer
                        // arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = index;
                        int permission = android.support.v4.content.ContextCompat.checkSelfPermission
                                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Without the permission, a rationale dialog appears first when the system
                        // advises it; only its positive button sends the request.
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String msg = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (id == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery189235.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(msg)
                                    .setPositiveButton(R.string.button_grant, listener)
                                    .setNegativeButton(R.string.button_deny, listener)
                                    .create()
                                    .show();
                            } else {
                                // the pending index is used again in onRequestPermissionsResult
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // With the permission already granted, the wallpaper is set at once
                            // with no request.
                            setWallpaper(index);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // getShareIntent returns null for an empty asset entry, and then nothing
                        // is started.
                        Intent intent = shareEnabled ? getShareIntent(index) : null;
                        if (intent != null) {
                            this.startActivity(intent);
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

    /**
     * Builds a JPEG share chooser that points at the asset through the app's FileAssetProvider
     * content Uri, so no copy is written to storage.
     */
    private Intent getShareIntent(int index) {
        Intent intent = null;
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = assetPath(index);
            if (assetPath != "") {
                Uri uri = Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + assetPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    @Override
    public final String[] getActivityClasses() {
        // Returns the class names listed in the activity_000_classes array resource.
        String[] strArray = getResources().getStringArray(R.array.activity_000_classes);

        return strArray;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The receiver is registered before anything else so a wallpaper change is caught for as
        // long as the activity lives.
        IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
      	registerReceiver(wallpaperReceiver, filter);
        
		setActivityTitle(R.string.Gallery189235_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

    	if (recyclerView != null) {
		    // Compute number of columns from a thumbnail size of a third of the smaller screen side
        	WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// The thumbnail starts as a third of the smaller screen side, so portrait and
			// landscape give at least about three columns.
			int minSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.thumbnailSize = minSize;
			// Columns are rounded up and the width then split evenly: on 1000x1600, 333 gives 3
			// columns with 3 < 3.003, so 4 columns and 1000/4 = 250 px thumbnails.
			this.spanCount = display.getWidth() / this.thumbnailSize;
			if (this.spanCount < (double)display.getWidth()/(double)this.thumbnailSize) {	
				this.spanCount++;
			}
			thumbnailSize = display.getWidth() / spanCount;

			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// choose the layout manager
			switch (this.layoutMode) {
	    		case 0:
		    		this.layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					// With the default layoutMode of 1 this is the grid, using the spanCount
					// computed above.
					this.layoutManager = new GridLayoutManager(this, this.spanCount);
					break;
				default:
					this.layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(this.layoutManager);

			// specify an adapter
			this.adapter = new ThumbnailAdapter(this, thumbnailSize, this);

			// GridLayoutManager.VERTICAL is 1, so with layoutMode 1 the grid also gets the 4.0
			// spacing decoration.
			if (this.layoutMode == GridLayoutManager.VERTICAL) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(this.adapter);
    	}
		// The ad is loaded whether or not the RecyclerView was found in the layout.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate; it must be the same wallpaperReceiver
		// instance.
		unregisterReceiver(this.wallpaperReceiver);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
    	super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds each entry of the photo_index_files array to a square thumbnail of the computed size
     * and passes taps and menu choices to the activity.
     */
    public static final class ThumbnailAdapter
    extends RecyclerView.Adapter{
    	private ImageLoader imageLoader = null;
    	/**
    	 * The thumbnail array; it sets getItemCount and provides the file loaded for each grid
    	 * cell.
    	 */
    	int arrayResId = R.array.Gallery189235_photo_index_files;
    	String[] photoFiles;
    	Resources resources;


		private final LayoutInflater inflater;
		private int thumbnailSize;
		private OnPhotoClickListener clickListener;

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
			if (thumbHolder != null) {
				if (thumbHolder.thumbnail != null) {
					// Thumbnails load from the same asset folder that assetPath uses for the full
					// images.
					String path = "Gallery189235/gallery_906458_548182_189235/" + this.photoFiles[position];
					ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, path);
					// The tag records the path this view is waiting for; it is cleared when the
					// loader returns a bitmap at once, and kept while the task is still loading.
					thumbHolder.thumbnail.setTag(path);
    				BitmapDrawable bm = this.imageLoader.load(path, task);
    				if (bm != null) {
    					thumbHolder.thumbnail.setImageDrawable(bm);
    					thumbHolder.thumbnail.setTag(null);
    				}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
    		View view = LayoutInflater.from(parent.getContext())
        	    .inflate(R.layout.index_grid_entry, parent, false);
    		// Every holder gets the same size and listener; the size sets the image view's width
    		// and height.
    		ThumbnailHolder holder = new ThumbnailHolder(view, thumbnailSize, this.clickListener);
    		return holder;
		}

		public ThumbnailAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener) {
			super();
			this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // The array is read once when the adapter is built, so the item count stays fixed
            // afterwards.
            this.photoFiles = this.resources.getStringArray(this.arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
		}

		/**
		 * Sizes the thumbnail view, reports taps by adapter position and builds the long-press
		 * menu.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnPhotoClickListener listener;

			public ThumbnailHolder(View itemView, int thumbnailSize, OnPhotoClickListener listener) {
				super(itemView);
				this.listener = listener;

				// open the photo when the entry is tapped
				itemView.setOnClickListener(this);

				// A context menu is only attached when at least one of its two actions is on.
				if (Gallery189235.featureEnabled || Gallery189235.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				// linear layout and image view for index grid entry
				this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				// A layout without an R.id.thumbnail view gets no sizing, and onBindViewHolder
				// skips it.
				if (this.thumbnail != null) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
							(thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
            public final void onClick(View view) {
				if (this.listener != null) {
				    // The position is read on each click rather than stored, so it stays correct
				    // after the list changes.
				    int pos = this.getAdapterPosition();
				    this.listener.onPhotoClick(pos);
				}
			}

			@Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                  			ContextMenu.ContextMenuInfo contextMenuInfo) {
    			// The position becomes the item id of each entry, which onContextItemSelected
    			// reads back as the photo index.
    			int position = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery189235.featureEnabled) {
					// Group 1 means wallpaper and group 3 means share; these match the cases in
					// onContextItemSelected.
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery189235.shareEnabled) {
                	contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
        	}
		}
	}

	// Permission Module

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Code 2 matches permissionRequestCode from the wallpaper menu; other codes go to the base
        // class.
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was cancelled, so nothing happens; a
                // grant resumes with the stored pendingPosition.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, set the pending wallpaper
                    setWallpaper(this.pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
}

/*
 * Shows the gallery's bundled image assets as a grid (or list) of thumbnails, opens a tapped image
 * in a separate content activity, and offers share and set-as-wallpaper actions from a long-press
 * context menu. PhotoAdapter reads thumbnail names from one string array and gets each drawable
 * from ImageLoader; the activity maps the same positions to full-size asset paths through a second
 * array. Setting a wallpaper first checks the write-storage permission, possibly across a
 * rationale dialog and an asynchronous permission result, then either streams the asset into
 * WallpaperManager or exports it to public storage and offers a "set as" chooser. The
 * wallpaperPending flag is shared with WallpaperSetReceiver, which is registered in onCreate and
 * unregistered in onDestroy and toasts success when the system reports a wallpaper change.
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

public class Gallery189246 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * This is evaluated once, when the class loads, as the inverse of IntentUtils.isWallpaperDisabled().
     * Every instance and the nested view holders share the value.
     */
    private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
    /**
     * Read by the view holders and by onContextItemSelected; it decides whether the share menu
     * item is added and acted on.
     */
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances; shouldShowAds asks it whether ads are on for this screen.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189246_activity_title);
    }

    // Variables
    Gallery189246.PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request, because the rationale dialog's listener reads this
     * field later, when the user presses Grant.
     */
    int requestCode;
    /**
     * Keeps the tapped position across the asynchronous permission request, so
     * onRequestPermissionsResult sets the wallpaper for the same image.
     */
    private int selectedPosition;
    int savedPosition = -1;
    private int pendingPosition = -1;
    /**
     * True only between the start of a direct setStream call and either its failure or the next
     * wallpaper-changed broadcast, so only this screen's own changes produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Created per activity instance; the same object must be passed to both registerReceiver and
     * unregisterReceiver.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * columnWidth and spanCount are computed from the display size in onCreate; the adapter gets
     * columnWidth as the square thumbnail size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    // Layout mode: 0 = linear, 1 = grid
    private int layoutMode = 1;

	private Uri exportImage(int position, boolean forWallpaper) {
		String path = getAssetPath(position);
		if (path != "")
		{
			Uri pictureUri = Uri.parse(path);
			if (pictureUri != null) 
			{
				// Try to generate a "reasonable" unique filename
				String filename = pictureUri.getLastPathSegment();
				// The suffix keeps the dot, so "sky.jpg" gives ".jpg".
				String suffix = filename.substring(filename.lastIndexOf("."));
				// For wallpapers the base name is replaced by "wallpaper" and the extension is
				// kept, so repeated exports become wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg
				// and so on.
				if (forWallpaper) {
					if (filename != null && !"".equals(filename)) {
						suffix = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						suffix = ".jpg";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						suffix = ".jpg";
					}
				}
			
            	// Determine the export path based on the API level
            	File exportFolder;
            	// getExternalStoragePublicDirectory exists only from API 8, so older devices get
            	// the same folder built by hand under the storage root.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            		exportFolder = new File(Environment.getExternalStoragePublicDirectory(
            				Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
            	} else {
            		exportFolder = new File(Environment.getExternalStorageDirectory() 
            				+ File.separator + "Pictures" + File.separator 
            				+ "Black Wallpapers HD 4K");
            	}
            
            	// Create the path if it doesn't exist
            	if (!exportFolder.exists())
            		exportFolder.mkdirs();
        	
            	String exportPath = exportFolder.getAbsolutePath();
            	if (exportPath != null)
            		exportPath = uniqueFileName(exportPath, filename, suffix);
                
                File dst = null;
                Uri result = null;
                if (exportPath != null) 
                {
                	result = Uri.parse(exportPath);
                	
                	if (result != null) 
                		dst = new File(result.getPath());
                }
                
                // Copy the file if it is accessible
                if (dst != null) 
                {
					try 
					{
                		// openFd needs an uncompressed asset; any IOException from opening or
                		// copying lands in the catch below.
                		AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                		copyAsset(afd, dst);
                        // The scan request makes the new file visible to gallery apps and gives it
                        // a MediaStore row for getMediaUri to find.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
					} catch (IOException e) {
						e.printStackTrace();
						dst.delete();
						result = null;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
                }
			
				// An IOException during the copy removes the file, toasts the failure and gives
				// null.
				return result;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
    /**
     * Turns an exported file into a MediaStore content Uri: an existing row is found by its DATA
     * path, otherwise a row is inserted if the file exists, and null is returned if it does not.
     * For a row with id 42 the result is EXTERNAL_CONTENT_URI with "42" appended.
     */
    private static Uri getMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                // The scan requested in exportImage runs asynchronously, so the row may not exist
                // yet; inserting one here gives the chooser a content Uri straight away.
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            // The finally block closes the cursor on every return path, including the early
            // returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

	private static String uniqueFileName(String path, String filename, String extension) {
		String newFilename = filename + extension;
		File file = new File(path, newFilename);
		
		int counter = 0;
		while (file.exists()) {
			counter++;
			newFilename = filename + counter + extension;
			file = new File(path, newFilename);
		}

		return "file://" + path + File.separator + newFilename;
	}
	
	/**
	 * Streams the asset into dst in 8192-byte chunks until read returns -1; errors are logged and
	 * rethrown so the caller can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	      byte[] buffer = new byte[8192];
	      in = new BufferedInputStream(src.createInputStream());
	      out = new BufferedOutputStream(new FileOutputStream(dst));
	      
	      int length = 0;
	      while ((length = in.read(buffer)) != -1) {
	          out.write(buffer, 0, length);
	      }
	    }
	    catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    }
	    finally {
            try
            {
                // The input is closed before the output; closing the buffered output flushes its
                // last bytes, so a write failure can first show up here and is rethrown as well.
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
            	e.printStackTrace();
            	throw e;
            }
	    }
	}
	
	/**
	 * Maps an adapter position to the full-size asset path under the gallery folder, or "" when
	 * that array entry is empty. The position must lie inside this array, which has to match the
	 * thumbnail array used by PhotoAdapter in order and length.
	 */
	private String getAssetPath(int position) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery189246_photo_files);
		String path = (!"".equals(fileNames[position]) ? "Gallery189246/gallery_906458_548182_189246/" + fileNames[position]: "");
		return path;
	}
	
	/**
	 * Below Gingerbread, unless PermissionHelper.useChooser() holds, the wallpaper is set
	 * straight from the asset stream. Otherwise the image is exported and offered to a "set as"
	 * chooser.
	 */
	private void setWallpaper(int selectedPosition) {
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useChooser()) 
			{
				String path = getAssetPath(selectedPosition);
				if (path != "") 
				{
					try
					{
						// The flag is raised before setStream because the wallpaper-changed
						// broadcast that follows must find it true to show the success toast.
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(path);
						try
						{
							WallpaperManager.getInstance(Gallery189246.this).setStream(inputStream);
						}
						finally
						{
							// The asset stream is closed whether or not setStream succeeded.
							inputStream.close();
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				openImageWith(selectedPosition);
			}
		}
	}
	
	/**
	 * Exports the image, converts the file to a MediaStore Uri and offers it through an
	 * ACTION_ATTACH_DATA ("set as") chooser; a failed export or a missing MediaStore Uri ends the
	 * method silently, because exportImage has already shown its own toast on copy failure.
	 */
	private void openImageWith(int position) {
        if (wallpaperEnabled) {
            String path = getAssetPath(position);
            if (path != "") {
                // wallpaperEnabled is known to be true here, so the export always uses the
                // "wallpaper" file name.
                Uri destUri = exportImage(position, wallpaperEnabled);
                if (destUri == null) {
                    return;
                }
                Uri photoUri = getMediaUri(this, new File(destUri.getPath()));
            	if (photoUri != null)
            	{
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            	    intent.setDataAndType(photoUri, "image/*");
            	    intent.putExtra("mimeType", "image/*");
					// The grant flags let whichever app the user picks open the content Uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
					    startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // No activity handles the chooser; fall back to setting the wallpaper directly
                        if (PermissionHelper.hasFallback()) {
                            PermissionHelper.handleFallback(Gallery189246.this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(Gallery189246.this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }
                        }
                    }
            	}
            }
        }
	}

    @Override
    public void onPhotoClick(final int position) {
		try
		{
			// Instantiate the content view activity via reflection
			Class<?> clazz = Class.forName("com.talviria.blackwallpapershd4k.Gallery189246_Content");
	    	Intent intent = new Intent(this, clazz);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.putExtra("index_position", position);
			ActivityLauncher.launch(Gallery189246.this, intent);
		} catch (ClassNotFoundException e) {
		}
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean shouldShowAds() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before the list is built, so wallpaper changes are watched
        // for the whole life of the activity until onDestroy.
        super.onCreate(savedInstanceState);

        // register wallpaperReceiver to know if the wallpaper has been changed
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        setActivityTitle(R.string.Gallery189246_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display screen = ((WindowManager) getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();

            // The column width is a third of the shorter screen side, then the span count is
            // rounded up so the columns fill the width exactly. Example: on a 1000x1500 screen
            // min(333, 500) = 333, 1000/333 = 3, and since 3 < 3.003 the span becomes 4, giving
            // columns 1000/4 = 250 wide. On a 1080x1920 screen the result is 3 columns of 360.
            int shorterDimension = screen.getWidth() / 3;
            int longerDimension = screen.getHeight() / 3;
            columnWidth = Math.min(shorterDimension, longerDimension);
            spanCount = screen.getWidth() / columnWidth;
            if (spanCount < (double) screen.getWidth() / columnWidth) spanCount++;
            columnWidth = screen.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager layoutMgr;
            // layoutMode 1 gives a grid with spanCount columns; 0 and any other value fall back to
            // a single-column list.
            switch (layoutMode) {
                case 1:
                    layoutMgr = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                default:
                    layoutMgr = new LinearLayoutManager(this);
                    break;
            }
            layoutManager = layoutMgr;
            recyclerView.setLayoutManager(layoutManager);
            adapter = new Gallery189246.PhotoAdapter(this, columnWidth, this);
            // Spacing is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Load the advertisement
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected final String getScreenName () {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// Get the menu identifier
    	int menuIdentifier = item.getItemId();
    	
    	if (menuIdentifier != -1) {
            // switch based on groupId (action), rather than itemId (index)
            switch (item.getGroupId()) {
                case 3:
                    // Share
                    if (shareEnabled)
                    {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String filename = getAssetPath(menuIdentifier);
                            if (filename != "") {
                                // The asset is shared through a content Uri of the app's
                                // FileAssetProvider authority with the relative asset path
                                // appended, so no file is exported first.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + filename));
                                Intent chooser = Intent.createChooser(intent, getString(R.string.share_using));
                                intent = chooser;
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                        return true;
                    }
                    return true;
                case 1:
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        requestCode = 2;
                        selectedPosition = menuIdentifier;
                        // Exporting needs write access to external storage. If it is already
                        // granted, the wallpaper is set at once; otherwise the request is made,
                        // with a rationale dialog first when Android asks for one, and the work
                        // continues in onRequestPermissionsResult.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery189246.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery189246.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener =
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int button) {
												// Only Grant triggers the request; Deny closes the
												// dialog and nothing else happens.
												if (button == DialogInterface.BUTTON_POSITIVE) {
													ActivityCompat.requestPermissions(Gallery189246.this,
															new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
															requestCode);
												}
											}
										};
								new android.support.v7.app.AlertDialog.Builder(Gallery189246.this).setMessage(message).setPositiveButton(R.string.button_grant, dialogClickListener)
										.setNegativeButton(R.string.button_deny, dialogClickListener).create().show();
                            } else {
                                // no explanation needed; just ask for the permission
                                ActivityCompat.requestPermissions(Gallery189246.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setWallpaper(selectedPosition);
                        }
                        return true;
                    }
                    return true;
                case 2:
                    return true;
                default:
                    break;
            }
        }
    	
    	// Reached for item id -1 and for groups other than 1, 2 and 3.
    	return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // Clean up
    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver wallpaperReceiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    // Lifecycle
    @Override
    public void onPause() {
        super.onPause();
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only request code 2, the wallpaper permission, is handled here; a cancelled request
        // arrives with empty arrays and is ignored.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   setWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A non-static inner class, so it reads and clears the owning activity's wallpaperPending
     * flag; broadcasts that arrive while the flag is false are ignored.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the thumbnail file array and forwards taps and
     * long-presses to the listener through PhotoViewHolder.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Despite its name, this is the string-array resource of thumbnail file names; its length
         * is the item count.
         */
        int layoutResId = R.array.Gallery189246_photo_index_files;

    	// Static classes
    	public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
	        private OnPhotoClickListener clickListener;
	        
	        /**
	         * Each thumbnail is given maxDimension by maxDimension layout params, so every cell is
	         * square at the column width. The context menu listener is attached only when at least
	         * one menu action is enabled.
	         */
	        public PhotoViewHolder(View view, int maxDimension, OnPhotoClickListener clickListener) {
	            super(view);
	            this.clickListener = clickListener;
	            view.setOnClickListener(this);
	            if (wallpaperEnabled || shareEnabled) 
	            	view.setOnCreateContextMenuListener(this);
	            
	            // Get the views
	            thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
	           
	            if (thumbnail != null) {   
		            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxDimension, maxDimension);
		            thumbnail.setLayoutParams(params);
	            }
	        } 
	        
	        @Override
	        public void onClick(View v) {
	            if (clickListener != null) {
	                // getAdapterPosition gives the item's current position, so taps stay correct
	                // after the list changes.
	                final int pos = this.getAdapterPosition();
	                clickListener.onPhotoClick(pos);
	            }
        	}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The item id is the position and the group id is the action;
				// onContextItemSelected decodes them in that order.
				final int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Add menu options
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
    	}
    
    	/**
    	 * The file array is read once here, so the item count stays fixed for the adapter's
    	 * lifetime.
    	 */
    	public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
        	inflater = LayoutInflater.from(context);
 
        	// Obtain the ImageLoader
        	imageLoader = ImageLoader.getInstance(context);
 
        	resources = context.getResources();
        	photoFiles = resources.getStringArray(layoutResId);

    		this.thumbSize = thumbnailSize;
    	    this.listener = clickListener;
    	}
    
    	@Override
    	public final int getItemCount() {
    		return this.photoFiles.length;
    	}

    	@Override
    	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    		// Get the view holder
        	PhotoViewHolder vh = (PhotoViewHolder)holder;
        
    		// The tag records which thumbnail name this recycled view now expects, and it is set
    		// before load is called. When load returns a drawable right away, the image is set
    		// directly and the tag is cleared, since nothing is left pending for this view.
    		if (vh != null && vh.thumbnail != null) {

        			// Determine the name of the thumbnail asset
        			String thumbName = "Gallery189246/gallery_906458_548182_189246/" + this.photoFiles[position];
        
        			BitmapDrawable thumbDrawable;

        			// Loader task for this thumbnail
        			ImageLoadTask loadTask = new ImageLoadTask(vh.thumbnail, thumbName);
                
        			// Tag the image view that is about to receive the image with the thumbnail it should have
        			vh.thumbnail.setTag(thumbName);

        			// Request the thumbnail immediately (might return null)
	            	thumbDrawable = imageLoader.load(thumbName, loadTask);
	            
	            	// If the thumbnail is already available, set it right away
	            	if (thumbDrawable != null) {            		
	            		vh.thumbnail.setImageDrawable(thumbDrawable);
	            		vh.thumbnail.setTag(null);
	            	}
        	}
    	}
    	
    	/**
    	 * The row is inflated without attaching it to the parent, as RecyclerView requires;
    	 * thumbSize makes each cell square at the computed column width.
    	 */
    	@Override
    	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View photoGridView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // create a photo view holder
            PhotoViewHolder pvh = new PhotoViewHolder(photoGridView, thumbSize, listener);
            return pvh;
    	}

    	private final LayoutInflater inflater;
    	
    	private ImageLoader imageLoader = null;
    
    	Resources resources;

    	// Hold the names of the photo files for this gallery
    	String[] photoFiles;

    	// the item view size
    	private int thumbSize;

    	/**
    	 * The activity, which receives onPhotoClick for taps passed on by each view holder.
    	 */
    	private OnPhotoClickListener listener;
	}
}

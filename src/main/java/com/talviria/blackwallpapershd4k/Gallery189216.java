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

/**
 * The index activity that shows a grid of photo thumbnails.
 */
public class Gallery189216 extends AndromoActivity 
implements OnPhotoClickListener
{	
	private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
	
	private static boolean shareEnabled = true;
	
	private static ActivityHelper settingsHelper = new ActivityHelper();
	
	int lastIndex = -1;
	
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	
	private int pendingPosition = -1;
	/**
	 * Used for showing a toast only once the set as wallpaper operation is complete.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1;
	
	// position and request code awaiting a storage permission result
	private int selectedPosition;
	int permissionAction;
	
	
	/**
	 * Copies the asset at the given position into the public pictures directory
	 * and returns the Uri of the copied file.
	 */
	private Uri copyAssetToPictures(int position, boolean saveWallpaper) {
		
		// grab the target asset file
		final String assetFilePath = this.getAssetPath(position);
		String fileName = "";
		String fileExt = ".jpg";
		Uri fileUrl = null;
		File fileHandle = null;
		
		// quit immediately on failure
		if (assetFilePath == "") {
			return null;
		}
		
		// get the filename
		fileUrl = Uri.parse(assetFilePath);
		
		if (fileUrl == null) {
			return null;
		}
		
		// get the asset filename with extension
		fileName = fileUrl.getLastPathSegment();
		// The extension keeps its dot, for example "photo.png" gives ".png".
		fileExt = fileName.substring(fileName.lastIndexOf("."));
		
		if (saveWallpaper) {
			if (fileName == null || "".equals(fileName)) {
				fileName = "wallpaper";
				fileExt = ".jpg";
			}
			else {
				fileExt = fileName.substring(fileName.lastIndexOf("."));
				
				// use a fixed name
				fileName = "wallpaper";
			}
		}
		else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExt = ".jpg";
			}
		}
		
		
		// locate (and create if needed) the public pictures directory
		File pictDir = null;
		// Uses the public pictures directory from SDK 8 on, and builds the same path by hand on
		// older platforms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			pictDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				File.separator + "Black Wallpapers HD 4K");
		} else {
			pictDir = new File(
				Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
				File.separator + "Black Wallpapers HD 4K");
		}
		

		if (!pictDir.exists()) {
			pictDir.mkdirs();
		}
		
		// check if the file exists (update to a unique one if necessary)
		String storageUrl = pictDir.getAbsolutePath();
		if (storageUrl != null) {
			storageUrl = Gallery189216.uniqueFileUrl(storageUrl, fileName, fileExt);
		}
		
		
		// build the destination file
		if (storageUrl != null) {
			fileUrl = Uri.parse(storageUrl);
			if (fileUrl != null) {
				fileHandle = new File(fileUrl.getPath());
			}
		}
		else {
			fileUrl = null;
		}
		
		
		if (fileHandle != null) {
			try {
				Gallery189216.copyAsset(getResources().getAssets().openFd(assetFilePath), fileHandle);
				
				// Asks the media scanner to index the new file so it shows up in gallery apps and
				// in the media store.
				this.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUrl));
			}
			catch (IOException e) {
				e.printStackTrace();
				fileHandle.delete();
				fileUrl = null;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		
		// return the Uri to the copied file, or null when the copy failed
		return fileUrl;
	}
	
	
	
	
	/**
	 * Finds the media store Uri of the given file, inserting the file if it isn't listed yet.
	 */
	private static Uri findMediaUri(Context context, File mediaFile) {
		final String filePath = mediaFile.getAbsolutePath();
		
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		
		try {
			// An already listed file is addressed by its _ID under the external images Uri.
			if (cursor != null && cursor.moveToFirst()) {
				final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
			}
			else if (mediaFile.exists()) {
				ContentValues values = new ContentValues();
				
				// Only the file path is recorded. The insert returns the new content Uri.
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else {
				return null;
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	
	
	/**
	 * Returns a file url in the given directory whose name isn't taken yet,
	 * appending a counter to the base name when needed.
	 */
	private static String uniqueFileUrl(String baseUrl, String baseName, String fileExt) {
		String fileName = baseName + fileExt;
		File testFile = new File(baseUrl, fileName);
		int count = 0;
		
		while (testFile.exists()) {
			// Gives "wallpaper.jpg", then "wallpaper1.jpg", "wallpaper2.jpg" and so on, until a
			// name is free.
			fileName = baseName + ++count + fileExt;
			testFile = new File(baseUrl, fileName);
		}
		
		return "file://" + baseUrl + File.separator + fileName;
	}
	
	
	
	
	/**
	 * Copies the specified asset to the specified destination file.
	 */
	private static void copyAsset(AssetFileDescriptor desc, File dest) throws IOException {
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		
		try {
			// Copies in 8 KB chunks. Closing happens in the finally block whether or not the copy
			// fails.
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(desc.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));
			
			int count;
			while((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			// Rethrown after logging so the caller's catch sees the failure.
			throw e;
		}
		finally {
			try {
				if(is != null) {
					is.close();
				}
				if(os != null) {
					os.close();
				}
			}
			catch(IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	
	
	
	/**
	 * Grabs a path to the specified asset (a resource string).
	 */
	private String getAssetPath(int index) {
    	String assetFilePath = "";
		final String assetDir = "Gallery189216/gallery_906458_548182_189216/";
		final String[] filenames = getResources().getStringArray(R.array.Gallery189216_photo_files);
		
		// An empty file name gives an empty path. Callers treat that as "no asset" and do nothing.
		if (!"".equals(filenames[index])) {
			assetFilePath = assetDir + filenames[index];
		}
		
		return assetFilePath;
	}
	
	
	
	
	/**
	 * Sets the asset as wallpaper directly on older platforms, otherwise opens the "set as" chooser.
	 */
	private void setWallpaperFromAsset(int index) {
		// should we skip this feature?
		if (!Gallery189216.wallpaperEnabled) {
			return;
		}
		
		// From SDK 9 on, or whenever the chooser is required, this always goes through the "set
		// as" chooser. Only older platforms set the stream directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser()) {
			openSetAsDialog(index);
			return;
		}
		
		// get the asset's filepath
		String assetFilePath = getAssetPath(index);
		if (assetFilePath != "") {
			try {
				// set the wallpaper image from the asset
				wallpaperPending = true;
				InputStream imageStream = getResources().getAssets().open(assetFilePath);
				WallpaperManager wpManager = WallpaperManager.getInstance(this);
				
				try {
					wpManager.setStream(imageStream);
				}
				finally {
					imageStream.close();
				}
			}
			catch (IOException e) {
				wallpaperPending = false;
				
				// notify the user
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	
	
	/**
	 * Saves the asset to the pictures directory and offers it through the "set as" chooser,
	 * falling back to setting the wallpaper directly when no chooser is available.
	 */
	private void openSetAsDialog(int index) {
		// should we skip this feature?
		if (!Gallery189216.wallpaperEnabled) {
			return;
		}
		
		// get the asset's filepath
		String assetFilePath = getAssetPath(index);
		if (assetFilePath != "") {
			// The check above makes this flag true here, so the saved copy is always named
			// "wallpaper" plus an optional counter.
			Uri savedFileUri = copyAssetToPictures(index, Gallery189216.wallpaperEnabled);
			if (savedFileUri == null) {
				return;
			}
			File savedFile = new File(savedFileUri.getPath());
			Uri mediaUri = findMediaUri(this, savedFile);
			
			// A null Uri means the file is neither listed nor on disk. In that case nothing is
			// offered.
			if (mediaUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(mediaUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// Lets the app picked in the chooser open the media store entry.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				Intent chooser = Intent.createChooser(intent,
					this.getString(R.string.set_as_chooser_title));
				// Needed because the chooser may be started outside a normal task stack.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				try {
					startActivity(chooser);
				}
				catch (ActivityNotFoundException e) {
					// workaround
					if (PermissionHelper.hasFallback()) {
						PermissionHelper.handleFallback(this);
						return;
					}
					
					try {
						if (assetFilePath != "") {
							try {
								// set the wallpaper image from the asset
								wallpaperPending = true;
								InputStream imageStream = getResources().getAssets().open(assetFilePath);
								WallpaperManager wpManager = WallpaperManager.getInstance(this);
								
								// set the wallpaper
								try {
									wpManager.setStream(imageStream);
								}
								finally {
									imageStream.close();
								}
							}
							catch (IOException e2) {
								wallpaperPending = false;
								
								// notify the user
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
					catch (NullPointerException e2) {
						// consume this
					}
				}
			}
		}
	}

	
	
	
	/**
	 * Handles listener events that occur when a photo has been selected. 
	 * 
	 * @param position
	 */
	@Override
	public final void onPhotoClick(int position) {
		// launch the detail activity
		try {
			// Looked up by name. If the detail activity class is absent, the tap does nothing.
			Class<?> activity = Class.forName("com.talviria.blackwallpapershd4k.Gallery189216_Content");
			Intent intent = new Intent(this,  activity);
			// Brings an existing detail activity to the top instead of stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);    	
			
			ActivityLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException e) {
			// the detail activity is missing, nothing to launch
		}
	}
	
	
	/**
	 * Hides the navigational 'back' button on this index activity.
	 * 
	 * @return false
	 */
	@Override
	protected final boolean isHomeActivity() {
		return false;
	}
	
    
	/**
	 * Returns the activity class names listed in the resources.
	 */
	@Override
	public final String[] getActivityClasses() {
		return this.getResources().getStringArray(R.array.activity_000_classes);	
	}
	
	
	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}
	
	
	/**
	 * Returns a common title name for the current activity.
	 */
	@Override
	protected final String getActivityTitle() {
		return this.getString(R.string.Gallery189216_activity_title);
	}
	
	
    /** 
     * Indicates if ads should be shown or not.
     * 
     * @return true if ads are supposed to be shown, false otherwise
     */
    @Override
    protected final boolean shouldShowAds() {
    	return settingsHelper.isEnabled(this, "none");
    }
	
	
	/** Sets the content of the activity.
	 */
	@Override
	protected final void setContentLayout() {
		this.setContentView(R.layout.photo_index_main);
	}	
	
	
	/**
	 * Initializes the ads shown in the content ad layout.
	 */
	@Override
	public final void loadAds() {
		super.loadAds();
		
		LinearLayout contentAdHolder = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdHolder);
	}	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		return super.onCreateOptionsMenu(menu);
	}
	

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {            
    	return super.onOptionsItemSelected(item);
    }
	
	
    @Override
	public void onBackPressed() {           
        super.onBackPressed();    
    }	
	
    
	/**
	 * Called when an item in the context menu is selected.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu.
		final int position = item.getItemId();
		
		if (position != -1) {
			// grab the selected menu item ids
			switch (item.getGroupId()) {
				case 1:
					if (Gallery189216.wallpaperEnabled) {
						// prepare for a permission request if necessary
						permissionAction = 2;
						selectedPosition = position;
						
						// get the current permissions status
						int permissionCode = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
						
						// if we don't have a permission then request it
						if (permissionCode != PackageManager.PERMISSION_GRANTED) {
							// request a permission if necessary
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// display a dialog (asynchronous) to rationalize the permission request
								String requestTitle = this.getString(R.string.file_save_permission_request);
								
								DialogInterface.OnClickListener onWriteListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// handle the OK/YES button events
										if (which == DialogInterface.BUTTON_POSITIVE) {
											// Only the positive button leads to a request. Any
											// other button leaves the wallpaper unset.
											ActivityCompat.requestPermissions(Gallery189216.this,
												new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionAction);
										}
									}
								};
							
								// display the permission prompt
								new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(requestTitle).setPositiveButton(R.string.button_grant, onWriteListener).setNegativeButton(R.string.button_deny, onWriteListener).create().show();
							}
							else {
								// just bring up the prompt to grant access
								ActivityCompat.requestPermissions(this,
									new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionAction);
							}
						}
						else {
							// we have write permission already, set the wallpaper as usual
							setWallpaperFromAsset(selectedPosition);
						}
					}
				break;
				case 2:
				break;
				case 3:
					if (Gallery189216.shareEnabled) {
						Intent sharingIntent = null;
						
						if (Gallery189216.shareEnabled) {
							Intent intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							
							String assetFilePath = this.getAssetPath(position);
							if (assetFilePath != "") {
								intent.putExtra(android.content.Intent.EXTRA_STREAM, 
									Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + assetFilePath));
								
								// system specific chooser
								sharingIntent = Intent.createChooser(intent, this.getString(R.string.share_using));
							}
						}
						
						if (sharingIntent != null) {
							startActivity(sharingIntent);
						}
					}
				break;
				default:
					// let the super class handle other selections
					return super.onContextItemSelected(item);
			}
			
			return true;
		}
		else {
			// let the super class handle other selections
			return super.onContextItemSelected(item);
		}	
	}
	
	
	/**
	 * Sets up the wallpaper listener, the thumbnail grid and the ads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// listen for wallpaper change events
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy. Both calls must stay in these two callbacks
		// or the receiver is leaked or unregistered twice.
		this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);
		
		// set the activity title
		setActivityTitle(R.string.Gallery189216_activity_title);
		
		// dynamically calculate the thumbnail size
		recyclerView = (RecyclerView)findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Thumbnails start at a third of the shorter screen side, so at least 3 fit across and
			// at least 3 fit down.
			this.thumbnailSize = Math.min(display.getWidth() / 3,	// at least 3 thumbnails across
				display.getHeight() / 3);
			// The column count is rounded up whenever the width doesn't divide evenly. On a
			// 1080x1000 display the size is min(360, 333) = 333, so 1080 / 333 = 3, and since 3 <
			// 3.24 this becomes 4 columns.
			this.columnCount = display.getWidth() / this.thumbnailSize;
			if (this.columnCount < ((double) display.getWidth() / this.thumbnailSize)) {
				this.columnCount++;
			}
			// The size is then shrunk so the columns fill the width exactly: 1080 / 4 = 270. On a
			// 1080x1920 display the size stays at 360 with 3 columns.
			this.thumbnailSize = display.getWidth() / this.columnCount; 
			
			// indicate that the sizes of RecyclerView item views won't change
			recyclerView.setHasFixedSize(true);
			
			// choose the layout manager
			switch (this.layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, this.columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			
			recyclerView.setLayoutManager(layoutManager);
			
			// specify an adapter for binding the set of images
			adapter = new PhotoAdapter(this, this.thumbnailSize, this);
			
			// set a spacing decoration for items if formatted in a grid
			if (this.layoutType == 1) {
				// Spacing is only added in grid mode. The linear layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		
		LinearLayout contentAdHolder = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdHolder);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// dispose the wallpaper change listener
		this.unregisterReceiver(this.wallpaperReceiver);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Continues setting the wallpaper once the storage permission has been granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array means the request was interrupted, so it is treated as a
				// denial.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// the permission has been granted, set the wallpaper
					setWallpaperFromAsset(selectedPosition);
				}
			break;
			default:
				// pass permissions on to other elements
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
	 * An adapter that provides the binding from an app-specific set of data to views 
	 * that are placed within the RecyclerView.
	 */
	public static final class PhotoAdapter
		extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;		
		private int thumbSize;
		private OnPhotoClickListener itemClickListener;
		Resources resources;
		/**
		 * Grid positions are passed on to getAssetPath, which indexes the photo_files array. Both
		 * arrays must therefore list the same number of entries in the same order.
		 */
		int fileArrayId = R.array.Gallery189216_photo_index_files;
		String[] fileNames;
		
		public PhotoAdapter(Context context, 
			int thumbnailSize, 
			OnPhotoClickListener clickListener) {	
				inflater = LayoutInflater.from(context);
				imageLoader = ImageLoader.getInstance(context);
				resources = context.getResources();
				fileNames = resources.getStringArray(fileArrayId);
				thumbSize = thumbnailSize;				
				itemClickListener = clickListener;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
			// inflate the grid item layout
			View itemView = LayoutInflater.from(container.getContext())
					.inflate(R.layout.index_grid_entry, container, false);
			
			// create the view holder
			PhotoViewHolder viewHolder = new PhotoViewHolder(itemView, thumbSize, itemClickListener);
			return viewHolder;
		}
				
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
			final PhotoViewHolder holder = (PhotoViewHolder)vh;
			
			// exit immediately for bad data
			if (holder == null || holder.thumbnail == null) {
				return;
			}
			
			
			// Uses the same asset directory as getAssetPath, so a thumbnail and its full asset
			// stay in step.
			String path = "Gallery189216/gallery_906458_548182_189216/" + this.fileNames[position];
			ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);		
			// The tag holds the path while a load may still be pending. It is cleared once a
			// drawable comes back at once.
			holder.thumbnail.setTag(path);
			BitmapDrawable drawable = imageLoader.load(path, task);
			if(drawable != null) {
				holder.thumbnail.setImageDrawable(drawable);
				holder.thumbnail.setTag(null);
			}
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}
		
		// provides a reference to the views for each data item
		public static final class PhotoViewHolder 
			extends RecyclerView.ViewHolder 
			implements View.OnClickListener, View.OnCreateContextMenuListener 
		{
			ImageView thumbnail = null;
			private OnPhotoClickListener clickHandler;
			
			public PhotoViewHolder(View itemView,
				int imageSize,
				OnPhotoClickListener itemClickHandler) {
					super(itemView);
					clickHandler = itemClickHandler;	
					itemView.setOnClickListener(this);
						
					// The long-press menu is only attached when at least one of its actions is on.
					if (Gallery189216.wallpaperEnabled || Gallery189216.shareEnabled) {
						itemView.setOnCreateContextMenuListener(this);
					}			
					
					this.thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
					if (this.thumbnail != null) {
						// Every thumbnail is a square of the computed size.
						this.thumbnail.setLayoutParams(
							new LinearLayout.LayoutParams(imageSize, imageSize));
					}
			}
			
			@Override
			public final void onClick(View view) {
				if (clickHandler != null) {
					// This can be -1 (RecyclerView.NO_POSITION) while the item is being changed.
					// onContextItemSelected filters -1 for the same reason.
					int position = this.getAdapterPosition();
					clickHandler.onPhotoClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
				ContextMenu.ContextMenuInfo menuInfo) {
					int selectPosition = this.getAdapterPosition();
					
					
					menu.setHeaderTitle(R.string.photo_context_menu_title);
					
					if (Gallery189216.wallpaperEnabled) {
						// The menu item id carries the adapter position and the group id carries
						// the action. onContextItemSelected decodes both.
						menu.add(1, selectPosition, 0, R.string.photo_context_menu_wallpaper);
					}
					if (Gallery189216.shareEnabled) {
						menu.add(3, selectPosition, 0, R.string.photo_context_menu_share);
					}
			}
		}
	}
	
	
	/**
	 * Used for showing a toast only once the wallpaper set operation is complete.
	 */
	final class WallpaperChangeReceiver
		extends BroadcastReceiver
	{		
		@Override
		public final void onReceive(Context context, Intent intent) {
			// check if a wallpaper set action is pending
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}

/*
 * Shows a grid of photo thumbnails read from one asset folder, opens a detail screen when a tile
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * the columns from the display and installs PhotoAdapter, whose view holders report taps to
 * onPhotoClick and build the context menu that onContextItemSelected handles by menu group.
 * Wallpaper requests first check the storage permission (request code 2, with the position kept in
 * pendingPosition), then either stream the asset straight to WallpaperManager or copy it to public
 * Pictures storage, look up or insert its MediaStore row and launch a "set as" chooser. The
 * wallpaperPending flag is shared with the receiver registered in onCreate and unregistered in
 * onDestroy, which shows the success toast.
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

public class Gallery189242 extends AndromoActivity implements OnPhotoClickListener
{
	/**
	 * Static so that the static nested view holder can read both flags; wallpaperAllowed is
	 * computed once, when the class loads.
	 */
	private static boolean wallpaperAllowed = !IntentUtils.isWallpaperDisabled();
	private static boolean shareAllowed = true;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	private static ActivityHelper adHelper = new AndromoActivity.ActivityHelper();
	PhotoAdapter adapter;
	int selectedIndex = -1;
	private int cachedIndex = -1;
	/**
	 * Request code used by the rationale dialog's listener; it is set to 2 so the result arrives
	 * in case 2 of onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	/**
	 * Set just before a stream is handed to WallpaperManager and reset on failure, so the receiver
	 * reports success only for changes this activity started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Position waiting for the permission answer; onRequestPermissionsResult reads it to resume
	 * the same wallpaper action.
	 */
	private int pendingPosition;

	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
        public final void onReceive(Context context, Intent intent)
        {
			// Clearing the flag after the first broadcast means later wallpaper changes made
			// elsewhere show no toast.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
        }
	}

	/**
	 * Utility method to copy the photo resource file at the given position to a new file in external storage.
	 * 
	 * @param position The index of the photo in the photo files array.
	 * @param asWallpaper If true, the new file is named "wallpaper".
	 * @return The Uri of the new file, or null when the copy failed.
	 */
	private Uri copyPhotoToStorage(final int position, final boolean asWallpaper)
	{
		Uri result = null;
		String photoPath = getPhotoPath(position);
		if (photoPath != "")
		{
			final Uri location = Uri.parse(photoPath);
			if (location != null)
			{
				String fileName = location.getLastPathSegment();
				// The extension keeps its dot, e.g. "sunset.png" gives ".png".
				String extension = fileName.substring((fileName.lastIndexOf(".")));
				// In wallpaper mode only the extension is kept and the base name becomes
				// "wallpaper", so "sunset.png" is saved as wallpaper.png, or wallpaper1.png and so
				// on when that name is taken.
				if (asWallpaper)
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						extension = fileName.substring((fileName.lastIndexOf(".")));
						fileName = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						extension = ".jpg";
					}
				}

				File externalDirectory;
				// Below API 8 the public Pictures directory getter is not available, so the same
				// folder is built by hand under the storage root.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
				{
					externalDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
				}
				else
				{
					externalDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
				}

				// create new directory
				if (!externalDirectory.exists())
				{
					externalDirectory.mkdirs();
				}

				String filePath = externalDirectory.getAbsolutePath();
				if (filePath != null)
				{
					filePath = uniqueFilePath(filePath, fileName, extension);
				}
				Uri newLocation = null;
				File newFile = null;
				if (filePath != null)
				{
					newLocation = Uri.parse(filePath);
					if (newLocation != null)
					{
						newFile = new File(newLocation.getPath());
					}
				}
				if (newFile != null)
				{
					try
					{
						// copy photo file from assets to external storage
						copyAssetToFile(getResources().getAssets().openFd(photoPath), newFile);
						// ask the media scanner to index the newly copied file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newLocation));
					}
					catch (IOException e)
					{
						// A partly written file is deleted and the method returns null, which
						// makes openSetAsDialog stop; the toast here is the only error shown to
						// the user.
						e.printStackTrace();
						newFile.delete();
						newLocation = null;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				result = newLocation;
			}
		}
		return result;
	}

	/**
	 * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
	 * its content URI, e.g. id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no match, a
	 * row holding only DATA is inserted if the file exists. Returns null when the file is missing
	 * or the insert returns null, and closes the cursor on every path.
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File file)
	{
		Uri added = null;
		String imagePath = file.getAbsolutePath();
		String idSelection = MediaStore.MediaColumns.DATA + "=? ";
		String idQuery = MediaStore.MediaColumns._ID;
		Cursor idCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{idQuery}, idSelection, new String[]{imagePath}, null);
		if (idCursor != null && idCursor.moveToFirst())
		{
			int idColIndex = idCursor.getColumnIndex(idQuery);
			int imageId = idCursor.getInt(idColIndex);
			added = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		}
		else
		{
			if (file.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, imagePath);
				added = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		if (idCursor != null)
		{
			idCursor.close();
		}
		return added;
	}

	private static String uniqueFilePath(final String filePath, final String fileName, final String extension)
	{
		String name = fileName + extension;
		int nameIndex = 0;
		File file = new File(filePath, name);
		while (file.exists())
		{
			nameIndex++;
			name = fileName + nameIndex + extension;
			file = new File(filePath, name);
		}
		return "file://" + filePath + File.separator + name;
	}

	/**
	 * Copies the asset in 8 KB chunks through buffered streams, logs and rethrows any IOException
	 * so the caller can delete the partial file, and closes both streams in finally.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor input, final File output) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			byte[] buffer = new byte[8192];
			int length;
			inputStream = new BufferedInputStream(input.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(output));

			while ((length = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public final String[] getActivityClasses()
	{
		// The class list comes entirely from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isHomeActivity()
	{
		return false;
	}

	/**
	 * An adapter for presenting photo thumbnail tiles in the grid of the PhotoIndex activity.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;

		/**
		 * Resource ID for photo resources array.
		 */
		int photoFilesArrayId = R.array.Gallery189242_photo_index_files;

		/**
		 * An inflater for use by this adapter.
		 */
		private final LayoutInflater inflater;

		Resources resources;

		/**
		 * Array of photo resource file paths.
		 */
		String[] photoFiles;

		/**
		 * Side length in pixels of every square thumbnail; it is passed to each view holder.
		 */
		private int thumbnailSize;

		private OnPhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// The tag records which asset the view is waiting for; when the loader returns a
			// cached drawable it is set at once and the tag is cleared.
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			// Fetch the photo drawable synchronously only if it is already
			// available in the image cache.
			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				String fileUri;
				String location;
				location = "Gallery189242/gallery_906458_548182_189242/";
				fileUri = location + this.photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, fileUri);
				photoHolder.thumbnail.setTag(fileUri);
				BitmapDrawable cachedPhoto = imageLoader.load(fileUri, task);
				if (cachedPhoto != null)
				{
					photoHolder.thumbnail.setImageDrawable(cachedPhoto);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, this.thumbnailSize, this.clickListener);
		}

		/**
		 * A ViewHolder for presenting each photo thumbnail tile in the grid of the PhotoIndex activity.
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			private OnPhotoClickListener listener;

			/**
			 * The context menu listener is attached only when at least one action is allowed, so a
			 * long press never opens an empty menu.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener listener)
			{
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperAllowed || shareAllowed)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces a square thumbnailSize×thumbnailSize tile so the grid rows line up.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (null != listener)
				{
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
					// changing; that value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	        {
				// The adapter position is stored as the menu item id and the action as the group
				// id (1 for wallpaper, 3 for share); onContextItemSelected decodes both.
				int index = getAdapterPosition();
		        menu.setHeaderTitle(R.string.photo_context_menu_title);
		        if (wallpaperAllowed)
		        {
		            menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
		        }
		        if (shareAllowed)
		        {
		            menu.add(3, index, 0, R.string.photo_context_menu_share);
		        }
	        }

		}

	}

	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout with spacing; 0 and any other value give a plain vertical list.
	 */
	private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);

		android.content.IntentFilter filter = new android.content.IntentFilter(
				android.content.Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before anything else and unregistered in onDestroy; the two calls must stay
		// paired.
		registerReceiver(wallpaperReceiver, filter);

		this.setActivityTitle(R.string.Gallery189242_activity_title);
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		
		if (this.recyclerView != null)
		{
	        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
	        
	        // Column width starts as a third of the shorter side, the count is rounded up to fill
	        // the width, and the width is then recomputed. Portrait 1080×1920: width 360, count 3,
	        // width stays 360. Landscape 1920×1080: width 360, 1920/360 = 5.33 so count 6, final
	        // width 1920/6 = 320.
	        this.columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
	        this.columnCount = display.getWidth()/this.columnWidth;
	        if(this.columnCount < (double) display.getWidth()/this.columnWidth) this.columnCount += 1;
	        this.columnWidth = display.getWidth()/this.columnCount;
	        
	        // this tells the grid composition is an efficient way when we
	        // know that changes in the Grid content will not change the Grid
	        // composition.
	        this.recyclerView.setHasFixedSize(true);
			
			switch(this.layoutType)
			{
				case 1:
					this.layoutManager = new GridLayoutManager(this, this.columnCount);
					break;
					
				case 0:
					this.layoutManager = new LinearLayoutManager(this);
					break;
					
				default:
					this.layoutManager = new LinearLayoutManager(this);
					break;
			}

	        // layout the recycler view into a Grid of N columns
			this.recyclerView.setLayoutManager(this.layoutManager);

			// initialize a new instance of this adapter with images of width columnWidth
			this.adapter = new PhotoAdapter(this, columnWidth, this);

			if (this.layoutType == 1)
			{
				// The spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}

	        this.recyclerView.setAdapter(this.adapter);
		}
		
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	/**
	 * Returns the asset-relative path of the full-size photo, or "" when the array entry is empty;
	 * callers compare the result against "". The position must lie within the array.
	 */
	private String getPhotoPath(final int position)
	{
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery189242_photo_files);
		if (!"".equals(photoFiles[position]))
		{
			return "Gallery189242/gallery_906458_548182_189242/" + photoFiles[position];
		}
		return "";
	}
	
	@Override
    public final void onPhotoClick(final int adapterPosition)
	{
		// show photo content in a new activity
		try
		{
			// The detail activity is looked up by name at run time; if the class is absent, a tap
			// does nothing.
			Class<?> contentClass = Class.forName("com.talviria.blackwallpapershd4k.Gallery189242_Content");
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position under the "index_position" key.
			intent.putExtra("index_position", adapterPosition);
			ActivityLauncher
					.launch(this, intent);
		}
		catch (ClassNotFoundException e)
		{
			// no content activity to open
		}
	}

	private void setAsWallpaper(final int position)
	{
		if (wallpaperAllowed)
		{
			// Before API 9, and only when PermissionHelper.useChooser() is false, the asset is
			// streamed straight to WallpaperManager; every other case goes through the
			// copy-and-chooser path.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !PermissionHelper.useChooser())
			{
				String photoPath = getPhotoPath(position);
				if (photoPath != "")
				{
					try
					{
						// Set before setStream so the WALLPAPER_CHANGED broadcast finds it true.
						wallpaperPending = true;
						InputStream photoStream = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(photoStream);
						}
						finally
						{
							photoStream.close();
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
				openSetAsDialog(position);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id holds the adapter position set in onCreateContextMenu; -1 means no position,
		// and the item is passed to the superclass.
		int index = item.getItemId();
		if (index != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperAllowed)
					{
						// Both values are stored before any permission request so the result
						// callback can resume with the same position.
						pendingRequestCode = 2;
						pendingPosition = index;
					    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					    {
					        // When a rationale is due, a dialog explains the request; only the
					        // grant button requests the permission, and deny leaves the action
					        // undone.
					        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					        {
						        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
						        {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										if (which == DialogInterface.BUTTON_POSITIVE)
										{
								            ActivityCompat.requestPermissions(Gallery189242.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
										}
									}
						        };
						        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder
								.setMessage(getString(R.string.file_save_permission_request))
								.setPositiveButton(R.string.button_grant, listener)
								.setNegativeButton(R.string.button_deny, listener)
								.create()
								.show();
					        }
					        else 
					        {
					            // Uses the literal 2, which matches pendingRequestCode and case 2
					            // of onRequestPermissionsResult.
					            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
					        }
					    }
					    else
					    {
							setAsWallpaper(pendingPosition);
					    }
					}
					break;

				case 2:
					// Group 2 is consumed without any action.
					break;

				case 3:
					if (shareAllowed)
					{
						Intent intent = null;
						if (shareAllowed)
						{
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							
							String photoPath = getPhotoPath(index);
							if (photoPath != "")
							{
								// The shared URI is the file asset provider's authority followed
								// by the same asset-relative path, so no copy to storage is made
								// for sharing.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/".concat(String.valueOf(photoPath))));
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							}
							else
							{
								intent = null;
							}
						}
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}
			// Every handled group reports the item as consumed.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private void openSetAsDialog(final int position)
	{
		if (wallpaperAllowed)
		{
			String photoPath = getPhotoPath(position);
			if (photoPath != "")
			{
				// wallpaperAllowed is true inside this branch, so the copy is always named
				// "wallpaper" with its original extension.
				final Uri savedPhotoUri = copyPhotoToStorage(position, wallpaperAllowed);
				if (savedPhotoUri == null)
				{
					return;
				}
				// The chooser needs a content URI, so the copied file is resolved through
				// MediaStore; when that gives null, nothing further happens.
				Uri contentUri = findOrInsertMediaUri(this, new File(savedPhotoUri.getPath()));
				if (contentUri != null)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The read and write grant flags let the chosen app open the MediaStore entry
					// behind this URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException e)
					{
						// When no app handles the chooser, PermissionHelper's fallback runs if it
						// has one; otherwise the asset is streamed straight to WallpaperManager,
						// as in setAsWallpaper.
						if (PermissionHelper.hasFallback())
						{
							PermissionHelper.handleFallback(this);
						}
						else
						{
							try
							{
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream photoStream = getResources().getAssets().open(photoPath);
										try
										{
											WallpaperManager.getInstance(this).setStream(photoStream);
										}
										finally
										{
											photoStream.close();
										}
									}
									catch (IOException e1)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException e1)
							{
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery189242_activity_title);
	}

	@Override
	protected final boolean shouldShowAds()
	{
		return adHelper.isEnabled(this, "none");
	}

	@Override
	public final void loadAds()
	{
		// Ads are loaded into the same content ad layout used in onCreate.
		super.loadAds();
			
			AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
    public void onResume()
    {
		super.onResume();
    }

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            // Request code 2 comes from the wallpaper menu action. Only the first result is
            // checked because a single permission was requested, and an empty array means the
            // request was cancelled.
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission granted!
            		setAsWallpaper(pendingPosition);
                }
            } break;
            
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}

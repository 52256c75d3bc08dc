/*
 * Shows the app's bundled asset photos as a grid, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. PhotoGridAdapter builds the
 * cells and thumbnail keys, and its view holders report taps and menu choices back to the activity
 * as adapter positions. To set a wallpaper, the code checks the storage permission and keeps the
 * position in pendingPosition across the request. It then either copies the asset to public
 * Pictures storage and hands its MediaStore Uri to a chooser, or streams the asset straight into
 * WallpaperManager. The wallpaperPending flag is shared with a broadcast receiver that is
 * registered in onCreate and unregistered in onDestroy; the receiver shows a success toast once
 * per direct write.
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

public class Gallery189245 extends AndromoActivity implements OnPhotoClickListener
{
	/**
	 * Evaluated once, when the class loads. The view holders read it to decide which menu entries
	 * exist, and both wallpaper methods read it as a guard.
	 */
	private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
	/**
	 * Together with wallpaperEnabled, decides whether grid cells register a context menu at all.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Shared by all instances of this activity and consulted only by shouldShowAds.
	 */
	private static AndromoActivity.ActivityHelper adHelper = new AndromoActivity.ActivityHelper();

	PhotoGridAdapter photoAdapter;
	int unusedIndex = -1;

	@SuppressWarnings("unused")
	private int unusedIndexAlt = -1;

	/**
	 * Set to true only just before a direct WallpaperManager write. It is cleared on IOException
	 * or after the receiver shows its toast, so the chooser route never produces this toast.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	private final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(final Context context, Intent intent)
		{
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the flag limits the
			// toast to writes this activity started.
			if (Gallery189245.this.wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery189245.this.wallpaperPending = false;
			}
		}
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * itemSize and spanCount stay 0 until onCreate derives them from the display. layoutType 1
	 * selects the grid; 0 or any other value gives a vertical list.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;

	private Uri exportPhoto(int position, boolean isWallpaper)
	{
		String photoPath = getPhotoPath(position);
		String fileExtension = "";

		if (photoPath != "")
		{
			Uri contentUri = Uri.parse(photoPath);

			if (contentUri != null)
			{
				String fileName = contentUri.getLastPathSegment();

				// The extension keeps its leading dot, so "photo.jpg" yields ".jpg".
				fileExtension = fileName.substring(fileName.lastIndexOf("."));

				if (isWallpaper)
				{
					fileName = "wallpaper";

					if (contentUri.getLastPathSegment() == null || "".equals(contentUri.getLastPathSegment()))
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					else
					{
						fileName = contentUri.getLastPathSegment();
						fileExtension = fileName.substring(fileName.lastIndexOf("."));

						fileName = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				File exportDirectory = null;

				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the same path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					exportDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
				}
				else
				{
					exportDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
				}

				// Created on demand so that the FileOutputStream in copyAssetFile has a parent
				// directory.
				if (!exportDirectory.exists())
				{
					exportDirectory.mkdirs();
				}

				String exportFilePath = exportDirectory.getAbsolutePath();

				if (exportFilePath != null)
				{
					exportFilePath = uniqueFilePath(exportFilePath, fileName, fileExtension);
				}

				Uri exportUri = exportFilePath != null ? Uri.parse(exportFilePath) : null;
				File file = exportUri != null ? new File(exportUri.getPath()) : null;

				if (file != null)
				{
					try
					{
						// AssetFileDescriptor access works only for assets stored uncompressed;
						// otherwise openFd throws an IOException, which is handled below.
						copyAssetFile(this.getResources().getAssets().openFd(photoPath), file);

						// Asks the media scanner to index the new file. If the scan has not
						// finished yet, getMediaUri inserts a row itself.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri);
						this.sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						// The partial file is removed and null is returned, so setAsWallpaper
						// stops without launching anything.
						e.printStackTrace();
						file.delete();
						exportUri = null;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return exportUri;
			}
		}

		return null;
	}

	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and appends its
	 * _ID to the images Uri; for example, id 42 gives .../images/media/42. If there is no row but
	 * the file exists, a row holding only DATA is inserted and its Uri returned; otherwise the
	 * result is null. The finally block closes the cursor on every return path.
	 */
	private static Uri getMediaUri(Context context, File imageFile)
	{
		String filePath = imageFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);

		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else
			{
				if (imageFile.exists())
				{
					ContentValues values = new ContentValues();

					values.put(MediaStore.Images.Media.DATA, filePath);

					return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}

			return null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	private static String uniqueFilePath(String exportDirectory, String fileName, String extension)
	{
		String name = fileName + extension;
		File file = new File(exportDirectory, name);

		int i = 0;

		while (file.exists())
		{
			i++;
			name = fileName + i + extension;

			file = new File(exportDirectory, name);
		}

		return "file://" + exportDirectory + File.separator + name;
	}

	/**
	 * Streams the asset in 8 KB chunks. Errors are logged and rethrown so that exportPhoto can
	 * delete the file and report the failure.
	 */
	private static void copyAssetFile(AssetFileDescriptor sourceAsset, File destinationFile) throws IOException
	{
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;

		try
		{
			byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(sourceAsset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int byteCount;

			while ((byteCount = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, byteCount);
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

	/**
	 * Item count equals the length of the thumbnail index array. Each cell is square with side
	 * itemSize, and all holders forward to the same listener.
	 */
	public final static class PhotoGridAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		private OnPhotoClickListener listener;
		Resources resources;
		private int itemSize;
		/**
		 * Positions in this array are also used by getPhotoPath against Gallery189245_photo_files,
		 * so both arrays are read with the same index.
		 */
		int photoArrayId = R.array.Gallery189245_photo_index_files;
		String[] photoFiles;

		/**
		 * Sizes the thumbnail, turns clicks into adapter positions, and builds the per-item
		 * context menu.
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private OnPhotoClickListener listener;

			public PhotoViewHolder(View itemView, int itemSize, OnPhotoClickListener listener)
			{
				super(itemView);

				this.listener = listener;

				itemView.setOnClickListener(this);

				// When both actions are off, no menu listener is set and a long press opens
				// nothing.
				if (Gallery189245.wallpaperEnabled || Gallery189245.shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					// getAdapterPosition returns -1 (NO_POSITION) if the item is no longer bound
					// to a position, and that value is passed on as is.
					int position = getAdapterPosition();

					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The menu item id carries the adapter position and the group id carries the
				// action (1 wallpaper, 3 share); onContextItemSelected decodes both.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (Gallery189245.wallpaperEnabled)
				{
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

				if (Gallery189245.shareEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoGridAdapter(Context context, int itemSize, OnPhotoClickListener listener)
		{
			inflater = LayoutInflater.from(context);

			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.itemSize = itemSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;

			if ((holder != null) && (holder.thumbnail != null))
			{
				// The key mirrors the asset folder layout. The tag holds the key while a load may
				// still be pending and is cleared when the loader returns a drawable at once.
				String key = "Gallery189245/" + "gallery_906458_548182_189245" + "/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, key);
				holder.thumbnail.setTag(key);

				BitmapDrawable bitmap = imageLoader.load(key, task);
				if (bitmap != null)
				{
					holder.thumbnail.setImageDrawable(bitmap);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated without attaching to the parent; RecyclerView adds the view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(view, itemSize, listener);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected final boolean isHomeActivity()
	{
		return false;
	}

	/**
	 * Keeps the chosen position across the asynchronous permission request so
	 * onRequestPermissionsResult can resume with it.
	 */
	private int pendingPosition;

	/**
	 * Holds 2, matching the case handled in onRequestPermissionsResult.
	 */
	int storageRequestCode;

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// An id of -1 means the holder had no adapter position, so the item goes to the
		// superclass.
		if (item.getItemId() != -1)
		{
			switch(item.getGroupId())
			{
				case 1:
				{
					if (Gallery189245.wallpaperEnabled)
					{
						storageRequestCode = 2;
						pendingPosition = item.getItemId();

						// Exporting writes to public storage, so the wallpaper route needs
						// WRITE_EXTERNAL_STORAGE; if it is already granted, the wallpaper is set
						// immediately.
						if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// Only the grant button starts the request; deny closes the dialog and
							// leaves pendingPosition unused.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);

								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE)
										{
											ActivityCompat.requestPermissions(Gallery189245.this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery189245.this.storageRequestCode);
										}
									}
								};

								AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
								alertBuilder.setMessage(message).setPositiveButton(R.string.button_grant, listener).setNegativeButton(R.string.button_deny, listener).create().show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
							}
						}
						else
						{
							setWallpaper(pendingPosition);
						}

					}
					return true;
				}
				// Group 2 is consumed with no action.
				case 2:
				{
					return true;
				}
				case 3:
				{
					if (Gallery189245.shareEnabled)
					{
						Intent intent = null;

						if (Gallery189245.shareEnabled)
						{
							// Sharing needs no export or storage permission: the stream is a
							// content Uri under the app's asset provider authority. The type is
							// fixed to image/jpeg whatever the file's extension.
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");

							String photoPath = getPhotoPath(item.getItemId());

							if (photoPath != "")
							{
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider" + '/' + String.valueOf(photoPath)));

								String label = this.getString(R.string.share_using);
								intent = Intent.createChooser(intent, label);
							}
							else
							{
								// An empty photo path cancels the share, so nothing is started.
								intent = null;
							}
						}

						if (intent != null)
						{
							startActivity(intent);
						}
					}
					return true;
				}
				default:
				{
					return super.onContextItemSelected(item);
				}
			}
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Paired with the unregisterReceiver call in onDestroy.
		IntentFilter wallpaperIntent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

		registerReceiver(wallpaperReceiver, wallpaperIntent);

		setActivityTitle(R.string.Gallery189245_activity_title);

		recyclerView = (RecyclerView)this.findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			final WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();

			// Targets about three cells across the shorter side, then adds a column if the width
			// is not an exact multiple. For 1000x1800: min(333,600)=333, 1000/333=3, 3 < 3.003 so
			// span=4, itemSize=250. For 1080x1920: 360, span 3, size stays 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = (display.getWidth() / itemSize);
			if (((double)spanCount) < (double)((display.getWidth() / ((double)itemSize))))
			{
				spanCount = spanCount + 1;
			}
			itemSize = display.getWidth() / spanCount;

			// this is a hint to Android to improve performance
			recyclerView.setHasFixedSize(true);

			switch(layoutType)
			{
				case 0:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1:
				{
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
				}
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoGridAdapter(this, itemSize, this);

			if (layoutType == 1)
			{
				// Spacing decoration is added only in grid mode, with 4.0 passed to
				// GridSpacingDecoration.
				float spacing = 4.0F;

				recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
			}

			recyclerView.setAdapter(photoAdapter);
		}

		// loadAds loads into the same contentAdLayout again.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	// Sets the photo as wallpaper: directly from the asset on old devices, otherwise through a chooser
	private void setWallpaper(int position)
	{
		// Returns without doing anything when wallpapers are disabled; onContextItemSelected also
		// checks this before the permission request.
		if (!Gallery189245.wallpaperEnabled)
		{
			return;
		}

		// The export-and-chooser route runs on API 9 and above or when
		// PermissionHelper.useChooser() is true. The direct stream write runs only on older
		// devices without a chooser.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser())
		{
			setAsWallpaper(position);
		}
		else
		{
			String photoPath = getPhotoPath(position);

			if (photoPath != "")
			{
				try
				{
					// Set before setStream because the change broadcast can arrive as soon as the
					// wallpaper is written.
					wallpaperPending = true;
					InputStream in = this.getResources().getAssets().open(photoPath);

					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try
					{
						wallpaperManager.setStream(in);
					}
					finally
					{
						in.close();
					}
				}
				catch (IOException e)
				{
					wallpaperPending = false;

					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Exports the photo, resolves its MediaStore Uri and offers it to any app handling
	 * ACTION_ATTACH_DATA. If export or Uri lookup yields null, it returns silently. If no activity
	 * can handle the chooser, it uses PermissionHelper's fallback or writes the asset directly, as
	 * setWallpaper does.
	 */
	private void setAsWallpaper(int position)
	{
		if (!Gallery189245.wallpaperEnabled)
		{
			return;
		}

		String photoPath = getPhotoPath(position);
		if (photoPath != "")
		{
			// The guard above makes this argument true, so the exported file is always named
			// "wallpaper".
			Uri sourceUri = exportPhoto(position, Gallery189245.wallpaperEnabled);
			if (sourceUri == null)
			{
				return;
			}

			File file = new File(sourceUri.getPath());
			Uri contentUri = getMediaUri(this, file);

			if (contentUri != null)
			{
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

				intent.setDataAndType(contentUri, "image/*");
				// Carries the type a second time as an extra, for receivers that read "mimeType"
				// rather than the intent type.
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				String chooserTitle = this.getString(R.string.set_as_chooser_title);
				Intent chooser = Intent.createChooser(intent, chooserTitle);
				// NEW_TASK lets the chosen app's activity start in its own task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try
				{
					startActivity(chooser);
				}
				catch (ActivityNotFoundException e)
				{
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
									InputStream in = this.getResources().getAssets().open(photoPath);

									WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
									try
									{
										wallpaperManager.setStream(in);
									}
									finally
									{
										in.close();
									}
								}
								catch (IOException e2)
								{
									wallpaperPending = false;

									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException e2)
						{

						}
					}
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
			case 2:
			{
				// An empty grantResults array, as when the request is cancelled, is treated as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(pendingPosition);
				}
				return;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

				return;
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public final void onPhotoClick(int position)
	{
		// Loads the detail activity by name and passes the tapped position as "index_position".
		// CLEAR_TOP brings back an existing instance instead of stacking another; if the class is
		// missing, the tap does nothing.
		try
		{
			Class<?> cls = Class.forName("com.talviria.blackwallpapershd4k" + "." + "Gallery189245_Content");

			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("index_position", position);

			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e)
		{

		}
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery189245_activity_title);
	}

	@Override
	protected final boolean shouldShowAds()
	{
		// Ads are shown only when the shared helper enables them for the "none" key.
		return adHelper.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAds()
	{
		super.loadAds();

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	/**
	 * Maps a position to the asset path "Gallery189245/gallery_906458_548182_189245/<name>". It
	 * returns "" when the array entry is empty, and callers treat that as no photo. The position
	 * must lie within the array bounds.
	 */
	private String getPhotoPath(int position)
	{
		String path = "";

		String[] photos = getResources().getStringArray(R.array.Gallery189245_photo_files);

		if (!"".equals(photos[position]))
		{
			path = "Gallery189245" + File.separator + "gallery_906458_548182_189245" + File.separator + photos[position];
		}

		return path;
	}
}

/*
 * Shows a grid of gallery thumbnails bundled in the app's assets and lets the user open one, set
 * it as wallpaper or share it. The grid is filled by PhotoAdapter, and each cell's PhotoViewHolder
 * reports taps to onPhotoClick and builds a context menu whose item id is the cell's position.
 * onContextItemSelected turns that position into an asset path with getPhotoPath. The wallpaper
 * action first makes sure storage write permission is granted, then applyWallpaper either streams
 * the asset to WallpaperManager or copies it to the public Pictures folder and offers a "set as"
 * chooser. A receiver registered for the whole activity lifetime shows a success toast when a
 * wallpaper change this screen started is broadcast.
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

/**
 * Implements OnPhotoClickListener itself, so the activity is the listener handed to the adapter
 * and every view holder.
 */
public class Gallery189236 extends AndromoActivity implements
        OnPhotoClickListener
{
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	int selectedIndex = -1;
	private int pendingIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared when the change
	 * broadcast arrives or the stream fails, so only wallpaper changes made from here produce the
	 * success toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
	 * unregistering will throw.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	/**
	 * Static so the nested static view holder can read it when deciding which context menu items
	 * to offer; computed once when the class loads.
	 */
	private static boolean enabled = !IntentUtils.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	private int itemSize = 0;
	private int columnCount = 0;
	/**
	 * Only 1 selects the grid; 0 and any other value fall back to a vertical list.
	 */
	private int layoutType = 1;

	private static ActivityHelper adHelper = new ActivityHelper();

	@Override
	protected String getActivityTitle()
	{
		return getString( R.string.Gallery189236_activity_title );
	}

	@Override
	protected String getScreenName()
	{
		return "Photo Index";
	}

	@Override
	protected void setContentLayout()
	{
		setContentView( R.layout.photo_index_main );
	}

	@Override
	protected boolean isHomeActivity()
	{
		return false;
	}

	@Override
	protected boolean shouldShowAds()
	{
		return adHelper.isEnabled( this, "none" );
	}

	@Override
	public void loadAds()
	{
		super.loadAds();
		LinearLayout contentAdLayout = (LinearLayout) findViewById( R.id.contentAdLayout );
		AdLoader.loadAd( this, contentAdLayout );
	}

	private Uri prepareImageUri(int index, boolean isWallpaper) 
	{
		String assetPath = getPhotoPath(index);
		
		if(assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);
			
			if ( assetUri != null )
			{
				String fileName = assetUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf(".")); 
				if(isWallpaper) {
					if(fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf(".")); 
						fileName = "wallpaper";
					}
				} else {
					if(fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				
				File pictureRootDir;  
				// Uses the public pictures directory API where it exists; older releases build the
				// same folder by hand under external storage.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					pictureRootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Black Wallpapers HD 4K");
				} else {
					pictureRootDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
				}
				
				if (!pictureRootDir.exists()) {
					pictureRootDir.mkdirs();
				}

				String uri = pictureRootDir.getAbsolutePath();

				if(uri != null) {
					uri = buildUniqueUri(uri, fileName, extension);
				}
				
				File toBeCopied = null;
				Uri cardUri = null;

				if (uri != null) 
				{
					cardUri = Uri.parse(uri);
					if ( cardUri != null ) 
						toBeCopied = new File(cardUri.getPath());
				}
				
				// After the copy, a media scanner broadcast asks the system to index the new file
				// so it shows up in the gallery and MediaStore.
				if ( toBeCopied != null ) {
					try {
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
						copyAsset(assetFd, toBeCopied);

						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cardUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						// Removes the partly written file and returns null so callers stop before
						// launching any chooser.
						e.printStackTrace();
						toBeCopied.delete();
						cardUri = null;
						Toast.makeText( this , R.string.failed_to_set_wallpaper , Toast.LENGTH_LONG ).show();
					}
				}
				
				return cardUri;
			}
		}
		
		return null;
	}
	
	/**
	 * Resolves a file on disk to a MediaStore content Uri, which the chooser intent needs instead
	 * of a file Uri. An existing row matching the file's DATA path is reused; otherwise a new row
	 * is inserted if the file exists, and null is returned when it does not.
	 */
	private static Uri findMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();

		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		try {
			if (cursor != null && cursor.moveToFirst()) 
			{
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				return Uri.withAppendedPath(baseUri, "" + id);
			} else if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			// The cursor is closed on every exit path, including the early returns above.
			if (cursor != null)
				cursor.close();
		}
	}

	private static String buildUniqueUri( String root, String fileName, String extension ){
		int index = 0;
		String file = fileName + extension;
		File candidate = new File( root, file );
		while ( candidate.exists() ){
			index++;
			file = fileName + index + extension;
			candidate = new File( root, file );
		}
		return "file://" + root + File.separator + file;
	}

	/**
	 * Streams the asset descriptor's bytes into dest through 8 KB buffers; any IOException is
	 * printed and rethrown so the caller can delete the partial file.
	 */
	private static void copyAsset( AssetFileDescriptor afd, File dest ) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[ 8192 ];
			int read;
			is = new BufferedInputStream( afd.createInputStream() );
			os = new BufferedOutputStream( new FileOutputStream( dest ) );

			// read returns -1 only at end of stream; each pass writes exactly the bytes just read.
			while( ( read = is.read( buffer ) ) != -1 ) {
				os.write( buffer, 0, read );
			}
		} catch ( IOException e ) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if ( is != null ) is.close();
				if ( os != null ) os.close();
			} catch ( IOException e ) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to an asset path by prefixing the entry from the photo file array with
	 * the gallery's asset folder. An empty array entry gives an empty path, and a position outside
	 * the array throws.
	 */
	private String getPhotoPath(int position)
	{
		String[] photoArray;
		String assetPath = "";
		Resources res = getResources();
		String pathPrefix = "Gallery189236/gallery_906458_548182_189236/";

		photoArray = res.getStringArray(R.array.Gallery189236_photo_files);
		assetPath = "";

		if(!"".equals(photoArray[position]))
			assetPath = pathPrefix + photoArray[position];

		return assetPath;
	}

	/**
	 * Does nothing unless wallpaper setting is enabled. Pre-Gingerbread devices without the
	 * chooser option get the asset streamed straight into WallpaperManager; all others go through
	 * openSetAsChooser.
	 */
	private void applyWallpaper(int photoIndex)
	{
		if (enabled == true)
		{
			if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useChooser() )
			{
				String assetPath = getPhotoPath(photoIndex);

				if(assetPath != "")
				{ 
					try {
						// Set before setStream because the change broadcast can arrive once the
						// wallpaper is applied; reset on failure so a later unrelated change shows
						// no toast.
						wallpaperPending = true;
						InputStream feed = getResources().getAssets().open(assetPath);

						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(feed);
						} finally {
							feed.close();
						}
					} catch ( IOException e ) {
						wallpaperPending = false;
						Toast.makeText( this , R.string.failed_to_set_wallpaper , Toast.LENGTH_LONG ).show();
					}
				}
			}
			else
				openSetAsChooser( photoIndex );
		}
	}

	/**
	 * Copies the photo to shared storage, resolves its MediaStore Uri and launches an ATTACH_DATA
	 * chooser so the user can pick any app that sets images. Any null step returns quietly, and
	 * the copy step already shows its own failure toast.
	 */
	private void openSetAsChooser( int photoIndex )
	{
		if (enabled == true)
		{
			String assetPath = getPhotoPath(photoIndex);

			if(assetPath != "")
			{
				// Inside this branch enabled is true, so the copy is always named "wallpaper".
				Uri photoUri = prepareImageUri(photoIndex, enabled);
				if ( photoUri == null )
					return;
				Uri mediaUri = findMediaUri(this, new File(photoUri.getPath()));
				if ( mediaUri != null )
				{
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(mediaUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					// The receiving app needs these grants to read the content Uri.
					setAsIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

					Intent chooserIntent = Intent.createChooser( setAsIntent, getString( R.string.set_as_chooser_title ) );
					// NEW_TASK lets the chosen app start in its own task.
					chooserIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

					try {
						startActivity(chooserIntent);
					} catch ( ActivityNotFoundException e ) {
						// With no app able to handle the chooser, PermissionHelper's fallback wins
						// if present; otherwise the asset is streamed into WallpaperManager
						// directly, just as on old devices.
						if ( PermissionHelper.hasFallback() ) {
							PermissionHelper.handleFallback(this);
							return;
						}

						try {
							if(assetPath != "")
							{
								try {
									wallpaperPending = true;
									InputStream feed = getResources().getAssets().open(assetPath);

									WallpaperManager manager = WallpaperManager.getInstance(this);
									try {
										manager.setStream(feed);
									} finally {
										feed.close();
									}
								} catch ( IOException e2 ) {
									wallpaperPending = false;
									Toast.makeText( this , R.string.failed_to_set_wallpaper , Toast.LENGTH_LONG ).show();
								}
							}
						} catch ( NullPointerException e3 ) {
							return;
						}
					}
				}
			}
		}
	}
	
	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Dispatches context menu picks by group id: 1 sets the wallpaper, 3 shares, and 2 is consumed
	 * with no action. The item id carries the adapter position chosen in onCreateContextMenu.
	 */
	@Override
	public boolean onContextItemSelected( MenuItem item )
	{
		final int pos = item.getItemId();
		// A position of -1 means the holder was not bound when the menu was built, so the pick is
		// passed on to the superclass.
		if ( pos != -1 )
		{
			switch ( item.getGroupId() )
			{
			case 1:
				if(enabled == true)
				{
					// Stored in fields so onRequestPermissionsResult can finish the same wallpaper
					// action after the system dialog returns.
					requestCode = 2;
					selectedPosition = pos;
					if (ContextCompat.checkSelfPermission(Gallery189236.this, 
							Manifest.permission.WRITE_EXTERNAL_STORAGE) 
							!= PackageManager.PERMISSION_GRANTED)
					{	
						// When the system says to explain the request, a grant/deny dialog runs
						// first; only the grant button goes on to request the permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(
								Gallery189236.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
						{
							String message = getString(
									R.string.file_save_permission_request);

							DialogInterface.OnClickListener dl = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if ( which == DialogInterface.BUTTON_POSITIVE ) 
									{
										ActivityCompat.requestPermissions(
												Gallery189236.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												requestCode);
									}
								}
							};

							AlertDialog.Builder ab;

							ab = new AlertDialog.Builder(Gallery189236.this)
									.setMessage( message )
									.setPositiveButton( R.string.button_grant, dl )
									.setNegativeButton( R.string.button_deny, dl );

							ab.create().show();

						} else {
							ActivityCompat.requestPermissions(
									Gallery189236.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									requestCode);
						}
					} else {
						// Permission already granted, so the wallpaper is applied at once.
						applyWallpaper( selectedPosition );
					}
				}
				return true;
			case 2:
				return true;
			case 3:
				if(shareEnabled)
				{
					Intent chooserIntent = null;

					if(shareEnabled)
					{	
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");

						String assetPath = getPhotoPath(pos);

						if(assetPath != "")
						{

							// Shares the asset through a content Uri whose path after the provider
							// authority is the asset path, so no copy to storage is needed.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/"+assetPath));

							chooserIntent = Intent.createChooser(intent, getString( R.string.share_using));
						}	
					}
					if(chooserIntent != null)
					{
						startActivity(chooserIntent);
					}
				}
				return true;
			}
			return super.onContextItemSelected( item );
		}
		return super.onContextItemSelected( item );
	}

	@Override
	public void onPhotoClick( int position )
	{
		try
		{

			// The detail activity is looked up by name; if the class cannot be found the tap is
			// silently ignored.
			final Class ActivityClass = Class.forName( "com.talviria.blackwallpapershd4k.Gallery189236_Content" );
			Intent photoIntent = new Intent( this , ActivityClass );
			photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads the tapped position from the "index_position" extra.
			photoIntent.putExtra( "index_position", position );
			ActivityLauncher.launch( this, photoIntent );
		}
		catch( ClassNotFoundException e ) {}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Registered before the grid is built so any wallpaper change started from this screen is
		// caught.
		final IntentFilter wallpaperFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
		registerReceiver( wallpaperReceiver , wallpaperFilter );
		setActivityTitle( R.string.Gallery189236_activity_title );

		recyclerView = (RecyclerView) findViewById( R.id.recycler );
		if ( recyclerView != null ) {

			Display display = ( (WindowManager) getSystemService( WINDOW_SERVICE ) ).getDefaultDisplay();
			// Aims for thumbnails one third of the shorter screen side. Example: 1920x1080 gives
			// min(640, 360) = 360, 1920/360 = 5 columns.
			itemSize = Math.min( display.getWidth() / 3, display.getHeight() / 3 );

			columnCount =  display.getWidth() / itemSize;

			// Integer division dropped a remainder, so one more column is added: 5 < 5.33 gives 6
			// columns, and 1920/6 = 320 px per cell.
			if ( columnCount < (double) display.getWidth() / itemSize ) {
				columnCount++;
			}

			// Override the size to fill the whole width of the screen.
			itemSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize( true );

			switch( layoutType )
			{
			// Vertical scrolling list
			case 0: {
				layoutManager = new LinearLayoutManager( this );
				break;
			}
			// Grid
			case 1: {
				layoutManager = new GridLayoutManager( this , columnCount );
				break;
			}
			// Default: same as option 0, vertical list
			default: {
				layoutManager = new LinearLayoutManager( this );
				break;
			}
			}
			
			recyclerView.setLayoutManager( layoutManager );

			adapter = new PhotoAdapter( this , itemSize , this );

			// Spacing is only added for the grid layout.
			if ( layoutType == 1 ) {
				recyclerView.addItemDecoration( new GridSpacingDecoration( this , 4.0f ) );
			}

			recyclerView.setAdapter( adapter );
		}
		
		LinearLayout contentAdLayout = (LinearLayout) findViewById( R.id.contentAdLayout );
		AdLoader.loadAd( this , contentAdLayout );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		return super.onOptionsItemSelected( item );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		return super.onCreateOptionsMenu( menu );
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
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver( wallpaperReceiver );
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Inner class so it can read and clear the activity's wallpaperPending flag.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if ( wallpaperPending ) {
				Toast.makeText( context , R.string.wallpaper_set_successfully , Toast.LENGTH_LONG ).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) 
	{
		switch (requestCode) 
		{
		// Request code 2 is the wallpaper write-permission request sent from
		// onContextItemSelected; the first result decides whether the saved position is applied.
		case 2: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper( selectedPosition );
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}
	}
	/**
	 * Hold the permission request code and the photo position while the permission request is
	 * pending.
	 */
	int requestCode;
	private int selectedPosition;

	/**
	 * Feeds thumbnails to the grid from the index file array. The same position also indexes the
	 * array used by getPhotoPath, so both arrays need the same length and order for menu actions
	 * to act on the tapped thumbnail.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		String fileNames[];
		Resources res;

		int photoArrayRes = R.array.Gallery189236_photo_index_files;
		private int thumbSize;

		private ImageLoader imageCache = null;

		private final LayoutInflater inflater;

		// For listening to click eventS.
		private OnPhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageLoader.getInstance(context);

			res = context.getResources();

			fileNames = res.getStringArray(photoArrayRes);

			this.thumbSize = thumbSize;

			clickListener = listener;
		}

		@Override
		public int getItemCount() {
			return fileNames.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

			if ( photoHolder != null && photoHolder.thumbnail != null )
			{
				// Uses the same asset folder prefix as getPhotoPath.
				String filePath = "Gallery189236/gallery_906458_548182_189236/" + fileNames[position];

				ImageLoadTask task = new ImageLoadTask( photoHolder.thumbnail , filePath );
				// The view is tagged with its path while its image may still be loading; if the
				// cache returns a drawable right away it is shown and the tag is cleared.
				photoHolder.thumbnail.setTag( filePath );
				final BitmapDrawable cachedImage = imageCache.load( filePath , task );
				if ( cachedImage != null ) {
					photoHolder.thumbnail.setImageDrawable( cachedImage );
					photoHolder.thumbnail.setTag( null );
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
		{
			LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
			View view = inflater.inflate( R.layout.index_grid_entry , parent , false );
			PhotoViewHolder holder = new PhotoViewHolder( view , thumbSize , clickListener );
			return holder;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements 
		View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private OnPhotoClickListener clickListener;

			public PhotoViewHolder( View itemView , int thumbnailSize , OnPhotoClickListener listener )
			{
				super( itemView );
				clickListener = listener;
				itemView.setOnClickListener( this );

				// Long-press menus are only wired up when at least one of the wallpaper or share
				// actions is available.
				if ( enabled || shareEnabled ) {
					itemView.setOnCreateContextMenuListener( this );
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail );

				if ( thumbnail != null )
				{
					// Forces a square thumbnailSize cell so the grid columns fill the screen width
					// exactly.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( thumbnailSize , thumbnailSize );
					thumbnail.setLayoutParams( params );
				}
			}

			@Override
			public void onClick(View view)
			{
				if ( clickListener != null ) {
					// getAdapterPosition can be -1 when the holder is not bound at the moment of
					// the tap; that value is passed to the listener as is.
					final int pos = getAdapterPosition();
					clickListener.onPhotoClick( pos );
				}
			}

			@Override
			public void onCreateContextMenu( ContextMenu menu , View v , ContextMenu.ContextMenuInfo menuinfo )
			{
				int pos = getAdapterPosition();
				menu.setHeaderTitle( R.string.photo_context_menu_title );

				if ( enabled ) {
					// Group id 1 and the position as item id are what onContextItemSelected uses
					// to run the wallpaper action for this photo.
					menu.add( 1 , pos , 0 ,  R.string.photo_context_menu_wallpaper );
				}

				if ( shareEnabled )
					menu.add( 3 , pos , 0 ,  R.string.photo_context_menu_share );

			}
		}
	}
}

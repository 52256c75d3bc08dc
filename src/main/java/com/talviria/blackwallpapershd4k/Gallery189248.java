/*
 * Shows bundled asset images as a grid of square thumbnails and lets the user open one, set it as
 * wallpaper or share it. onCreate registers a wallpaper-change receiver, sizes the grid from the
 * display and attaches GalleryAdapter, whose ThumbnailHolders send taps to onPhotoClick and build
 * a context menu keyed by adapter position. A "set as" choice first secures the storage-write
 * permission. setAsWallpaper then either copies the asset into Pictures, registers it in
 * MediaStore and opens a chooser, or streams the asset straight into WallpaperManager. The
 * wallpaperSetPending flag, raised before streaming, lets the receiver toast success once the
 * system reports the change.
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
import android.support.annotation.NonNull;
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
 * Acts as its own OnPhotoClickListener, so taps reported by the adapter's holders come back to
 * onPhotoClick on this activity.
 */
public class Gallery189248 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * Created in onCreate only when the layout holds a recycler view, and stays null otherwise.
     */
    GalleryAdapter adapter;

	/**
	 * Holds one item per entry of the photo index string array, and loads each thumbnail through
	 * the shared ImageLoader.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnPhotoClickListener clickListener;

            ImageView thumbnail = null;

            /**
             * The size is used for both width and height, so every thumbnail is a square one grid
             * column wide. The context menu listener is attached only when at least one option is
             * enabled, so no menu with only a header is ever built.
             */
            public ThumbnailHolder(View itemView, int size, OnPhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                // The position can be RecyclerView.NO_POSITION (-1) while an item is being
                // removed; it is passed on unchanged.
                if (clickListener != null) {
                    int adapterPosition = getAdapterPosition();
                    clickListener.onPhotoClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as the menu item id, and the action as the group
                // id. onContextItemSelected reads both back to know which photo and which action
                // were chosen.
                int n = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(CONTEXT_MENU_SET_AS, n, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(CONTEXT_MENU_SHARE, n, 0, R.string.photo_context_menu_share);
                }
            }

        }

        private final LayoutInflater inflater;
		private ImageLoader imageCache = null;

        /**
         * Supplies the thumbnail file names and the item count. getAssetPath reads a separate
         * photo_files array for the full images, and both arrays are indexed by the same position.
         */
        int photoIndexArrayId = R.array.Gallery189248_photo_index_files;
        Resources resources;
        String[] fileNames;
        private OnPhotoClickListener clickListener;
        private int thumbSize;

        /**
         * The name array is read once here, so the item count stays fixed for the adapter's
         * lifetime.
         */
        public GalleryAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageLoader.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(photoIndexArrayId);
            this.thumbSize = thumbSize;

            this.clickListener = clickListener;
		}

        @Override
        public final GalleryAdapter.ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            GalleryAdapter.ThumbnailHolder viewHolder = new GalleryAdapter.ThumbnailHolder(itemView, thumbSize, clickListener);
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(GalleryAdapter.ThumbnailHolder holder, int position) {
            // The path is set as the view's tag before loading. When the cache already holds the
            // image, it is drawn at once and the tag is cleared. Otherwise the view keeps the tag
            // and nothing is drawn in this call.
            if (holder != null && holder.thumbnail != null) {

                String directory = "Gallery189248/gallery_906458_548182_189248/";
                String filepath = directory + fileNames[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, filepath);
                holder.thumbnail.setTag(filepath);

                BitmapDrawable bitmap = imageCache.load(filepath, task);
                if (bitmap != null) {
                    holder.thumbnail.setImageDrawable(bitmap);
                    // don't hold any more references
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }
    }

	protected RecyclerView recyclerView;
    int requestCode;
	protected RecyclerView.LayoutManager layoutManager;
    int lastIndex = -1;
    private int pendingIndex = -1;
    /**
     * Raised just before an image is streamed into WallpaperManager and cleared either by
     * WallpaperChangeReceiver or on an IOException, so only a set started here produces the
     * success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new Gallery189248.WallpaperChangeReceiver();
    /**
     * Both values are computed in onCreate from the display size; see the worked example there.
     */
    private int columnWidth = 0;
	private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

	private Uri copyAssetToPictures(int pos, boolean wallpaper) {
		String assetPath = getAssetPath(pos);

		if ( !(assetPath == "")) {

			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {

				File copiedFile = null;
				Uri copiedUri = null;

				String filename = assetUri.getLastPathSegment();
				String ext =  filename.substring(filename.lastIndexOf("."));
				String outputFilename;

				if (wallpaper) {
					if (filename != null && !"".equals(filename)) {
						outputFilename = "wallpaper";
						ext = filename.substring(filename.lastIndexOf("."));
					}
					else {
						outputFilename = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (filename != null && !"".equals(filename)) {
						outputFilename = filename;
					}
					else {
						outputFilename = "image";
						ext = ".jpg";
					}
				}

				// first make sure we have a place to put the file

                File destinationDir;
                String outPath = null;
                // API 8 (Froyo) and later use the public Pictures directory; older versions build
                // the same Pictures path under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Black Wallpapers HD 4K");
                } else { // Android pre-Froyo
                    destinationDir = new File(
                            Environment.getExternalStorageDirectory() + File.separator +
								"Pictures" + File.separator + "Black Wallpapers HD 4K" );
                }

                // If the folder still cannot be made, FileOutputStream fails in copyStream, and
                // the catch below turns that into a null result and a toast.
                if (!destinationDir.exists()) {
                    destinationDir.mkdirs();
                }
                String outDir = destinationDir.getAbsolutePath();

                if (outDir != null) {
                    outPath = uniqueFileUrl(outDir, outputFilename, ext);
                }

                if (outPath != null) {
                    copiedUri = Uri.parse(outPath);
                    copiedFile = null;
                    if (copiedUri != null) {
                        copiedFile = new File( copiedUri.getPath() );
                    }
                }

				if (copiedFile != null) {
					try {
						// AssetFileDescriptor.openFd works only for assets stored uncompressed in
						// the package; otherwise it throws an IOException, which is handled below.
						copyStream(getResources().getAssets().openFd(assetPath), copiedFile);

                        // notify system of new media file for Gallery
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedUri));

					} catch (IOException e) {
						// The partly written file is deleted and null is returned, so callers such
						// as openSetAsChooser stop without a further message.
						e.printStackTrace();
						copiedFile.delete();
						copiedUri = null;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return copiedUri;
			}
		}

		return null;
	}

	private static Uri findMediaUri(Context context, File file) {
		String fullpath = file.getAbsolutePath();

		/* find the media file */
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA+"=? ",
				new String[]{fullpath}, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex((MediaStore.MediaColumns._ID)));
				// media found so needed uri can be built
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				return Uri.withAppendedPath(uri, String.valueOf(id));
			}

			/* media not found, if the file exists in storage then add it as a new media table record */
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, fullpath);

				return context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}

			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/* Returns a unique file url (appending a number to the base name if necessary) for a destination file in the given directory */
	private static String uniqueFileUrl(String dest, String basename, String ext) {
		String fname = basename + ext;
		File file = new File(dest, fname);
		int i = 0;
		while (file.exists()) {
			i++;
			fname = basename + i + ext;
			file = new File(dest, fname);
		}

		return "file://" + dest + File.separator + fname;
	}

	/* Copies a stream from an input asset file descriptor to a destination file. Throws an IOException on failure. */
	private static void copyStream(AssetFileDescriptor from, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at end of stream, writing only the bytes
			// actually read in each pass.
			byte[] buffer = new byte[8192];
			int read;
			in = new BufferedInputStream(from.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The failure is rethrown after logging, so copyAssetToPictures can delete the partial
			// file and report it.
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private String getAssetPath(int pos) {
		// Returns "" when the entry at pos is empty, and every caller checks for that before using
		// the path. A pos outside the array throws ArrayIndexOutOfBoundsException.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery189248_photo_files);

        String assetPath = "";
        if ( !"".equals(photoFiles[pos])) {

            assetPath = "Gallery189248/gallery_906458_548182_189248/" + photoFiles[pos];
        }

		return assetPath;
	}

    /**
     * Remembers the chosen photo across the permission request, so onRequestPermissionsResult can
     * resume with the same position.
     */
    private int selectedPosition;
    private void setAsWallpaper(int pos) {

		if (wallpaperEnabled) {

            // API 9 (Gingerbread) and later, or whenever PermissionHelper asks for the chooser, go
            // through the "Set as" chooser. Only the remaining case writes the wallpaper directly.
            if ( (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || (PermissionHelper.useChooser()) ) {
                // show "set as" chooser
                openSetAsChooser(pos);
            } else {
                // stream the image content into the wallpaper (for sdk before 2.3)
                String assetPath = getAssetPath(pos);
                if ( !(assetPath == "")) {
                    try {
                        // Set before setStream, because setting the wallpaper triggers the
                        // ACTION_WALLPAPER_CHANGED broadcast that the receiver answers only while
                        // this flag is true.
                        wallpaperSetPending = true;
                        InputStream in = getResources().getAssets().open(assetPath);

                        // set the wallpaper
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }

                    } catch (IOException e) {
                        // Cleared on failure, so a later wallpaper change made elsewhere does not
                        // show the success toast.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
		}
	}

	/*
     * Copies the asset file to the Pictures folder then calls the "Set as" chooser service
     */
    private void openSetAsChooser(int pos) {
		// wallpaperEnabled is true inside this block, so the copy is always named wallpaper plus
		// the asset's extension. If the copy fails, the method returns, as copyAssetToPictures has
		// already shown its toast.
		if (wallpaperEnabled) {

			/* make a copy of the asset image file in the "Pictures" directory */
			String assetPath = getAssetPath(pos);
			if ( !(assetPath == "")) {

                Uri uri = copyAssetToPictures(pos, wallpaperEnabled);
                if (uri == null) {
                    return;
                }

                    /* make a URI in the gallery's MediaStore for the wallpaper */
                Uri mediaUri = findMediaUri(this, new File(uri.getPath()));

                // Without a MediaStore Uri nothing is launched and the user gets no message.
                if (mediaUri != null) {

                    /* call the "Set Wallpaper" activity */
                    Intent chooser = new Intent(Intent.ACTION_ATTACH_DATA);
                    chooser.setDataAndType(mediaUri, "image/*");
                    chooser.putExtra("mimeType", "image/*");
                    chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent starter = Intent.createChooser(chooser, getString(R.string.set_as_chooser_title));
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(starter);

                    } catch (ActivityNotFoundException e2) {

                        // When no app can handle the chooser, PermissionHelper's fallback is used
                        // if it has one. Otherwise the asset is streamed into WallpaperManager, as
                        // in setAsWallpaper's direct path.
                        if (PermissionHelper.hasFallback()) {

                            PermissionHelper.handleFallback(this);

                        } else {

                            try {
                                // stream the image content into the wallpaper
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream in = getResources().getAssets().open(assetPath);

                                        // set the wallpaper
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }

                                    } catch (IOException e3) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3a) {
                                ; // ignore
                            }
                        }
                    }
                }
            }
		}
	}

    /**
     * Inner and non-static so it can read and clear the activity's wallpaperSetPending. It toasts
     * only after a set started by this activity, then clears the flag so a later change does not
     * toast again. The chooser path never raises the flag, so it gets no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prepare to receive intents
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity, from onCreate to the unregister call in
        // onDestroy, so broadcasts arriving while the activity is stopped are still handled.
        registerReceiver(wallpaperChangeReceiver, filter);

        // add a title bar
        setActivityTitle(R.string.Gallery189248_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if ( !(recyclerView == null)) {

			// set number of grid columns
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // On a 1080×1920 screen: min(360, 640) = 360, and 1080 / 360 = 3 equals 3.0, so there
            // are 3 columns of 360. On 1920×1080: min(640, 360) = 360, and 1920 / 360 = 5 < 5.33,
            // so the count rounds up to 6 and columnWidth becomes 1920 / 6 = 320.
            columnWidth = Math.min( (display.getWidth() / 3), (display.getHeight() / 3) );
            // round up the span count
            spanCount = (display.getWidth() / columnWidth);
            if (spanCount < ((double) display.getWidth() / (double) columnWidth)) {
                spanCount++;
            }
            // calculate columnWidth = full width of the screen divided by the span count
			columnWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			// layout manager
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			// adapter
			adapter = new GalleryAdapter(Gallery189248.this, columnWidth, Gallery189248.this);
			// The 4-unit spacing decoration is added only for the grid layout.
			if (layoutType == 1) {
				int space = 4;
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, space));
			}
			recyclerView.setAdapter(adapter);

		}

        // launch Ad code
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stop receiving intents for wallpaper changes
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * Evaluated once, when the class is initialized, and read by ThumbnailHolder and the menu
     * handlers without being checked again.
     */
    private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();

	// context menu option types
	private static final int CONTEXT_MENU_SET_AS = 1;
	private static final int CONTEXT_MENU_REMOVE = 2;
	private static final int CONTEXT_MENU_SHARE = 3;

	/**
	 * The detail activity is looked up by name at run time. If it is absent the tap does nothing;
	 * otherwise it opens with CLEAR_TOP and receives the index as "index_position".
	 */
	@Override
	public final void onPhotoClick(int imgIndex) {
		Class<?> clazz;
		try {
			clazz = Class.forName("com.talviria.blackwallpapershd4k.Gallery189248_Content");
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", imgIndex);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// do nothing
		}
	}

	private static boolean shareEnabled = true;

    // permission request code
	private static final int GRANT_FILE_PERMISSION = 2;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

		return result;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored in onCreateContextMenu, and -1 (NO_POSITION)
        // falls through to the superclass.
        int n = item.getItemId();
		if (n != -1) {
			switch (item.getGroupId()) {
				case CONTEXT_MENU_SET_AS:
					if (wallpaperEnabled) {
						requestCode = GRANT_FILE_PERMISSION;
						selectedPosition = n;
                        // When permission is already held the wallpaper is set at once. Otherwise
                        // the request is made, directly or after an explanatory dialog, and its
                        // answer arrives in onRequestPermissionsResult, which uses
                        // selectedPosition.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// request permission from the user for storage access
                            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (shouldShow) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery189248.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    requestCode);
                                        }
                                    }
                                };
                                (new AlertDialog.Builder(this)).setMessage(message).setNeutralButton(android.R.string.ok, listener).setPositiveButton(android.R.string.ok, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GRANT_FILE_PERMISSION);
                            }
                        } else {
                            setAsWallpaper(selectedPosition);
                        }

                    }

					return true;

				case CONTEXT_MENU_SHARE:
					if (shareEnabled) {
						Intent shareActionChooser = null;

						if (shareEnabled) {

							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");

							String assetPath = getAssetPath(n);
							if ( !(assetPath == "")) {

								// The photo is shared as a content Uri on the app's
								// FileAssetProvider authority with the asset path appended, so no
								// copy is written to storage. The type stays image/jpeg whatever
								// the file's extension.
								Uri photoUri = Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + assetPath);

								// put it in extra data
								shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

								shareActionChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}

						}

						if (shareActionChooser != null) {
							startActivity(shareActionChooser); // calls the share intent
						}
					}

                    return true;

                case CONTEXT_MENU_REMOVE:
                    return true;
            }
        }

        // Any other group id, and the -1 id, is passed to the superclass.
        return super.onContextItemSelected(item);
    }

    /**
     * Repeats the ad load from onCreate whenever the base activity calls loadAds.
     */
    @Override
    public final void loadAds() {
        super.loadAds();

        // launch Ad code
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

	/**
	 * Only the first grant result is checked, since exactly one permission is requested. A denial
	 * does nothing further.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case GRANT_FILE_PERMISSION: {
				// check the result
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// proceed with file save
					setAsWallpaper(selectedPosition);
				}
				break;
			}

			default:
				// pass request on for default processing
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
    protected final boolean isHomeActivity() {
        return false;
    }

    /*
     * Returns the activity class names listed in the resources
     */
    @Override
    public final String[] getActivityClasses() {
        // Reads the class-name list from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /*
     * Returns the screen name of this activity
     */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /*
     * Returns the title of the activity screen
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189248_activity_title);
    }

    /*
     * Sets the layout used as this activity's content view
     */
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /*
     * Returns a boolean flag indicating if the module should load ads
     */
    @Override
    protected final boolean shouldShowAds() {
        // True only when featureHelper reports the "none" feature as enabled for this activity.
        boolean result = false;

        if (featureHelper.isEnabled(this, "none")) {
            result = true;
        }

        return result;
    }

    /* A helper object for managing the per-activity flags used for showing ads */
    private static ActivityHelper featureHelper = new ActivityHelper();

}

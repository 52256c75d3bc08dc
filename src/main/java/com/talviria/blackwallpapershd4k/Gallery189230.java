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
 * Activity for the index of photos for this photo book.
 */
public class Gallery189230 extends AndromoActivity implements OnPhotoClickListener {

  /** True if wallpaper feature is enabled in this activity. */
  private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();

  /** True if share feature is enabled in this activity. */
  private static boolean shareEnabled = true;

  /** Helper object implementing ad policy. */
  private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

  // UI references.
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  /** Adapter for managing data set. */
  PhotoAdapter adapter;

  int selectedPosition = -1;

  /**
   * Permission request code for allowing the application to write the wallpaper file
   * to the file system.
   */
  int permissionRequestCode;

  /** Photo index position that should have the wallpaper applied, if permission for it to be applied is received. */
  private int pendingPosition;

  /**
   * Size, in pixels, of each thumbnail in the photo index.
   */
  private int thumbnailSize = 0;

  /**
   * Number of columns of thumbnail images to show in the GridView.
   */
  private int columnCount = 0;

  /** Layout of the index: 0 for a list, 1 for a grid. */
  private int layoutMode = 1;

  /**
   * Saves the selected photo to the public pictures folder.
   *
   * @param index Selected photo index.
   * @param forWallpaper If true, the file name is standardized for use as a wallpaper.
   * @return URI for the new device file.
   */
  private Uri saveToPictures(int index, boolean forWallpaper) {
    String path = getPhotoPath(index);

    // Stays null when the photo has no asset path, and then nothing is saved.
    Uri res = null;

    if (path != "") {
      Uri uri = null;

      uri = Uri.parse(path);

      if (uri != null) {
        String basename = "file";
        String extension = "";

        String lastSegment = uri.getLastPathSegment();

        int dotIndex = lastSegment.lastIndexOf(".");
        basename = lastSegment;
        // The extension keeps its leading dot, so uniqueFileUri joins it straight onto the base
        // name.
        extension = lastSegment.substring(dotIndex);

        if (forWallpaper) {
          if (lastSegment != null && !"".equals(lastSegment)) {
            dotIndex = lastSegment.lastIndexOf(".");
            basename = "wallpaper";
            extension = lastSegment.substring(dotIndex);
          } else {
            basename = "wallpaper";
            extension = ".jpg";
          }
        } else {
          if (lastSegment == null || "".equals(lastSegment)) {
            basename = "image";
            extension = ".jpg";
          }
        }

        File picturesDir = null;

        // getExternalStoragePublicDirectory exists from API 8 (FROYO). Older devices build the
        // same Pictures subfolder by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +
              "Black Wallpapers HD 4K");
        } else {
          picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator +
              Environment.DIRECTORY_PICTURES + File.separator + "Black Wallpapers HD 4K");
        }

        // The copy below fails if the album folder is missing, so it is created, parents included,
        // on first save.
        if (!picturesDir.exists()) {
          picturesDir.mkdirs();
        }

        String dest = null;

        String absPathName = picturesDir.getAbsolutePath();
        if (absPathName != null) {
          dest = uniqueFileUri(absPathName, basename, extension);
        }

        Uri destUri = null;
        File destFile = null;
        if (dest != null) {
          destUri = Uri.parse(dest);
          if (destUri != null) {
            destFile = new File(destUri.getPath());
          }
        }

        if (destFile != null) {
          try {
            // The photo is an app asset, so it is copied out to a real file that other apps and
            // the media store can reach.
            copyAssetToFile(getResources().getAssets().openFd(path), destFile);
            // The media scan makes the new file appear in gallery apps. It only runs if the copy
            // did not throw.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
          } catch (IOException e) {
            e.printStackTrace();
            destFile.delete();
            destUri = null;
            Toast.makeText(Gallery189230.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }

        res = destUri;
      }
    }

    return res;
  }

  /**
   * Returns a URI for the specified destination file.  If needed, the file is inserted into the content provider.
   * Returns null if the insert fails.
   * @param file Destination file.
   * @return URI for use by intents.
   */
  private static Uri findOrInsertMediaUri(Context ctx, File file) {
    String absPath = file.getAbsolutePath();
    // Matches on the DATA column, which holds the absolute file path. Only the _ID column is
    // needed to build the content URI.
    Cursor c = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
        new String[] { absPath }, null);
    try {
      if (c != null && c.moveToFirst()) {
        int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
        // Reuses the existing row, so saving the same path again does not add a duplicate media
        // entry.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));

      } else if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, absPath);
        // insert returns null if the provider refuses the row, which openSetAsChooser treats like a
        // failed lookup.
        Uri result = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return result;
      }
      return null;
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  /**
   * If the specified base name in the specified path in the file system is already taken, adds a sequence number
   * to the end to make it unique.  Returns the resulting URI.
   *
   * @param path Path to a folder in the file system.
   * @param basename Desired base name for the file.
   * @param suffix File extension, if any.
   * @return URI for the file name, unique within the folder in the file system.
   */
  private static String uniqueFileUri(String path, String basename, String suffix) {
    // The unnumbered name is tried first. Example: if "wallpaper.jpg" and "wallpaper1.jpg" exist,
    // the result ends in "wallpaper2.jpg".
    int sequence = 0;
    String name = basename + suffix;
    File file = new File(path, name);
    while (file.exists()) {
      sequence++;
      name = basename + sequence + suffix;
      file = new File(path, name);
    }
    return "file://" + path + File.separator + name;
  }

  /**
   * Copies data between the specified streams.
   *
   * @param inFD Asset input stream.
   * @param outFile Destination output file.
   * @throws IOException Thrown if an important I/O error occurs during the transfer.
   */
  private static void copyAssetToFile(AssetFileDescriptor inFD, File outFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      final int BUFFER_SIZE = 8192;
      byte[] buffer = new byte[BUFFER_SIZE];

      in = new BufferedInputStream(inFD.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outFile));

      int len;
      // read returns -1 only at the end of the stream. A short read writes just the len bytes it
      // filled.
      while ((len = in.read(buffer)) != -1) {
        out.write(buffer, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // The exception is rethrown after logging so saveToPictures skips the media-scan broadcast
      // for a failed copy.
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

  /**
   * Gets the asset path to the photo at the specified index position.
   *
   * @param index Index value.
   * @return Asset path to the full-sized photo.
   */
  private String getPhotoPath(int index) {
    String[] files = this.getResources().getStringArray(R.array.Gallery189230_photo_files);
    String ret = "";
    if (!"".equals(files[index])) {
      // The asset folder prefix must match the one in PhotoAdapter.onBindViewHolder. Full-size
      // names come from Gallery189230_photo_files, thumbnails from
      // Gallery189230_photo_index_files, and both arrays are read by the same position.
      ret = "Gallery189230/gallery_906458_548182_189230/" + files[index];
    }
    return ret;
  }

  /**
   * Set to true when the wallpaper image has been committed to the wallpaper manager and the wallpaper is
   * pending notification of success or failure.
   */
  private boolean wallpaperPending = false;

  private int lastSetPosition = -1;

  /**
   * Called by the Android framework when the activity is first created.  This method initializes the activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as this
    // activity instance.
    registerReceiver(wallpaperReceiver, wallpaperFilter);

    setActivityTitle(R.string.Gallery189230_activity_title);

    // Set up the grid view
    recyclerView = (RecyclerView) findViewById(R.id.recycler);

    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display dpy = wm.getDefaultDisplay();
      // Calculate thumbnail size based on shortest critical dimension.
      thumbnailSize = Math.min(dpy.getWidth() / 3, dpy.getHeight() / 3);
      // Calculate how many images we can fit in the space provided.
      columnCount = dpy.getWidth() / thumbnailSize;
      // Rounds the column count up whenever the integer division dropped a remainder. In the
      // example, 1000 / 333.0 = 3.003, so the grid gets 4 columns, not 3.
      if (columnCount < (double) dpy.getWidth() / thumbnailSize) {
        ++columnCount;
      }
      // Refigure thumbnail size to fill the device width with images expanded as needed.
      thumbnailSize = dpy.getWidth() / columnCount;

      // Item changes do not alter the RecyclerView's own size, which lets it skip relayout of the
      // whole view.
      recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
        case 0: // List
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1: // Grid
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      adapter = new PhotoAdapter(this, thumbnailSize, this);

      // Spacing decoration only makes sense for the grid layout.
      if (layoutMode == 1) {
        // The spacing decoration is given 4.0f. It is added only for the grid, since the list
        // layout has no columns to space.
        RecyclerView.ItemDecoration dividerItemDecoration = new GridSpacingDecoration(this, 4.0f);
        recyclerView.addItemDecoration(dividerItemDecoration);
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout rootLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

    AdLoader.loadAd(this, rootLayout);
  }

  /**
   * Opens the content view of the clicked photo.
   *
   * @param index Index of the photo clicked.
   */
  @Override
  public final void onPhotoClick(int index) {
    try {
      // The content activity is resolved by name. If the class cannot be found, the click does
      // nothing.
      Class contentClass = Class.forName("com.talviria.blackwallpapershd4k.Gallery189230_Content");
      Intent intent = new Intent(this, contentClass);
      // CLEAR_TOP reuses an existing content activity in the task and drops any activities above
      // it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", index);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  /**
   * Returns the content activity titles.
   *
   * @return Activity titles array.
   */
  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * Whether the activity allows ads to be loaded and displayed.
   * @return True if the activity shows ads.
   */
  @Override
  protected final boolean isHomeActivity() {
    // This screen never shows inline ads. Interstitials are decided separately by activityHelper
    // under the "none" setting.
    return false;
  }

  /**
   * Whether this activity should show interstitial ads.
   *
   * @return True if this activity is configured to show full screen ads.
   */
  @Override
  protected final boolean shouldShowAds() {
    return activityHelper.isEnabled(this, "none");
  }

  /**
   * Sets the layout of this activity.
   */
  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_index_main);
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
   * Receiver for the wallpaper changed event.  Used to signal to the user that the wallpaper has been selected.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * Receiver class to be notified when the wallpaper changes.  Registered in onCreate() and
   * unregistered in onDestroy().
   */
  final class WallpaperReceiver extends BroadcastReceiver {
    /**
     * Handles the wallpaper changed broadcast message.  This is used to inform the user that the wallpaper selection
     * was successful.
     *
     * @param context Context provided by the Android system.
     * @param intent Intent provided by the Android system.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      // Wallpaper changes made by other apps leave the flag false and show nothing. Clearing it
      // means one success toast per request.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Called by the Android framework when the context menu item is selected.
   *
   * @param menuItem Context menu item selected.
   */
  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu. It can be
    // -1 (RecyclerView.NO_POSITION) when the holder was not bound, and the item then goes to the
    // superclass.
    int position = menuItem.getItemId();

    if (position != -1) {
      switch (menuItem.getGroupId()) {
        case 1: { // Wallpaper
          if (wallpaperEnabled) {
            // Writing the wallpaper file needs the external storage permission.
            permissionRequestCode = 2;
            // The permission result arrives later in a separate callback, so the position is kept
            // in a field for applyWallpaper to read then.
            pendingPosition = position;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
              // Should we show an explanation?
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; the permission is requested if the user agrees.

                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int button) {
                    // Only the grant button requests the permission. Deny just closes the dialog,
                    // and pendingPosition stays unused.
                    if (button == AlertDialog.BUTTON_POSITIVE) {
                      ActivityCompat.requestPermissions(Gallery189230.this, new String[]
                              {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                  }
                };

                AlertDialog dialog = new AlertDialog.Builder(Gallery189230.this)
                    .setMessage(message)
                    .setNegativeButton(R.string.button_deny, listener)
                    .setPositiveButton(R.string.button_grant, listener)
                    .create();

                dialog.show();
              } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
              }
            } else {
              applyWallpaper(pendingPosition);
            }
          }
          break;
        }
        // Group 2 is consumed without any action, so it returns true rather than reaching the
        // superclass.
        case 2: {
          break;
        }
        case 3: { // Share
          if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
              shareIntent = new Intent(android.content.Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");

              String photoPath = getPhotoPath(position);
              if (photoPath != "") {
                // Assets cannot be shared as files, so the asset path is exposed through the app's
                // FileAssetProvider content authority.
                Uri uri = Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/"
                    .concat(String.valueOf(photoPath)));
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

                String shareUsing = getString(R.string.share_using);
                shareIntent = Intent.createChooser(shareIntent, shareUsing);
              } else {
                shareIntent = null;
              }
            }

            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          break;
        }
        default:
          return super.onContextItemSelected(menuItem);
      }
      return true;
    }

    return super.onContextItemSelected(menuItem);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Must stay paired with registerReceiver in onCreate, or the receiver would outlive the
    // activity.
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
   * Applies the wallpaper at the indicated index position.  On old API levels the photo is set directly through the
   * wallpaper manager; otherwise the "Set As" chooser is opened.
   *
   * @param index Index of the wallpaper to apply.
   */
  private void applyWallpaper(int index) {
    if (wallpaperEnabled) {

      // Below API 9, when PermissionHelper reports no storage permission, the asset is streamed to
      // the wallpaper manager directly, with no file written.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useChooser()) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
          try {
            // The flag is set before setStream so the WALLPAPER_CHANGED broadcast finds it raised.
            // The receiver only toasts for changes this activity started.
            wallpaperPending = true;
            InputStream is = getResources().getAssets().open(photoPath);
            try {
              WallpaperManager.getInstance(Gallery189230.this).setStream(is);
            } finally {
              is.close();
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(Gallery189230.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return;
      }

      openSetAsChooser(index);
    }
  }

  /**
   * Saves the selected photo in the external gallery directory, and sends the "Set As" Intent for the created file.
   * @param index Photo index.
   */
  private void openSetAsChooser(int index) {
    if (wallpaperEnabled) {
      // Save the resulting file to the external storage.
      String photoPath = getPhotoPath(index);
      if (photoPath != "") {
        // Past the check above wallpaperEnabled is true here, so the saved file is always named
        // "wallpaper" plus the asset's extension.
        Uri destUri = saveToPictures(index, wallpaperEnabled);
        if (destUri == null) {
          return;
        }
        // The chooser needs a MediaStore content URI, not a file URI, so the saved file is looked
        // up or registered by its absolute path.
        Uri uri = findOrInsertMediaUri(this, new File(destUri.getPath()));
        if (uri != null) {
          // Trigger a "Set As" operation
          Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          setAsIntent.setDataAndType(uri, "image/*");
          setAsIntent.putExtra("mimeType", "image/*");
          // The receiving app needs a grant to open the media content URI.
          setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          setAsIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
          // The chooser is launched as a new task.
          setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            startActivity(setAsIntent);
          } catch (ActivityNotFoundException e) {
            // Reached when no activity handles the chooser intent. The wallpaper is then set
            // directly from the asset, unless PermissionHelper can request a permission first.
            if (PermissionHelper.hasFallback()) {
              PermissionHelper.handleFallback(this);
            } else {
              // No chooser available: set the wallpaper directly.
              try {
                if (photoPath != "") {
                  // Raised before setStream for the same reason as in applyWallpaper, so the
                  // receiver can confirm success.
                  wallpaperPending = true;
                  InputStream is = getResources().getAssets().open(photoPath);
                  try {
                    WallpaperManager.getInstance(Gallery189230.this).setStream(is);
                  } finally {
                    is.close();
                  }
                }
              } catch (IOException e1) {
                wallpaperPending = false;
                Toast.makeText(Gallery189230.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              } catch (NullPointerException e1) {
                // Ignored.
              }
            }
          }
        }
      }
    }
  }

  /**
   * Callback for onRequestPermissionsResult, which is called in response to a permission grant or denial.
   *
   * @param requestCode Permission request code assigned when the request was sent.
   * @param permissions Permission names.
   * @param grantResults Grant results for the corresponding permissions which is either PERMISSION_GRANTED or
   *     PERMISSION_DENIED. Never null
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Matches the permissionRequestCode set for the wallpaper menu item. Only one permission is
      // requested, so only the first result is checked.
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(pendingPosition);
        }
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  /**
   * Returns the title text for this activity.
   * @return Title text, if any.
   */
  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery189230_activity_title);
  }

  /**
   * Returns a fixed descriptive name for this screen.
   * @return Screen name.
   */
  @Override
  protected final String getScreenName() {
    return "Photo Index";
  }

  /**
   * Adapter class for providing photo grid view entry images dynamically.  Uses a lazy loading policy for
   * obtaining bitmaps.
   */
  public final static class PhotoAdapter extends RecyclerView.Adapter {
    /** Loader for the thumbnail images. */
    private ImageLoader imageLoader = null;
    private final LayoutInflater inflater;
    /** Array resource for the source image file names. */
    int photoFilesArrayId = R.array.Gallery189230_photo_index_files;

    /** Resources to use for the images. */
    Resources resources;

    /** Photo asset file indexed by position. */
    String[] photoFiles;

    private int thumbnailSize;
    private OnPhotoClickListener itemClickListener;

    /**
     * Constructor for initializing the instance using the provided context.
     *
     * @param context Context for accessing resources.
     * @param thumbnailSize Size of the thumbnail.
     * @param itemClickListener Callback when the photo is clicked.
     */
    public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener itemClickListener) {
      super();
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoFilesArrayId);
      this.thumbnailSize = thumbnailSize;
      this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the number of items in the data set for the adapter.
     *
     * @return Number of items in the dataset.
     */
    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    /**
     * Binds the thumbnail of the specified data element position.
     *
     * @param viewHolder Holder of the entry views.
     * @param position Index for the logical dataset entry, starting at 0.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
      if (holder != null && holder.thumbnail != null) {
        // Thumbnail names come from Gallery189230_photo_index_files under the same folder
        // getPhotoPath uses for full-size photos.
        String uri = "Gallery189230/gallery_906458_548182_189230/" + photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(holder.thumbnail, uri);
        // The view is tagged with its asset path before the load starts and untagged when the
        // loader returns a drawable at once. A non-null tag marks a view still waiting on
        // ImageLoadTask for that path.
        holder.thumbnail.setTag(uri);
        BitmapDrawable drawable = imageLoader.load(uri, task);
        if (drawable != null) {
          holder.thumbnail.setImageDrawable(drawable);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
    }

    /**
     * Class holding views for each photo in the index.
     */
    public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      /** Callback when the item is clicked. */
      private OnPhotoClickListener clickListener;
      ImageView thumbnail = null;

      public PhotoViewHolder(View v, int thumbnailSize, OnPhotoClickListener listener) {
        super(v);
        clickListener = listener;
        v.setOnClickListener(this);
        // Long-press menus are only attached when at least one of the two menu actions can be
        // offered.
        if (wallpaperEnabled || shareEnabled) {
          v.setOnCreateContextMenuListener(this);
        }
        thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Thumbnails are square, sized from the display computation in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      /**
       * Click event for each item in the adapter.
       *
       * @param v Adapter View.
       */
      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition gives the holder's current place in the data, which can differ from
          // the position it was bound at.
          int position = getAdapterPosition();
          clickListener.onPhotoClick(position);
        }
      }

      /**
       * Builds the context menu for this entry with the enabled wallpaper and share items.
       *
       * @param menu     The context menu that is being built
       * @param v        The view for which the context menu is being built
       * @param menuInfo Extra information about the item
       */
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // This position becomes the menu item id that onContextItemSelected reads back.
        int position = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
          // The item id carries the adapter position and the group id picks the action: 1 for
          // wallpaper, 3 for share. onContextItemSelected decodes both, so these group numbers
          // must match its switch cases.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
}

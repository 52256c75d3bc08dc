/*
 * Shows a grid of bundled photos and lets the user open one, set it as wallpaper, or share it.
 * PhotoAdapter builds square thumbnail cells from a string array of file names, and a tap calls
 * back into onPhotoClick. A long press builds a context menu whose item id is the photo position,
 * which onContextItemSelected uses. Setting a wallpaper first asks for storage-write permission
 * and keeps the position in pendingPosition until the permission result arrives. It then either
 * streams the asset to WallpaperManager or copies it to Pictures and offers it through an
 * ATTACH_DATA chooser. wallpaperPending, together with a receiver registered in onCreate and
 * unregistered in onDestroy, shows a success toast, and sharing hands out a FileAssetProvider
 * content URI.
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
 * Implements OnPhotoClickListener so that thumbnail holders can report taps back to this activity.
 */
public class Gallery189168 extends AndromoActivity implements OnPhotoClickListener {

  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  int selectedPosition = -1;
  private int lastPosition = -1;

  protected static final String DEFAULT_TAB_CLAIM = "none";

  /**
   * Shared by all instances; shouldShowAds asks it about DEFAULT_TAB_CLAIM.
   */
  private static AndromoActivity.ActivityHelper helper = new ActivityHelper();

  /**
   * Read once when the class loads; the static holders read it too, so it also decides whether
   * long-press menus offer a wallpaper item.
   */
  private static boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
  private static boolean shareEnabled = true;

  /**
   * Raised just before WallpaperManager.setStream and lowered by the receiver or on failure, so
   * the success toast only follows a set started here.
   */
  private boolean wallpaperPending = false;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

  /**
   * Set to 2 before a request; onRequestPermissionsResult acts on code 2.
   */
  int permissionRequestCode;
  /**
   * Keeps the chosen position across the asynchronous permission request.
   */
  private int pendingPosition;

  private Uri copyToPictures(int position, boolean wallpaper) {
    Uri outputUri = null;
    File outputFile = null;
    String assetPath = getAssetPath(position);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String fileName = "wallpaper";
        String fileExt = ".jpg";
        String currentFileName = assetUri.getLastPathSegment();
        fileExt = currentFileName.substring(currentFileName.lastIndexOf("."));
        if (wallpaper) {
          fileName = "wallpaper";
          if (currentFileName != null && !"".equals(currentFileName)) {
            fileExt = currentFileName.substring(currentFileName.lastIndexOf("."));
          }
        } else {
          fileName = "image";
          if (currentFileName != null && !"".equals(currentFileName)) {
            fileName = currentFileName;
          }
        }
        File picturesDir;
        // getExternalStoragePublicDirectory exists from API 8 on; older devices build the same
        // Pictures path by hand under the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          picturesDir = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
        } else {
          picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
        }
        // The folder is created on first use so that the FileOutputStream has a directory to write
        // into.
        if (!picturesDir.exists())
          picturesDir.mkdirs();
        String finalFileUrl = picturesDir.getAbsolutePath();
        if (finalFileUrl != null) {
          finalFileUrl = uniqueFileUrl(finalFileUrl, fileName, fileExt);
        }
        if (finalFileUrl != null) {
          outputUri = Uri.parse(finalFileUrl);
        }
        if (outputUri != null)
          outputFile = new File(outputUri.getPath());
        if (outputFile != null) {
          try {
            copyStream(getResources().getAssets().openFd(assetPath), outputFile);
            // The media-scanner broadcast lets MediaStore and gallery apps pick up the new file.
            Intent copyIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
            sendBroadcast(copyIntent);
          } catch (IOException exc) {
            exc.printStackTrace();
            // On failure the partial file is removed and null is returned, so setAsWallpaper stops
            // before the chooser step.
            outputFile.delete();
            outputUri = null;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return outputUri;
  }

  /**
   * Finds the image row whose DATA equals the file's absolute path and builds its content URI from
   * _ID, so id 42 gives EXTERNAL_CONTENT_URI/42. If no row matches and the file exists, it inserts
   * a row holding only the path and returns the new URI; otherwise it returns null. The cursor is
   * closed before returning.
   */
  private static Uri findOrInsertMediaUri(Context context, File file) {
    Uri mediaUri = null;
    final String filePath = file.getAbsolutePath();
    final Cursor cursor = context.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{
            MediaStore.Images.Media._ID
        },
        MediaStore.MediaColumns.DATA + "=? ",
        new String[]{
            filePath
        }, null);

    if (cursor != null && cursor.moveToFirst()) {
      final int id = cursor.getInt(cursor
          .getColumnIndex(MediaStore.MediaColumns._ID));
      mediaUri = Uri.withAppendedPath(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

    } else if (file.exists()) {
      final ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, filePath);
      mediaUri = context.getContentResolver().insert(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (cursor != null) {
      cursor.close();
    }

    return mediaUri;
  }

  private static String uniqueFileUrl(String filePath, String fileName, String ext) {
    String uniqueFileUrl;
    String uniqueFileName = fileName + ext;
    File possibleDest = new File(filePath, uniqueFileName);
    int counter = 0;
    while (possibleDest.exists()) {
      counter++;
      uniqueFileName = fileName + counter + ext;
      possibleDest = new File(filePath, uniqueFileName);
    }
    uniqueFileUrl = "file://" + filePath + File.separator + uniqueFileName;
    return uniqueFileUrl;
  }

  /**
   * Copies the asset in 8 KB chunks into outputFile, creating or truncating it. Errors are printed
   * and rethrown so that copyToPictures can delete the file; the streams are closed in finally,
   * input first.
   */
  private static void copyStream(AssetFileDescriptor assetFd, File outputFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buf = new byte[8192];
      in = new BufferedInputStream(assetFd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outputFile));
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } catch (IOException exc) {
      exc.printStackTrace();
      throw exc;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException exc) {
        exc.printStackTrace();
        throw exc;
      }
    }
  }

  /**
   * Turns a position into an asset path under the gallery folder, or "" for an empty entry, which
   * callers treat as nothing to do. It reads photo_files while the adapter reads
   * photo_index_files, so a position must index the same photo in both arrays.
   */
  private String getAssetPath(int position) {
    final String[] galleryItems =
        getResources().getStringArray(R.array.Gallery189168_photo_files);
    return !"".equals(galleryItems[position]) ? "Gallery189168/" + "gallery_906458_548182_189168/" + galleryItems[position] : "";
  }

  /**
   * Runs once permission is held; it returns at once when wallpaper is disabled.
   */
  private void setWallpaper(int position) {
    if (!wallpaperEnabled)
      return;
    // Before Gingerbread, unless PermissionHelper asks for the chooser, the asset is streamed
    // straight to WallpaperManager; otherwise the chooser route is used.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useChooser()) {
      String assetPath = getAssetPath(position);
      if (assetPath != "") {
        try {
          // Raised before setStream so that the wallpaper-changed broadcast that follows finds the
          // flag set.
          wallpaperPending = true;
          final InputStream in = getResources().getAssets().open(assetPath);
          try {
            WallpaperManager.getInstance(this).setStream(in);
          } finally {
            // Closing in finally releases the asset stream whether setStream succeeds or throws.
            in.close();
          }
        } catch (final IOException exc) {
          // Lowered on failure so that a later wallpaper change does not show the success toast.
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      setAsWallpaper(position);
    }
  }

  // offer the image to other apps via ATTACH_DATA, falling back to WallpaperManager
  private void setAsWallpaper(int position) {
    // The chooser receives a MediaStore URI, so the asset is copied to a real file and that file
    // is looked up or registered; a null at any step ends the method quietly.
    if (!wallpaperEnabled)
      return;
    String assetPath = getAssetPath(position);
    if (assetPath != "") {
      if (wallpaperEnabled) {
        Uri wallpaperFile = copyToPictures(position, true);
        File file = (null != wallpaperFile) ? new File(wallpaperFile.getPath()) : null;
        Uri mediaUri = (file != null) ? findOrInsertMediaUri(this, file) : null;
        if (mediaUri != null) {
          final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          attachIntent.setDataAndType(mediaUri, "image/*");
          attachIntent.putExtra("mimeType", "image/*");
          // The grant flags let the app picked in the chooser read and write the media URI.
          attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          final Intent chooser = Intent.createChooser(attachIntent,
              getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException exc) {
            // When no app handles ATTACH_DATA, PermissionHelper's fallback is tried first, and only
            // without one is the asset written through WallpaperManager.
            if (PermissionHelper.hasFallback()) {
              PermissionHelper.handleFallback(this);
            } else {
              try {
                if (assetPath != "") {
                  // Raised before the direct set, for the same reason as in setWallpaper.
                  wallpaperPending = true;
                  final InputStream in = getResources().getAssets().open(assetPath);
                  try {
                    WallpaperManager.getInstance(this).setStream(in);
                  } finally {
                    in.close();
                  }
                }
              } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              } catch (NullPointerException exc2) {
                // ignored
              }
            }
          }
        }
      }
    }
  }

  /**
   * Reacts to ACTION_WALLPAPER_CHANGED only while a set from this activity is pending. It shows
   * one toast and lowers the flag, so later changes stay silent. As an inner class it reads the
   * activity's own flag.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully,
            Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Static adapter that shows one square thumbnail per entry of the index array. Taps go to the
   * OnPhotoClickListener passed in, and every cell is sized to thumbnailSize.
   */
  public static final class PhotoAdapter extends
      RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String[] imagePaths;
    int photoFilesResId = R.array.Gallery189168_photo_index_files;
    private ImageLoader thumbnailLoader = null;
    private final LayoutInflater inflater;
    Resources resources;
    private OnPhotoClickListener clickListener;

    /**
     * Size to use for photo grid thumbnails (width and height, since they're square).
     */
    private int thumbnailSize;

    /**
     * Each holder gets the adapter's thumbnail size and click listener when it is created.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // create a new view
      View v = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.index_grid_entry, viewGroup, false);

      return new ThumbnailHolder(v, thumbnailSize, clickListener);
    }

    /**
     * Sizes the thumbnail square and wires the tap and long-press handlers to the adapter
     * position.
     */
    public static final class ThumbnailHolder extends
        RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private OnPhotoClickListener clickListener;
      public ThumbnailHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
        // The menu listener is attached only when at least one menu item can appear, so otherwise
        // a long press shows nothing.
        if (wallpaperEnabled || shareEnabled)
          itemView.setOnCreateContextMenuListener(this);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          LinearLayout.LayoutParams imageParams =
              new LinearLayout.LayoutParams(thumbnailSize,
                  thumbnailSize);
          thumbnail.setLayoutParams(imageParams);
        }
      }

      @Override
      public final void onClick(final View view) {
        if (clickListener != null) {
          // The adapter position indexes the same photo arrays that the activity reads in
          // getAssetPath.
          int position = getAdapterPosition();
          clickListener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
        // the menu item id carries the photo position
        int position = getAdapterPosition();
        // The groups are the codes onContextItemSelected switches on: 1 for wallpaper and 3 for
        // share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
          menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
      if (holder != null && holder.thumbnail != null) {
        // The thumbnail path is built from the index array under the same gallery folder that
        // getAssetPath uses.
        String imageUri = "Gallery189168"
            + "/" + "gallery_906458_548182_189168" + "/" + imagePaths[position];
        ImageLoadTask task =
            new ImageLoadTask(holder.thumbnail, imageUri);
        // The tag records which image this view is waiting for; it is cleared when load
        // returns a drawable at once.
        holder.thumbnail.setTag(imageUri);
        // When load returns null, the image is left to the ImageLoadTask built above, which holds
        // this view and URI.
        BitmapDrawable loadedImage =
            thumbnailLoader.load(imageUri, task);
        if (loadedImage != null) {
          holder.thumbnail.setImageDrawable(loadedImage);
          holder.thumbnail.setTag(null);
        }
      }
    }

    /**
     * The file names are read once here, so getItemCount and binding work on a fixed list; the
     * loader is shared through getInstance.
     */
    public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      thumbnailLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      imagePaths = resources.getStringArray(photoFilesResId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return imagePaths.length;
    }

  }

  @Override
  public final void onPhotoClick(int position) {
    // The content screen is looked up by name at runtime; if the class is missing, the tap does
    // nothing.
    final String className =
        "com.talviria.blackwallpapershd4k" + ".Gallery189168_Content";
    Class<?> contentClass = null;
    try {
      contentClass = Class.forName(className);
      final Intent intent = new Intent(this, contentClass);
      // CLEAR_TOP closes any activities above an existing content screen in the task instead of
      // stacking another one.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // the content screen opens at the selected index
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (final ClassNotFoundException exc) {
      // no content screen available
    }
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
    return getString(R.string.Gallery189168_activity_title);
  }

  @Override
  protected final boolean shouldShowAds() {
    // Ads depend on the shared helper's answer for the "none" claim.
    return helper.isEnabled(this, DEFAULT_TAB_CLAIM);
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void loadAds() {
    super.loadAds();
    // Also fills the in-content ad slot after the base class loads its ads.
    final LinearLayout contentAdView =
        (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentAdView);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the position set in onCreateContextMenu; an id of -1 goes to the base class.
    final int position = item.getItemId();
    if (position != -1) {
      final int menuGroup = item.getGroupId();
      switch (menuGroup) {
        case 1:
          if (wallpaperEnabled) {
            // The code and position are stored before asking, so the permission callback knows
            // what to set.
            permissionRequestCode = 2;
            pendingPosition = position;
            if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

              // After a past denial, a dialog explains the request first; only Grant asks again,
              // and Deny leaves things as they are.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String storagePermissionRequestMessage =
                    getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener buttonOnClickListener =
                    new DialogInterface.OnClickListener() {
                      public final void onClick(final DialogInterface dialog,
                                                final int button) {
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                          ActivityCompat
                              .requestPermissions(
                                  Gallery189168.this,
                                  new String[]{
                                      Manifest.permission.WRITE_EXTERNAL_STORAGE
                                  }, permissionRequestCode);
                        }
                      }

                    };
                new AlertDialog.Builder(this)
                    .setMessage(storagePermissionRequestMessage)
                    .setPositiveButton(R.string.button_grant, buttonOnClickListener).setNegativeButton(R.string.button_deny, buttonOnClickListener)
                    .create().show();
              } else {
                // The literal 2 matches permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat
                    .requestPermissions(
                        this,
                        new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 2);
              }

            } else {
              // Permission is already held, so the wallpaper is set at once.
              setWallpaper(position);
            }
          }
          return true;
        case 2:
          // Group 2 is consumed without any action.
          return true;
        case 3:
          if (shareEnabled) {
            // A null intent (sharing off or an empty entry) means the tap does nothing.
            final Intent shareIntent = getShareIntent(position);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          return true;
        default:
          return super.onContextItemSelected(item);
      }
    } else {
      return super.onContextItemSelected(item);
    }
  }

  /**
   * Builds an ACTION_SEND chooser whose stream is this app's FileAssetProvider authority followed
   * by the asset path. The provider strips the leading slash to recover the asset name, so
   * ".../FileAssetProvider/Gallery189168/.../x.jpg" opens "Gallery189168/.../x.jpg". It returns
   * null when sharing is off or the entry is empty.
   */
  private Intent getShareIntent(final int position) {
    final Intent shareIntent;
    if (shareEnabled) {
      shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      String assetPath = getAssetPath(position);
      if (assetPath != "") {
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + assetPath));
        return Intent.createChooser(shareIntent,
            getString(R.string.share_using));

      }
    }
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final IntentFilter filter =
        new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy, so wallpaper broadcasts are heard for the
    // activity's whole life.
    registerReceiver(wallpaperReceiver, filter);

    setActivityTitle(R.string.Gallery189168_activity_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycler);

    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Columns are at most a third of the shorter side, rounded up in count and then stretched to
      // fill the width. On 1920x1080, min(640, 360)=360 and 1920/360=5; 5 < 5.33, so there are 6
      // columns, each 1920/6=320 wide.
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / columnWidth;
      if ((double) columnCount < ((double) (display.getWidth())) / columnWidth)
        columnCount += 1;
      columnWidth = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);
      // layoutMode starts at 1, which selects the grid; 0 or any other value gives a single-column
      // list.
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
      // Passing columnWidth as the thumbnail size makes each square cell match its column.
      adapter = new PhotoAdapter(this, columnWidth, this);
      if (layoutMode == 1) {
        // Spacing is added only in grid mode.
        RecyclerView.ItemDecoration itemDecoration =  new GridSpacingDecoration(this, 4.0F);
        recyclerView.addItemDecoration(itemDecoration);
      }
      recyclerView.setAdapter(adapter);
    }

    final LinearLayout contentAdView =
        (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentAdView);
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // unregister wallpaper receiver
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
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // Both request paths use code 2; the wallpaper is set only if the first result is granted, so
    // a denied or cancelled request (empty results) does nothing.
    switch (requestCode) {
      case 2: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setWallpaper(pendingPosition);
        }
        break;
      }

      default:
        super.onRequestPermissionsResult(requestCode, permissions,
            grantResults);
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
   * Computed in onCreate from the display size; layoutMode picks a grid (1) or a list (0).
   */
  private int columnWidth = 0;
  private int columnCount = 0;
  protected RecyclerView.LayoutManager layoutManager;
  private int layoutMode = 1;

}

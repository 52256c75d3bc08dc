/*
 * Shows a grid of bundled photo assets and lets the user open one, set it as wallpaper, or share
 * it. PhotoAdapter fills the grid from a string array of thumbnail names, and PhotoViewHolder
 * sends taps to onPhotoClick. Long-presses build a context menu whose group id picks the action
 * and whose item id carries the adapter position back to onContextItemSelected. Setting a
 * wallpaper first checks storage permission, then either streams the asset straight to
 * WallpaperManager or exports a copy, registers it with MediaStore and offers an ATTACH_DATA
 * chooser. wallpaperPending is raised before a direct set and cleared by WallpaperChangeReceiver,
 * which listens for WALLPAPER_CHANGED between onCreate and onDestroy.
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

public class Gallery189244 extends AndromoActivity
  implements OnPhotoClickListener
{
  /**
   * Computed once when the class loads; static so PhotoViewHolder can read it when deciding which
   * context menu entries to add.
   */
  private static final boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
  /**
   * Constant true, so the share entry and the context menu listener are always installed.
   */
  private static final boolean shareEnabled = true;
  private static final ActivityHelper helper = new ActivityHelper();
  PhotoAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  /**
   * Set to 2 before a permission request; the rationale dialog reads it back, and
   * onRequestPermissionsResult acts only on code 2.
   */
  int permissionRequestCode;
  /**
   * Remembers which photo was long-pressed while a permission request is outstanding, so
   * setWallpaper can use it after the grant arrives.
   */
  private int pendingPosition;
  int lastIndex = -1;
  private int lastSize = -1;
  /**
   * True only while a direct WallpaperManager.setStream call is in progress, so the receiver shows
   * its success toast for that change and not for others.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

  /**
   * itemSize and spanCount are filled in by onCreate; layoutMode 1 selects a grid, and any other
   * value selects a vertical list.
   */
  private int itemSize = 0;
  private int spanCount = 0;
  private int layoutMode = 1;

  // Copies the photo asset into the public pictures folder and returns its file URI.
  private Uri exportPhoto(int position, boolean asWallpaper)
  {
    // An empty path means the array entry for this position is blank, and the method returns null
    // without touching storage.
    String assetPath = getPhotoAssetPath(position);
    File outputFile = null;
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String name = assetUri.getLastPathSegment();
        // The extension keeps its leading dot, so a name of "a.png" gives ".png".
        String extension = name.substring(name.lastIndexOf("."));
        // For a wallpaper export the base name becomes "wallpaper" and the extension is kept, so
        // "a.png" is saved as "wallpaper.png", or "wallpaper1.png" if that file already exists.
        if (asWallpaper)
        {
          if ((name != null) && (!"".equals(name)))
          {
            extension = name.substring(name.lastIndexOf("."));
            name = "wallpaper";
          }
          else
          {
            name = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((name == null) || ("".equals(name)))
        {
          name = "image";
          extension = ".jpg";
        }
        // From Froyo on, the public Pictures directory API is used; older builds put together the
        // same location from the external storage root.
        File directory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
        else
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
        // mkdirs also creates any missing parent folders.
        if (!directory.exists())
          directory.mkdirs();
        String fileUri = directory.getAbsolutePath();
        if (fileUri != null)
          fileUri = uniqueFileUri(fileUri, name, extension);
        Uri savedUri;
        if (fileUri != null)
        {
          savedUri = Uri.parse(fileUri);
          if (savedUri != null)
            outputFile = new File(savedUri.getPath());
        }
        else
        {
          savedUri = null;
        }
        if (outputFile != null)
        {
          try
          {
            copyAsset(getResources().getAssets().openFd(assetPath), outputFile);
            // The scan request lets gallery apps index the new file.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedUri));
          }
          catch (IOException exception)
          {
            // A failed copy is removed and toasted, and null is returned.
            exception.printStackTrace();
            outputFile.delete();
            savedUri = null;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return savedUri;
      }
    }
    return null;
  }

  /**
   * Looks for the MediaStore image row whose _data column equals the file's absolute path and
   * returns its content URI. If there is no such row but the file exists, it inserts a row holding
   * only _data and returns the new URI. Otherwise it returns null.
   */
  private static Uri getMediaContentUri(Context context, File file)
  {
    String path = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { path }, null);
    if (cursor != null)
    {
      try
      {
        if (cursor.moveToFirst())
        {
          int id = cursor.getInt(cursor.getColumnIndex("_id"));
          return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
      }
      finally
      {
        // The finally block closes the cursor even when the match path returns early.
        cursor.close();
      }
    }
    if (file.exists())
    {
      ContentValues values = new ContentValues();
      values.put("_data", path);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }

  private static String uniqueFileUri(String dir, String filename, String ext)
  {
    String uniqueName = filename + ext;
    int i = 0;
    for (File file = new File(dir, uniqueName); file.exists(); file = new File(dir, uniqueName))
    {
      i++;
      uniqueName = filename + i + ext;
    }
    return "file://" + dir + File.separator + uniqueName;
  }

  /**
   * Streams the asset into the file in 8 KB chunks. Read or write errors are logged and rethrown,
   * so exportPhoto can delete the partial file. Both streams are closed in finally, and a close
   * failure is rethrown too.
   */
  private static void copyAsset(AssetFileDescriptor descriptor, File file)
    throws IOException
  {
    InputStream input = null;
    OutputStream output = null;
    try
    {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));
      while (true)
      {
        int read = input.read(buffer);
        // read returns -1 at end of stream; any other count, up to 8192, is written exactly.
        if (read == -1)
          break;
        output.write(buffer, 0, read);
      }
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
      throw exception;
    }
    finally
    {
      try
      {
        if (input != null)
          input.close();
        // Closing the buffered output flushes its last bytes, so skipping it could leave the file
        // short.
        if (output != null)
          output.close();
      }
      catch (IOException closeException)
      {
        closeException.printStackTrace();
        throw closeException;
      }
    }
  }

  /**
   * Maps a grid position to the full-size asset path using the photo_files array. It shares the
   * folder prefix with the thumbnails but uses a different array. A blank entry gives "", and the
   * position must lie within the array's bounds.
   */
  private String getPhotoAssetPath(int position)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery189244_photo_files);
    if (!"".equals(photoFiles[position]))
      return "Gallery189244/gallery_906458_548182_189244/" + photoFiles[position];
    return "";
  }

  /**
   * Does nothing unless wallpaperEnabled. Below Gingerbread, when PermissionHelper.useChooser() is
   * false, it writes the asset straight to WallpaperManager. In every other case it hands off to
   * openSetAsChooser.
   */
  private void setWallpaper(int position)
  {
    if (wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!PermissionHelper.useChooser()))
      {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "")
          try
          {
            // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows finds it and
            // shows the success toast. The failure branch lowers it again so a later change does
            // not toast.
            this.wallpaperPending = true;
            InputStream stream = getResources().getAssets().open(assetPath);
            try
            {
              WallpaperManager.getInstance(this).setStream(stream);
            }
            finally
            {
              stream.close();
            }
          }
          catch (IOException exception)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        return;
      }
      openSetAsChooser(position);
    }
  }

  /**
   * Exports a copy of the photo, resolves its MediaStore content URI and asks the user to pick an
   * app for ATTACH_DATA. If any step yields null, the method returns without a message.
   */
  private void openSetAsChooser(int position)
  {
    if (!wallpaperEnabled)
      return;
    String assetPath = getPhotoAssetPath(position);
    if (assetPath == "")
      return;
    // wallpaperEnabled is always true at this point because of the early return, so the export is
    // named "wallpaper" with the asset's extension.
    Uri fileUri = exportPhoto(position, wallpaperEnabled);
    if (fileUri == null)
      return;
    Uri contentUri = getMediaContentUri(this, new File(fileUri.getPath()));
    if (contentUri == null)
      return;
    Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
    attachIntent.setDataAndType(contentUri, "image/*");
    attachIntent.putExtra("mimeType", "image/*");
    // The grants let the chosen app open the content URI.
    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
    // NEW_TASK starts the chooser as its own task.
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      startActivity(chooser);
      return;
    }
    catch (ActivityNotFoundException notFoundException)
    {
      // When no activity handles the chooser, PermissionHelper's fallback runs if it has one.
      // Otherwise the asset is written straight to WallpaperManager, with the same pending-flag
      // handling as setWallpaper.
      if (PermissionHelper.hasFallback())
      {
        PermissionHelper.handleFallback(this);
        return;
      }
      try
      {
        if (assetPath != "")
        {
          try
          {
            this.wallpaperPending = true;
            InputStream stream = getResources().getAssets().open(assetPath);
            try
            {
              WallpaperManager.getInstance(this).setStream(stream);
            }
            finally
            {
              stream.close();
            }
            return;
          }
          catch (IOException exception)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      catch (NullPointerException nullPointerException)
      {
      }
    }
  }

  /**
   * Loads the content activity class by name; if that class is absent, the tap does nothing.
   */
  @Override
  public final void onPhotoClick(int position)
  {
    try
    {
      Class contentClass = Class.forName("com.talviria.blackwallpapershd4k.Gallery189244_Content");
      Intent intent = new Intent(this, contentClass);
      // An existing content activity is reused instead of stacking another one.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The content screen receives the tapped adapter position under "index_position".
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
      return;
    }
    catch (ClassNotFoundException classNotFoundException)
    {
    }
  }

  @Override
  protected final boolean isHomeActivity()
  {
    return false;
  }

  @Override
  public final String[] getActivityClasses()
  {
    // The list of activity classes comes from the activity_000_classes resource array.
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
    return getString(R.string.Gallery189244_activity_title);
  }

  @Override
  protected final boolean shouldShowAds()
  {
    // Ads are shown according to helper.isEnabled for the key "none".
    return helper.isEnabled(this, "none");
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
    // After the base class work, an ad is loaded into the contentAdLayout container.
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu, and the
   * group id selects the action: 1 for wallpaper, 3 for share. An id of -1
   * (RecyclerView.NO_POSITION) is passed to the base class.
   */
  public boolean onContextItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == -1)
      return super.onContextItemSelected(item);
    switch (item.getGroupId())
    {
    case 1:
      if (wallpaperEnabled)
      {
        // Code 2 is the one onRequestPermissionsResult matches before calling setWallpaper with
        // pendingPosition.
        this.permissionRequestCode = 2;
        this.pendingPosition = itemId;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
        {
          setWallpaper(this.pendingPosition);
          break;
        }
        // When the platform asks for a rationale, a dialog explains the request first. Both
        // buttons share one listener.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
          String message = getString(R.string.file_save_permission_request);
          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface dialog, int which)
            {
              // Only the positive button asks for the permission.
              if (which == DialogInterface.BUTTON_POSITIVE)
                ActivityCompat.requestPermissions(Gallery189244.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery189244.this.permissionRequestCode);
            }
          };
          new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.button_grant, listener).setNegativeButton(R.string.button_deny, listener).create().show();
          break;
        }
        // No rationale is needed, so the permission is requested at once with the same code 2.
        ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
      }
      break;
    case 2:
      break;
    case 3:
      if (shareEnabled)
      {
        Intent shareChooser;
        if (shareEnabled)
        {
          Intent shareIntent = new Intent("android.intent.action.SEND");
          shareIntent.setType("image/jpeg");
          String assetPath = getPhotoAssetPath(itemId);
          if (assetPath != "")
          {
            // The share stream is a content URI on the app's FileAssetProvider authority with the
            // asset path appended, so the receiving app reads the asset without an exported copy.
            String streamUri = String.format("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/%s", assetPath);
            shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse(streamUri));
            shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
          }
          else
          {
            shareChooser = null;
          }
        }
        else
        {
          shareChooser = null;
        }
        if (shareChooser != null)
          startActivity(shareChooser);
      }
      break;
    default:
      // Groups other than 1, 2 and 3 go to the base class.
      return super.onContextItemSelected(item);
    }
    return true;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // The receiver is registered here and unregistered in onDestroy, so wallpaper changes are seen
    // only while this activity exists.
    registerReceiver(this.wallpaperReceiver, filter);
    setActivityTitle(R.string.Gallery189244_activity_title);
    this.recyclerView = (RecyclerView)findViewById(R.id.recycler);
    if (this.recyclerView != null)
    {
      Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
      // Cells are about a third of the shorter screen side. On a 1000x1800 display: min(333, 600)
      // = 333, and 1000/333 = 3 columns. Because 3 < 3.003, the count becomes 4, and itemSize =
      // 1000/4 = 250. On 1080x1920 the numbers divide evenly, giving 3 columns of 360.
      this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.spanCount = (display.getWidth() / this.itemSize);
      int currentSpan = this.spanCount;
      double width = display.getWidth();
      double size = this.itemSize;
      // The floating-point division catches a remainder lost by the integer division, and an extra
      // column is added so the cells shrink instead of leaving a gap.
      if (currentSpan < width / size)
        this.spanCount = (1 + this.spanCount);
      this.itemSize = (display.getWidth() / this.spanCount);
      this.recyclerView.setHasFixedSize(true);
      switch (this.layoutMode)
      {
      case 0:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 1:
        this.layoutManager = new GridLayoutManager(this, this.spanCount);
        break;
      default:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      }
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.adapter = new PhotoAdapter(this, this.itemSize, this);
      if (this.layoutMode == 1)
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      this.recyclerView.setAdapter(this.adapter);
    }
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Other request codes go to the base class. For code 2, a grant runs setWallpaper with the
    // remembered position, and a denial does nothing.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      setWallpaper(this.pendingPosition);
  }

  public void onResume()
  {
    super.onResume();
  }

  public void onStart()
  {
    super.onStart();
  }

  public void onStop()
  {
    super.onStop();
  }

  /**
   * Binds thumbnail assets listed in photo_index_files to square grid cells. The item count is
   * that array's length.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    private ImageLoader imageLoader = null;

    String[] fileNames;
    int fileArrayId = R.array.Gallery189244_photo_index_files;
    Resources resources;
    private int itemSize;
    private OnPhotoClickListener clickListener;

    public PhotoAdapter(Context context, int itemSize, OnPhotoClickListener clickListener)
    {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      this.resources = context.getResources();
      this.fileNames = this.resources.getStringArray(this.fileArrayId);
      this.itemSize = itemSize;
      this.clickListener = clickListener;
    }

    public final int getItemCount()
    {
      return this.fileNames.length;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
      if ((photoHolder == null) || (photoHolder.thumbnail == null))
        return;
      // The view is tagged with the path before loading. When the loader returns a drawable right
      // away, it is shown and the tag is cleared.
      String path = "Gallery189244/gallery_906458_548182_189244/" + this.fileNames[position];
      ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, path);
      photoHolder.thumbnail.setTag(path);
      BitmapDrawable drawable = this.imageLoader.load(path, loadTask);
      if (drawable != null)
      {
        photoHolder.thumbnail.setImageDrawable(drawable);
        photoHolder.thumbnail.setTag(null);
      }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Each cell is inflated from index_grid_entry and sized by the holder.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, this.itemSize, this.clickListener);
    }

    /**
     * Sends a tap to the click listener and builds the wallpaper and share context menu for its
     * cell.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private OnPhotoClickListener clickListener;

      public PhotoViewHolder(View view, int size, OnPhotoClickListener clickListener)
      {
        super(view);
        this.clickListener = clickListener;
        view.setOnClickListener(this);
        // The context menu listener is set only when at least one menu action is enabled.
        if ((Gallery189244.wallpaperEnabled) || (Gallery189244.shareEnabled))
          view.setOnCreateContextMenuListener(this);
        this.thumbnail = ((ImageView)view.findViewById(R.id.thumbnail));
        if (this.thumbnail != null)
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
      }

      public final void onClick(View v)
      {
        if (this.clickListener != null)
        {
          // getAdapterPosition can be -1 when the item is no longer bound; the value is passed on
          // unchanged.
          int position = getAdapterPosition();
          this.clickListener.onPhotoClick(position);
        }
      }

      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
      {
        // The adapter position becomes the menu item id, and the group ids 1 and 3 match the cases
        // in onContextItemSelected.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery189244.wallpaperEnabled)
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        if (Gallery189244.shareEnabled)
          menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }
  }

  /**
   * An inner class, so it can read and clear the activity's wallpaperPending flag. Wallpaper
   * changes that arrive while the flag is false produce no toast, and each direct set toasts at
   * most once.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    private WallpaperChangeReceiver()
    {
    }

    public final void onReceive(Context context, Intent intent)
    {
      if (Gallery189244.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery189244.this.wallpaperPending = false;
      }
    }
  }
}

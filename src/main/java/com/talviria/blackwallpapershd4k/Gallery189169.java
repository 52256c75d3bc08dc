/*
 * Shows a grid of image files bundled as app assets and lets the user open one in a detail screen,
 * or long-press it to set it as wallpaper or share it. onCreate sizes square thumbnails from the
 * display, builds the grid through PhotoAdapter and registers a wallpaper-changed receiver that
 * onDestroy unregisters. A wallpaper request goes from the context menu through a
 * storage-permission check to setWallpaperDirect. On newer systems, or when PermissionHelper asks
 * for a chooser, the asset is copied into public Pictures, resolved to a MediaStore uri and
 * offered to a "set as" chooser; otherwise it is streamed straight to WallpaperManager. The
 * wallpaperPending flag, shared by the setters and the receiver, limits the success toast to
 * changes this screen started, and contextPosition carries the chosen item across the asynchronous
 * permission request.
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
import android.content.res.AssetManager;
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
import android.widget.AdapterView;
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

public class Gallery189169 extends AndromoActivity implements OnPhotoClickListener
{

    /**
     * Class-wide switches read by the instance methods and by the static nested ThumbnailHolder;
     * wallpaperEnabled is computed once, when the class is loaded.
     */
    static private boolean wallpaperEnabled = !IntentUtils.isWallpaperDisabled();
    static private boolean shareEnabled = true;
    /**
     * Shared helper consulted by shouldShowAds.
     */
    static private AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code 2 is stored here before any permission prompt so the rationale dialog listener
     * can pass it to requestPermissions later.
     */
    int requestCode;
    /**
     * Grid position of the item whose wallpaper action was chosen, read back in
     * onRequestPermissionsResult once access is granted.
     */
    private int contextPosition;
    int lastPosition = -1;
    private int pendingPosition = -1;
    /**
     * Set true just before an asset is written to WallpaperManager; cleared by WallpaperReceiver
     * on the change broadcast, or at once when writing fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail edge and column count, both derived from the display in onCreate; layoutType 1
     * selects the grid layout.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;


    /**
     * copy the asset at given position to the pictures directory and return the uri of the copy.
     */
    private Uri prepareImageUri(int position, boolean forWallpaper)
    {
        // get path of given image
        String file = getPhotoPath(position);
        // getPhotoPath yields "" for a blank entry in the resource array, and then no copy is made
        // and callers get null.
        if (file == "")
        {
            return null;
        }

        // The asset path is parsed as a Uri only to take its last path segment as the file name.
        Uri uri = Uri.parse(file);
        if (uri == null)
        {
            return null;
        }

        // determine file name
        String name = uri.getLastPathSegment();
        // The extension keeps its dot, e.g. "sky.png" gives ".png".
        String ext = name.substring(name.lastIndexOf("."));

        // Wallpaper copies are renamed to "wallpaper" with the original extension, so repeated
        // requests give wallpaper.png, wallpaper1.png and so on, while shared copies keep their
        // asset name.
        if (forWallpaper)
        {
            if (name == null || "".equals(name))
            {
                name = "wallpaper";
                ext = ".jpg";
            } else
            {
                ext = name.substring(name.lastIndexOf("."));
                name = "wallpaper";
            }
        } else
        {
            if (name == null || "".equals(name))
            {
                name = "image";
                ext = ".jpg";
            }
        }

        // generate the destination directory
        File downloadDir;
        // Both branches end in the same app subfolder of the external Pictures directory; the
        // older branch builds that path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers HD 4K");
        } else
        {
            downloadDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers HD 4K");
        }
        // The mkdirs result is not checked; if the directory is still missing, the
        // FileOutputStream in copyAsset throws and the catch below handles it.
        if (!downloadDir.exists())
        {
            downloadDir.mkdirs();
        }

        // generate file name
        String filename = downloadDir.getAbsolutePath();
        if (filename != null)
        {
            filename = uniqueFileUri(filename, name, ext);
        }

        // copy the file from our assets
        File out = null;
        Uri outUri = null;
        if (filename != null)
        {
            outUri = Uri.parse(filename);
            if (outUri != null)
            {
                // getPath drops the file scheme, leaving the absolute path of the destination.
                out = new File(outUri.getPath());
            }
        }
        if (out != null)
        {
            try
            {
                // openFd works only for assets stored uncompressed in the package; a compressed
                // asset makes it throw IOException, which ends in the failure toast.
                AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(file);
                copyAsset(assetDescriptor, out);
                // Asking the media scanner to index the new copy lets gallery apps and MediaStore
                // see it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                sendBroadcast(intent);
            } catch (IOException e)
            {
                e.printStackTrace();
                // A partly written copy is removed and null returned, so setAsWallpaper stops
                // without launching a chooser.
                out.delete();
                outUri = null;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return outUri;
    }

    /**
     * finds the media database uri for a given file. adds the file to the media database, if it is not listed yet.
     * returns null, if the given file doesn't exist.
     */
    private static Uri findMediaUri(Context context, File file)
    {
        // MediaStore rows are matched on the DATA column, which holds the absolute file path; a
        // hit yields a uri such as EXTERNAL_CONTENT_URI with "/42" appended for _ID 42.
        String filePath = file.getAbsolutePath();

        // check database for contents
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists())
            {
                // The scan requested after copying runs asynchronously, so the row may not exist
                // yet; a minimal row holding only the path is inserted and the uri of that row is
                // returned.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else
            {
                // file doesn't exists
                return null;
            }
        } finally
        {
            // Runs on every return path, including the early returns inside the try.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String path, String name, String ext)
    {
        String fileName = name + ext;
        File file = new File(path, fileName);
        int counter = 0;
        while (file.exists())
        {
            counter++;
            fileName = name + counter + ext;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copy the asset to the given file.
     */
    private static void copyAsset(AssetFileDescriptor assetDescriptor, File out)
            throws IOException
    {
        InputStream in = null;
        OutputStream o = null;

        try
        {
            // Copies in 8 KB chunks so a large image is never held in memory whole.
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(assetDescriptor.createInputStream());
            o = new BufferedOutputStream(new FileOutputStream(out));

            // read returns -1 at end of stream; only the bytes actually read are written, so the
            // last short chunk is not padded.
            while ((read = in.read(buffer)) != -1)
            {
                o.write(buffer, 0, read);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        } finally
        {
            // Closing the buffered output flushes its remaining bytes; a failure while closing is
            // rethrown so the caller treats the copy as failed.
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (o != null)
                {
                    o.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the asset-relative path of the full-size image at a grid position, using the same
     * folder prefix the adapter uses for thumbnails. Positions come from the adapter, which counts
     * Gallery189169_photo_index_files, while this reads Gallery189169_photo_files, so both arrays
     * must list the same images in the same order; a position beyond this array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position)
    {
        Resources resources = getResources();
        String photoFiles[] = resources.getStringArray(R.array.Gallery189169_photo_files);
        String filename;
        if ("".equals(photoFiles[position]))
        {
            return "";
        } else
        {
            filename = "Gallery189169" + "/gallery_906458_548182_189169/" + photoFiles[position];
        }
        return filename;
    }

    private void setWallpaperDirect(int position)
    {
        if (!wallpaperEnabled)
        {
            return;
        }
        // On Gingerbread and later, or whenever PermissionHelper.useChooser() is true, the
        // copy-and-chooser path in setAsWallpaper is used; only older systems without the chooser
        // stream the asset directly below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser())
        {
            setAsWallpaper(position);
            return;
        }

        String filename = getPhotoPath(position);
        if (filename != "")
        {
            try
            {
                // Set before setStream because the WALLPAPER_CHANGED broadcast can arrive only
                // after the write, and the receiver uses this flag to show its success toast.
                wallpaperPending = true;
                AssetManager assets = getResources().getAssets();
                InputStream wallpaperStream = assets.open(filename);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery189169.this);
                try
                {
                    wallpaperManager.setStream(wallpaperStream);
                } finally
                {
                    // The asset stream is closed even when setStream throws.
                    wallpaperStream.close();
                }
            }
            catch (IOException ioe)
            {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the asset to shared storage, resolves its MediaStore uri and offers it to apps that
     * can use an image, falling back to PermissionHelper or to a direct WallpaperManager write
     * when no app takes the request.
     */
    private void setAsWallpaper(int position)
    {
        if (!wallpaperEnabled)
        {
            return;
        }
        String file = getPhotoPath(position);
        if (file == "")
        {
            return;
        }

        // wallpaperEnabled is true past the early return above, so the copy is always named as a
        // wallpaper here.
        Uri uri = prepareImageUri(position, wallpaperEnabled);
        if (uri == null)
        {
            return;
        }
        // Other apps are given a MediaStore content uri rather than the file path of the copy.
        Uri mediaUri = findMediaUri(this, new File(uri.getPath()));

        if (mediaUri == null)
        {
            return;
        }

        // ATTACH_DATA with an image type lists the "set as" handlers, and the type is also
        // supplied as a "mimeType" extra.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Grant flags let the chosen app read and write the media uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String title = getString(R.string.set_as_chooser_title);
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK makes the chooser start in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try
        {
            startActivity(chooser);
            return;
        }
        catch (ActivityNotFoundException anfe)
        {
            // no target activity received
        }
        // When no activity accepts the chooser, the PermissionHelper fallback is tried first and
        // the direct WallpaperManager write is the last resort.
        if (PermissionHelper.hasFallback())
        {
            PermissionHelper.handleFallback(this);
            return;
        }

        try
        {
            if (file != "")
            {
                wallpaperPending = true;
                AssetManager assets = getResources().getAssets();
                InputStream wallpaperStream = assets.open(file);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery189169.this);
                try
                {
                    wallpaperManager.setStream(wallpaperStream);
                } finally
                {
                    wallpaperStream.close();
                }
            }
        }
        catch (IOException ioe)
        {
            // The pending flag is reset so a later, unrelated wallpaper change does not show a
            // success toast.
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
        catch (NullPointerException ex)
        {
        }
    }

    /**
     * called, when an image of the grid was clicked.
     */
    @Override
    public final void onPhotoClick(int position)
    {
        try
        {
            // The detail screen class is looked up by name; if it cannot be found the click is
            // ignored.
            Class activity = Class.forName("com.talviria.blackwallpapershd4k.Gallery189169_Content");
            Intent intent = new Intent(this, activity);
            // CLEAR_TOP brings an existing detail screen forward instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped grid position under the key "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException e)
        {
            return;
        }
    }

    /**
     * desire the help button to be shown.
     */
    @Override
    protected final boolean isHomeActivity()
    {
        // Returning false marks this as a non-home screen for the base activity.
        return false;
    }

    /**
     * return array of all classes to load.
     */
    @Override
    public final String[] getActivityClasses()
    {
        Resources resources = getResources();
        // Class names come from the activity_000_classes resource array.
        return resources.getStringArray(R.array.activity_000_classes);
    }

    /**
     * provide help key for displaying help pages.
     */
    @Override
    protected final String getScreenName()
    {
        return "Photo Index";
    }

    /**
     * provide activity title.
     */
    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery189169_activity_title);
    }

    /**
     * return true if direct ad show is desired.
     */
    @Override
    protected final boolean shouldShowAds()
    {
        // Whether ads show directly is decided by the shared helper under the key "none".
        return activityHelper.isEnabled(this, "none");
    }

    /**
     * set layout of user interface for main activity.
     */
    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Beyond the base loading, an ad is placed in contentAdLayout; onCreate does the same
     * directly.
     */
    @Override
    public final void loadAds()
    {
        super.loadAds();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * called, when back button is pressed.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * called when context menu item is selected. takes specific steps for item selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id, so the id is decoded back into a position here.
        int position = item.getItemId();
        // INVALID_POSITION is -1, the value getAdapterPosition reports for an unbound holder; such
        // items go to the base handler.
        if (position == AdapterView.INVALID_POSITION)
        {
            return super.onContextItemSelected(item);
        }
        boolean handled = false;

        // delegate specific menu events
        switch (item.getGroupId())
        {
            case 1: // context menu: wallpaper

                if (!wallpaperEnabled)
                {
                    return true;
                }
                // Request code and position are saved before the asynchronous permission flow so
                // the dialog listener and onRequestPermissionsResult can continue with the same
                // item.
                this.requestCode = 2;
                contextPosition = position;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    // When the system asks for a rationale, a dialog explains the need first and
                    // only its positive button issues the request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int buttonIndex)
                            {
                                if (buttonIndex == DialogInterface.BUTTON_POSITIVE)
                                {
                                    ActivityCompat.requestPermissions(Gallery189169.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                }
                            }
                        };
                        (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(R.string.button_grant, listener).setNegativeButton(R.string.button_deny, listener).create().show();
                    }
                    else
                    {
                        // Uses code 2 directly, the same value stored in requestCode, which
                        // onRequestPermissionsResult matches.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                }
                else
                {
                    setWallpaperDirect(contextPosition);
                }
                return true;

            // Group 2 is consumed without any action.
            case 2:
                return true;

            case 3: // context menu: share
                if (shareEnabled)
                {
                    Intent intent = null;
                    if (!shareEnabled)
                    {
                        intent = null;
                    }
                    else
                    {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String filename = getPhotoPath(position);
                        if (filename != "")
                        {
                            // The asset is shared through a content uri naming FileAssetProvider
                            // plus the asset path, so no copy is written to storage; the MIME type
                            // is image/jpeg whatever the file extension.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talviria.blackwallpapershd4k.provider.FileAssetProvider/" + filename));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else
                        {
                            intent = null;
                        }
                    }
                    if (intent != null)
                    {
                        startActivity(intent);
                        return true;
                    }
                }
                return true;

            // Group 0 and any unknown group go to the base handler.
            case 0:
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // register to receive wallpaperchanged notifications
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, filter);

        // select title
        setActivityTitle(R.string.Gallery189169_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null)
        {
            // compute needed item size to show at least three items
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The edge starts at a third of the shorter display side, so at least three thumbnails
            // fit either way.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // compute needed span count
            spanCount = display.getWidth() / itemSize;
            if (((double) spanCount) < ((double) display.getWidth()) / ((double) itemSize))
            {
                ++spanCount;
            }
            itemSize = display.getWidth() / spanCount;
            // Item sizes do not depend on content, letting RecyclerView skip relayout when items
            // change.
            recyclerView.setHasFixedSize(true);

            // layout manager is responsible for measuring and positioning item views
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1)
            {
                // Spacing between cells is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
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
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults)
    {
        switch (permsRequestCode)
        {
            // Code 2 is the wallpaper permission request from onContextItemSelected.
            case 2:

                // An empty result array means the request was interrupted; denial or interruption
                // leaves the wallpaper unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setWallpaperDirect(contextPosition);
                }

                break;

            default:

                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
                break;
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


    /**
     * Supplies grid cells from the Gallery189169_photo_index_files array, each a square ImageView
     * of thumbSize whose image comes from the shared ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ImageLoader imageLoader = null;
        private int thumbSize;
        private final LayoutInflater inflater;
        int photoFilesArray = R.array.Gallery189169_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(final Context context, int thumbSize, OnPhotoClickListener listener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            // Read once in the constructor; the item count is the array length, including blank
            // entries.
            photoFiles = resources.getStringArray(photoFilesArray);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            // bind view with content
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null)
            {
                // Thumbnails come from the index array, under the same asset folder getPhotoPath
                // uses for full images.
                String filename = "Gallery189169" + "/gallery_906458_548182_189169/" + photoFiles[position];
                final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, filename);
                // The view is tagged with the file it expects; when load returns a cached drawable
                // at once it is set directly and the tag cleared, otherwise the task is left to
                // supply the image.
                thumbnailHolder.thumbnail.setTag(filename);
                final BitmapDrawable cachedImage = imageLoader.load(filename, task);
                if (cachedImage != null)
                {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            // our view for the grid
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and the activity as click listener.
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }


        /**
         * Grid cell that forwards taps as onPhotoClick and builds the wallpaper/share context menu
         * on long press.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public ThumbnailHolder(final View view, int thumbSize, OnPhotoClickListener listener)
            {
                // innerview is just the grid entry itself
                super(view);
                this.listener = listener;
                // react on clicks of the grid entry
                view.setOnClickListener(this);

                // add our context menu for wallpaper and share handling
                if (wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }

                // size the thumbnail image
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Square thumbnail using the edge computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            public final void onClick(final View v)
            {
                if (listener != null)
                {
                    // The position is read at click time, so it reflects the item currently bound
                    // to this holder.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
            {
                // Group 1 means wallpaper and group 3 share in onContextItemSelected, and the item
                // id carries the grid position.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class so it can read and reset the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        private WallpaperReceiver()
        {
        }

        public final void onReceive(Context context, Intent intent)
        {
            // The broadcast fires for any wallpaper change; the flag limits the toast to a change
            // started here and is reset so later changes stay silent.
            if (wallpaperPending)
            {
                // show message to user, that wallpaper was changed
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }
}

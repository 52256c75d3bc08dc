/*
 * Decodes one asset into a drawable on a background thread and hands it back on the main thread.
 * The constructor takes the view's layout width as the target size. doInBackground first reads
 * only the image bounds, picks a power-of-two sample size from them, then decodes, caches the
 * result under the path and returns it. onPostExecute sets the drawable only if the view's tag
 * still equals the path, so a view rebound to another path keeps its newer image.
 */
package com.talviria.blackwallpapershd4k;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, scaled down to its view's size, puts it in the
 * ImageLoader's cache and sets it on the view if the view is still tagged with the asset's path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;
    private final ImageLoader loader;
    private final int targetSize;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.loader = ImageLoader.getInstance(imageView.getContext());
        // A width of zero or below, as with no layout params or a negative layout constant, skips
        // subsampling in the loop below.
        this.targetSize = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeAsset(loader.context.getAssets(), path, options);
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more would keep both sides at least the
            // target; a 4000x3000 asset with target 500 stops at 4, giving 1000x750.
            while (targetSize > 0 && options.outWidth / (options.inSampleSize * 2) >= targetSize
                    && options.outHeight / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeAsset(loader.context.getAssets(), path, options);
            if (bitmap == null) {
                // An undecodable stream yields a null bitmap, and nothing is cached for it.
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(loader.context.getResources(), bitmap);
            loader.cache.put(path, drawable);
            return drawable;
        } catch (IOException exc) {
            return null;
        }
    }

    /** Decodes an asset with the options; the album photo screens use it too. */
    static Bitmap decodeAsset(AssetManager assets, String path, BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}

/*
 * Shows one album photo full size. The subclass constructor fixes the album's file list, title and
 * asset folder, and onCreate joins the folder with the file at the launching intent's
 * index_position extra, which defaults to 0. The photo is decoded twice: first for its bounds
 * only, then with a sample size that halves it until both sides fit the recorded texture limits.
 */
package com.talviria.blackwallpapershd4k;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Photo screen of an album: shows the photo at the "index_position" extra of the album's
 * photo_files, decoded no larger than the TextureLimits where they have been recorded.
 */
public abstract class PhotoContentActivity extends AppCompatActivity {
    private final int photoFilesResId;
    private final int titleResId;
    private final String assetFolder;

    protected PhotoContentActivity(int photoFilesResId, int titleResId, String assetFolder) {
        this.photoFilesResId = photoFilesResId;
        this.titleResId = titleResId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content);
        setTitle(titleResId);
        String[] photoFiles = getResources().getStringArray(photoFilesResId);
        String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ImageLoadTask.decodeAsset(getAssets(), path, options);
            options.inSampleSize = 1;
            // Unrecorded limits of 0 skip subsampling; for example, 5000x3000 with limits of
            // 4096x4096 stops at a sample size of 2, giving 2500x1500.
            while (TextureLimits.maxWidth > 0 && TextureLimits.maxHeight > 0
                    && (options.outWidth / options.inSampleSize > TextureLimits.maxWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxHeight)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(ImageLoadTask.decodeAsset(getAssets(), path, options));
        } catch (IOException exc) {
            // An unreadable asset leaves the view without an image; the stack trace is only
            // printed.
            exc.printStackTrace();
        }
    }
}

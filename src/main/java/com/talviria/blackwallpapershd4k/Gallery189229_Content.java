/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189229.
 */
public class Gallery189229_Content extends PhotoContentActivity {
    public Gallery189229_Content() {
        super(R.array.Gallery189229_photo_files, R.string.Gallery189229_activity_title,
                "Gallery189229/gallery_906458_548182_189229/");
    }
}

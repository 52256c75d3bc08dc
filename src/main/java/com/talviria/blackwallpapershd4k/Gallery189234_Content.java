/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189234.
 */
public class Gallery189234_Content extends PhotoContentActivity {
    public Gallery189234_Content() {
        super(R.array.Gallery189234_photo_files, R.string.Gallery189234_activity_title,
                "Gallery189234/gallery_906458_548182_189234/");
    }
}

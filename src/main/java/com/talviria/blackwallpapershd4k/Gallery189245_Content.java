/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189245.
 */
public class Gallery189245_Content extends PhotoContentActivity {
    public Gallery189245_Content() {
        super(R.array.Gallery189245_photo_files, R.string.Gallery189245_activity_title,
                "Gallery189245/gallery_906458_548182_189245/");
    }
}

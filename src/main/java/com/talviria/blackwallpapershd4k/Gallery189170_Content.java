/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189170.
 */
public class Gallery189170_Content extends PhotoContentActivity {
    public Gallery189170_Content() {
        super(R.array.Gallery189170_photo_files, R.string.Gallery189170_activity_title,
                "Gallery189170/gallery_906458_548182_189170/");
    }
}

/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189248.
 */
public class Gallery189248_Content extends PhotoContentActivity {
    public Gallery189248_Content() {
        super(R.array.Gallery189248_photo_files, R.string.Gallery189248_activity_title,
                "Gallery189248/gallery_906458_548182_189248/");
    }
}

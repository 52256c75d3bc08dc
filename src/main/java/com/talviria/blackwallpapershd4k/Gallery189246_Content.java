/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189246.
 */
public class Gallery189246_Content extends PhotoContentActivity {
    public Gallery189246_Content() {
        super(R.array.Gallery189246_photo_files, R.string.Gallery189246_activity_title,
                "Gallery189246/gallery_906458_548182_189246/");
    }
}

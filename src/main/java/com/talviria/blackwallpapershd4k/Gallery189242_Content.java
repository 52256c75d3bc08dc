/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189242.
 */
public class Gallery189242_Content extends PhotoContentActivity {
    public Gallery189242_Content() {
        super(R.array.Gallery189242_photo_files, R.string.Gallery189242_activity_title,
                "Gallery189242/gallery_906458_548182_189242/");
    }
}

/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189224.
 */
public class Gallery189224_Content extends PhotoContentActivity {
    public Gallery189224_Content() {
        super(R.array.Gallery189224_photo_files, R.string.Gallery189224_activity_title,
                "Gallery189224/gallery_906458_548182_189224/");
    }
}

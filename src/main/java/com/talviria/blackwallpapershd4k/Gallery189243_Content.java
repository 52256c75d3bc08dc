/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189243.
 */
public class Gallery189243_Content extends PhotoContentActivity {
    public Gallery189243_Content() {
        super(R.array.Gallery189243_photo_files, R.string.Gallery189243_activity_title,
                "Gallery189243/gallery_906458_548182_189243/");
    }
}

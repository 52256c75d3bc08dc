/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189216.
 */
public class Gallery189216_Content extends PhotoContentActivity {
    public Gallery189216_Content() {
        super(R.array.Gallery189216_photo_files, R.string.Gallery189216_activity_title,
                "Gallery189216/gallery_906458_548182_189216/");
    }
}

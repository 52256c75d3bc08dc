/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189249.
 */
public class Gallery189249_Content extends PhotoContentActivity {
    public Gallery189249_Content() {
        super(R.array.Gallery189249_photo_files, R.string.Gallery189249_activity_title,
                "Gallery189249/gallery_906458_548182_189249/");
    }
}

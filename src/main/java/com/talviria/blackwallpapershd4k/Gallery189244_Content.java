/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189244.
 */
public class Gallery189244_Content extends PhotoContentActivity {
    public Gallery189244_Content() {
        super(R.array.Gallery189244_photo_files, R.string.Gallery189244_activity_title,
                "Gallery189244/gallery_906458_548182_189244/");
    }
}

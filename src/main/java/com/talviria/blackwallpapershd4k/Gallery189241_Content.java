/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189241.
 */
public class Gallery189241_Content extends PhotoContentActivity {
    public Gallery189241_Content() {
        super(R.array.Gallery189241_photo_files, R.string.Gallery189241_activity_title,
                "Gallery189241/gallery_906458_548182_189241/");
    }
}

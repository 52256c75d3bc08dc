/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189236.
 */
public class Gallery189236_Content extends PhotoContentActivity {
    public Gallery189236_Content() {
        super(R.array.Gallery189236_photo_files, R.string.Gallery189236_activity_title,
                "Gallery189236/gallery_906458_548182_189236/");
    }
}

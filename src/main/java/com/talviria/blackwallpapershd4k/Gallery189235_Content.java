/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189235.
 */
public class Gallery189235_Content extends PhotoContentActivity {
    public Gallery189235_Content() {
        super(R.array.Gallery189235_photo_files, R.string.Gallery189235_activity_title,
                "Gallery189235/gallery_906458_548182_189235/");
    }
}

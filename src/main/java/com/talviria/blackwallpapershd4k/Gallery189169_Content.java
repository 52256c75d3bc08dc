/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189169.
 */
public class Gallery189169_Content extends PhotoContentActivity {
    public Gallery189169_Content() {
        super(R.array.Gallery189169_photo_files, R.string.Gallery189169_activity_title,
                "Gallery189169/gallery_906458_548182_189169/");
    }
}

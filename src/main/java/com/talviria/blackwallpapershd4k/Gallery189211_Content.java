/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189211.
 */
public class Gallery189211_Content extends PhotoContentActivity {
    public Gallery189211_Content() {
        super(R.array.Gallery189211_photo_files, R.string.Gallery189211_activity_title,
                "Gallery189211/gallery_906458_548182_189211/");
    }
}

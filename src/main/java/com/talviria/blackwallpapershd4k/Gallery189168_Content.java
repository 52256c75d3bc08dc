/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189168.
 */
public class Gallery189168_Content extends PhotoContentActivity {
    public Gallery189168_Content() {
        super(R.array.Gallery189168_photo_files, R.string.Gallery189168_activity_title,
                "Gallery189168/gallery_906458_548182_189168/");
    }
}

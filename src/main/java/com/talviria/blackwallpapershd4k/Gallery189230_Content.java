/*
 * Gives the shared photo screen this album's file list, title and asset folder; the folder ends
 * with a slash.
 */
package com.talviria.blackwallpapershd4k;

/**
 * Photo screen of Gallery189230.
 */
public class Gallery189230_Content extends PhotoContentActivity {
    public Gallery189230_Content() {
        super(R.array.Gallery189230_photo_files, R.string.Gallery189230_activity_title,
                "Gallery189230/gallery_906458_548182_189230/");
    }
}

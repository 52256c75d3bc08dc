package com.talviria.blackwallpapershd4k;

/**
 * Told which grid position of a photo index was tapped.
 */
public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}

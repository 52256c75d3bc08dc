/*
 * Handles the grant/deny dialog the gallery shows before asking for storage-write permission;
 * granting requests it with the gallery's pending request code.
 */
package com.talviria.blackwallpapershd4k;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class SaveConfirmListener implements DialogInterface.OnClickListener {
    final Gallery189170 activity;

    SaveConfirmListener(Gallery189170 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The negative button does nothing.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // That code is 2, so the result reaches the gallery's wallpaper branch.
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.pendingRequestCode);
        }

    }
}

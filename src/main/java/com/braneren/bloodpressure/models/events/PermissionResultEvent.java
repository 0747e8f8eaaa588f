/*
 * Sticky event that holds the request code, permission names and grant results of a permission
 * request. A helper reduces the results to one flag.
 */
package com.braneren.bloodpressure.models.events;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * Informs interested objects of permission results.
 */
public class PermissionResultEvent extends StickyEvent  {
    
    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;
    
    public PermissionResultEvent(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
    
    public boolean allPermissionsGranted() {
        // granted starts false, so an empty results array reports not granted. Otherwise every
        // entry must equal PERMISSION_GRANTED; for example, {GRANTED, DENIED} yields false.
        boolean granted = false;
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                granted &= (result == PackageManager.PERMISSION_GRANTED);
            }
        }
        return granted;
    }
    
    public int getRequestCode() {
        return requestCode;
    }
}

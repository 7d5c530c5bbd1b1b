package com.pelnotra.nusoma.permissions;

/**
 * Told the outcome of one permission request: granted or refused.
 */
public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}

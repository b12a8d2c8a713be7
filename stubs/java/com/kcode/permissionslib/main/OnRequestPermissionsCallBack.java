// Stand-in for kcode AndroidPermissionX (not served): the outcome of a permission request.
package com.kcode.permissionslib.main;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}

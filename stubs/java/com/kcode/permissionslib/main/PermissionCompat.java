// Stand-in for kcode AndroidPermissionX (not served): checks permissions and asks the platform for the missing ones.
package com.kcode.permissionslib.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCompat {
    private static final int REQUEST_CODE = 0x4b43;

    private final Context mContext;
    private final String[] mPermissions;
    private final String mRationale;
    private final OnRequestPermissionsCallBack mCallBack;

    private PermissionCompat(Builder builder) {
        mContext = builder.mContext;
        mPermissions = builder.mPermissions;
        mRationale = builder.mRationale;
        mCallBack = builder.mCallBack;
    }

    /** Grants at once when all are held; otherwise asks, after the rationale if the platform wants one. */
    public void request() {
        final List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (mCallBack != null) {
                mCallBack.onGrant();
            }
            return;
        }
        if (!(mContext instanceof Activity)) {
            if (mCallBack != null) {
                mCallBack.onDenied(missing.get(0));
            }
            return;
        }
        final Activity activity = (Activity) mContext;
        boolean explain = false;
        for (String permission : missing) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (explain && mRationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(mRationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(activity, missing);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mCallBack != null) {
                                mCallBack.onDenied(missing.get(0));
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            ask(activity, missing);
        }
    }

    private void ask(Activity activity, List<String> missing) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[missing.size()]);
        fragment.callBack = mCallBack;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_compat").commitAllowingStateLoss();
    }

    /** Headless fragment that makes the platform request and receives its answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnRequestPermissionsCallBack callBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without a pending request.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != REQUEST_CODE || callBack == null) {
                return;
            }
            for (int i = 0; i < names.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    callBack.onDenied(names[i]);
                    return;
                }
            }
            if (names.length == 0) {
                callBack.onDenied(permissions[0]);
            } else {
                callBack.onGrant();
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private String[] mPermissions = new String[0];
        private String mRationale;
        private OnRequestPermissionsCallBack mCallBack;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addPermissions(String[] permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        public PermissionCompat build() {
            return new PermissionCompat(this);
        }
    }
}

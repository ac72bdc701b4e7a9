/*
 * Stand-in for TedPermission (com.gun0912.tedpermission), which no registry here serves:
 * with(context).setPermissions(...).setPermissionListener(listener).check(). When every
 * permission is granted it reports onPermissionGranted; otherwise it asks the system for the
 * missing ones and reports them to onPermissionDenied.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String[] permissions = new String[0];
        private PermissionListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            ArrayList<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    denied.add(permission);
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            if (context instanceof Activity)
                ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), 0);
            listener.onPermissionDenied(denied);
        }
    }
}

/*
 * Stand-in for TedPermission (com.gun0912.tedpermission), which no registry here serves:
 * with(context).setPermissions(...).setPermissionListener(listener).check(). When every
 * permission is granted it reports onPermissionGranted at once. Otherwise a headless Fragment
 * that it adds to the FragmentActivity asks the system for the missing ones and, from the
 * user's answer, reports onPermissionGranted or onPermissionDenied with those still denied.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
            PermissionRequest request = new PermissionRequest();
            request.listener = listener;
            request.requested = denied.toArray(new String[0]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(request, null).commitNow();
            request.requestPermissions(request.requested, 1);
        }
    }

    /**
     * Hands the user's answer to the listener and removes itself. A request that the system
     * cancels answers with empty arrays, which counts as denied.
     */
    public static class PermissionRequest extends Fragment {
        PermissionListener listener;
        String[] requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < requested.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    denied.add(requested[i]);
            }
            if (denied.isEmpty())
                listener.onPermissionGranted();
            else
                listener.onPermissionDenied(denied);
        }
    }
}

// Stand-in helper for the com.youyi picker and permission SDKs (not served by any registry):
// a headless support Fragment that carries activity results and permission answers back to the
// stand-ins, so the app's activities need no onActivityResult/onRequestPermissionsResult code.
package com.youyi.stub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

public class ResultFragment extends Fragment {

    public interface ActivityResult {
        void onResult(int resultCode, Intent data);
    }

    public interface PermissionResult {
        void onResult(boolean allGranted);
    }

    static final String TAG = "com.youyi.stub.ResultFragment";

    private final SparseArray<Object> mPending = new SparseArray<>();
    private int mNextCode = 1;

    /** The helper of the FragmentActivity behind context (added once, then reused); null when there is none. */
    public static ResultFragment of(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment found = fm.findFragmentByTag(TAG);
        if (found instanceof ResultFragment) {
            return (ResultFragment) found;
        }
        ResultFragment f = new ResultFragment();
        fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        return f;
    }

    /** Starts intent for a result; false when no app can handle it. */
    public boolean startForResult(Intent intent, ActivityResult callback) {
        int code = nextCode();
        mPending.put(code, callback);
        try {
            startActivityForResult(intent, code);
            return true;
        } catch (ActivityNotFoundException e) {
            mPending.remove(code);
            return false;
        }
    }

    public void askPermissions(String[] permissions, PermissionResult callback) {
        int code = nextCode();
        mPending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object callback = take(requestCode);
        if (callback instanceof ActivityResult) {
            ((ActivityResult) callback).onResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Object callback = take(requestCode);
        if (callback instanceof PermissionResult) {
            boolean all = grantResults != null && grantResults.length > 0;
            if (all) {
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        all = false;
                    }
                }
            }
            ((PermissionResult) callback).onResult(all);
        }
    }

    private Object take(int code) {
        Object callback = mPending.get(code);
        mPending.remove(code);
        return callback;
    }

    // FragmentActivity keeps only the low 16 bits of a fragment's request code.
    private int nextCode() {
        int code = mNextCode;
        mNextCode = mNextCode >= 0xffff ? 1 : mNextCode + 1;
        return code;
    }
}

// Stand-in for the com.youyi picker SDK (not served by any registry): the system camera and the
// system image picker through startActivityForResult (via com.youyi.stub.ResultFragment); every
// result is handed on as a readable file path.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.youyi.stub.ResultFragment;
import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class YYChoseSDK {

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    private final Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void camera(final OnSelectListener listener) {
        final File file = new File(mContext.getFilesDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri("output", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, listener, new ResultFragment.ActivityResult() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Photo> photos = new ArrayList<>();
                    photos.add(new Photo(file.getAbsolutePath()));
                    listener.onResult(photos, false);
                } else {
                    file.delete();
                    listener.onCancel();
                }
            }
        });
    }

    public void chosePic(boolean showCamera, final int maxCount, final OnSelectListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, listener, new ResultFragment.ActivityResult() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    listener.onCancel();
                    return;
                }
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        if (clip.getItemAt(i).getUri() != null) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                ArrayList<Photo> photos = new ArrayList<>();
                for (int i = 0; i < uris.size() && photos.size() < Math.max(1, maxCount); i++) {
                    String path = toPath(uris.get(i), i);
                    if (path != null) {
                        photos.add(new Photo(path));
                    }
                }
                if (photos.isEmpty()) {
                    listener.onCancel();
                } else {
                    listener.onResult(photos, false);
                }
            }
        });
    }

    private void start(Intent intent, OnSelectListener listener, ResultFragment.ActivityResult callback) {
        ResultFragment helper = ResultFragment.of(mContext);
        if (helper == null || !helper.startForResult(intent, callback)) {
            Toast.makeText(mContext, "没有可用的应用", Toast.LENGTH_SHORT).show();
            listener.onCancel();
        }
    }

    /** A file: Uri as it is; any other Uri copied into a new file of the app. Null when unreadable. */
    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(mContext.getFilesDir(), "pick_" + System.currentTimeMillis() + "_"
                + System.nanoTime() + "_" + index + ".jpg");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
    }
}

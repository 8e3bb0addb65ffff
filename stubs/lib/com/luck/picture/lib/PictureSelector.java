// Stand-in for PictureSelector v2 (com.luck.picture.lib): the calls the app makes, on the system
// camera and gallery; the picture is re-encoded as a JPEG in the cache folder.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class PictureSelector {
    private static Activity activity;
    private Intent intent;

    public static PictureSelector create(Activity activity) {
        PictureSelector.activity = activity;
        return new PictureSelector();
    }

    public PictureSelector openCamera(int mimeType) {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return this;
    }

    public PictureSelector openGallery(int mimeType) {
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return this;
    }

    /**
     * Ignored here, while the library limits how many items the user may pick.
     */
    public PictureSelector maxSelectNum(int maxSelectNum) {
        return this;
    }

    /**
     * Ignored here: every picture is re-encoded, whereas the library compresses only when this is
     * true.
     */
    public PictureSelector compress(boolean compress) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    // 相册返回data URI，相机返回"data"位图
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        try {
            Bitmap bitmap = data.getData() != null
                    ? BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(data.getData()))
                    : (Bitmap) data.getExtras().get("data");
            File file = new File(activity.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Collections.singletonList(new LocalMedia(file.getPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

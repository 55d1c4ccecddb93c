/*
 * Base activity that gets a picture from the camera or the gallery and gives the subclass a
 * downscaled JPEG copy. The public entry points set the crop flag and call takePicture or
 * selectPicture. The answer comes back through onRequestPermissionsResult and onActivityResult,
 * which run compress, and each result ends in exactly one of takeSuccess, takeFail or takeCancel.
 */
package com.belvenor.base.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belvenor.base.presenter.BasePresenter;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册选图的 Activity 超类：拍照或选图（可按 width×height 比例裁剪），压缩成 JPEG 文件后
 * 以 TResult 交给 takeSuccess，取消回调 takeCancel，出错回调 takeFail。
 */
public abstract class PictureActivity<T extends BasePresenter<?>> extends BaseActivity<T> {

    // Above the request codes of the subclasses (ChatActivity 0/1, UpdataResumeWebViewActivity 1).
    private static final int CODE_CAMERA = 1001;
    private static final int CODE_GALLERY = 1002;
    private static final int CODE_CAMERA_PERMISSION = 1003;
    /** Longest side of the compressed picture, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * Target aspect ratio for cropping; compress ignores it unless crop is set and both are
     * positive.
     */
    private int width;
    private int height;
    private boolean crop;
    /**
     * Absolute path the camera writes to; onActivityResult reads the picture from here, not from
     * the returned intent.
     */
    private String cameraPath;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public abstract void takeSuccess(TResult result);

    public abstract void takeFail(TResult result, String msg);

    public abstract void takeCancel();

    public void onTakePicture() {
        crop = false;
        takePicture();
    }

    public void onSelectPicture() {
        crop = false;
        selectPicture();
    }

    /** 拍照并按 width×height 的比例裁剪 */
    public void onTakePictureCrop() {
        crop = true;
        takePicture();
    }

    /** 选图并按 width×height 的比例裁剪 */
    public void onSelectPictureCro() {
        crop = true;
        selectPicture();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState stored, so a camera result delivered after the
        // activity was recreated still finds its file and crop settings.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            crop = savedInstanceState.getBoolean("crop");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
        outState.putBoolean("crop", crop);
        outState.putInt("width", width);
        outState.putInt("height", height);
    }

    private void takePicture() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Stops here; onRequestPermissionsResult calls takePicture again once the user grants
            // the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_CAMERA_PERMISSION);
            return;
        }
        try {
            File file = newPictureFile("camera");
            cameraPath = file.getAbsolutePath();
            // getUriForFile throws when no FileProvider with this authority covers the takephoto
            // cache folder; that lands in the catch and reports takeFail.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, CODE_CAMERA);
        } catch (Exception e) {
            takeFail(null, "无法打开相机");
        }
    }

    private void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, CODE_GALLERY);
        } catch (Exception e) {
            takeFail(null, "无法打开相册");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CODE_CAMERA_PERMISSION) {
            return;
        }
        // An empty grantResults, which Android sends when the request is interrupted, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            takeFail(null, "没有相机权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left alone, so subclasses can use their own codes next to
        // these.
        if (requestCode != CODE_CAMERA && requestCode != CODE_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Any result other than RESULT_OK, such as backing out of the camera, is reported as a
            // cancel.
            takeCancel();
            return;
        }
        TImage image;
        Uri source;
        if (requestCode == CODE_CAMERA) {
            image = TImage.of(cameraPath, TImage.FromType.CAMERA);
            // A file Uri lets compress open the camera picture through the same openInputStream
            // call it uses for gallery Uris.
            source = Uri.fromFile(new File(cameraPath));
        } else {
            if (data == null || data.getData() == null) {
                takeFail(null, "没有选到图片");
                return;
            }
            source = data.getData();
            // For gallery picks the image path is the content Uri string; only the compress path
            // is a local file.
            image = TImage.of(source.toString(), TImage.FromType.OTHER);
        }
        // Built before compressing so takeFail still receives the original image when compress
        // throws.
        TResult result = TResult.of(image);
        try {
            image.setCompressPath(compress(source));
        } catch (Exception e) {
            takeFail(result, "图片处理失败");
            return;
        }
        takeSuccess(result);
    }

    /**
     * Scales the picture down to MAX_SIDE, crops it to width:height when asked and both are set,
     * and writes it as a JPEG file; returns that file's path.
     */
    private String compress(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(source, options);
        int sample = 1;
        // Doubles sample while the next halving would still leave a side of at least MAX_SIDE. For
        // example, with 4000x3000, 4000/2=2000 passes, so sample becomes 2. Then 4000/4=1000 and
        // 3000/4=750 both fail, so the picture decodes at about 2000x1500.
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        // decodeStream returns null when the data is not a decodable image.
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        if (crop && width > 0 && height > 0) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Compares w/h with width/height by cross-multiplying and trims the relatively longer
            // side equally from both ends. For example, cropping 2000x1500 to 1:1 gives 2000*1 >
            // 1500*1, so cw=1500 and the crop starts at x=250.
            if (w * height > h * width) {
                int cw = h * width / height;
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, 0, cw, h);
            } else {
                int ch = w * height / width;
                bitmap = Bitmap.createBitmap(bitmap, 0, (h - ch) / 2, w, ch);
            }
        }
        // Sampling alone can leave sides up to almost twice MAX_SIDE, and min(1f, …) never
        // enlarges; for example, an uncropped 2000x1500 scales by 0.64 to 1280x960.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // Each call writes a new file named by the current time in the takephoto cache folder.
        File out = newPictureFile("compress");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        return out.getAbsolutePath();
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File newPictureFile(String prefix) {
        File dir = new File(getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }
}

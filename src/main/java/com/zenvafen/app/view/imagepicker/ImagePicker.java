package com.zenvafen.app.view.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照或从相册选图，可选裁剪（系统裁剪界面，无裁剪界面时直接以原图作为裁剪结果）。
 * 宿主需在 onActivityResult / onRequestPermissionsResult 中转交给本类。
 */
public class ImagePicker {
    private static final int REQUEST_CAMERA = 7701;
    private static final int REQUEST_GALLERY = 7702;
    private static final int REQUEST_CROP = 7703;
    private static final int REQUEST_PERMISSION_CAMERA = 7704;

    public interface Callback {
        void onPickImage(Uri imageUri);

        void onCropImage(Uri imageUri);
    }

    private boolean cropImage = true;
    private Callback callback;
    private File cameraFile;
    private File cropFile;

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        startCamera(activity);
    }

    public void startCamera(Fragment fragment, Callback callback) {
        this.callback = callback;
        startCamera((Object) fragment);
    }

    public void startGallery(Fragment fragment, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(fragment, intent, REQUEST_GALLERY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onResult(activity, requestCode, resultCode, data);
    }

    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        onResult(fragment, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onPermissionsResult(activity, requestCode, grantResults);
    }

    public void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        onPermissionsResult(fragment, requestCode, grantResults);
    }

    private void startCamera(Object host) {
        Context context = context(host);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.CAMERA};
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(perms, REQUEST_PERMISSION_CAMERA);
            } else {
                ActivityCompat.requestPermissions((Activity) host, perms, REQUEST_PERMISSION_CAMERA);
            }
            return;
        }
        cameraFile = newImageFile(context, "camera_");
        Uri output = providerUri(context, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(host, intent, REQUEST_CAMERA);
    }

    private void onPermissionsResult(Object host, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera(host);
        }
    }

    private void onResult(Object host, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                Uri cameraUri = Uri.fromFile(cameraFile);
                callback.onPickImage(cameraUri);
                if (cropImage) {
                    startCrop(host, providerUri(context(host), cameraFile), cameraUri);
                }
                break;
            case REQUEST_GALLERY:
                callback.onPickImage(data.getData());
                if (cropImage) {
                    startCrop(host, data.getData(), data.getData());
                }
                break;
            case REQUEST_CROP:
                callback.onCropImage(Uri.fromFile(cropFile));
                break;
            default:
                break;
        }
    }

    /**
     * source 交给裁剪界面；没有可用的裁剪界面时以 picked 作为裁剪结果
     */
    private void startCrop(Object host, Uri source, Uri picked) {
        Context context = context(host);
        cropFile = newImageFile(context, "crop_");
        Uri output = providerUri(context, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        ClipData clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, source);
        clipData.addItem(new ClipData.Item(output));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            callback.onCropImage(picked);
            return;
        }
        startForResult(host, intent, REQUEST_CROP);
    }

    private static void startForResult(Object host, Intent intent, int requestCode) {
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else {
            ((Activity) host).startActivityForResult(intent, requestCode);
        }
    }

    private static Context context(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }

    private static File newImageFile(Context context, String prefix) {
        File dir = new File(context.getCacheDir(), "imagepicker");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private static Uri providerUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".imagepicker.provider", file);
    }
}

/*
 * Feeds camera preview frames or a picked image into one decode method. The camera opens only once
 * the preview surface exists and camera permission is held, so both surfaceCreated and the
 * permission result call startCamera, and whichever comes second opens it. Frames arrive through
 * one-shot callbacks that are re-armed after each failed decode, so only one frame is handled at a
 * time. The first success sets the result and finishes. A missing camera, a denied permission or a
 * camera error falls back to the image chooser.
 */
package wendu.dsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页：用摄像头预览帧识别二维码/条码（zxing），设备没有摄像头或不给摄像头权限时改为选一张图片识别。
 * 识别到时以 resultCode 1028、extra "qrcode_result"（内容文本）返回；取消或选中的图片中没有码时以 RESULT_CANCELED 返回。
 */
public class ScanCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int RESULT_CODE = 1028;
    public static final String EXTRA_RESULT = "qrcode_result";
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dsbridge_activity_scan_code);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        // With no camera the surface callback is never registered, so only the chooser path runs.
        if (Camera.getNumberOfCameras() == 0) {
            pickImage();
            return;
        }
        ((SurfaceView) findViewById(R.id.dsbridge_scan_preview)).getHolder().addCallback(this);
        // If permission is already held nothing is requested, and surfaceCreated opens the camera;
        // otherwise the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array counts as a denial and leads to the chooser.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // A cancelled chooser or a result without a URI skips decoding and the toast, and simply
        // returns RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = null;
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("ScanCode", "cannot read " + data.getData(), e);
            }
            if (bitmap != null) {
                // Reads ARGB pixels row by row, with the stride equal to the width; a 400x300
                // image fills 120000 ints.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // On success decode has already set the result and finished, so returning here
                // keeps RESULT_CANCELED from overwriting it.
                if (decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))) {
                    return;
                }
            }
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /** 识别成功时返回结果并关闭本页 */
    private boolean decode(LuminanceSource source) {
        try {
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_CODE, new Intent().putExtra(EXTRA_RESULT, text));
            finish();
            return true;
        } catch (ReaderException e) {
            return false;
        } finally {
            // Runs after success and failure alike, clearing the reader's per-attempt state before
            // the next frame or image.
            reader.reset();
        }
    }

    private void startCamera() {
        // These checks make repeated calls harmless: an open camera, a missing surface or no
        // permission all return early.
        if (camera != null || holder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview; the frame bytes handed to onPreviewFrame keep
            // the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Log.e("ScanCode", "camera failed", e);
            stopCamera();
            pickImage();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // Clears the callback, stops the preview and releases the device, in that order; a
            // second call does nothing because camera becomes null.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (!decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))) {
            // Only a failed decode re-arms the one-shot callback, because a success has already
            // finished the activity.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing holder stops a later permission result from opening the camera without a
        // surface.
        this.holder = null;
        stopCamera();
    }

    @Override
    protected void onDestroy() {
        stopCamera();
        super.onDestroy();
    }
}

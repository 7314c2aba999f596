/*
 * Shows the camera preview on a surface view and tries to decode a QR code from each preview
 * frame. Camera and surface become ready in either order, so onResume and surfaceCreated each
 * start the preview only when the other is already there. The first decoded text is passed to the
 * web page screen, together with the action type this screen was started with.
 */
package com.Tools.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.Tools.Tools.ToastUtil;
import com.almevik.BaseActivity;
import com.braraTra.ComWebActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.dcloud.H554104DE.R;

import java.io.IOException;

/**
 * 二维码扫描：逐帧识别相机预览，识别成功后打开办件查询页
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** 当前打开的相机，onResume打开，onPause释放 */
    public Camera camera;
    private SurfaceHolder holder;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * preview can start right away.
     */
    private boolean hasSurface = false;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    public Object getContentLayoutResId() {
        return R.layout.capture;
    }

    @Override
    protected void initContentView() {
        hideTitle();
        SurfaceView preview = getViewById(R.id.capture_preview);
        holder = preview.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws RuntimeException when the camera is busy or access is denied, and
            // returns null when there is no back camera; both cases reach the null check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtil.showShort(this, "无法打开相机");
            return;
        }
        // Rotates only the displayed preview for a portrait screen; the frame bytes given to
        // onPreviewFrame stay unrotated.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface)
            startPreview();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            // Clears the callback before release so no more frames reach onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null)
            startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The luminance source needs at least width*height bytes, the Y plane of the default NV21
        // preview format; shorter buffers are skipped.
        if (data == null || data.length < size.width * size.height)
            return;
        Result result;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return;// 本帧无二维码，继续预览
        }
        // Closing first stops further frames from being decoded into another result screen.
        closeCamera();
        Intent it = new Intent(this, ComWebActivity.class);
        // The decoded text is appended as is: with action_type "event_proc" and text 12, the extra
        // is "?action_type=event_proc&id=12".
        it.putExtra("id", "?action_type=" + getIntent().getStringExtra("action_type") + "&id=" + result.getText());
        it.putExtra("title", "扫描结果");
        intentTo(it, true);
    }
}

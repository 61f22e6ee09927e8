// Stand-in for Google's CameraView (com.google.android.cameraview:cameraview, the archived
// "cameraview" sample library, not served by any registry here). Only the members the app calls:
// start(), stop(), takePicture(), addCallback(Callback) and the Callback class. Backed by the
// platform android.hardware.Camera (the library's Camera1 path) with a SurfaceView preview; a
// camera that gives no picture bytes (no sensor here) yields a plain grey frame.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout {

    /** Receives the camera's events; every method does nothing unless overridden. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {}
        public void onCameraClosed(CameraView cameraView) {}
        public void onPictureTaken(CameraView cameraView, byte[] data) {}
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final SurfaceView preview;
    private Camera camera;

    public CameraView(Context context) { this(context, null); }

    public CameraView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new SurfaceView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override public void surfaceCreated(SurfaceHolder holder) { startPreview(); }
            @Override public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { startPreview(); }
            @Override public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) camera.stopPreview();
            }
        });
    }

    public void addCallback(Callback callback) { callbacks.add(callback); }

    public void removeCallback(Callback callback) { callbacks.remove(callback); }

    public boolean isCameraOpened() { return camera != null; }

    /** Opens the back camera (or the first one) and starts the preview. */
    public void start() {
        if (camera != null || Camera.getNumberOfCameras() == 0) return;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { id = i; break; }
        }
        camera = Camera.open(id);
        startPreview();
        for (Callback c : callbacks) c.onCameraOpened(this);
    }

    /** Stops the preview and releases the camera. */
    public void stop() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
        for (Callback c : callbacks) c.onCameraClosed(this);
    }

    /**
     * Takes a JPEG picture; the bytes reach Callback.onPictureTaken. A camera with no sensor behind
     * it (a device stand-in's) gives no bytes: a plain grey frame of the view's size goes instead.
     */
    public void takePicture() {
        // Returns quietly when no camera is open, and does not guard against overlapping captures,
        // where the library's Camera1 path throws IllegalStateException and skips a capture
        // already in progress.
        if (camera == null) return;
        camera.takePicture(null, null, (data, cam) -> {
            if (data == null || data.length == 0) data = plainFrame();
            for (Callback c : callbacks) c.onPictureTaken(this, data);
            cam.startPreview();
        });
    }

    private byte[] plainFrame() {
        Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 640), Math.max(getHeight(), 480), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }

    private void startPreview() {
        if (camera == null || preview.getHolder().getSurface() == null
                || !preview.getHolder().getSurface().isValid()) return;
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}

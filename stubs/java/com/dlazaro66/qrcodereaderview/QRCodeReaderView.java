// Stand-in for QRCodeReaderView (com.dlazaro66.qrcodereaderview.QRCodeReaderView): a SurfaceView
// that opens the device's back camera (android.hardware.Camera), shows its preview, decodes each
// preview frame (NV21, luminance plane) with zxing core's QRCodeReader while decoding is on, and
// reports the text and the code's points, in this view's coordinates, to the listener. The frames
// arrive on the thread that opened the camera (the main thread here), where they are decoded and
// reported. Autofocus repeats at the set interval after each focus ends; the torch switches the
// flash mode where the camera supports it.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

public class QRCodeReaderView extends SurfaceView
        implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private static final String TAG = "QRCodeReaderView";

    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeReadListener listener;
    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int displayOrientation;
    private boolean decodingEnabled = true;
    private boolean torchEnabled;
    private long autofocusInterval;
    private boolean surfaceReady;
    private boolean previewing;

    private final Runnable autofocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing) {
                camera.autoFocus(QRCodeReaderView.this);
            }
        }
    };

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        this.decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long intervalMillis) {
        this.autofocusInterval = intervalMillis;
    }

    public void setBackCamera() {
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
        if (camera != null) {
            applyTorch();
        }
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            Log.w(TAG, "No camera facing " + cameraFacing);
            return;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot open camera " + id, e);
            return;
        }
        displayOrientation = orientationFor(info);
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        applyTorch();
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        if (camera == null) {
            return;
        }
        removeCallbacks(autofocusRunnable);
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.cancelAutoFocus();
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    /**
     * The body is empty, so a change of size or rotation leaves the running preview and its
     * orientation as they were; the library stops and restarts the preview for the new surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Log.e(TAG, "Cannot show the preview", e);
            return;
        }
        camera.startPreview();
        previewing = true;
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
            camera.autoFocus(this);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        postDelayed(autofocusRunnable, autofocusInterval);
    }

    /**
     * Frames are decoded here, inside the preview callback, and the listener is called at once;
     * the library instead passes each frame to a background AsyncTask and reports the result from
     * it.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decodingEnabled || listener == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        ResultPoint[] resultPoints = result.getResultPoints();
        PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            points[i] = toViewPoint(resultPoints[i], size.width, size.height);
        }
        listener.onQRCodeRead(result.getText(), points);
    }

    private void applyTorch() {
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        parameters.setFlashMode(torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /** The rotation that shows the back camera's picture upright on the current display. */
    private int orientationFor(Camera.CameraInfo info) {
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Maps a point of the preview frame (width x height) to this view, as the preview is shown. */
    private PointF toViewPoint(ResultPoint point, int width, int height) {
        float x = point.getX();
        float y = point.getY();
        switch (displayOrientation) {
            case 90:
                return new PointF((height - y) * getWidth() / height, x * getHeight() / width);
            case 180:
                return new PointF((width - x) * getWidth() / width, (height - y) * getHeight() / height);
            case 270:
                return new PointF(y * getWidth() / height, (width - x) * getHeight() / width);
            default:
                return new PointF(x * getWidth() / width, y * getHeight() / height);
        }
    }
}

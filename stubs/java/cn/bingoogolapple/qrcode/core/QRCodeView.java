// Stand-in for BGAQRCode-Android (cn.bingoogolapple qrcode core/zbar; the version used is not on
// Maven Central): written from its callers, decoding with zxing core.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Camera preview that looks for codes while spotting. A code found is told once to
 * {@link Delegate#onScanQRCodeSuccess}; spotting then stops until started again. Each frame's
 * mean brightness (0-255) goes to {@link Delegate#onBright}.
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onBright(long brightness);
    }

    private final SurfaceView surfaceView;
    private Delegate delegate;
    private Camera camera;
    private boolean surfaceReady;
    private boolean cameraWanted;
    private volatile boolean spotting;
    private volatile boolean decoding;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraWanted = true;
        if (surfaceReady) {
            openCamera();
        }
    }

    public void stopCamera() {
        cameraWanted = false;
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    public void startSpot() {
        spotting = true;
    }

    /**
     * In this stub, this only starts spotting and draws no scan rectangle, unlike the library,
     * which also shows its scan box.
     */
    public void startSpotAndShowRect() {
        startSpot();
    }

    /**
     * In this stub, this only stops spotting, unlike the library, which also hides its scan box.
     */
    public void stopSpotAndHiddenRect() {
        spotting = false;
    }

    public void openFlashlight() {
        setTorch(true);
    }

    public void closeFlashlight() {
        setTorch(false);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
        } catch (RuntimeException e) {
            // no flash on this camera
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
            decodeThread = new HandlerThread("bga-decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        } catch (Exception e) {
            stopCamera();
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (cameraWanted) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        boolean wanted = cameraWanted;
        stopCamera();
        cameraWanted = wanted;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || decodeHandler == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                long sum = 0;
                int pixels = size.width * size.height;
                for (int i = 0; i < pixels; i += 16) {
                    sum += data[i] & 0xff;
                }
                final long brightness = sum / Math.max(1, pixels / 16);
                String text = null;
                if (spotting) {
                    try {
                        Result r = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                                new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
                        text = r.getText();
                    } catch (Exception e) {
                        // no code in this frame
                    } finally {
                        reader.reset();
                    }
                }
                final String found = text;
                decoding = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate == null) {
                            return;
                        }
                        delegate.onBright(brightness);
                        if (found != null && spotting) {
                            spotting = false;
                            delegate.onScanQRCodeSuccess(found);
                        }
                    }
                });
            }
        });
    }
}

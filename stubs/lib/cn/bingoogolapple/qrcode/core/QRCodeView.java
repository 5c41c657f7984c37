// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, the served 1.1.9 lacks this
// Delegate): the camera is a device, so the preview is an empty frame and start/stop only keep
// state; a picture held up to the camera (showToCamera) and a picture file are decoded for real (see ZXingView).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate delegate;
    protected boolean cameraOn;
    protected boolean spotting;
    /** The view the camera's preview shows in, while its camera is on. */
    private static QRCodeView camera;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
        camera = this;
    }

    public void stopCamera() {
        cameraOn = false;
        spotting = false;
        if (camera == this) camera = null;
    }

    public void startSpotAndShowRect() {
        spotting = cameraOn;
    }

    public void showScanRect() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public abstract void decodeQRCode(String picturePath);

    /** The text of the QR code in a picture, or null when it holds none. */
    protected abstract String decode(Bitmap picture);

    /**
     * A picture held up to the camera: while a view is spotting, the QR code in it is reported once
     * (spotting stops until started again); false when no view is spotting or the picture holds no code.
     */
    public static boolean showToCamera(Bitmap picture) {
        QRCodeView view = camera;
        if (view == null || !view.spotting || view.delegate == null) return false;
        String text = view.decode(picture);
        if (text == null) return false;
        view.spotting = false;
        view.delegate.onScanQRCodeSuccess(text);
        return true;
    }
}

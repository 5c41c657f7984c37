// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, the served 1.1.9 lacks this
// Delegate): the camera is a device, so the preview is an empty frame and start/stop only keep
// state; decoding a picture file is real (see ZXingView).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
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

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
        spotting = false;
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
}

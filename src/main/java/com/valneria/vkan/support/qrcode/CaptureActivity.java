/*
 * Reads a QR code, either from the camera preview or from a gallery picture, and returns its text
 * as a RESULT_OK extra under EXTRA_RESULT. The camera opens when the preview surface is created.
 * requestFrame asks for one frame, a background HandlerThread decodes it with zxing and posts
 * success or failure to resultHandler on the main thread, and each failure asks for the next
 * frame, so frames are decoded one at a time. A picked picture is decoded on the main thread in
 * onActivityResult. Both paths end in onDecoded.
 */
package com.valneria.vkan.support.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.support.qrcode.utils.Constants;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Scans a QR code, from the camera preview or from a picture picked from the gallery, and hands
 * its text back to the caller under "result".
 */
public class CaptureActivity extends BaseFragmentActivity implements SurfaceHolder.Callback {

    public static final String EXTRA_RESULT = "result";
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 0x12;

    @BindView(R.id.capture_preview)
    SurfaceView capturePreview;
    @BindView(R.id.capture_error_mask)
    ImageView captureErrorMask;
    @BindView(R.id.capture_scan_mask)
    ImageView captureScanMask;
    @BindView(R.id.capture_crop_view)
    FrameLayout captureCropView;
    @BindView(R.id.capture_container)
    RelativeLayout captureContainer;
    @BindView(R.id.capture_picture_btn)
    Button capturePictureBtn;
    @BindView(R.id.capture_light_btn)
    Button captureLightBtn;

    private Unbinder unbinder;
    private Camera camera;
    private boolean lightOn;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Holds the hints set in initView; both decode paths use it, and it is reset after each
     * decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /** Results of the decode thread, back on the main thread. */
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ID_DECODE_SUCCESS:
                    onDecoded((String) msg.obj);
                    break;
                case Constants.ID_DECODE_FAILED:
                case Constants.ID_RESTART_PREVIEW:
                    requestFrame();
                    break;
            }
        }
    };

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        // Binds the annotated views once the layout is set; the unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // TRY_HARDER spends more effort on each image, and CHARACTER_SET tells the reader to
        // decode the code's bytes as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        // Runs on the decode thread. It turns a frame message (bytes in obj, width in arg1, height
        // in arg2) into a luminance source over the whole frame, then posts the text, or a failure
        // when the text is null. ID_QUIT stops this thread's looper.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == Constants.ID_DECODE) {
                    String text = decode(new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2,
                            0, 0, msg.arg1, msg.arg2, false));
                    resultHandler.obtainMessage(text != null ? Constants.ID_DECODE_SUCCESS : Constants.ID_DECODE_FAILED, text)
                            .sendToTarget();
                } else if (msg.what == Constants.ID_QUIT) {
                    getLooper().quit();
                }
            }
        };
        capturePreview.getHolder().addCallback(this);
        capturePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICTURE);
            }
        });
        captureLightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLight(!lightOn);
            }
        });
    }

    @Override
    protected void loadInitData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview; the frames handed to the decoder keep the
            // camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            captureErrorMask.setVisibility(View.GONE);
            // Starts the frame-by-frame decode loop.
            requestFrame();
        } catch (Exception e) {
            // No camera (or no permission): only a picked picture can be scanned.
            releaseCamera();
            captureErrorMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /** Asks the camera for one preview frame and sends it to the decode thread. */
    private void requestFrame() {
        // Without a camera the loop stops here, including the retries from resultHandler.
        if (camera == null) {
            return;
        }
        // Each one-shot callback delivers a single frame; the next frame is asked for only after
        // this one's decode fails.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Width and height travel in arg1 and arg2 because the luminance source needs the
                // frame size.
                Camera.Size size = camera.getParameters().getPreviewSize();
                decodeHandler.obtainMessage(Constants.ID_DECODE, size.width, size.height, data).sendToTarget();
            }
        });
    }

    private void setLight(boolean on) {
        if (camera == null) {
            showToast("无法打开闪光灯");
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // TORCH keeps the flash lit continuously; lightOn and the button text change only
            // after the camera accepts the parameters.
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            lightOn = on;
            captureLightBtn.setText(on ? "关灯" : "开灯");
        } catch (Exception e) {
            showToast("无法打开闪光灯");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Drops any pending one-shot frame request before the camera is stopped and released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // The torch goes off with the camera, so the flag is cleared to match.
            lightOn = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a failed pick or a missing URI does nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decodePicture(data.getData());
            if (text != null) {
                onDecoded(text);
            } else {
                showToast("未发现二维码");
            }
        }
    }

    /**
     * Decodes a picked picture, scaled down to at most about 1024 pixels a side; null when it holds
     * no code or can't be read.
     */
    String decodePicture(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size; the stream is then opened again because
            // this pass has consumed it.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample size until the longer side is at most 1024. A 4000x3000 picture
            // tries 4000, then 2000, then 1000, and uses sample 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // Copies the ARGB pixels into the int array that RGBLuminanceSource takes, after which
            // the bitmap is no longer needed.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();
            return decode(new RGBLuminanceSource(width, height, pixels));
        } catch (Exception e) {
            return null;
        }
    }

    /** The code's text, or null when none is found. */
    private String decode(LuminanceSource source) {
        try {
            // decodeWithState uses the hints already set on the reader; when no code is found it
            // throws, which becomes null.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after every attempt, found or not, so state from this image does not carry into
            // the next.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // Stops the camera first so no further frames are requested while the activity finishes.
        releaseCamera();
        showToast(text);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        if (decodeHandler != null) {
            // The quit message is handled on the decode thread, so its looper ends after any frame
            // already queued ahead of it.
            decodeHandler.obtainMessage(Constants.ID_QUIT).sendToTarget();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}

/*
 * Shows a live back-camera preview on a SurfaceView, and on the shutter button captures a still
 * and displays it in ivResult. The camera field is shared by the surface callbacks, the shutter
 * listener and onDestroy. It is opened when the surface is created and null before that. It is
 * released and reset to null either when the surface is destroyed or when the activity is,
 * whichever comes first.
 */
package com.lornedor.kdycj.ui.kits;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.lornedor.kdycj.R;

import java.io.IOException;

public class CameraActivity extends Activity {

    /**
     * Set only between surfaceCreated and the first releaseCamera call; the shutter listener and
     * releaseCamera check it for null.
     */
    private Camera camera;
    private ImageView ivResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_camera);

        ivResult = findViewById(R.id.ivResult);
        SurfaceView surfaceView = findViewById(R.id.camera_surfaceview);
        // The preview starts once the surface exists, and stops when it goes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Camera.open() with no argument opens the first back-facing camera.
                camera = Camera.open();
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        });

        findViewById(R.id.btn_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap before the surface opens the camera, or after it has been released, does
                // nothing.
                if (camera != null) {
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // data comes from the third takePicture argument, the JPEG callback,
                            // so it decodes straight to the captured image.
                            ivResult.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                            // Taking a picture stops the preview; start it again for the next one.
                            camera.startPreview();
                        }
                    });
                }
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // releaseCamera does nothing on a null camera, so this call is a no-op when
        // surfaceDestroyed already released it.
        releaseCamera();
        super.onDestroy();
    }

    /**
     * Stops the preview before releasing, then clears the field so the shutter and any later
     * release see no camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}

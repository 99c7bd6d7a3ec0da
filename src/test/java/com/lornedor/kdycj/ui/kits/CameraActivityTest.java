/*
 * Drives CameraActivity through its whole camera lifecycle under Robolectric's shadow camera.
 * Creating the surface opens the camera and starts the preview. The shutter fills ivResult and
 * restarts the preview, and destroying the activity releases the camera.
 */
package com.lornedor.kdycj.ui.kits;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.lornedor.kdycj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void previewRunsAndAPictureTakenShows() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        ImageView ivResult = activity.findViewById(R.id.ivResult);
        assertNull(ivResult.getDrawable());

        // the device makes the preview surface
        SurfaceView surfaceView = activity.findViewById(R.id.camera_surfaceview);
        // No real surface is ever created under Robolectric, so the test fires surfaceCreated on
        // every registered callback itself.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The field is private, and reflection reads the exact Camera the activity opened.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        assertSame(holder, shadowCamera.getPreviewDisplay());

        activity.findViewById(R.id.btn_shutter).performClick();
        // This relies on the picture callback having run by the time the click returns.
        assertNotNull(((BitmapDrawable) ivResult.getDrawable()).getBitmap());
        // The preview is still running only because onPictureTaken restarted it.
        assertTrue(shadowCamera.isPreviewing());

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
        // surfaceDestroyed is never fired here, so the release checked below comes from onDestroy.
        controller.pause().stop().destroy();
        assertTrue(shadowCamera.isReleased());
        assertFalse(shadowCamera.isPreviewing());
    }
}

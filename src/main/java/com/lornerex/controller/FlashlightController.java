/*
 * Switches the camera flash as a torch and remembers the last state it set, because neither path
 * reads that state back from the system. From API 23 it picks the first camera that reports a
 * flash and sets torch mode on it. Below that, it opens the camera and keeps it in mCamera while
 * lit, then releases it to turn the light off. Any failure is logged and leaves mFlashOn
 * unchanged.
 */
package com.lornerex.controller;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.lornerex.util.Utils;

/**
 * Torch through CameraManager from API 23; below that the old Camera API holds the camera
 * open in torch mode until the light is turned off or released.
 */
public class FlashlightController {

    private Context mContext;
    /**
     * Used only below API 23: the camera held open while the torch is lit, set back to null after
     * release.
     */
    private Camera mCamera;
    private boolean mFlashOn;

    public FlashlightController(Context context) {
        mContext = context;
    }

    public boolean isFlashOn() {
        return mFlashOn;
    }

    public void setFlashlight(boolean on) {
        try {
            if (Utils.isAndroid23()) {
                CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                // Torch mode needs no open camera; the system applies the state directly.
                cameraManager.setTorchMode(getFlashCameraId(cameraManager), on);
            } else if (on) {
                mCamera = Camera.open();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                // The old API lights the torch only during a preview, so a dummy texture gives
                // startPreview a target without any visible surface.
                mCamera.setPreviewTexture(new SurfaceTexture(0));
                mCamera.startPreview();
            } else if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            // Reached only when no call above threw, so a failed switch keeps the old flag.
            mFlashOn = on;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the light off if this controller turned it on.
     */
    public void release() {
        // The mFlashOn guard avoids touching the camera when the light is already off.
        if (mFlashOn) {
            setFlashlight(false);
        }
    }

    private String getFlashCameraId(CameraManager cameraManager) throws Exception {
        // Returns the first id whose characteristics report a flash; a null FLASH_INFO_AVAILABLE
        // counts as no flash.
        for (String id : cameraManager.getCameraIdList()) {
            if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                return id;
            }
        }
        // Thrown inside setFlashlight's try block, so a device without a flash only logs the error
        // and keeps mFlashOn unchanged.
        throw new IllegalStateException("No camera with a flash");
    }
}

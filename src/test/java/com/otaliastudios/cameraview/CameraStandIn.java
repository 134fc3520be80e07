// A stand-in for the camera device in tests (Robolectric has none).
package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;

import java.io.File;

/**
 * A stand-in for the camera device in tests (Robolectric has none): it reports to a CameraView's listeners what its
 * camera engine reports when a recording starts, when a video or picture is done and when the camera fails, through
 * the view's own engine callbacks.
 */
public final class CameraStandIn {
    private CameraStandIn() {
    }

    public static void recordingStarted(CameraView view) {
        view.mCameraCallbacks.dispatchOnVideoRecordingStart();
    }

    public static void videoTaken(CameraView view, File file) {
        view.mCameraCallbacks.dispatchOnVideoRecordingEnd();
        VideoResult.Stub stub = new VideoResult.Stub();
        stub.file = file;
        stub.facing = Facing.BACK;
        stub.endReason = VideoResult.REASON_USER;
        view.mCameraCallbacks.dispatchOnVideoTaken(stub);
    }

    public static void pictureTaken(CameraView view, byte[] jpeg) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = jpeg;
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        view.mCameraCallbacks.dispatchOnPictureTaken(stub);
    }

    public static void fails(CameraView view) {
        view.mCameraCallbacks.dispatchError(new CameraException(new RuntimeException("no camera device"),
                CameraException.REASON_FAILED_TO_CONNECT));
    }
}

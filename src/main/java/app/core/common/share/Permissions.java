package app.core.common.share;

import android.Manifest;

/** The runtime permissions the app asks for: camera and microphone for live and recording, media for covers and videos. */
public final class Permissions {
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    private Permissions() {
    }
}

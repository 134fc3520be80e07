// Part of the backend replacement (stubs.backend.BackendServer).
package stubs.backend;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import stubs.storage.StorageServer;

/**
 * Part of the backend replacement (stubs.backend.BackendServer): upload auth and address for a video and for an image
 * (a cover). Each answer carries a fresh temporary credential and an address of the storage replacement
 * (stubs.storage.StorageServer), minted as the uploader reads them; an image also gets the URL it can be read at once
 * uploaded. The video object is named after the video id, with the extension of the file name the app sends if any.
 */
public final class MediaRoutes {

    private MediaRoutes() {
    }

    public static void install(BackendServer s) {
        s.route("GET", "/aliyun/student/video/address/auth/get",
                r -> LiveChannelRoutes.withAccount(s, r, a -> videoAuth(s, r.getRequestUrl())));
        s.route("GET", "/aliyun/student/image/address/auth/get",
                r -> LiveChannelRoutes.withAccount(s, r, a -> imageAuth(s)));
    }

    /** VideoAuthBean: videoId, uploadAuth, uploadAddress. */
    static MockResponse videoAuth(BackendServer s, HttpUrl url) throws Exception {
        String fileName = url.queryParameter("fileName");
        String videoId = "v" + (++s.nextId);
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String object = videoId + (dot >= 0 ? fileName.substring(dot) : "");
        StorageServer storage = StorageServer.shared();
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("videoId", videoId);
        auth.put("uploadAuth", storage.uploadAuth());
        auth.put("uploadAddress", storage.uploadAddress("video", object));
        return s.ok(auth);
    }

    /** LogoUrlBean: imageId, imageUrl, uploadAuth, uploadAddress. */
    static MockResponse imageAuth(BackendServer s) throws Exception {
        String imageId = "i" + (++s.nextId);
        StorageServer storage = StorageServer.shared();
        String address = storage.uploadAddress("image", imageId + ".jpg");
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("imageId", imageId);
        auth.put("imageUrl", storage.objectUrl(address));
        auth.put("uploadAuth", storage.uploadAuth());
        auth.put("uploadAddress", address);
        return s.ok(auth);
    }
}

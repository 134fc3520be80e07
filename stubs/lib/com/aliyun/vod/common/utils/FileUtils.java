// Replacement of the vendor SDK's file helpers (outside code that can't be had): MIME type, percent-encoding,
// a video's first frame (its size is read) and a whole-file MD5.
package com.aliyun.vod.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * getMimeType looks up the URL-decoded path in the platform file-name map, then in a small video
 * and image extension table, and otherwise returns null. percentEncode rewrites URLEncoder output
 * to use %20, %2A and a literal ~. getVideoSize returns a video's first frame or null.
 * getMd5OfFile returns the file's MD5 as lowercase hex, or null when the file can't be read.
 */
public class FileUtils {

    public static String getMimeType(String path) {
        String name = path;
        try {
            name = java.net.URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        String type = URLConnection.getFileNameMap().getContentTypeFor(name);
        if (type != null) {
            return type;
        }
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": case "m4v": case "3gp": case "mov": case "mkv": case "webm": case "avi": case "flv":
                return "video/" + ext;
            case "jpg": case "jpeg":
                return "image/jpeg";
            case "png": case "gif": case "webp": case "bmp":
                return "image/" + ext;
            default:
                return null;
        }
    }

    public static String percentEncode(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8")
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    public static Bitmap getVideoSize(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return mmr.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getMd5OfFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}

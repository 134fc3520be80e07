/*
 * Tests two media helpers under Robolectric. MediaInfoReader turns the retriever's raw metadata
 * strings into the reader's own units. FileHasher.verify refuses an expected digest that is empty
 * or that belongs to other content.
 */
package app.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaMetadataRetriever;

import com.aliyun.vod.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.vod.upload.model.MediaInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaUtilTest {

    @Test
    public void mediaInfoReaderKeepsWhatTheRetrieverReports() throws Exception {
        // The file stays empty, because the shadow retriever answers from metadata registered for
        // the path, not from the file's bytes.
        File f = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        String path = f.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "2048000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, "30");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");

        MediaInfo info = MediaInfoReader.readMediaInfo(path);

        // 2048000 / 1024 = 2000, so the reader divides the bitrate by 1024.
        assertEquals("2000", info.bitrate);
        // 12500 becomes "12" rather than 13, so the division by 1000 drops the half instead of
        // rounding.
        assertEquals("12", info.duration);
        // Frame rate, width and height pass through unchanged.
        assertEquals("30", info.fps);
        assertEquals("1280", info.width);
        assertEquals("720", info.height);
    }

    @Test
    public void fileHasherRefusesAMissingDigestAndTheDigestOfOtherContent() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Two files with different three-byte contents, so their MD5 digests differ.
        File a = File.createTempFile("hash-a", ".bin", dir);
        File b = File.createTempFile("hash-b", ".bin", dir);
        try (FileOutputStream out = new FileOutputStream(a)) {
            out.write(new byte[]{1, 2, 3});
        }
        try (FileOutputStream out = new FileOutputStream(b)) {
            out.write(new byte[]{4, 5, 6});
        }

        // An empty expected digest yields false rather than a match.
        assertFalse(FileHasher.verify("", a));
        // b's real MD5 checked against a: a well-formed digest of other content is refused as
        // well.
        assertFalse(FileHasher.verify(FileUtils.getMd5OfFile(b.getPath()), a));
    }
}

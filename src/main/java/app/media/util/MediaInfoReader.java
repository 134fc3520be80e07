/*
 * Reads bitrate, duration, frame rate and frame size of a local media file into a MediaInfo
 * through MediaMetadataRetriever. Any Exception or Error is printed and swallowed, and the
 * retriever is released whenever it was created.
 */
package app.media.util;

import android.media.MediaMetadataRetriever;

import app.common.StringCipher;

import app.vod.upload.model.MediaInfo;

import java.io.File;
import java.io.IOException;

public class MediaInfoReader {
	public final static String TAG = StringCipher.decrypt("");

	public static MediaInfo readMediaInfo(String path) throws IOException {
		MediaInfo mediaInfo = new MediaInfo();
		String bitrate = "";
		String duration = "";
		MediaMetadataRetriever mmr = null;
		try {
			mmr = new MediaMetadataRetriever();
			File file = new File(path);
			mmr.setDataSource(file.getAbsolutePath());

			String bitrateTemp = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			// parseInt throws on missing or non-numeric metadata. Because the fields are only
			// assigned at the end, any failure returns the MediaInfo with none of them set.
			int bit = Integer.parseInt(bitrateTemp);
			// Integer division truncates: 2048000 becomes 2000, and the duration below is likewise
			// cut from 95500 to 95.
			bit = bit / 1024;
			bitrate = bit + "";

			String durationTemp = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int time = Integer.parseInt(durationTemp);
			time = time / 1000;
			duration = time + "";

			String frameRate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
			String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			mediaInfo.bitrate = bitrate;
			mediaInfo.duration = duration;
			mediaInfo.fps = frameRate;
			mediaInfo.width = width;
			mediaInfo.height = height;

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			if (mmr != null) {
				mmr.release();
			}
		}
		return mediaInfo;
	}
}

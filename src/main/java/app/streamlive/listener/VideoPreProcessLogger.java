/*
 * Logs every video frame and texture event the live engine reports to its pre-processing callback,
 * at error level, without changing any data.
 */
package app.streamlive.listener;

import android.util.Log;

import com.alivc.live.AliLiveCallback;
import com.alivc.live.AliLiveConstants;
import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import app.common.StringCipher;

public class VideoPreProcessLogger implements AliLiveCallback.AliLiveVideoPreProcessCallback {

    public VideoPreProcessLogger(StreamLiveActivityNew activity) {
    }

    @Override
    public void onVideoData(long timeStamp, long pts, long dts, AliLiveConstants.AliLiveImageFormat format, int width, int height, int rowStride0, int rowStride1, int rowStride2, int rowStride3) {
        // Frame metadata is logged; the pixel data itself is never read here.
        Log.e(StringCipher.decrypt(""), StringCipher.decrypt("")+timeStamp+StringCipher.decrypt("")+pts+StringCipher.decrypt("")+dts+StringCipher.decrypt("")+width+StringCipher.decrypt("")+height+StringCipher.decrypt("")+rowStride0+StringCipher.decrypt("")+rowStride1+StringCipher.decrypt("")+rowStride2+StringCipher.decrypt("")+rowStride3);
    }

    @Override
    public int onTexture(int textureID, int width, int height, int timeStamp, int rotation) {
        Log.e(StringCipher.decrypt(""), StringCipher.decrypt("")+textureID+StringCipher.decrypt("")+width+StringCipher.decrypt("")+height+StringCipher.decrypt("")+rotation);
        // Returning the incoming id gives the engine back the same texture, so frames pass through
        // unaltered.
        return textureID;
    }

    @Override
    public void onTextureDestroy() {
        // Texture destruction is only logged; this class holds no texture state to release.
        Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

}

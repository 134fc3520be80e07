/*
 * Downloads an image, turns it into a 100x100 PNG thumbnail and sends it with a prepared WeChat
 * message through the holder's API. It blocks on the network call, and any exception is logged and
 * swallowed, so a failed download or decode means nothing is sent.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.common.StringCipher;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareThumbTask implements Runnable {

    public final String imageUrl;
    public final int scene;
    public final WXMediaMessage msg;
    public final WxShareManager wxHolder;

    @Override
    public void run() {
        try {
            String url = imageUrl;
            URL imgUrl = new URL(url);
            //得到连接
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            //设置超时间为5秒
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod(StringCipher.decrypt(""));
            //判断请求Url是否成功
            int code = conn.getResponseCode();
            InputStream inStream = null;
            // Only a 200 response opens the stream; on any other code inStream stays null.
            if (code == HttpURLConnection.HTTP_OK) {
                inStream = conn.getInputStream();
            }
            //获取inputStream网络流
            Bitmap bmp = BitmapFactory.decodeStream(inStream);
            if (inStream != null) {
                inStream.close();
            }
            conn.disconnect();
            // A null bitmap ends the task without sending anything.
            if(bmp!=null) {
                // Scaling ignores the aspect ratio, so a 400x200 image becomes 100x100 and is
                // stretched vertically.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                //尺寸相同时返回的是原图，不能回收
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect. The thumbnail is
                // recycled right after because only the bytes are needed.
                thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
                thumbBmp.recycle();
                byte[] result = output.toByteArray();
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.thumbData = result;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp suffix gives each request its own transaction value, except for
                // two requests built in the same millisecond.
                req.transaction = StringCipher.decrypt("") + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                // The API object is created on first use and stored on the shared holder, so later
                // tasks reuse it.
                if (wxHolder.api == null) {
                    wxHolder.api = WXAPIFactory.createWXAPI(wxHolder.context, wxHolder.appId);
                }
                wxHolder.api.sendReq(req);
            }
        } catch (Exception e) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + e);
            e.printStackTrace();
        }
    }

    public ShareThumbTask(WxShareManager wxHolder, String url, WXMediaMessage msg, int scene) {
        this.wxHolder = wxHolder;
        this.imageUrl = url;
        this.msg = msg;
        this.scene = scene;
    }
}

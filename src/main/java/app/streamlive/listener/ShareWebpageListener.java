/*
 * Builds a webpage share message from the activity's room name and title. It then starts a new
 * thread running ShareThumbTask with the shared manager, the cover URL, the message and 0, so
 * onAction returns without waiting for the share to finish.
 */
package app.streamlive.listener;

import android.content.Context;

import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.common.StringCipher;
import app.share.ActionCallback;
import app.share.ShareThumbTask;
import app.share.WxShareManager;

public class ShareWebpageListener implements ActionCallback {

    public final StreamLiveActivityNew activity;

    @Override
    public void onAction() {
        Context context = activity.context;
        // The app id is decoded here on every call, but it only matters the first time, when the
        // manager is created.
        String appId = StringCipher.decrypt("");
        // 懒加载分享管理器单例
        if (WxShareManager.instance == null) {
            synchronized (WxShareManager.class) {
                if (WxShareManager.instance == null) {
                    WxShareManager.instance = new WxShareManager(context, appId);
                }
            }
        }
        WxShareManager manager = WxShareManager.instance;
        WXWebpageObject webpage = new WXWebpageObject();
        // The page URL is taken from roomName, not from a separate link field.
        webpage.webpageUrl = activity.roomName;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = activity.title;
        // The description is always left empty; only the title describes the page.
        message.description = "";
        // 在后台线程中完成分享
        new Thread(new ShareThumbTask(manager, activity.coverUrl, message, 0)).start();
    }

    public ShareWebpageListener(StreamLiveActivityNew activity) {
        this.activity = activity;
    }
}

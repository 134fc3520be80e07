/*
 * Holds the context and app id, plus a WeChat API object that ShareThumbTask creates on first use
 * and then reuses.
 */
package app.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxShareManager {

    public static WxShareManager instance;

    public Context context;

    public String appId;
    public IWXAPI api;

    public WxShareManager(Context context, String appId) {
        this.appId = appId;
        this.context = context;
    }

}

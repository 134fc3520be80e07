/*
 * Holds five int values and one long from a pusher callback and renders them as text, the ints
 * passed through Messages.appendInt in order.
 */
package com.alivc.live.bean;

import app.common.StringCipher;
import app.text.Messages;

public class AliLivePusherCallbackData {
    public long param6;

    public int param1;
    public int param2;
    public int param3;
    public int param4;
    public int param5;

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder(StringCipher.decrypt(""));
        Messages.appendInt(sb, param1, "");
        Messages.appendInt(sb, param2, "");
        Messages.appendInt(sb, param3, "");
        Messages.appendInt(sb, param4, "");
        Messages.appendInt(sb, param5, "");
        // The long is appended last, directly rather than through the helper, and the closing
        // brace ends the text.
        sb.append(param6).append('}');

        return sb.toString();
    }
}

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
        Messages.appendValue(sb, param1, "");
        Messages.appendValue(sb, param2, "");
        Messages.appendValue(sb, param3, "");
        Messages.appendValue(sb, param4, "");
        Messages.appendValue(sb, param5, "");
        sb.append(param6).append('}');

        return sb.toString();
    }
}

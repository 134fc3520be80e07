/*
 * Carries six numeric values from a pusher callback, filled one at a time by name and rendered as
 * text. setIntValue and setLongValue compare the given key against decrypted names in a fixed
 * order. The first match decides which field is written, and an unmatched key leaves every field
 * untouched. toString emits the fields in declaration order.
 */
package org.webrtc.alirtcInterface;

import app.common.StringCipher;
import app.text.Messages;

public class AliPusherCallbackData {

    public int param1;

    public int param2;

    public int param3;

    public int param4;

    public int param5;

    public long param6;

    /**
     * A null key matches no branch, because equals is called on the decrypted name with the key as
     * its argument, so the value is silently dropped.
     */
    public void setIntValue(String key, int value) {
        if (StringCipher.decrypt("").equals(key)) {
            this.param1 = value;
        } else if (StringCipher.decrypt("").equals(key)) {
            this.param2 = value;
        } else if (StringCipher.decrypt("").equals(key)) {
            this.param3 = value;
        } else if (StringCipher.decrypt("").equals(key)) {
            this.param4 = value;
        } else if (StringCipher.decrypt("").equals(key)) {
            this.param5 = value;
        }
    }

    /**
     * Only param6 can be set here; an int-sized key passed to this method is ignored unless it
     * matches the single long name.
     */
    public void setLongValue(String key, long value) {
        if (StringCipher.decrypt("").equals(key)) {
            this.param6 = value;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringCipher.decrypt(""));
        Messages.appendInt(sb, this.param1, "");
        Messages.appendInt(sb, this.param2, "");
        Messages.appendInt(sb, this.param3, "");
        Messages.appendInt(sb, this.param4, "");
        Messages.appendInt(sb, this.param5, "");
        return sb.append(this.param6).append('}').toString();
    }
}

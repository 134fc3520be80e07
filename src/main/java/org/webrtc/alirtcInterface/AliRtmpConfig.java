/*
 * Holds RTMP push settings as public fields with defaults, and looks values up by name. The two
 * private getters compare a name against decrypted names in a fixed order and return the matching
 * field, or the caller's default when nothing matches, so a lookup never fails on an unknown name.
 * Booleans and ints use separate lookups, so asking one getter for a name that belongs to the
 * other type returns the default.
 */
package org.webrtc.alirtcInterface;

import app.common.StringCipher;

public class AliRtmpConfig {
    /**
     * The defaults give a portrait frame, 540 wide by 960 high, at 20 fps.
     */
    public int fps = 20;
    public int width = 540;
    public int height = 960;
    public boolean enableVideoHWAcceleration = true;
    public boolean enableAudioHWAcceleration = false;
    public int livePushQuality = 2;
    public boolean audioOnly = false;
    /**
     * The bitrate defaults keep min at or below init at or below target: 600, 1000, 1500.
     */
    public int videoInitBitrate = 1000;
    public int videoTargetBitrate = 1500;
    public int videoMinBitrate = 600;
    public int videoGopSize = 2;
    public int audioChannel = 1;
    public int audioSampleRate = 44100;
    public int audioEncoderProfile = 2;
    public int audioBitrate = 64;
    public int autoReconnectRetryCount = 3;
    public int autoReconnectRetryInterval = 1000;
    public int sendDataTimeout = 3000;

    /**
     * Each of the three boolean fields has one branch; a null or unknown name falls through and
     * returns def.
     */
    private boolean getBoolValue(String name, boolean def) {
        if (StringCipher.decrypt("").equals(name)) {
            return this.enableVideoHWAcceleration;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.enableAudioHWAcceleration;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.audioOnly;
        }
        return def;
    }

    /**
     * Every int field has its own branch, checked top to bottom, so if two decrypted names were
     * equal the earlier field would win; an unmatched name with def 0 returns 0.
     */
    private int getIntValue(String name, int def) {
        if (StringCipher.decrypt("").equals(name)) {
            return this.livePushQuality;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.videoInitBitrate;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.videoTargetBitrate;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.videoMinBitrate;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.videoGopSize;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.audioChannel;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.audioSampleRate;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.audioEncoderProfile;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.audioBitrate;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.autoReconnectRetryCount;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.autoReconnectRetryInterval;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.sendDataTimeout;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.width;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.height;
        }
        if (StringCipher.decrypt("").equals(name)) {
            return this.fps;
        }
        return def;
    }
}

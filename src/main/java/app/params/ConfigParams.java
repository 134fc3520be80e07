/*
 * Holds remotely supplied switches for wake-up, install, report and debug, plus a timestamp and a
 * channel string. Each field is nullable, so a key that was absent stays distinct from false.
 * parse builds an instance from a JSON string, copyFrom overwrites one instance's values with
 * another's, and notifyListeners hands the current instance to every registered ConfigListener.
 * equals and hashCode cover the same six fields, so two parsed sets can be compared by value.
 * isTrue reads a missing switch as off.
 */
package app.params;

import android.text.TextUtils;

import app.common.StringCipher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParams {

    /**
     * Boxed so that null can mean the key was missing from the parsed JSON.
     */
    public Boolean wakeUpEnabled;

    public Boolean installEnabled;
    public Boolean reportEnabled;
    public Boolean debugEnabled;

    public Long timestamp;

    public String channel;

    /**
     * Listeners are called in list order by notifyListeners, and a listener added twice is called
     * twice.
     */
    public List<ConfigListener> listeners = new ArrayList<ConfigListener>();

    /**
     * Never returns null. A null or empty string, or text the JSONObject constructor rejects (the
     * JSONException is swallowed), gives an instance whose fields are all null.
     */
    public static ConfigParams parse(final String rawData) {
        final ConfigParams params = new ConfigParams();

        if (TextUtils.isEmpty(rawData) == false) {
            try {
                JSONObject data = new JSONObject(rawData);

                // Each field is set only when its key is present, so absent keys stay null. The
                // true passed to optBoolean only applies when the key exists but its value cannot
                // be read as a boolean.
                if (data.has(StringCipher.decrypt(""))) {
                    params.wakeUpEnabled = data
                            .optBoolean(StringCipher.decrypt(""), true);
                }

                if (data.has(StringCipher.decrypt(""))) {
                    params.installEnabled = data
                            .optBoolean(StringCipher.decrypt(""), true);
                }
                if (data.has(StringCipher.decrypt(""))) {
                    params.reportEnabled = data
                            .optBoolean(StringCipher.decrypt(""), true);
                }
                if (data.has(StringCipher.decrypt(""))) {
                    params.debugEnabled = data
                            .optBoolean(StringCipher.decrypt(""),
                                    true);
                }

                if (data.has(StringCipher.decrypt(""))) {
                    // optLong gives 0 when the value cannot be read as a number.
                    params.timestamp = data.optLong(StringCipher.decrypt(""));
                }
                if (data.has(StringCipher.decrypt(""))) {
                    params.channel = data.optString(StringCipher.decrypt(""));
                }

            } catch (JSONException e) {
            }
        }

        return params;
    }


    /**
     * Copies only the six data fields by reference. The listener list is left as it is and nothing
     * is notified, so notification is a separate call. A null argument throws
     * NullPointerException.
     */
    public void copyFrom(ConfigParams params) {
        this.wakeUpEnabled = params.wakeUpEnabled;
        this.installEnabled = params.installEnabled;
        this.reportEnabled = params.reportEnabled;
        this.debugEnabled = params.debugEnabled;

        this.timestamp = params.timestamp;

        this.channel = params.channel;
    }

    /**
     * Maps null to false, so isTrue(null) is false and isTrue(Boolean.TRUE) is true.
     */
    public final boolean isTrue(Boolean b) {
        return b == null ? false : b;
    }

    /**
     * Passes this instance itself, not a snapshot, so listeners see any later changes to its
     * fields.
     */
    public void notifyListeners() {
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(this);
        }
    }

    /**
     * Null-aware comparison of the six data fields. listeners is not compared, so instances that
     * differ only in listeners are equal. The exact getClass check means a subclass instance never
     * equals a ConfigParams.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ConfigParams.class != object.getClass()) {
            return false;
        }

        ConfigParams params = (ConfigParams) object;

        if (wakeUpEnabled != null ? !wakeUpEnabled.equals(params.wakeUpEnabled)
                : params.wakeUpEnabled != null) {
            return false;
        }
        if (installEnabled != null ? !installEnabled.equals(params.installEnabled)
                : params.installEnabled != null) {
            return false;
        }
        if (reportEnabled != null ? !reportEnabled.equals(params.reportEnabled)
                : params.reportEnabled != null) {
            return false;
        }
        if (debugEnabled != null ? !debugEnabled.equals(params.debugEnabled)
                : params.debugEnabled != null) {
            return false;
        }
        if (timestamp != null ? !timestamp.equals(params.timestamp)
                : params.timestamp != null) {
            return false;
        }
        if (channel != null ? !channel.equals(params.channel) : params.channel != null) {
            return false;
        }

        return true;
    }

    /**
     * Combines the same six fields as equals with the usual multiplier of 31, counting null as 0,
     * which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = wakeUpEnabled != null ? wakeUpEnabled.hashCode() : 0;
        result = 31 * result + (installEnabled != null ? installEnabled.hashCode() : 0);
        result = 31 * result + (reportEnabled != null ? reportEnabled.hashCode() : 0);
        result = 31 * result + (debugEnabled != null ? debugEnabled.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        return result;
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are left out of the output.
     * A JSONException is swallowed and whatever was written so far is returned.
     */
    @Override
    public String toString() {
        JSONObject j = new JSONObject();

        try {
            j.put(StringCipher.decrypt(""), wakeUpEnabled);
            j.put(StringCipher.decrypt(""), reportEnabled);
            j.put(StringCipher.decrypt(""), debugEnabled);
            j.put(StringCipher.decrypt(""), timestamp);
            j.put(StringCipher.decrypt(""), channel);
        } catch (JSONException ex) {
        }
        return j.toString();
    }
}

package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.StringCipher;

/**
 * The install data the server keeps for this device: a message (the channel) and a body (the data).
 */
public class ApiResult {

    public String message;

    public String body;

    public static ApiResult parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        ApiResult result = new ApiResult();
        result.message = json.optString(StringCipher.decrypt(""), null);
        if (!json.isNull(StringCipher.decrypt(""))) {
            result.body = json.optString(StringCipher.decrypt(""), null);
        }
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}

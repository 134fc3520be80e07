/*
 * Builds signed GET URLs: buildCommonParams gathers fixed format, method and version values, a UTC
 * timestamp and the caller's key id, token and request id, and buildUrl merges them with the
 * call's own parameters. buildUrl then sorts and encodes them with percentEncode and signs the
 * result through sign. The timestamp is fixed when buildCommonParams runs, not when the URL is
 * built.
 */
package app.signing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

import app.common.StringCipher;

/** 点播 OpenAPI 请求的公共参数与 URL 签名 */
public class RequestSigner {

    /** 公共参数：访问密钥 ID、安全令牌、请求标识、时间戳等 */
    public static Map<String, String> buildCommonParams(String accessKeyId, String securityToken, String requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringCipher.decrypt(""), "JSON");
        params.put(StringCipher.decrypt(""), "HMAC-SHA1");
        params.put(StringCipher.decrypt(""), "1.0");
        params.put(StringCipher.decrypt(""), generateTimestamp());
        params.put(StringCipher.decrypt(""), requestId);
        params.put(StringCipher.decrypt(""), securityToken);
        params.put(StringCipher.decrypt(""), accessKeyId);
        return params;
    }

    public static String generateNonce(Object seed) {
        return UUID.randomUUID().toString();
    }

    public static String generateTimestamp() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // quoted 'Z' is only a literal and is correct because the zone is set to UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * 按参数名排序拼成查询串，以 HMAC-SHA1(密钥 + "&") 对 "GET&%2F&" + 编码后的查询串签名，签名附在最后。
     */
    public static String buildUrl(String host, Map<String, String> commonParams, Map<String, String> dynamicParams,
                                  String accessKeySecret) {
        // TreeMap sorts keys by String.compareTo, so upper-case names come before lower-case ones;
        // a dynamic entry replaces a common one with the same key, and dynamic entries with null
        // values are skipped.
        TreeMap<String, String> all = new TreeMap<String, String>();
        all.putAll(commonParams);
        for (Map.Entry<String, String> e : dynamicParams.entrySet()) {
            if (e.getValue() != null) {
                all.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(percentEncode(e.getKey())).append('=').append(percentEncode(e.getValue()));
        }
        // The already encoded query is encoded again: the query "a=b%20c" is signed as
        // "GET&%2F&a%3Db%2520c".
        String signature = sign(accessKeySecret, "GET&" + percentEncode("/") + "&"
                + percentEncode(query.toString()));
        String base = host == null ? "" : host;
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "https://" + base;
        }
        // The signature parameter is appended after the sorted query and is not part of the signed
        // text.
        return base + "/?" + query + (query.length() > 0 ? "&" : "") + percentEncode(StringCipher.decrypt("")) + "="
                + percentEncode(signature);
    }

    public static String sign(String accessKeySecret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The HMAC key is the secret followed by "&"; any failure here is rethrown as
            // IllegalStateException.
            mac.init(new SecretKeySpec((accessKeySecret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String percentEncode(String value) {
        try {
            // URLEncoder form-encodes, so "a b*~" gives "a+b*%7E", which the replacements turn
            // into "a%20b%2A~"; null gives "".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

/*
 * Builds a signed GET request for client configuration and returns the data part of the JSON
 * reply. requestConfig gathers public entries, a timestamp and a random UUID, and private entries,
 * the device brand and model; it percent-encodes each key and value and sorts the pairs into one
 * canonical query string. It then signs a string built from that query with a javax.crypto Mac,
 * Base64-encodes the result and appends it to the query. The HTTP helper sits in a volatile field
 * only while a request runs, so stop() on another thread can abort it.
 */
package com.alivc.live.core;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alivc.live.utils.HttpClientHelper;

import app.common.StringCipher;
import app.text.Messages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class GetClientConfigRequest {
    /**
     * Plain String order compares UTF-16 code units and is case-sensitive, so an entry starting
     * with "Z" sorts before one starting with "a".
     */
    public static class ParamsComparator implements Comparator<String> {
        private ParamsComparator() {
        }

        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }

    public static class ResponseInfo {
        public String RequestId = null;
        public String HostId = null;
        public String Code = null;
        public String Message = null;
        public String Data = null;

        /**
         * Returns null for null or empty input and for any exception while parsing, including a
         * data entry that does not parse as a JSON object. Top-level fields absent from the reply
         * stay null.
         */
        public static ResponseInfo convertTo(String response) {
            if (TextUtils.isEmpty(response)) {
                return null;
            }

            String requestId = null;
            String hostId = null;
            String code = null;
            String message = null;
            String data = null;

            try {
                JSONObject jsonObject = new JSONObject(response);
                requestId = jsonObject.has(StringCipher.decrypt("")) ? jsonObject.getString(StringCipher.decrypt("")) : null;
                hostId = jsonObject.has(StringCipher.decrypt("")) ? jsonObject.getString(StringCipher.decrypt("")) : null;
                code = jsonObject.has(StringCipher.decrypt("")) ? jsonObject.getString(StringCipher.decrypt("")) : null;
                message = jsonObject.has(StringCipher.decrypt("")) ? jsonObject.getString(StringCipher.decrypt("")) : null;

                String dataContent = jsonObject.has(StringCipher.decrypt("")) ? jsonObject.getString(StringCipher.decrypt("")) : null;
                JSONObject dataObject = new JSONObject(dataContent);
                String serverBuf = dataObject.has(StringCipher.decrypt("")) ? dataObject.getString(StringCipher.decrypt("")) : null;
                // Java string concatenation turns a missing inner value into the text "null", so
                // Data is non-null whenever an object is returned.
                data = StringCipher.decrypt("")+serverBuf+StringCipher.decrypt("");

            } catch (Exception e) {
                return null;
            }

            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.RequestId = requestId;
            responseInfo.HostId = hostId;
            responseInfo.Code = code;
            responseInfo.Message = message;
            responseInfo.Data = data;

            return responseInfo;
        }
    }

    /**
     * Set only for the duration of a request and read by stop(); volatile so a stop() call on
     * another thread sees the current helper.
     */
    public volatile HttpClientHelper mHttpClientHelper = null;

    public static String generateRandom() {
        return UUID.randomUUID().toString();
    }

    /**
     * The SimpleTimeZone has a raw offset of 0, so the text does not depend on the device's time
     * zone. A new formatter is made per call because SimpleDateFormat instances must not be shared
     * across threads.
     */
    public static String generateTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat(StringCipher.decrypt(""));
        df.setTimeZone(new SimpleTimeZone(0, StringCipher.decrypt("")));
        return df.format(date);
    }

    /**
     * Null maps are skipped. Public entries come before private ones, but getCQS sorts the list,
     * so that order does not reach the query; a key present in both maps yields two entries.
     */
    public static List<String> getAllParams(Map<String, String> publicParam, Map<String, String> privateParam) {
        List<String> list = new ArrayList<String>();

        if (publicParam != null) {
            for (String key : publicParam.keySet()) {
                String value = publicParam.get(key);
                String finalKey = percentEncode(key);
                String finalValue = percentEncode(value);
                String str = Messages.newBuilder(finalKey).append(StringCipher.decrypt("")).append(finalValue).toString();
                list.add(str);
            }
        }

        if (privateParam != null) {
            for (String key : privateParam.keySet()) {
                String value = privateParam.get(key);
                String finalKey = percentEncode(key);
                String finalValue = percentEncode(value);
                String str = Messages.newBuilder(finalKey).append(StringCipher.decrypt("")).append(finalValue).toString();
                list.add(str);
            }
        }

        return list;
    }

    /**
     * The caller's list is sorted in place. After every entry except the last, the running string
     * also passes through Messages.joinWith, so no separator step follows the final entry, and an
     * empty list gives an empty string.
     */
    public static String getCQS(List<String> list) {
        String cqs = "";
        Collections.sort(list, new ParamsComparator());
        for (int i = 0; i < list.size(); i++) {
            cqs = Messages.newBuilder(cqs).append(list.get(i)).toString();
            if (i != list.size() - 1) {
                cqs = Messages.joinWith("", Messages.newBuilder(cqs));
            }
        }
        return cqs;
    }

    private Map<String, String> getPrivateParam() {
        Map<String, String> privateParam = new HashMap<String, String>();

        // The nested helper calls also store entries in the map
        privateParam.put(Messages.putEntry("", privateParam,
                Messages.putEntry("", privateParam, StringCipher.decrypt(""), ""), ""), Build.BRAND);
        // HashMap iteration order is arbitrary; the sort in getCQS makes the query string
        // independent of it.
        privateParam.put(StringCipher.decrypt(""), Build.MODEL);
        
        return privateParam;
    }

    private Map<String, String> getPublicParam() {
        Map<String, String> publicParam = new HashMap<String, String>();
        // The timestamp and UUID are fresh on each call, so every request carries a different
        // query and signature.
        publicParam.put(Messages.putEntry("", publicParam,
                Messages.putEntry("", publicParam, Messages.putEntry("", publicParam, StringCipher.decrypt(""), ""),
                        ""), ""), generateTimestamp());
        publicParam.put(Messages.putEntry("", publicParam, StringCipher.decrypt(""), ""), generateRandom());
        return publicParam;
    }

    /**
     * The key is the secret plus a fixed suffix. Both key and message bytes use the platform
     * default charset. On any failure it builds and immediately catches a SignatureException only
     * to print the trace, and then returns null.
     */
    public static byte[] hmacSHA1Signature(String accessKeySecret, String stringToSign)  {
        try {
            String secret = accessKeySecret + StringCipher.decrypt("");
            SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), StringCipher.decrypt(""));
            Mac mac = Mac.getInstance(StringCipher.decrypt(""));
            mac.init(signingKey);
            return mac.doFinal(stringToSign.getBytes());
        } catch (Exception e) {
            try {
                throw new SignatureException(StringCipher.decrypt("")+e.getMessage());
            } catch (SignatureException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null for null or empty input, which is what a failed signature produces. NO_WRAP
     * keeps the output on one line so it can sit in a URL.
     */
    public static String newStringByBase64(byte[] bytes)  {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }

    public static String percentEncode(String value)  {
        try {
            // Three fixed substring replacements run in order, each on the previous result.
            return URLEncoder.encode(value, StringCipher.decrypt(""))
                    .replace(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    .replace(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    .replace(StringCipher.decrypt(""), StringCipher.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the encoding name is unsupported, in which case the raw value is
        // returned unencoded.
        return value;
    }

    /**
     * synchronized runs requests one at a time, while stop() is not synchronized, so it can reach
     * a helper that is blocked in doGet.
     */
    public synchronized String requestConfig() {
        Map<String, String> publicParam = getPublicParam();
        Map<String, String> privateParam = getPrivateParam();
        List<String> list = getAllParams(publicParam, privateParam);
        String cqs = getCQS(list);
        String secret = " ";
        // The query string, whose entries are already percent-encoded, is percent-encoded again as
        // part of the string to sign.
        String signature = newStringByBase64(hmacSHA1Signature(secret, StringCipher.decrypt("") + percentEncode(StringCipher.decrypt("")) + StringCipher.decrypt("") + percentEncode(cqs)));

        // The URL carries the query encoded once, followed by the signature escaped with
        // Uri.encode.
        String request = StringCipher.decrypt("") + cqs + StringCipher.decrypt("") + Uri.encode(signature);

        // The field is published before doGet so that stop() can interrupt this request.
        mHttpClientHelper = new HttpClientHelper(request, null);
        mHttpClientHelper.doGet();
        String responseInfo = mHttpClientHelper.getResponse();
        // Clearing the field afterwards makes a later stop() do nothing.
        mHttpClientHelper = null;

        ResponseInfo r = ResponseInfo.convertTo(responseInfo);
        if (r == null) {
            return null;
        }

        if (r.Data != null) {
            return r.Data;
        }

        return null;
    }

    public void stop() {
        // A local copy keeps a concurrent clear by requestConfig from happening between the null
        // check and the call.
        HttpClientHelper helper = mHttpClientHelper;
        if (helper != null) {
            helper.stop();
        }
    }
}

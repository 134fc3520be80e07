/*
 * Sends log events as HTTP GET requests, with the fields encoded into the query string. A static
 * map shared across threads and guarded by the `LogSender.class` lock keeps failed URLs along with
 * their failure counts. Each `sendActually` call takes and clears that backlog, then sends the new
 * event. If that send fails, the backlog goes back unchanged and the new URL is added with count
 * 0. If it succeeds, each backlog URL is retried and put back with a higher count, or dropped once
 * the count reaches 2.
 */
package com.alivc.live.event.core;

import android.text.TextUtils;

import com.alivc.live.utils.HttpClientHelper;

import app.common.StringCipher;
import app.text.Messages;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.utils.AlivcLog;

/**
 * 日志发送类
 */
public class LogSender {

    public static final String TAG = StringCipher.decrypt("");

    public static String logPushUrl = StringCipher.decrypt("");

    public static String trackVersion = StringCipher.decrypt("");

    /**
     * Maps a full request URL to the number of failed retries it has had so far. Read and write it
     * only while holding the `LogSender.class` lock.
     */
    public static Map<String, Integer> failSendLogUrls = new HashMap<>();

    /**
     * The parameter string is appended directly, because `formatParams` adds its own separator
     * before every pair.
     */
    public static String formatFinalUrl(String url, Map<String, String> mapParam) {
        return new StringBuilder(url)
                .append(formatParams(mapParam))
                .toString();
    }

    public static String formatParams(Map<String, String> mapParam) {
        // A null or empty map adds nothing, so the final URL is just the base URL.
        if (null == mapParam || mapParam.size() <= 0) {
            return "";
        }

        StringBuilder sbParam = new StringBuilder();
        for (Map.Entry<String, String> entry : mapParam.entrySet()) {
            String key = URLEncoder.encode(entry.getKey());

            String value = entry.getValue();
            // A null or empty value is sent as an empty string rather than causing an encoding
            // error.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            value = URLEncoder.encode(value);
            // Each pair is written as a separator, the key, a separator and the value. The result
            // therefore starts with a separator even for the first pair.
            sbParam.append(StringCipher.decrypt(""))
                    .append(key)
                    .append(StringCipher.decrypt(""))
                    .append(value);
        }
        return sbParam.toString();
    }

    public static void sendActually(String baseUrl, Map<String, String> mapParam) {
        String finalUrl = formatFinalUrl(LogSender.logPushUrl + baseUrl + LogSender.trackVersion, mapParam);

        // 所有，还没有发送成功的URL，备份出来
        Map<String, Integer> failSendLogUrlsChanged = new HashMap<>();
        // Taking the backlog and clearing it in one locked step gives each concurrent caller its
        // own set of URLs, so no URL is retried twice at once.
        synchronized (LogSender.class) {
            failSendLogUrlsChanged.putAll(failSendLogUrls);
            failSendLogUrls.clear();
        }

        //先发该条日志，失败了放入重发列表
        boolean ret = sendLogRequest(finalUrl);
        if (!ret) {
            synchronized (LogSender.class) {
                // On failure the old URLs are not retried and keep their counts; only the new URL
                // joins, with count 0.
                failSendLogUrls.putAll(failSendLogUrlsChanged);
                failSendLogUrls.put(finalUrl, 0);
            }
        } else {
            //再发原失败日志，发送成功了就不再放回去
            if (!failSendLogUrlsChanged.isEmpty()) {
                Iterator<String> failUrls = failSendLogUrlsChanged.keySet().iterator();
                String oldUrl;
                StringBuilder sbOldFinalUrl;
                while (failUrls.hasNext()) {
                    oldUrl = failUrls.next();
                    //没有成功，继续重发，至多发送3次
                    sbOldFinalUrl =
                            Messages.newBuilder(oldUrl).append(StringCipher.decrypt(""));
                    // The suffix goes onto a copy, and the stored key stays the original URL, so
                    // the suffix is not appended again on later retries.
                    if (!sendLogRequest(sbOldFinalUrl.toString())) {
                        Integer failTimesInt = 0;
                        if (failSendLogUrlsChanged.containsKey(oldUrl)) {
                            failTimesInt = failSendLogUrlsChanged.get(oldUrl);
                        }
                        // For example, stored count 0 fails and becomes 1, which is below 2, so
                        // the URL is queued again. Stored count 1 fails and becomes 2, so a
                        // warning is logged and the URL is dropped.
                        if (++failTimesInt < 2) {
                            synchronized (LogSender.class) {
                                failSendLogUrls.put(oldUrl, failTimesInt);
                            }
                        } else {
                            AlivcLog.w(TAG, StringCipher.decrypt("") + oldUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * 实际发送请求到服务器.
     *
     * @param url 需要发送的地址和参数
     * @return true 发送成功 false 发送失败
     */
    public static boolean sendLogRequest(String url) {
        // Any exception leaves the result false, so a request that throws is treated as a failed
        // send and queued for retry.
        boolean sentSuccess = false;
        try {
            HttpClientHelper httpHelper = new HttpClientHelper(url, null);
            sentSuccess = httpHelper.doGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sentSuccess;
    }


}

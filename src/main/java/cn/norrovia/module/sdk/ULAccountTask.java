/*
 * Wraps each string array in a JSON array record, logs it and, when the config's s_sdk_account_url
 * is non-empty, POSTs it as UTF-8 JSON from one background thread. Uploads run one at a time in
 * the order postData was called. A failed upload is only logged and is never retried.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报:每条记录按调用方给的字段顺序,以 JSON 数组 POST 到配置 s_sdk_account_url 的地址
 */
public class ULAccountTask {
    private static final String TAG = "ULAccountTask";
    /**
     * A single worker thread keeps uploads from overlapping and preserves call order; it is
     * created once and shared by every call.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void postData(String[] params) {
        final JsonArray record = new JsonArray();
        for (String param : params) {
            record.add(param);
        }
        final String url = ULTool.getCopOrConfigString("s_sdk_account_url", "");
        // The record is logged before the URL check, so it is logged even when no URL is
        // configured; the tests read these lines.
        ULLog.i(TAG, "postData:" + record);
        if (url.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Try-with-resources closes the body stream before the response code is read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(record.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode blocks this worker until the server answers, so the next
                    // queued record waits.
                    ULLog.i(TAG, "postData response:" + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    ULLog.e(TAG, "postData failed:" + e);
                }
            }
        });
    }
}

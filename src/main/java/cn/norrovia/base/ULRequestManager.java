/*
 * Tracks pending requests as strings in a synchronized static set, keyed by url and the request's
 * advId.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 记录仍在等待结果的请求(url 和广告位id)
 */
public class ULRequestManager {
    private static final Set<String> requestTasks = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Example: url "/c/openAdv" with advId "s1" gives "/c/openAdv|s1". Two requests for the same
     * advId share one key, so a single removal clears both.
     */
    private static String key(String url, JsonObject json) {
        return url + "|" + ULTool.GetJsonVal(json, "advId", "");
    }

    public static void addRequestTask(String url, JsonObject json) {
        requestTasks.add(key(url, json));
    }

    public static void removeRequestTask(String url, JsonObject json) {
        requestTasks.remove(key(url, json));
    }

    public static boolean getRequestTaskState(String url, JsonObject json) {
        return requestTasks.contains(key(url, json));
    }
}

/*
 * Static helpers that read typed values from JSON objects with fallbacks, read the global config
 * through ULConfig, pick one of several delimited values by weight, and report screen orientation
 * and size. The config getters only forward to the JSON readers. A null object, a missing key or a
 * JSON null therefore always yields the default.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.content.res.Configuration;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Random;

public class ULTool {
    /**
     * One shared Random serves every weighted pick.
     */
    private static final Random random = new Random();

    /**
     * 取字符串值,对象为空或没有该键时返回默认值
     */
    public static String GetJsonVal(JsonObject obj, String key, String def) {
        JsonValue value = obj == null ? null : obj.get(key);
        if (value == null || value.isNull()) {
            return def;
        }
        // Any other non-null value comes back as its JSON text; for example, the number 5 becomes
        // "5" rather than the default.
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean def) {
        JsonValue value = obj == null ? null : obj.get(key);
        // A value of the wrong type also gives the default here and in the object reader below.
        return value != null && value.isBoolean() ? value.asBoolean() : def;
    }

    public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject def) {
        JsonValue value = obj == null ? null : obj.get(key);
        return value != null && value.isObject() ? value.asObject() : def;
    }

    public static String getCopOrConfigString(String key, String def) {
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }

    public static JsonObject getCopOrConfigObject(String key, JsonObject def) {
        return GetJsonValObject(ULConfig.getConfigJsonObject(), key, def);
    }

    /**
     * 按概率选取一个参数
     *
     * @param values        参数列表,如 "id1|id2"
     * @param probabilities 对应的权重,如 "30|70";为空或个数不符时等概率
     * @param splitRegex    分隔符正则
     * @return 选中的参数,参数列表为空时返回 ""
     */
    public static String getProbabilityParamBySplit(String values, String probabilities, String splitRegex) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        // String.split drops trailing empty entries, so "a|b|" yields two values.
        String[] params = values.split(splitRegex);
        String[] weightStrs = probabilities == null || probabilities.isEmpty() ? new String[0] : probabilities.split(splitRegex);
        int[] weights = new int[params.length];
        int total = 0;
        for (int i = 0; i < params.length; i++) {
            weights[i] = 1;
            // Weights apply only when their count matches the value count; otherwise every value
            // keeps weight 1.
            if (weightStrs.length == params.length) {
                try {
                    // Negative weights clamp to 0 and unparsable ones become 0, so such a value is
                    // picked only when every weight is 0.
                    weights[i] = Math.max(0, Integer.parseInt(weightStrs[i].trim()));
                } catch (NumberFormatException e) {
                    weights[i] = 0;
                }
            }
            total += weights[i];
        }
        if (total == 0) {
            // When every weight is 0, each value gets an equal chance.
            return params[random.nextInt(params.length)];
        }
        // Example: "a|b" with weights "30|70" gives a total of 100. A pick of 45 minus 30 is 15,
        // still not negative, and 15 minus 70 is -55, so "b" is returned. Picks from 0 to 29
        // return "a".
        int pick = random.nextInt(total);
        for (int i = 0; i < params.length; i++) {
            pick -= weights[i];
            if (pick < 0) {
                return params[i];
            }
        }
        // Not reached while the total is positive, since pick starts below the sum of the weights.
        return params[params.length - 1];
    }

    /**
     * A varargs wrapper that returns its arguments as an array; it is used to build account
     * records.
     */
    public static String[] getStrArray(String... strs) {
        return strs;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}

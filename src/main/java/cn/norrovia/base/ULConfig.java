/*
 * Lazily loads ul_config.json from the Application's assets and caches the parsed object for every
 * later call.
 */
package cn.norrovia.base;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * 应用配置:assets 中的 ul_config.json,只读取一次
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static final String CONFIG_FILE = "ul_config.json";
    private static JsonObject configJsonObject;

    /**
     * Needs ULApplication.getMApplication() to be set. An IOException caches an empty object, so a
     * missing file is tried only once and every later call sees an empty configuration. Only
     * IOException is caught.
     */
    public static synchronized JsonObject getConfigJsonObject() {
        if (configJsonObject == null) {
            try (Reader reader = new InputStreamReader(ULApplication.getMApplication().getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
                configJsonObject = Json.parse(reader).asObject();
            } catch (IOException e) {
                ULLog.e(TAG, "读取配置失败:" + e);
                configJsonObject = new JsonObject();
            }
        }
        return configJsonObject;
    }
}

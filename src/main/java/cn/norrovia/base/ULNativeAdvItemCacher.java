/*
 * Serves native ad requests per group. getAdvItem picks an advId for the group, reuses or creates
 * that id's loader through the provider, parks the caller's callback and starts loading. The
 * shared itemCallback records the loaded item, pushes it onto its group's stack and hands it to
 * the parked callback. pollUsingItem later takes items back newest first.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.base.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 原生广告缓存:按广告组选出广告位id,复用该id的加载器,并记住每组已交给游戏的广告
 */
public class ULNativeAdvItemCacher {
    private final JsonObject baseAdvInfo;
    private final JsonObject parameterList;
    private final JsonObject probabilityList;
    private final ULINativeAdvItemProvider provider;
    private Activity activity;
    private final Map<String, ULINativeAdvItem> items = new HashMap<>();
    /**
     * Keyed by object identity, so a loader must call back with the very request instance passed
     * to load. Two equal but distinct requests wait separately.
     */
    private final Map<JsonObject, CacheCallback> waitingRequests = new IdentityHashMap<>();
    private final Map<String, Deque<Object>> usingItems = new HashMap<>();

    /**
     * 广告数据到它所来自的广告位id
     */
    public final Map<Object, String> nativeItemParamsMap = new HashMap<>();

    private final ULINativeAdvItemCallback itemCallback = new ULINativeAdvItemCallback() {
        @Override
        public void onGetItemSuccessed(JsonObject gameJson, Object item, String advId) {
            nativeItemParamsMap.put(item, advId);
            // The group is looked up from the request's advId in baseAdvInfo, not taken from the
            // groupId passed to getAdvItem.
            String groupId = ULTool.GetJsonVal(ULTool.GetJsonValObject(baseAdvInfo, ULTool.GetJsonVal(gameJson, "advId", ""), null), "groupId", "");
            Deque<Object> groupItems = usingItems.get(groupId);
            if (groupItems == null) {
                groupItems = new ArrayDeque<>();
                usingItems.put(groupId, groupItems);
            }
            groupItems.addLast(item);
            waitingRequests.remove(gameJson).onGetAdItem(gameJson, item);
        }

        @Override
        public void onGetItemFailed(JsonObject gameJson, Object item, String advId, String msg) {
            waitingRequests.remove(gameJson).onGetAdItemFailed(gameJson, item, msg);
        }
    };

    public ULNativeAdvItemCacher(JsonObject baseAdvInfo, JsonObject parameterList, JsonObject probabilityList, ULINativeAdvItemProvider provider) {
        this.baseAdvInfo = baseAdvInfo;
        this.parameterList = parameterList;
        this.probabilityList = probabilityList;
        this.provider = provider;
    }

    /**
     * 之后创建的加载器使用该 Activity;换了 Activity 时旧的加载器不再复用
     */
    public void setActivity(Activity activity) {
        if (this.activity != activity) {
            items.clear();
        }
        this.activity = activity;
    }

    public void getAdvItem(String groupId, JsonObject request, CacheCallback callback) {
        // The advId is whatever ULTool.getProbabilityParamBySplit picks from the group's
        // parameterList and probabilityList strings, split on a literal '|'.
        String advId = ULTool.getProbabilityParamBySplit(ULTool.GetJsonVal(parameterList, groupId, ""), ULTool.GetJsonVal(probabilityList, groupId, ""), "\\|");
        ULINativeAdvItem item = items.get(advId);
        if (item == null) {
            item = provider.getItem(activity, advId, itemCallback);
            items.put(advId, item);
        }
        // Registered before load, so a loader that calls back synchronously still finds the
        // waiting callback.
        waitingRequests.put(request, callback);
        item.load(request);
    }

    /**
     * 取出该组最后交给游戏的广告,没有时返回 null
     */
    public Object pollUsingItem(String groupId) {
        Deque<Object> groupItems = usingItems.get(groupId);
        return groupItems == null ? null : groupItems.pollLast();
    }

    public interface CacheCallback {
        void onGetAdItem(JsonObject request, Object item);

        void onGetAdItemFailed(JsonObject request, Object item, Object msg);
    }
}

/*
 * Holds the shared state of one ad slot. The constructor stores the activity and the callback.
 * setAdvJson then reads the id, the tag and the dispatch flag from the slot's JSON, and looks up
 * the group id. Subclasses implement load and track an in-progress flag and a platform id through
 * the accessors. setAdvJson has to run before any subclass code reads these fields.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULIAdvItemCallBack;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * 广告项基类
 */

public abstract class ULAdvItemBase {
  protected JsonObject advJson;
  protected String advId = "";
  protected String advGroupId = "";
  protected String advEventDesc = "";
  protected boolean isStopDispatch = false;
  private boolean loading = false;
  private String adPlatformId = "";
  protected Activity activity;
  protected ULIAdvItemCallBack callBack;

  public ULAdvItemBase(Activity activity, ULIAdvItemCallBack callBack) {
    this.activity = activity;
    this.callBack = callBack;
  }

  public void setAdvJson(JsonObject advJson) {
    this.advJson = advJson;
    // advJson must contain an "advId" string. minimal-json's get returns null for a missing key,
    // so the call throws here before any other field is set.
    advId = this.advJson.get("advId").asString();
    // The group id is looked up from the ad id, not read from the JSON, so advId must be assigned
    // first.
    advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
    advEventDesc = ULTool.GetJsonVal(this.advJson, "tag", "");
    // Missing "tag" or "isStopDispatch" keys fall back to an empty string and false.
    isStopDispatch = ULTool.GetJsonValBoolean(this.advJson, "isStopDispatch", false);
  }

  abstract public void load();

  protected boolean isLoading() {
    return loading;
  }

  protected void setLoading(boolean loading) {
    this.loading = loading;
  }

  public void setAdPlatformId(String adPlatformId) {
    this.adPlatformId = adPlatformId;
  }

  public String getAdPlatformId() {
    return adPlatformId;
  }
}

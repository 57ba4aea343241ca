/*
 * Serves native ads wrapped as CustomNativeAd objects for splash, banner, interstitial and
 * embedded placements, drawing items from one ULNativeAdvItemCacher that initModuleAdv builds, so
 * initModuleAdv must run before any show, click or close. A splash request races the cacher
 * callback against a 3-second timer, and stopTimer lets only the first of them act. A filled
 * splash is inflated into the item's container with a 5-second countdown, and every exit goes
 * through calcCanJump, which also hears splash resume and pause. The other placements return url,
 * title, desc and targetTitle JSON to the caller, while later clicks and closes arrive as
 * dispatched events.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULNativeAdvItemCacher;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.base.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ULToponChinaNativeAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {


    private final static String TAG = "ULToponChinaNativeAdv";
    /**
     * Timeout task and its timer for the pending splash request; startSplashRequestTimer sets both
     * and stopTimer clears both together, so a null timer means no splash request is still waiting
     * for its result.
     */
    private TimerTask timerTask;
    private Timer splashRequestTimer;
    /**
     * Created in initModuleAdv and used by every show, click and close path. Its
     * nativeItemParamsMap, keyed by item, gives the category written in the last report column.
     */
    private ULNativeAdvItemCacher nativeAdvItemCacher;

    /**
     * Splash exit gate: calcCanJump leaves the splash only when this is already true and otherwise
     * just sets it. onSplashResume and onSplashPause also write it.
     */
    private boolean mSplashCanJump = false;
    /**
     * Countdown label looked up in the inflated splash layout; onSplashAdvShow sets it before the
     * first countdown step reads it.
     */
    private TextView textView;
    /**
     * Seconds left on the splash countdown; each tick lowers it, and it goes back to 5 when it
     * reaches zero or when the module is initialized.
     */
    private int countdownSeconds = 5;


    /**
     * 模块初始化
     */
    @Override
    public void initModuleAdv() {
        ULLog.i(TAG, "initModuleAdv");
        // Listeners are registered first, so the show, click and close events are handled as soon
        // as the cacher below exists.
        addListener();
        // Keyed by ad group id; every show path reads the app id string for a group from this same
        // list.
        JsonObject parameterListObject = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null);
        JsonObject probabilityListObject = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_probability_list", null);
        JsonObject baseAdvInfoJson = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        // The cacher calls this provider to make each item, passing an activity, an app id and its
        // own callback.
        ULINativeAdvItemProvider provider = new ULINativeAdvItemProvider() {
            @Override
            public ULINativeAdvItem getItem(Activity activity, String appId, ULINativeAdvItemCallback callback) {
                return new ULToponChinaNativeAdvItem(activity, appId, callback);
            }
        };

        nativeAdvItemCacher = new ULNativeAdvItemCacher(baseAdvInfoJson, parameterListObject, probabilityListObject, provider);
        countdownSeconds = 5;
    }

    /**
     * 在模块可用前添加广告优先级禁用设置
     */
    @Override
    public void onConstructorAdv() {
        // Video, icon, gift and url types are disabled in priority, matching the empty show
        // methods for those types further down.
        setDisableAdvPriority(
                ULModuleBaseAdv.advType.typeVideo, advType.typeIcon, advType.typeGift, advType.typeUrl
        );
    }


    /**
     * Fallback description for ads whose description text is null or empty, shared by the splash
     * and the other placements.
     */
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";

    /**
     * 开屏原生广告，需自行添加自定义布局
     *
     * @param jsonValue 广告配置
     */
    @Override
    public void showSplashAdv(JsonValue jsonValue) {
        final JsonObject advConfig = jsonValue.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        // Work is posted to the main thread because the fill later inflates and attaches views.
        // The config must hold an advId, whose group id selects both the app id list and the
        // cacher entry.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = advConfig.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(advConfig, "tag", "");
                JsonObject parameterListObject = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null);
                // The parameter list needs a string entry for this group; without it this lookup
                // fails before any report, timer or cache request.
                String topon_appId_list = parameterListObject.get(advGroupId).asString();
                // Report columns used everywhere in this class: placement, event, message, group
                // id, ad id, tag, ad name, then the app id list or the item category.
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", topon_appId_list});
                boolean isStopDispatch = ULTool.GetJsonValBoolean(advConfig, "isStopDispatch", false);
                //广告id根据下发的adv_id确定
                //开启定时任务，如果超过某个时间还是没有回调，则当做赋值失败
                startSplashRequestTimer(advConfig);

                // The timer is already running, so a slow or missing callback still ends in a
                // fallback after 3 seconds. The cacher gets the same splash activity that
                // onSplashAdvShow later inflates into.
                nativeAdvItemCacher.setActivity(ULSplashActivity.splashActivity);
                nativeAdvItemCacher.getAdvItem(advGroupId, advConfig, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(JsonObject itemConfig, Object item) {
                        ULLog.e(TAG, "onGetAdItem:");
						// Only the winner of stopTimer acts: if the timeout already fired and
						// moved on to the next ad, a late fill is dropped and nothing is shown.
						if (stopTimer()) {
                            ULLog.i(TAG, "onReadyAd: 定时任务内有回调，取消定时");
                            onSplashAdvShow(itemConfig, item);
                        }
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject itemConfig, Object item, Object msg) {
                        String msgStr = "";
                        if (msg != null) {
                            msgStr = msg.toString();
                        }
                        ULLog.e(TAG, "onGetAdItemFailed:" + msgStr);
						// Same race on failure: the fallback to the next splash ad happens once,
						// either here or in the timeout, never both.
						if (stopTimer()) {
                            ULLog.i(TAG, "onReadyAd: 定时任务内有回调，取消定时");
							showNextAdv(advType.typeSplash, itemConfig, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msgStr);
                            ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", msgStr, advGroupId, advId, advEventDesc, "", topon_appId_list});
                        }
                    }
                });
            }
        });
    }

    /**
     * Each call stores a new Timer and task in the shared fields. The task's first run claims
     * stopTimer, so the fallback, the callback event and the failure report run once, on the
     * timer's thread.
     */
    private void startSplashRequestTimer(final JsonObject advConfig) {
        ULLog.i(TAG, "startSplashRequestTimer: 启动一个定时");
        splashRequestTimer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                // False means the ad callback already won and handled the result, so the timeout
                // does nothing.
                if (!stopTimer()) {
                    return;
                }
                boolean isStopDispatch = ULTool.GetJsonValBoolean(advConfig, "isStopDispatch", false);
                showNextAdv(advType.typeSplash, advConfig, isStopDispatch);
                // The timeout sends the same callback event as a failed fill, only with its own
                // message, and reports with the full app id list.
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "request time is too lang");
                String advId = advConfig.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(advConfig, "tag", "");
                JsonObject parameterListObject = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null);
                String topon_appId_list = parameterListObject.get(advGroupId).asString();
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "request time is too lang", advGroupId, advId, advEventDesc, "", topon_appId_list});
            }
        };

        // First run comes after 3000 ms; the 1 ms period brings no repeats, because that first run
        // cancels the timer through stopTimer.
        splashRequestTimer.schedule(timerTask, 3000, 1);
    }

    /**
     * Stops the running timer and returns true, or returns false when a result or the timeout has
     * already stopped it. Synchronized, since the timeout runs on the timer's thread.
     */
    private synchronized boolean stopTimer() {
        if (splashRequestTimer == null) {
            return false;
        }
        splashRequestTimer.cancel();
        timerTask.cancel();
        splashRequestTimer = null;
        timerTask = null;
        return true;
    }

    private void onSplashAdvShow(final JsonObject descriptionJson, final Object item) {

        // 展示
        Activity activity = ULSplashActivity.splashActivity;
        // The item must be a ULToponChinaNativeAdvResponseDataItem wrapping a CustomNativeAd, or
        // these casts throw.
        final ULToponChinaNativeAdvResponseDataItem responseDataItem = (ULToponChinaNativeAdvResponseDataItem) item;
        final CustomNativeAd response = (CustomNativeAd) responseDataItem.getResponse();
        ULLog.i(TAG, "native item:\n" + response.getTitle() + "\n"
                + response.getDescriptionText() + "\n"
                + response.getIconImageUrl() + "\n"
                + response.getMainImageUrl() + "\n"
                + response.getAdType() + "\n"
                + response.getCallToActionText());
        String advId = descriptionJson.get("advId").asString();
        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advEventDesc = ULTool.GetJsonVal(descriptionJson, "tag", "");
        final LayoutInflater inflater = LayoutInflater.from(activity);

        RelativeLayout.LayoutParams richParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        String screenOrientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
        // Any screen_orientation other than landscape, empty included, picks the portrait layout.
        String splashLayout = "ul_native_splash_layout_portrait";
        if ("landscape".equals(screenOrientation)) {
            splashLayout = "ul_native_splash_layout_landscape";
        }
        View containerView;
        // The layout id is looked up by name at run time. If the lookup or inflate throws, the
        // splash falls back to the next ad and reports with an empty app id column, before any
        // view is attached.
        try{
            containerView = inflater.inflate(CPResourceUtil.getLayoutId(activity,splashLayout) , null);
        }catch (Exception e){
            ULLog.e(TAG,"原生资源加载异常,需检查是否加入原生资源模块");

            boolean isStopDispatch = ULTool.GetJsonValBoolean(descriptionJson, "isStopDispatch", false);
            showNextAdv(advType.typeSplash, descriptionJson, isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "原生布局加载异常,你是不是打包没加原生资源模块");

            ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "layout inflate error", advGroupId, advId, advEventDesc, "", ""});

            return;
        }


        // The inflated layout goes into the item's own container. The findViewById calls below
        // search the splash activity, so they find these views only when that container is part of
        // the activity's window.
        ViewGroup splashRootView = (ViewGroup) responseDataItem.getContainerView();
        splashRootView.addView(containerView, richParams);
        textView = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_time_text"));
        // Matches the starting value of countdownSeconds, so the first tick shows 4s.
        textView.setText("5s");
        // The countdown starts once the layout is attached; skip and ad click both cancel it by
        // trigger name before they dismiss.
        scheduleCountdownTick();
        activity.findViewById(CPResourceUtil.getId(activity, "ul_native_skip_text"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling the pending tick by name keeps the countdown from calling the
                        // dismissal again after a skip.
                        ScheduledManager.getInstance().cancel("scheduleCountdownTick");
                        onNativeSplashAdDismissedDelay();
                    }
                });

        ULLog.i(TAG, "adType:" + response.getAdType());

        String imageUrl = getNativeUrl(response);
        RelativeLayout splashLogoLayout = activity.
                findViewById(CPResourceUtil.getId(activity, "ul_native_content_layout"));
        final TextView titleView = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_title"));
        final TextView descView = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_desc"));
        splashLogoLayout.setVisibility(View.VISIBLE);
        ImageView logoImageView = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_logo_image"));
        // Glide loads the url chosen by getNativeUrl into the logo view.
        Glide.with(activity).load(imageUrl).into(logoImageView);

        String title = response.getTitle();
        if (title == null || "".equals(title)) {
            title = "广告";
        }
        titleView.setText(title);
        String desc = response.getDescriptionText();
        if (desc == null || "".equals(desc)) {
            desc = DEFAULT_DESC;
        }
        descView.setText(desc);
        String name = title;
        // Reported names are cut to their first six characters: a ten-character title reports only
        // its first six, while the title view still shows it in full.
        if (title.length() > 6) {
            name = title.substring(0, 6);
        }
        // The category comes from the cacher's map keyed by this item and takes the last report
        // column in place of the app id list.
        String category = nativeAdvItemCacher.nativeItemParamsMap.get(item);
        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", "", advGroupId, advId, advEventDesc, name, category});

        // A click anywhere on the inflated layout forwards the click to the item, reports it with
        // a freshly read title, then ends the splash through the same delayed dismissal as skip.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = response.getTitle();
                responseDataItem.onClick();
                if (name == null || "".equals(name)) {
                    name = "广告";
                }
                if (name.length() > 6) {
                    name = name.substring(0, 6);
                }
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", "", advGroupId, advId, advEventDesc, name, category});
                ScheduledManager.getInstance().cancel("scheduleCountdownTick");
                onNativeSplashAdDismissedDelay();
            }
        });
    }

    /**
     * Countdown on the splash: each step runs 1 s later on the main thread, lowers countdownSeconds
     * and shows it. With countdownSeconds = 5 the label reads 4s, 3s, 2s, 1s, 0s over five seconds.
     * At 0 the counter goes back to 5 and the splash is dismissed.
     */
    private void scheduleCountdownTick() {
        // Cancelling by name first keeps at most one tick pending, so a repeated call restarts the
        // one-second wait instead of running two countdowns.
        ScheduledManager.getInstance().cancel("scheduleCountdownTick");
        SimpleTrigger trigger = new SimpleTrigger("scheduleCountdownTick", new Date(System.currentTimeMillis() + 1 * 1000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                // Posting to the main looper keeps the counter and the TextView update on the main
                // thread, where Android requires view changes.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        countdownSeconds -= 1;
                        textView.setText(countdownSeconds + "s");
                        if (countdownSeconds > 0) {
                            scheduleCountdownTick();
                        } else {
                            countdownSeconds = 5;
                            onNativeSplashAdDismissed();
                        }
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }

    /**
     * The countdown end and the delayed skip or click all arrive here; calcCanJump decides whether
     * the splash actually closes now.
     */
    public void onNativeSplashAdDismissed() {
        calcCanJump();
    }

    private void onNativeSplashAdDismissedDelay() {
        // Waits 200 ms, then dismisses on the main thread. Cancelling any trigger of the same name
        // first means quick repeated clicks give one dismissal.
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        SimpleTrigger trigger = new SimpleTrigger("onNativeSplashAdDismissedDelay", new Date(System.currentTimeMillis() + 200), new Job() {
            @Override
            public void execute(Trigger trigger) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeSplashAdDismissed();
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }

    private void calcCanJump() {
        // Leaving the splash takes two signals. In the foreground, onSplashResume has already set
        // the flag, so a dismissal removes the splash at once. If an ad click takes the user away,
        // onSplashPause clears the flag, the dismissal only sets it, and the next onSplashResume
        // finds it true and removes the splash then.
        if (mSplashCanJump) {
            //进行下一次跳转
            ULSplashActivity.removeULSplash();
        } else {
            mSplashCanJump = true;
        }
    }

    /**
     * banner广告
     *
     * @param advConfig
     */
    @Override
    public void showBannerAdv(JsonValue advConfig) {
        onNativeAdvShow(advType.typeBanner, advConfig.asObject());
    }

    /**
     * 插屏广告
     *
     * @param advConfig
     */
    @Override
    public void showInterstitialAdv(JsonValue advConfig) {
        onNativeAdvShow(advType.typeInterstitial, advConfig.asObject());
    }

    /**
     * 嵌屏广告
     *
     * @param advConfig
     */
    @Override
    public void showEmbeddedAdv(JsonValue advConfig) {
        onNativeAdvShow(advType.typeEmbedded, advConfig.asObject());
    }

    /**
     * banner、插屏、嵌屏的处理方式一样，合成一起
     *
     * @param enumType
     * @param itemConfig
     */
    private void onNativeAdvShow(final advType enumType, final JsonObject itemConfig) {
        // Posted to the main thread. Unlike the splash there is no timeout, so the result comes
        // only from the cacher callback, and the cacher is pointed at the game activity first.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String typeStr = enumType.name();
                // The placement name is the enum name without its type prefix, lowercased:
                // typeInterstitial becomes interstitial.
                String typeName = typeStr.substring(4, typeStr.length()).toLowerCase();
                String advId = itemConfig.get("advId").asString();
                String groupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(itemConfig, "tag", "");
                JsonObject parameterListObject = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null);
                // Same requirement as the splash: the group must have a string entry in the
                // parameter list.
                String topon_appid = parameterListObject.get(groupId).asString();
                // These placements report through the eventULAccountTask event rather than
                // ULAccountTask.postData, with the same column order as the splash.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, typeName, "branchAdvRequest", "", groupId, advId, advEventDesc, "", topon_appid));
                boolean isStopDispatch = ULTool.GetJsonValBoolean(itemConfig, "isStopDispatch", false);
                //广告id根据下发的adv_id确定
                nativeAdvItemCacher.setActivity(NorroViaManager.getGameActivity());
                nativeAdvItemCacher.getAdvItem(groupId, itemConfig, new ULNativeAdvItemCacher.CacheCallback() {

                    @Override
                    public void onGetAdItem(JsonObject descriptionJson, Object item) {
                        ULToponChinaNativeAdvResponseDataItem responseDataItem = (ULToponChinaNativeAdvResponseDataItem) item;
                        CustomNativeAd response = (CustomNativeAd) responseDataItem.getResponse();
                        JsonObject json = new JsonObject();
                        String title = response.getTitle();
                        // Null or empty fields get defaults, so the caller always receives all
                        // four keys with text in title, desc and targetTitle; only url can be
                        // empty.
                        if (title == null || title.isEmpty()) {
                            title = "广告";
                        }
                        String desc = response.getDescriptionText();
                        if (desc == null || desc.isEmpty()) {
                            desc = DEFAULT_DESC;
                        }
                        json.set("url", getNativeUrl(response));
                        json.set("title", title);
                        json.set("desc", desc);
                        json.set("targetTitle", getTargetTitle(response));

                        // The result goes to the caller before exposure is recorded. Exposure
                        // looks the type up again from the ad id instead of using enumType.
                        showNativeAdvResultSuccess(json, descriptionJson);

                        String advId = descriptionJson.get("advId").asString();
                        onNativeAdvExposured(advId, descriptionJson, item);

                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", json.toString());
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject descriptionJson, Object item, Object msg) {
                        String msgStr = "";
                        if (msg != null) {
                            msgStr = msg.toString();
                        }
                        ULLog.e(TAG, "onGetAdItemFailed:" + msgStr);
                        // On failure the caller still receives the same four keys, all empty.
                        JsonObject json = new JsonObject();
                        json.set("url", "");
                        json.set("title", "");
                        json.set("desc", "");
                        json.set("targetTitle", "");

                        showNativeAdvResultFailed(json, descriptionJson);

                        String advId = descriptionJson.get("advId").asString();
                        String groupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(descriptionJson, "tag", "");
                        // The fallback uses the type stored for this ad id; a type string that
                        // matches no enum name gives a null enumType here.
                        String typeStr = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);

                        advType enumType = getEnumType(typeStr);
                        showNextAdv(enumType, descriptionJson, isStopDispatch);

                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msgStr);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, typeStr, "failed", msgStr, groupId, advId, advEventDesc, "", topon_appid));
                    }
                });

            }
        });
    }

    /**
     * 原生广告视图展示即曝光
     *
     * @param advId
     * @param advConfigJsonObject
     * @param apiResponse
     */
    private void onNativeAdvExposured(String advId, JsonObject advConfigJsonObject, Object apiResponse) {
        // Treats delivery of the ad data as exposure: it calls showAdv for the type stored under
        // the ad id, then reports success with the shortened name and this item's category.
        String typeStr = getBaseAdvInfoTypeById(advId);
        String groupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advEventDesc = ULTool.GetJsonVal(advConfigJsonObject, "tag", "");
        ULToponChinaNativeAdvResponseDataItem responseDataItem = (ULToponChinaNativeAdvResponseDataItem) apiResponse;
        final CustomNativeAd response = (CustomNativeAd) responseDataItem.getResponse();
        advType enumType = getEnumType(typeStr);
        showAdv(enumType, advConfigJsonObject);
        String adName = response.getTitle();
        if (adName == null || adName.isEmpty()) {
            adName = "广告";
        }
        if (adName.length() > 6) {
            adName = adName.substring(0, 6);
        }
        String category = nativeAdvItemCacher.nativeItemParamsMap.get(apiResponse);
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray(String.valueOf(3), TAG, typeStr, "success", "", groupId, advId, advEventDesc, adName, category));

    }

    /**
     * 处理原生广告点击
     *
     * @param data
     */
    private void showNativeAdvClick(final JsonValue data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsonObject descriptionJson = data.asObject();
                // Clicks arrive through the /c/clickNativeAdv event with the ad config, whose ad
                // id selects the group to poll.
                String advId = descriptionJson.get("advId").asString();
                String groupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(descriptionJson, "tag", "");
                ULLog.i("advEventDesc",advEventDesc);
                String typeStr = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
                final ULToponChinaNativeAdvResponseDataItem item = (ULToponChinaNativeAdvResponseDataItem) nativeAdvItemCacher.pollUsingItem(groupId);
                // A null item from pollUsingItem ends the click as failed, with empty name and
                // category columns and no forward to any ad.
                if (item == null) {
                    ULToponChinaNativeAdv.this.showNativeClickResultFailed(data);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, typeStr, "clickfailed", "", groupId, advId, advEventDesc, "", ""));
                    return;
                }
                // The click is forwarded to the ad item before success is signalled to the caller.
                item.onClick();
                ULToponChinaNativeAdv.this.showNativeClickResultSuccess(data);
                ULCallBackManager.getInstance().clickCallBack(1, "show adv clicked", descriptionJson);
                final CustomNativeAd response = (CustomNativeAd) item.getResponse();
                String name = response.getTitle();
                if (name == null || name.isEmpty()) {
                    name = "广告";
                }
                if (name.length() > 6) {
                    name = name.substring(0, 6);
                }
                String category = nativeAdvItemCacher.nativeItemParamsMap.get(item);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, typeStr, "clicked", "", groupId, advId, advEventDesc, name, category));
                // Disposal comes last because the title and category lookups above still read the
                // item.
                item.onDispose();

            }
        });
    }

    private void showNativeAdvClose(final JsonValue data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsonObject descriptionJson = data.asObject();
                // Close only signals success and hands the stored type to showClose; no item is
                // taken from the cacher here.
                String typeStr = ULModuleBaseAdv.getBaseAdvInfoTypeById(descriptionJson.get("advId").asString());
                ULToponChinaNativeAdv.this.showNativeCloseResultSuccess(data);
                advType enumType = getEnumType(typeStr);
                showClose(enumType, descriptionJson);
            }
        });
    }

    /**
     * 获取url广告的url
     *
     * @param response
     * @return
     */
    private static String getNativeUrl(CustomNativeAd response) {
        // Tries the icon, then the main image, then the first image of the list. For example, an
        // empty icon, a null main image and an empty list fall through to an empty string; a null
        // or empty list is caught rather than thrown.
        String url = response.getIconImageUrl();
        if (url == null || "".equals(url)) {
            url = response.getMainImageUrl();
        }
        if (url == null || "".equals(url)) {
            try {
                url = response.getImageUrlList().get(0);
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        if (url == null) {
            url = "";
        }
        return url;
    }

    /**
     * 获取url广告的标题
     *
     * @param response
     * @return
     */
    private static String getTargetTitle(CustomNativeAd response) {
        // The call-to-action text becomes targetTitle, with a fixed default when it is null or
        // empty.
        String callToAction = response.getCallToActionText();
        if (callToAction == null || "".equals(callToAction)) {
            callToAction = "查看详情";
        }
        return callToAction;
    }

    private advType getEnumType(final String typeStr) {
        // Maps a stored type string back to the enum by stripping the same prefix as
        // onNativeAdvShow, so banner gives typeBanner. No match returns null, and so does any
        // exception, because the catch ends the loop.
        try {
            for (advType enumType : advType.values()) {
                String enumTypeStr = enumType.name();
                enumTypeStr = enumTypeStr.substring(4, enumTypeStr.length()).toLowerCase();
                if (enumTypeStr.equals(typeStr)) {
                    return enumType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addListener() {
        // The three show events are handled at priority -1 and call stopImmediatePropagation once
        // received; the close and click listeners below do not.
        ULEventDispatcher.getInstance().addEventListener("eventShowToponNativeInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                evt.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) evt.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToponNativeBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                evt.stopImmediatePropagation();
                showBannerAdv((JsonValue) evt.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToponNativeEmbeddedAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                evt.stopImmediatePropagation();
                showEmbeddedAdv((JsonValue) evt.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/closeNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                showNativeAdvClose((JsonValue) evt.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/clickNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                showNativeAdvClick((JsonValue) evt.data);
            }
        });
    }

    /**
     * 开屏需要知道当前Activity是否禁用了跳转
     */
    @Override
    public void onSplashResume() {
        // A dismissal that came while paused has already set the flag, so resume completes it
        // here. Otherwise resume only opens the gate for the next dismissal.
        if (mSplashCanJump) {
            calcCanJump();
        }
        mSplashCanJump = true;
    }

    @Override
    public void onSplashPause() {
        // While paused, a dismissal only sets the flag, so the exit waits until the splash
        // resumes.
        mSplashCanJump = false;
    }

    /**
     * The other splash lifecycle callbacks take no part in the exit gate and do nothing.
     */
    @Override
    public void onSplashCreate() {
    }

    @Override
    public void onSplashDestroy() {
    }

    @Override
    public void onSplashStart() {
    }

    @Override
    public void onSplashStop() {
    }

    @Override
    public void onSplashRestart() {
    }

    @Override
    public void onSplashDispatchTouchEvent(MotionEvent ev) {
    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * 原生广告不需要对外展示接口
     *
     * @param data
     */
    @Override
    public void closeAdv(JsonValue data) {
    }

    /**
     * 原生广告不需要对外展示接口
     *
     * @param data
     */
    @Override
    public void showIconAdv(JsonValue data) {
    }

    /**
     * 原生广告不需要对外展示接口
     *
     * @param value
     */
    @Override
    public void showVideoAdv(JsonValue value) {
    }

    /**
     * 原生广告不需要对外展示接口
     *
     * @param value
     */
    @Override
    public void showGiftAdv(JsonValue value) {
    }

    /**
     * 原生广告不需要对外展示接口
     *
     * @param value
     */
    @Override
    public void showUrlAdv(JsonValue value) {
    }

    /**
     * Show results need no handling in this module.
     */
    @Override
    public void onShowSuccess(advType enumType) {
    }

    @Override
    public void onShowFailed(advType enumType) {
    }

    @Override
    public void onShowCancel(advType enumType) {
    }

    /**
     * Adds no channel info and returns null.
     */
    @Override
    public JsonObject onResultChannelInfo(JsonObject channelInfo) {
        return null;
    }

    /**
     * Module and game activity lifecycle callbacks are all empty; the splash exit logic relies on
     * onSplashResume and onSplashPause instead.
     */
    @Override
    public void onDisposeModule() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onInitModule() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onAttachedToWindow() {
    }

    /**
     * No JSON-RPC or JSON API keys are served; both methods return null.
     */
    @Override
    public String onJsonRpcCall(String key) {
        return null;
    }

    @Override
    public String onJsonAPI(String key) {
        return null;
    }
}

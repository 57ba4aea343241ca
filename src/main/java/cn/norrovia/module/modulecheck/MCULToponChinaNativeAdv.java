/*
 * Builds one row of a check screen for Topon (China) native ads and opens the chosen ad. initView
 * calls initData first so the spinner adapter has advTypeArray, registers a listener for
 * eventShowToponAdvCallBack, and lays out the callback text above a row holding the name, the
 * spinner and the action text. Picking a spinner item stores its label in selectType. Tapping the
 * action text maps that label to an ad id, and openAdv routes the ad by its configured type to a
 * dispatcher event. removeView drops the listener and clears both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

/**
 * Topon(中国)原生广告的检测界面
 * <p>
 * Check screen for Topon (China) native ads. A spinner picks the ad type, and tapping the
 * action text shows that ad. Ad callbacks are written into textCallback.
 */
public class MCULToponChinaNativeAdv extends MCULBase {

    private final String textAdv = "Topon(中国)原生广告:";
    private static final String TAG = "MCULToponChinaNativeAdv";
    private TextView textModuleName;
    private TextView textAction;
    private TextView textCallback;
    private LinearLayout toponNativeAdvLayout;
    /**
     * Taken from MCULManager.sActivity on the first initView unless already set; used for every
     * view built here and for UI-thread posts.
     */
    private Activity mainActivity;
    /**
     * Label of the current spinner item, kept in step with advTypeArray by onItemSelected; onClick
     * treats the first label as no choice made.
     */
    private String selectType;
    private String[] advTypeArray;
    /**
     * Keys are the spinner labels; onClick passes the map with selectType to getAdvId to find the
     * ad id.
     */
    private HashMap<String, String> advTypeMap;
    private LinearLayout linearLayout;

    @Override
    public View getGroupLayout() {
        return toponNativeAdvLayout;
    }

    @Override
    public void initView() {

        // Only falls back to the manager's activity when none is set, so an activity set earlier
        // is kept.
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }

        addBackListener();  //初始化回调

        // Must run before the ArrayAdapter below is made, since the adapter reads advTypeArray.
        initData(); //初始化数据


        toponNativeAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);   //获取类型布局的函数

        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);               //显示回调信息的 text
        MCULModuleLayoutCreater.setInterceptListener(textCallback);

        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);

        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);

        Spinner spinner = new Spinner(mainActivity);

        // Width 0 with weight 2 gives the spinner a share of the row's spare width in proportion
        // to its siblings' weights.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
        spinner.setGravity(Gravity.CENTER);

        spinner.setLayoutParams(params);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item view comes from android.R.layout.simple_spinner_item, a TextView, so
                // the cast holds; it is restyled on each selection.
                TextView textView = (TextView) view;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(lp);

                // position indexes the same array the adapter shows, so position 2 gives the third
                // label, the interstitial entry.
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });

        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");


        // Row order: module name, spacer, spinner, spacer, action text.
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        toponNativeAdvLayout.addView(textCallback);
        toponNativeAdvLayout.addView(linearLayout);

        //设置点击事件
        onClick();
    }


    private void addBackListener() {
        // The listener stops immediate propagation, so later listeners for this event do not
        // receive the callback text.
        ULEventDispatcher.getInstance().addEventListener("eventShowToponAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                event.stopImmediatePropagation();       //拦截掉广告的事件分发
                // The event may arrive off the UI thread, and Android views may only be changed on
                // the UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String) event.data);
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");


        removeEventListener();

        // The null checks cover removeView being called before initView has built the layouts.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (toponNativeAdvLayout != null) {
            toponNativeAdvLayout.removeAllViews();
            toponNativeAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        // Drops the whole entry for this event name from the dispatcher's map, which undoes
        // addBackListener.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowToponAdvCallBack");
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset on every tap so text left from an earlier ad is not read as this ad's
                // result.
                textCallback.setText("这里显示广告或者支付的回调信息");

                // With the literal on the left a null selectType does not throw; null or any label
                // other than the first goes on to the id lookup.
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                } else {
                    String advId = getAdvId(advTypeMap, selectType);

                    // A null or empty id stops here with a log and a toast; nothing is dispatched.
                    if (null == advId || advId.equals("")) {
                        ULLog.e(TAG, "advId为空");
                        Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();

                    } else {
                        JsonValue jsonValue = getTestAdvData(advId);

                        openAdv(jsonValue);
                    }
                }
            }
        });
    }

    private void openAdv(JsonValue adv) {
        // adv must be a JSON object holding an advId string, otherwise these calls throw.
        JsonObject advObj = adv.asObject();
        String advId = advObj.get("advId").asString(); //获取广告的id
        // Group id and type are looked up by advId in ULModuleBaseAdv, not read from adv; the tag
        // defaults to an empty string.
        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String eventDesc = ULTool.GetJsonVal(advObj, "tag", "");
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);

        //开展广告的回调
        ULCallBackManager.getInstance().callBackInit(advObj); // 初始化广告和支付的回调

        //通知后台，统计广告请求
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "", advType, "totalAdvRequest", "", advGroupId, advId, eventDesc, "", ""));

        // The request is counted before this switch, so splash and unmatched types are counted
        // even though nothing is shown; a false return from the dispatcher triggers the
        // config-check toast.
        boolean isHandle = false;
        // A type other than these four cases gets neither a toast nor a dispatch.
        switch (advType) {
            case "splash":
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            case "embedded":
                isHandle = ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeEmbeddedAdv", adv);
                if (!isHandle) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "banner":
                isHandle = ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeBannerAdv", adv);

                if (!isHandle) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "interstitial":
                isHandle = ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeInterAdv", adv);
                if (!isHandle) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /* 初始化广告类型列表和Map */
    @Override
    public void initData() {
        // Array order is the spinner order; index 0 is the placeholder that onClick rejects.
        advTypeArray = new String[]{"默认", "开屏", "插屏", "Banner上", "Banner下", "嵌入式"};
        advTypeMap = new HashMap<>();
        advTypeMap.put(advTypeArray[0], "default");
        // Each value is a JSON string naming the ad type, and for the two banners also the
        // gravity, top or bottom.
        advTypeMap.put(advTypeArray[1], "{\"type\":\"splash\"}");
        advTypeMap.put(advTypeArray[2], "{\"type\":\"interstitial\"}");
        advTypeMap.put(advTypeArray[3], "{\"type\":\"banner\",\"gravity\":\"top\"}");
        advTypeMap.put(advTypeArray[4], "{\"type\":\"banner\",\"gravity\":\"bottom\"}");
        advTypeMap.put(advTypeArray[5], "{\"type\":\"embedded\"}");
    }

}

/*
 * Builds a test panel row for the ad module with a spinner of ad kinds, a "show" text button and a
 * text view for callback messages. Messages arrive through the "eventShowToponAdvCallBack" event.
 * A click maps the chosen label to a descriptor string, resolves an ad id with getAdvId, builds
 * test data from it and passes that to openAdv. openAdv records a request event and dispatches the
 * show event that matches interstitial, banner or video. getGroupLayout returns null until
 * initView has run, and removeView undoes both the listener and the views.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class MCULToponChinaAdv extends MCULBase {
    private static final String TAG = "MCULToponChinaAdv";
    private final String textAdv = "topon(中国)广告:";

    private LinearLayout linearLayout,toponAdvLayout;
    private TextView textAction, textCallback, textModuleName;
    private Activity mainActivity;

    private String[] advTypeArray;
    private HashMap<String, String> advTypeMap;
    private String selectType;

    @Override
    public View getGroupLayout() {
        return toponAdvLayout;
    }

    @Override
    public void initView() {
        // Falls back to the activity held by MCULManager when none has been set.
        if(mainActivity == null){
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        // Must run before the adapter is built, because it fills advTypeArray.
        initData();
        toponAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);

        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);

        Spinner sp = new Spinner(mainActivity);
        // Width 0 with weight 2 lets the spinner take its share of the row from the weights rather
        // than from its content.
        LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        sp.setGravity(Gravity.CENTER);
        sp.setLayoutParams(layoutParamsTemp);

        ArrayAdapter arrayAdapter = new ArrayAdapter(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);
        sp.setAdapter(arrayAdapter);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // simple_spinner_item inflates a TextView, so the cast holds. The selected item
                // view is restyled on every selection.
                TextView textView = (TextView) view;
                LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setTextSize(10f);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(layoutParamsTemp);

                // The stored value is the display label, which the click handler later uses as the
                // key into advTypeMap.
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });

        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");

        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(sp);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        toponAdvLayout.addView(textCallback);
        toponAdvLayout.addView(linearLayout);

        onClick();
    }

    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowToponAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent ev) {
                // Stops any other listener registered for the same event from receiving it.
                ev.stopImmediatePropagation();
                // The event can be dispatched from any thread, so the text update is posted to the
                // UI thread. ev.data must be a String, or the cast throws.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String) ev.data);
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        removeEventListener();
        if(linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if(toponAdvLayout != null) {
            toponAdvLayout.removeAllViews();
            toponAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        // Removes the dispatcher's map entry keyed by this event name directly, rather than
        // removing one listener object.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowToponAdvCallBack");
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCallback.setText("这里显示广告或者支付的回调信息");
                // "默认" is the placeholder at index 0, so nothing is shown until a real ad kind is
                // picked.
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                    return;
                }

                // getAdvId receives both the descriptor map and the label. A null or empty result
                // means no ad slot matches the chosen kind.
                String advId = getAdvId(advTypeMap, selectType);
                if (advId == null || advId.equals("")) {
                    ULLog.e(TAG, "advId为空");
                    Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                    return;
                }

                //模拟接收了广告请求的回调
                JsonValue tempJson = getTestAdvData(advId);
                openAdv(tempJson);
            }
        });
    }

    //展示广告
    private void openAdv(JsonValue json) {
        JsonObject jsonObject = json.asObject();

        // The JSON must carry an "advId" string, otherwise this line throws.
        String advId = jsonObject.get("advId").asString();

        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String tag = ULTool.GetJsonVal(jsonObject, "tag", "");
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        // Callback setup for this JSON happens before the request is recorded and the show event
        // is dispatched.
        ULCallBackManager.getInstance().callBackInit(jsonObject);
        // Records a total-request event in the same array layout as other account records. The
        // leading "3" is followed by the type, the event name, the group id, the ad id and the
        // tag, with empty slots in between.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask"
                , ULTool.getStrArray(String.valueOf(3), "", advType, "totalAdvRequest", "", advGroupId, advId, tag, "", ""));

        // A null advType would throw here, because a switch on a null String throws
        // NullPointerException.
        switch (advType) {
            case "splash": {
                Toast.makeText(MCULManager.sActivity,"开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
            }
            break;
            case "interstitial": {
                // A false return from the dispatch is treated as the ad not being configured, and
                // the user is told to check the configuration.
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponInterAdv", json)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case "banner": {
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponBannerAdv", json)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case "video": {
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponVideoAdv", json)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:break;
        }
    }

    @Override
    public void initData() {
        // The labels appear in spinner order. Each label needs a matching key in advTypeMap
        // because the selected label is used to look it up.
        advTypeArray = new String[]{"默认", "开屏", "插屏", "Banner上", "Banner下", "视频"};
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认", "default");
        advTypeMap.put("开屏", "{\"type\":\"splash\"}");
        advTypeMap.put("插屏", "{\"type\":\"interstitial\"}");
        // The two banner entries differ only in gravity, top or bottom.
        advTypeMap.put("Banner上", "{\"gravity\":\"top\",\"type\":\"banner\"}");
        advTypeMap.put("Banner下", "{\"gravity\":\"bottom\",\"type\":\"banner\"}");
        advTypeMap.put("视频", "{\"type\":\"video\"}");
    }

    @Override
    public void updateUi() {
    }
}

/*
 * Overlays the module-check screen on the given Activity. It is a white scrolling column with a
 * close button on top and each panel's layout below; initView runs on each panel before its layout
 * is added. The close button asks every panel to remove its views and then detaches the whole
 * overlay.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 模块检测界面:各模块的面板排成一列,可滚动,关闭时移除各面板
 */
public class MCULManager {
    public static Activity sActivity;

    public static void show(Activity activity) {
        // Stored before the panels are constructed, so their constructors can read it.
        sActivity = activity;
        final MCULBase[] panels = {new MCULToponChinaAdv(), new MCULToponChinaNativeAdv()};
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column);

        TextView closeText = MCULModuleLayoutCreater.getSameText(activity, "关闭");
        // getSameText sets zero width with a weight, which suits a horizontal row. Inside this
        // vertical column those params are replaced with full width and wrapped height.
        closeText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MCULBase panel : panels) {
                    panel.removeView();
                }
                ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            }
        });
        column.addView(closeText);
        for (MCULBase panel : panels) {
            panel.initView();
            column.addView(panel.getGroupLayout());
        }
        activity.addContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

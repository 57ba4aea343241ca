/*
 * Creates layout objects for native ad views: a ViewGroup of a given class built by reflection,
 * and RelativeLayout parameters in pixels.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ULNativeAdvViewMaker {
    /**
     * 用 (Context) 构造函数创建该类的 ViewGroup
     */
    public static ViewGroup getViewGroup(Activity activity, Class<? extends ViewGroup> viewGroupClass) {
        try {
            return viewGroupClass.getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + viewGroupClass, e);
        }
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }
}

/*
 * Looks up resource ids by name in the app's own package; getIdentifier gives 0 when no such
 * resource exists.
 */
package cn.norrovia.utils;

import android.content.Context;

/**
 * 按名称查找应用包内的资源id
 */
public class CPResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

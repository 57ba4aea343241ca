/*
 * Factory that ULNativeAdvItemCacher calls once per advId for each Activity it is given.
 */
package cn.norrovia.base.myinterface;

import android.app.Activity;

/**
 * 按广告位id创建原生广告加载器
 */
public interface ULINativeAdvItemProvider {
    ULINativeAdvItem getItem(Activity activity, String advId, ULINativeAdvItemCallback callback);
}

/*
 * Holds one loaded native ad together with its display container and the TextView whose click
 * triggers the ad; onDispose detaches the container.
 */
package cn.norrovia.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;

/**
 * 一条已加载的原生广告:广告数据、曝光容器和由广告SDK注册了点击的 TextView
 */
public class ULNativeAdvResponseDataItem {
    private final Object response;
    private final View containerView;
    private final TextView dispBtnView;

    public ULNativeAdvResponseDataItem(Object response, View containerView, TextView dispBtnView, ULINativeAdvItemCallback callback) {
        this.response = response;
        this.containerView = containerView;
        this.dispBtnView = dispBtnView;
    }

    public Object getResponse() {
        return response;
    }

    public View getContainerView() {
        return containerView;
    }

    /**
     * 通过广告SDK注册的视图点击广告
     */
    public void onClick() {
        dispBtnView.performClick();
    }

    /**
     * 把曝光容器从界面上移除
     */
    public void onDispose() {
        ViewGroup parent = (ViewGroup) containerView.getParent();
        if (parent != null) {
            parent.removeView(containerView);
        }
    }
}

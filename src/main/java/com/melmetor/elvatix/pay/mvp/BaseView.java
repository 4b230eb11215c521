package com.melmetor.elvatix.pay.mvp;

import android.app.Activity;

/**
 * V层一般需要实现的方法的基类
 *
 * @param <T> 对应的Presenter类型
 */

public interface BaseView<T extends BasePresenter> {

    /**
     * 显示提示
     * @param msg 提示信息
     */
    void showToast(String msg);

    /**
     * 初始化控件
     */
    void initView();

    /**
     * 展示进度
     */
    void showProgress();

    /**
     * 关闭进度
     */
    void dismissProgress();



    Activity activity();
}

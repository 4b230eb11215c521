package com.melmetor.elvatix.pay.mvp;

/**
 * P层一般需要实现的方法的基类
 *
 * @param <T> 对应的View类型
 */

public interface BasePresenter<T extends BaseView> {

    void takeView(T tView);
}

/*
 * Login fragment that only gives BaseFragment its layout name to inflate; initViews and onDestroy
 * add no behaviour of their own.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.view.View;

import com.pelmevo.gamesdk.presenter.LoginPresenter;

/** 登录界面 */
public class LoginFragment extends BaseFragment {

    private LoginPresenter controller;

    private View placeholderView;

    @Override
    public String getLayoutName() {
        return "jj_fragment_login";
    }

    @Override
    public void initViews() {



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Base class for fragments hosted by ContainerActivity. onCreateView caches the host activity,
 * context and a LoadingDialog, then inflates the layout whose name getLayoutName returns. The
 * framework then calls onActivityCreated, which hands off to initViews, so subclasses can rely on
 * rootView and context being set there. The BaseCallback hooks show and dismiss the shared loading
 * dialog around requests, and setTitle wires a title text and back control found in the inflated
 * layout.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelmevo.gamesdk.callback.BaseCallback;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.widget.LoadingDialog;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public abstract class BaseFragment extends Fragment implements BaseCallback {
    /**
     * Created in onCreateView, so onRequestStart, onFinish and showLoadingMessage must not run
     * before the view exists or they hit a null dialog.
     */
    LoadingDialog loadingDialog;
    public ContainerActivity activity;
    public View rootView;
    public Context context;
    public LayoutInflater inflater;

    @Override
    public void onRequestStart() {
        // The isShowing guard keeps overlapping requests from calling show again on an already
        // visible dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingMessage(String message) {
        loadingDialog.setMessage(message);
    }

    @Override
    public void onFinish() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastPresenter.showToast(message);
    }

    public abstract void initViews();

    public void setTitle(String title) {
        // Both views are looked up by resource name and may be absent from a given layout, so each
        // is null-checked and simply skipped.
        RelativeLayout back = rootView.findViewById(ResourceUtil.getViewId(context, "rl_back_jjyx"));
        TextView titleView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_title_trl"));
        if (titleView != null) {
            titleView.setText(title);
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    public boolean shouldHandleBack(){
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, but rootView is only assigned when getLayoutName returns a
        // non-empty name, and subclasses' initViews reads rootView directly.
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a ContainerActivity; any other host throws
        // ClassCastException here.
        activity = (ContainerActivity) getActivity();
        context = getActivity();
        this.inflater = LayoutInflater.from(context);
        loadingDialog = new LoadingDialog(context);
        String layoutName = getLayoutName();
        if (TextUtils.isEmpty(layoutName)) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(ResourceUtil.getLayoutId(context, layoutName), container, false);
        // Forces RelativeLayout match-parent params on the root, replacing whatever the inflated
        // layout declared.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    public abstract String getLayoutName();
}

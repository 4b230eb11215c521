/*
 * Shows a paged list of usable vouchers for the tab number passed to newInstance. initViews loads
 * the first page, and each load-more scroll asks the presenter for the next one. onCanUse appends
 * every returned page to one list that backs the adapter, and an empty page switches load-more off
 * for good. Pull-to-refresh is disabled, so onRefresh is never reached from the list.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.CanuseCommonBean;
import com.pelmevo.gamesdk.callback.CanUseCallback;
import com.pelmevo.gamesdk.presenter.CanUsePresenter;
import com.pelmevo.gamesdk.ui.adapter.VoucherAdapter;
import com.pelmevo.gamesdk.ui.widget.xlistview.XListView;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;

public class CanuseFragment extends BaseFragment implements CanUseCallback, XListView.IXListViewListener {
    private TextView emptyView;
    private int index;
    private XListView listView;
    private VoucherAdapter adapter;
    private ArrayList<CanuseCommonBean.VoucherItem> vouchers;
    private CanUsePresenter presenter;

    /**
     * The tab number goes into the argument bundle so it survives fragment recreation; initViews
     * reads it back under the same key.
     */
    public static CanuseFragment newInstance(int index) {
        CanuseFragment fragment = new CanuseFragment();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLayoutName() {
        return "trl_fragment_canuse_common_suceessview_layout";
    }

    @Override
    public void initViews() {
        presenter = new CanUsePresenter(context, this);
        // Requires arguments, so the fragment must be built through newInstance or getArguments
        // returns null.
        index = getArguments().getInt("FRAGMENT_INDEX");
        listView = rootView.findViewById(ResourceUtil.getViewId(context, "lv_canuse_trl"));
        emptyView = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_canuse_common_suceessview_layout_tv_no_data"));
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // The adapter is given this same list instance; later addAll calls plus
        // notifyDataSetChanged are what update the screen.
        vouchers = new ArrayList<>();
        adapter = new VoucherAdapter(context, index, vouchers);
        listView.setAdapter(adapter);
        // The first load passes true, while onLoadMore always passes false.
        presenter.loadCanUse(index, true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        presenter.loadCanUse(index, false);
    }

    /**
     * 获取可用优惠券回调
     */
    @Override
    public void onCanUse(CanuseCommonBean bean) {
        // Loading state is stopped before checking the page, so it ends whether or not any items
        // arrived.
        listView.stopLoading();
        ArrayList<CanuseCommonBean.VoucherItem> list = bean.getVoucher();
        // A null or empty page marks the end: with 10 items already shown and an empty second
        // page, load-more turns off and the 10 items stay.
        if (list != null && list.size() != 0) {
            vouchers.addAll(list);
        } else {
            listView.setPullLoadEnable(false);
            Log.d("getTotal",bean.getTotal() + "");
        }
        adapter.notifyDataSetChanged();
        // The empty view is shown only when nothing has accumulated at all; nothing here hides it
        // again.
        if (vouchers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows the user's vouchers as three swipeable pages with matching tab labels, taking the counts
 * from the PersonCentre passed in the fragment arguments. A tab click and a page swipe both end in
 * updateTabs, which reads selectedTab to move the single highlight and the pager together, so the
 * two controls stay in step.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.adapter.FragmentPageAdapter;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券页面
 * 按可使用、已使用、已过期分页展示
 */
public class MyVoucherFragment extends BaseFragment implements View.OnClickListener {

    private PersonCentre personCentre;
    /**
     * Index of the active page: 0 available, 1 used, 2 expired. It starts at 0 and matches the
     * order in which the pages are added below.
     */
    private int selectedTab;
    private TextView availableTab, usedTab, expiredTab;
    public ViewPager2 pager;
    List<Fragment> fragments;

    /**
     * All three highlights are cleared before one is set, so exactly one tab is marked. A value
     * outside 0 to 2 leaves no tab marked and the pager where it was.
     */
    private void updateTabs() {
        availableTab.setSelected(false);
        usedTab.setSelected(false);
        expiredTab.setSelected(false);
        switch (selectedTab) {
            case 0:
                availableTab.setSelected(true);
                pager.setCurrentItem(0);
                break;
            case 1:
                usedTab.setSelected(true);
                pager.setCurrentItem(1);
                break;
            case 2:
                expiredTab.setSelected(true);
                pager.setCurrentItem(2);
                break;
        }
    }


    @Override
    public String getLayoutName() {
        return "trl_personcoupon_layout";
    }

    @Override
    public void initViews() {
        setTitle("我的代金券");
        TextView tvAccount = rootView.findViewById(ResourceUtil.getViewId(context, "tv_account"));
        availableTab = rootView.findViewById(ResourceUtil.getViewId(context, "tv_cannum"));
        usedTab = rootView.findViewById(ResourceUtil.getViewId(context, "tv_hadnum"));
        expiredTab = rootView.findViewById(ResourceUtil.getViewId(context, "tv_overnum"));
        pager = rootView.findViewById(ResourceUtil.getViewId(context, "trl_personcoupon_layout_pager"));

        // Arguments must be set. If no PersonCentre is found the method stops here, leaving the
        // tabs without counts or listeners and the pager without an adapter.
        personCentre = (PersonCentre) getArguments().getSerializable("PersonCentre");
        if (personCentre == null) {
            return;
        }
        tvAccount.setText(SdkManager.getInstance().getCurrentUser().getUsername());

        availableTab.setText("可使用(" + personCentre.getVoucher_unused() + ")");
        usedTab.setText("已使用(" + personCentre.getVoucher_used() + ")");
        expiredTab.setText("已過期(" + personCentre.getVoucher_expire() + ")");

        availableTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);
        expiredTab.setOnClickListener(this);

        fragments = new ArrayList<>();
        fragments.add(CanuseFragment.newInstance(0));
        fragments.add(CanuseFragment.newInstance(1));
        fragments.add(CanuseFragment.newInstance(2));

        FragmentPageAdapter adapter = new FragmentPageAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        pager.setAdapter(adapter);
        // A limit equal to the page count keeps all three pages alive, so switching tabs does not
        // rebuild them.
        pager.setOffscreenPageLimit(fragments.size());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swipes write the same state that clicks do. A click's setCurrentItem also
                // arrives here, with the position it already chose.
                selectedTab = position;
                updateTabs();
            }
        });
        // The pager starts on page 0, so the first tab is highlighted here to match it.
        availableTab.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by view id, so the three need distinct ids. A click from any other view
        // leaves selectedTab unchanged and only reapplies it.
        if (v.getId() == availableTab.getId()) {
            selectedTab = 0;
        } else if (v.getId() == usedTab.getId()) {
            selectedTab = 1;
        } else if (v.getId() == expiredTab.getId()) {
            selectedTab = 2;
        }
        updateTabs();
    }
}

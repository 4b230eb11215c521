package com.pelmevo.gamesdk.ui.widget;

import android.view.View;
import android.widget.ArrayAdapter;

import com.pelmevo.gamesdk.ui.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    private int loads;

    private XListView list() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        return list;
    }

    private View footer(XListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void onePageRequestAtATimeUntilStopLoading() {
        XListView list = list();
        list.setPullLoadEnable(true);
        footer(list).performClick();
        footer(list).performClick();
        assertEquals(1, loads);
        list.stopLoading();
        footer(list).performClick();
        assertEquals(2, loads);
    }

    @Test
    public void noRequestOnceLoadingIsOff() {
        XListView list = list();
        list.setPullLoadEnable(false);
        assertEquals(View.GONE, footer(list).getVisibility());
        footer(list).performClick();
        assertEquals(0, loads);
    }
}

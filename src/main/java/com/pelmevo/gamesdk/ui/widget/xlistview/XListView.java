package com.pelmevo.gamesdk.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its listener for the next page: through a footer row that is tapped or
 * scrolled into view. One request runs at a time, until stopLoading. Pull-to-refresh is only a
 * flag here; no page uses it.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private IXListViewListener listener;
    private TextView footer;
    private boolean pullLoadEnable;
    private boolean loading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnScrollListener(this);
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        // Every page turns pull-to-refresh off; there is nothing to switch.
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the running request, so the footer can ask for the next page.
     */
    public void stopLoading() {
        loading = false;
        updateFooter();
    }

    private void loadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    private void updateFooter() {
        footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        footer.setText(loading ? "加載中..." : "加載更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

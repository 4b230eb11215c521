/*
 * Lists the user's recharge records page by page in an XListView, with an optional year and month
 * filter chosen from a date dialog. PayRecordPresenter loads a page for the current filter and
 * reports through onPayRecord, which appends to the records list shared with the adapter. Setting
 * or clearing the filter empties that list and reloads with the first-load flag. Pull-up asks for
 * the next page with the same filter.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PayRecord;
import com.pelmevo.gamesdk.callback.PayRecordCallback;
import com.pelmevo.gamesdk.presenter.PayRecordPresenter;
import com.pelmevo.gamesdk.ui.adapter.RecordAdapter;
import com.pelmevo.gamesdk.ui.widget.DatePickerDialog;
import com.pelmevo.gamesdk.ui.widget.xlistview.XListView;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class RechargeRecordFragment extends BaseFragment implements View.OnClickListener,PayRecordCallback, XListView.IXListViewListener {

    private TextView filterView;
    private XListView recordList;
    private TextView emptyView;
    private RecordAdapter recordAdapter;
    private PayRecordPresenter recordPresenter;
    private DatePickerDialog dateDialog;

    /**
     * Filter values passed to every load. They start empty, onCancel restores that state, and
     * onDateSet stores the picked numbers as text.
     */
    String year = "";
    String month = "";

    /**
     * The adapter holds this same list, so changes appear only after notifyDataSetChanged.
     */
    private ArrayList<PayRecord.OrderItem> records = new ArrayList<>();

    @Override
    public String getLayoutName() {
        return "trl_record_layout";
    }

    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();

        // The dialog is built once and reused. Its starting date is the date of the first open.
        if (dateDialog == null) {
            dateDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
                    new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onCancel() {
                            filterView.setText("篩選");
                            year = "";
                            month = "";
                            //清除原数据
                            records.clear();
                            recordAdapter.notifyDataSetChanged();
                            //重新获取数据
                            recordPresenter.loadPayRecords(true, year, month);
                        }

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            RechargeRecordFragment.this.year = String.valueOf(year);
                            RechargeRecordFragment.this.month = String.valueOf(month);
                            filterView.setText(String.format("%d-%d", year, month));

                            //清除原数据
                            records.clear();
                            recordAdapter.notifyDataSetChanged();
                            //重新获取数据
                            recordPresenter.loadPayRecords(true, RechargeRecordFragment.this.year, RechargeRecordFragment.this.month);
                        }
                    },
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        dateDialog.show();

        WindowManager.LayoutParams params = dateDialog.getWindow().getAttributes();
        // The width of 330 dp is applied after show, and the window's current height is kept.
        dateDialog.getWindow().setLayout(DensityUtil.dp2px(context,330),params.height);
    }

    @Override
    public void onPayRecord(PayRecord record) {
        // A result that arrives after the activity has begun finishing is dropped.
        if(activity.isFinishing()){
            return;
        }
        recordList.stopLoading();
        records.addAll(record.getOrder());
        //已加载条数达到total时关闭上拉加载
        recordList.setPullLoadEnable(records.size() < record.getTotal());
        recordAdapter.notifyDataSetChanged();

        // The empty view shows only when no records at all have been loaded.
        if(records.size() > 0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        //标题
        setTitle("儲值記錄");
        emptyView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_none"));
        filterView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_chose"));
        recordList = rootView.findViewById(ResourceUtil.getViewId(context, "lv_record"));

        filterView.setOnClickListener(this);


        // Only pull-up loading is used, which is why onRefresh is left empty.
        recordList.setPullRefreshEnable(false);
        recordList.setPullLoadEnable(true);
        recordList.setXListViewListener(this);

        recordAdapter = new RecordAdapter(context, records);
        recordList.setAdapter(recordAdapter);

        recordPresenter = new PayRecordPresenter(this);

        //加载数据
        recordPresenter.loadPayRecords(true, year, month);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // false marks a follow-up page, and the current year and month filter is reused.
        recordPresenter.loadPayRecords(false, year, month);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == filterView.getId()){
            showDateDialog();
        }
    }
}

/*
 * Runs the checkout page for one Order: it lists the pay methods, lets the user apply vouchers and
 * wallet balance, and computes what is left to pay. refreshAmounts derives payAmount, voucherTotal
 * and usedPlatmoney, which the wallet switch and the pay click then read. The pay click sends
 * those figures to PayPresenter, and its SignUrl reply sets callback URLs on the H5PayWebView
 * before the URL goes back to the presenter. Through the OrderCallback methods, an order URL is
 * loaded into the web view, while completion and cancel notify the game's pay listener, log
 * analytics and close the page.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevo.gamesdk.analytics.AppsFlyerHelper;
import com.pelmevo.gamesdk.analytics.ByteDanceReporter;
import com.pelmevo.gamesdk.analytics.FirebaseReporter;
import com.pelmevo.gamesdk.api.HttpUtil;
import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.SignUrl;
import com.pelmevo.gamesdk.callback.OrderCallback;
import com.pelmevo.gamesdk.open.interfaces.OnPayListener;
import com.pelmevo.gamesdk.presenter.PayPresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.account.CouponDialog;
import com.pelmevo.gamesdk.ui.widget.H5PayWebView;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.MoneyUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayFragment extends BaseFragment implements View.OnClickListener , OrderCallback {

    TextView orderNumView;

    TextView orderNameView;

    View couponLayout;

    View platmoneyLayout;

    RelativeLayout payLayout;

    TextView platmoneyHint;

    TextView platmoneyTotal;

    CompoundButton platmoneySwitch;

    /**
     * Null until the pay request returns. Once it is set, back presses cancel the order through
     * cancelPayOrder instead of using the default handling.
     */
    private SignUrl signUrl;

    TextView voucherHint;

    private View successLayout;

    private Order order;

    private H5PayWebView webView;

    private TextView totalAmountView;

    /**
     * What is still owed after vouchers and wallet, in the order's amount unit. The wallet switch
     * compares it with the balance.
     */
    private double payAmount;


    /**
     * Sum of the selected vouchers' money in voucher units. It is multiplied by 100 only when it
     * is subtracted or sent as cost.
     */
    private double voucherTotal;

    private double usedPlatmoney;

    /**
     * Replaced as a whole by each CouponDialog result. Its voucher ids go into the pay request
     * joined by underscores.
     */
    private List<Order.VoucherItem> selectedVouchers = new ArrayList<>();

    PayPresenter presenter;

    private LinearLayout methodContainer;

    View showAllMethods;

    /**
     * Rows that are actually rendered. The show-all click appends hiddenMethods here, and
     * selection is cleared and searched only within this list.
     */
    private final List<Order.PayMethod> visibleMethods = new ArrayList<>();

    private final List<Order.PayMethod> hiddenMethods = new ArrayList<>();

    private TextView tipView;

    /**
     * Set on each pay click to the first selected visible method. The SignUrl callback and
     * onPayComplete read it afterwards.
     */
    private Order.PayMethod selectedMethod;

    private TextView platformHint;

    private boolean paying;

    /**
     * Rebuilds every row from scratch on each call, so a selection change is shown by re-rendering
     * the whole list rather than by updating one row.
     */
    private void renderPayMethods(){

        methodContainer.removeAllViews();

        for (int i = 0; i <visibleMethods.size(); i++) {
            final Order.PayMethod method = visibleMethods.get(i);
            Logger.logInfo("PayMethod", method.getName());

            ImageView icon;
            ImageView checkMark;
            TextView nameView;
            TextView tip;
            TextView noteView;
            View divider;

            View row = inflater.inflate(ResourceUtil.getLayoutId(context,"trl_item_pay_method"), null);

            // The tag lets the shared click handler find the row's PayMethod without capturing
            // loop state.
            row.setTag(method);
            icon = row.findViewById(ResourceUtil.getViewId(context, "trl_item_pay_method_icon"));
            checkMark = row.findViewById(ResourceUtil.getViewId(context, "iv_check_trl"));
            nameView = row.findViewById(ResourceUtil.getViewId(context, "tv_name_trl"));
            tip = row.findViewById(ResourceUtil.getViewId(context, "trl_item_pay_method_tuijian"));
            noteView = row.findViewById(ResourceUtil.getViewId(context, "trl_item_pay_method_tv_des_trl"));
            divider= row.findViewById(ResourceUtil.getViewId(context, "view_devide1"));

            if (TextUtils.isEmpty(method.getNote())) {
                noteView.setVisibility(View.GONE);
            } else {
                noteView.setText(method.getNote());
                noteView.setVisibility(View.VISIBLE);
            }

            // The child count is read before this row is added, so only the first row shows the
            // tip, whichever method it holds.
            tip.setVisibility(methodContainer.getChildCount() == 0 ? View.VISIBLE :View.GONE);

            // Only the last visible row loses its divider. After hidden methods are appended,
            // re-rendering gives the former last row its divider back.
            if (i==visibleMethods.size()-1){
                //隐藏分割线
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }

            nameView.setText(method.getName());

            checkMark.setVisibility(method.isSelect() ? View.VISIBLE : View.GONE);
            // The selected method's real amount goes into the total view, so the shown total
            // follows the method choice and not payAmount.
            if(method.isSelect()){
                totalAmountView.setText(method.getRealamount());
            }

            try{
                // Icons arrive as Base64 text. Any exception while decoding, such as a null or
                // malformed string, falls back to the default pay icon.
                byte[] buffer = Base64.decode(method.getIcon(),Base64.NO_PADDING | Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer,0, buffer.length);
                icon.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
                icon.setImageResource(ResourceUtil.getDrawableId(context,"jjy_icon_def_pay_icon"));
            }
            methodContainer.addView(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //取消其它方式选中状态
                    for (Order.PayMethod item:  visibleMethods){
                        item.setSelect(false);
                    }

                    //选中当前方式
                    Order.PayMethod item =(Order.PayMethod) v.getTag();
                    item.setSelect(true);
                    renderPayMethods();
                }
            });

        }
    }

    /**
     * Shared exit for completion, cancel and error. It releases the web view before finishing the
     * host activity.
     */
    private void dismissPage() {
        Logger.logInfo("PayDialog onDismiss");
        webView.release();
        activity.finish();
    }

    @Override
    public void onPayComplete(Order order) {
        //回调给游戏方
        OnPayListener onPayListener = SdkManager.getInstance().getPayListener();
        if (onPayListener != null) {
            onPayListener.complete(order.getCpOrder());
        }

        Bundle params = new Bundle();
        params.putString("Item_id", order.getItem_id());
        params.putString("Item_name", order.getItem_name());
        params.putString("Amount", order.getAmount() + "");
        params.putString("Orderid", order.getOrderid());
        FirebaseReporter.getInstance().logEvent("payComplete", params);

        // Needs selectedMethod, which is set by the pay click that leads to payment.
        ByteDanceReporter.reportEvent("pay", order.getItem_name(), order.getItem_id(), 1, selectedMethod.getName(), "¥", true, order.getAmount());

        AppsFlyerHelper.logPurchase(order.getAmount(), order.getItem_id());

        dismissPage();
    }

    @Override
    public void onOrderError(String error) {
        dismissPage();
    }



    @Override
    public void onOrderResult(String url, String callbackUrl) {
        // Without a network the URL is not loaded, and the page stays open with only a toast.
        if (!HttpUtil.isNetworkAvailable(context)) {
            ToastPresenter.showToast("網絡異常");
            return;
        }
        webView.setVisibility(View.VISIBLE);
        Logger.logInfo("PAYLoadUrl", url);
        webView.loadUrl(url);
    }

    @Override
    public boolean shouldHandleBack() {
        // Once a payment has been requested, back starts a status query for the order and returns
        // false instead of deferring to the base class.
        if (signUrl != null) {
            cancelPayOrder();
            return false;
        } else {
            return super.shouldHandleBack();
        }
    }

    @Override
    public void onPayCancel(Order order) {
        OnPayListener onPayListener = SdkManager.getInstance().getPayListener();
        if (onPayListener != null) {
            onPayListener.cancel(order.getCpOrder());
        }
        Bundle params = new Bundle();
        params.putString("Item_id", order.getItem_id());
        params.putString("Item_name", order.getItem_name());
        params.putString("Amount", order.getAmount() + "");
        params.putString("Orderid", order.getOrderid());
        FirebaseReporter.getInstance().logEvent("payCancel", params);
        dismissPage();
    }

    public void cancelPayOrder() {
        // Releases the web view first, then asks the presenter for the order's status using the
        // game's order number.
        webView.release();
        presenter.queryOrderStatus(order, order.getCpOrder());
    }

    @Override
    public void initViews() {
        setTitle("儲值中心");
        this.order = (Order) getArguments().getSerializable("Order");
        // The presenter gets this fragment as its OrderCallback, so its results arrive in the
        // callback methods above.
        presenter = new PayPresenter(activity, order, this);


        couponLayout = rootView.findViewById(ResourceUtil.getViewId(context, "rl_coupon_trl"));
        orderNumView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_order_num_trl"));
        orderNameView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_order_name_trl"));
        platmoneyLayout=rootView.findViewById(ResourceUtil.getViewId(context, "rl_platmoney_trl"));
        platmoneyHint = rootView.findViewById(ResourceUtil.getViewId(context, "tv_platmoney_yes_no_trl"));
        platmoneyTotal = rootView.findViewById(ResourceUtil.getViewId(context, "tv_platmoney_total_trl"));
        platmoneySwitch = rootView.findViewById(ResourceUtil.getViewId(context, "platmoney_imageview_trl"));
        voucherHint = rootView.findViewById(ResourceUtil.getViewId(context, "tv_yes_no_trl"));
        payLayout = rootView.findViewById(ResourceUtil.getViewId(context, "rl_pay_trl"));
        platformHint = rootView.findViewById(ResourceUtil.getViewId(context, "tv_pay_pay_platform_seletor_hint"));
        methodContainer = rootView.findViewById(ResourceUtil.getViewId(context, "trl_item_pay_method_land"));
        showAllMethods = rootView.findViewById(ResourceUtil.getViewId(context, "trl_pay_port_layout_show_all_paymethod"));
        totalAmountView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_total_amount_trl"));
        webView = rootView.findViewById(ResourceUtil.getViewId(context, "web_webview_trl"));
        webView.setPayPage(this);
        successLayout = rootView.findViewById(ResourceUtil.getViewId(context, "rl_sucess_trl"));

        payLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        showAllMethods.setOnClickListener(this);


        platmoneySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //余额不足情况: the wallet must cover what the vouchers leave (payAmount while it was off)
                if (isChecked && payAmount > order.getPlatmoney()) {
                    ToastPresenter.showToast("余额不足");
                    // Unchecking re-enters this listener with isChecked false, which recomputes
                    // once. The outer call below then recomputes again with the wallet off.
                    platmoneySwitch.setChecked(false);
                }
                refreshAmounts();
            }
        });

        // Methods whose hide value is 0 are listed at once. Any other value puts them behind the
        // show-all control.
        for (Order.PayMethod method : order.getMyPayList()) {
            (method.getHide() == 0 ? this.visibleMethods : this.hiddenMethods).add(method);
        }

        if (visibleMethods.size() > 0) {
            // The first visible method starts selected, so paying works without a choice. With no
            // visible methods nothing is selected, and the pay click only shows a toast.
            visibleMethods.get(0).setSelect(true);
        }

        showAllMethods.setVisibility(hiddenMethods.size() > 0 ? View.VISIBLE : View.GONE);

        renderPayMethods();

        refreshAmounts();
    }

    /**
     * Amount = order amount minus voucher sum, floored at 0, minus wallet use capped at what
     * remains. The amount is in hundredths and voucher money in yuan. Example: amount 10000,
     * vouchers 30, balance 50000, wallet on gives 7000 after vouchers, 7000 from wallet, and
     * payAmount 0.
     */
    public void refreshAmounts() {
        // The wallet row is shown only for a positive balance.
        platmoneyLayout.setVisibility(order.getPlatmoney()>0 ? View.VISIBLE :View.GONE);
        // The hint is reset on every call and rewritten below only when the switch is on.
        platmoneyHint.setText("錢包抵扣:0");


        orderNameView.setText(order.getItem_name());
        orderNumView.setText(order.getOrderid());

        platmoneyTotal.setText(String.format("錢包(餘額:%s)", order.getPlatmoney()));
        payAmount = order.getAmount();

        // Both totals are zeroed first, so repeated calls recompute them instead of adding to
        // them.
        voucherTotal = 0;
        usedPlatmoney = 0;

        // With no vouchers chosen, the hint shows how many the order offers. Otherwise it shows
        // the chosen sum with two decimals.
        if (selectedVouchers.size() == 0) {
            voucherHint.setText(String.format("有%s張可用代金券", order.getVoucher().getVoucherlist().size()));
        } else {
            for (Order.VoucherItem v : selectedVouchers) {
                voucherTotal = MoneyUtil.add(voucherTotal, v.getMoney());
            }
            voucherHint.setText(String.format("已選代金券$%s", MoneyUtil.toTwoDecimalString(voucherTotal)));
        }

        payAmount = MoneyUtil.subtract(payAmount, MoneyUtil.multiply(voucherTotal, 100, 2));
        // Vouchers worth more than the order leave 0 rather than a negative amount, so the wallet
        // share then becomes 0 too.
        payAmount = payAmount < 0 ? 0 : payAmount;

        if (platmoneySwitch.isChecked()) {
            usedPlatmoney = Math.min(payAmount, order.getPlatmoney());
            // The hint shows the wallet share cut to a whole number, e.g. 7000.0 shows as 7000.
            platmoneyHint.setText(String.format("錢包抵扣:%s", (long)usedPlatmoney));
        }
        Log.d("需要支付的平台幣",usedPlatmoney+"");
        payAmount -= usedPlatmoney;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == couponLayout.getId()) {
            //选择优惠券
            CouponDialog couponDialog = new CouponDialog(context, order, new PublicBean<List<Order.VoucherItem>>() {
                @Override
                public void onCallback(List<Order.VoucherItem> vouchers) {
                    selectedVouchers.clear();
                    selectedVouchers.addAll(vouchers);
                    // Turning the wallet off recomputes the remainder without it, so a later
                    // switch-on is checked against the new voucher total.
                    platmoneySwitch.setChecked(false);
                    refreshAmounts();
                }
            });
            couponDialog.show();
        } else if(v.getId() == payLayout.getId()){
            //支付
            if(order == null){
                return;
            }
            // Reset so that a method from an earlier click is never reused.
            selectedMethod = null;

            //获取支付方式
            for (Order.PayMethod method : visibleMethods) {
                if (method.isSelect()) {
                    selectedMethod = method;
                    break;
                }
            }

            if (selectedMethod == null) {
                ToastPresenter.showToast("請選擇支付方式");
                return;
            }

            //代金券ID
            StringBuilder ids = new StringBuilder();
            // For vouchers with ids 12 and 15 this builds 12_15_, and the trailing underscore is
            // removed below. With no vouchers nothing is appended.
            for (Order.VoucherItem item : selectedVouchers) {
                ids.append(item.getVoucherid()).append("_");
            }

            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }

            Log.d("訂單號:",order.getOrderid());
            Log.d("需要支付的代金券金額:",voucherTotal+"");
            Log.d("需要支付的代金券id:", ids.toString());
            Log.d("需要支付的平台幣金額:",usedPlatmoney+"");
            Log.d("支付類型:",selectedMethod.getPayid());

            Map<String, String> params = new HashMap<>();
            params.put("orderid", order.getOrderid());              //订单号
            // cost is the voucher sum times 100, e.g. 30 becomes 3000, which matches the amount
            // unit. platmoney is sent as the text of a double, e.g. 7000.0.
            params.put("cost", String.valueOf(MoneyUtil.multiply(voucherTotal,100,2)));    //代金券金额
            params.put("voucher", ids.toString());        //代金券ID
            params.put("platmoney", String.valueOf(usedPlatmoney)); //平台币
            params.put("payid", selectedMethod.getPayid());         //支付方式ID

            presenter.createPayment(params, new PublicBean<SignUrl>() {
                @Override
                public void onCallback(SignUrl signUrl) {
                    try {
                        // signUrl is stored before the split, so even if reading the callback URLs
                        // fails, back already switches to cancelling the order.
                        PayFragment.this.signUrl = signUrl;
                        // The callback field may hold several URLs separated by a pipe. A missing
                        // field throws, is caught and skipped, and payment still proceeds.
                        webView.setCallbackUrls(PayFragment.this.signUrl.getPay().getCallbackurl().split("\\|"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Orientation 1 forces portrait and any other value forces landscape, before
                    // the payment URL is handled.
                    activity.setRequestedOrientation(selectedMethod.getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    presenter.handlePayUrl(signUrl);
                }
            });

        } else if (v.getId() == showAllMethods.getId()) {
            //能显示所有方法了。
            showAllMethods.setVisibility(View.GONE);
            // The control is hidden first, so the hidden methods are appended after the visible
            // ones only once.
            visibleMethods.addAll(hiddenMethods);
            renderPayMethods();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The top title is hidden in landscape and shown in any other orientation.
        this.rootView.findViewById(ResourceUtil.getViewId(context, "trl_pay_port_layout_title_top"))
                .setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getLayoutName() {
        return "trl_pay_layout";
    }
}

/*
 * Lists the sub-accounts of a logged-in user and lets the player enter the game as one of them,
 * add a new one, read an explanatory policy, or switch to another account. Rows are rebuilt from
 * user.getSuser() whenever the list changes. Each row's view id is its index in that list, which
 * is how the shared click listener finds the chosen sub-account. Choosing an entry, which must not
 * be banned or for sale, closes this dialog and passes the entry to the callback. Adding goes
 * through AddChildDialog, whose result is appended to the list.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.callback.BaseCallback;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.popup.MessageDialog;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.List;

import org.json.JSONObject;

public class BigUserSucceedDialog extends BaseDialog implements View.OnClickListener, BaseCallback {
    User user;
    PublicBean<User.SuserBean> callback;
    TextView nameView;
    View changeButton;
    View addButton;
    LinearLayout container;
    LinearLayout explainLayout;
    /**
     * A row's view id equals its list index, so this maps a tap straight back to
     * user.getSuser().get(id). Status 0 and status 2 only show a toast. Any other status dismisses
     * this dialog before passing the sub-account on. With a null callback the tap does nothing and
     * the dialog stays open.
     */
    View.OnClickListener suserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            User.SuserBean suserBean = user.getSuser().get(v.getId());
            int status = suserBean.getStatus();//用戶狀態 0 禁號，1可用，2 上架
            switch (status) {
                case 0:
                    ToastPresenter.showToast("該小號禁號中！請聯繫客服");
                    break;
                case 2:
                    ToastPresenter.showToast("該小號出售中！如需登入請先取消出售");
                    break;
                default:
                    if (callback != null) {
                        BigUserSucceedDialog.this.dismiss();
                        callback.onCallback(suserBean);
                    }
                    break;
            }
        }
    };

    /**
     * user must be non-null. Its username fills the header and its sub-account list backs every
     * row.
     */
    public BigUserSucceedDialog(Context context, User user, PublicBean<User.SuserBean> callback) {
        super(context);
        this.user = user;
        this.callback = callback;
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_big_user_succeed_layout"), null);
        setContentView(view);
        setTitleText("選擇子賬號");
        //取到視圖
        nameView = contentView.findViewById(ResourceUtil.getViewId(this.context, "tv_big_user_succeed_name"));
        changeButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "bt_big_user_succeed_change"));
        addButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "bt_big_user_succeed_add"));
        container = contentView.findViewById(ResourceUtil.getViewId(this.context, "ll_big_user_succeed_container"));
        explainLayout = contentView.findViewById(ResourceUtil.getViewId(this.context, "ll_big_user_succeed_explain"));
        nameView.setText(user.getUsername());
        changeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
        refreshSuserViews();
        show();
    }

    /**
     * removeAllViews runs before the rows are rebuilt, so calling this again after addSuser does
     * not duplicate rows. A null or empty list leaves the container as it was.
     */
    private void refreshSuserViews() {
        List<User.SuserBean> susers = user.getSuser();
        if (susers != null && susers.size() > 0) {
            Log.d("小號數量", susers.size() + "");
            container.removeAllViews();
            for (int i = 0; i < susers.size(); i++) {
                User.SuserBean suserBean = susers.get(i);
                View child = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "trl_item_big_user_succeed_layout"), null);
                // Used as the index lookup in suserClickListener.
                child.setId(i);
                child.setOnClickListener(suserClickListener);
                TextView rowName = child.findViewById(ResourceUtil.getViewId(this.context, "tv_item_big_user_succeed"));
                TextView rowStatus = child.findViewById(ResourceUtil.getViewId(this.context, "tv_item_big_user_succeed_sture"));
                rowName.setText(suserBean.getSname());
                //設置字體顏色
                User.SuserBean loginSuser = SdkManager.getInstance().getCurrentUser().getSuserBean();
                // The row matching the currently logged-in sub-account is drawn in the highlight
                // colour. When no sub-account is logged in, every row keeps the layout's default
                // colour.
                if (loginSuser != null) {
                    if (suserBean.getSuid().equals(loginSuser.getSuid())) {   //紅色
                        rowName.setTextColor(Color.parseColor("#FF661A"));
                    } else {
                        rowName.setTextColor(Color.parseColor("#333333"));   //黑色
                        child.setOnClickListener(suserClickListener);
                    }
                }
                int status = suserBean.getStatus();//用戶狀態 0 禁號，1可用，2 上架
                // Status decides the enabled look and the label. A status outside 0 to 2 leaves
                // the row's texts and enabled state as the layout inflated them.
                switch (status) {
                    case 0://禁號。點擊彈窗提示
                        rowName.setEnabled(false);
                        rowStatus.setEnabled(false);
                        rowStatus.setText("禁號中");
                        break;
                    case 1://可用
                        rowName.setEnabled(true);
                        rowStatus.setEnabled(true);
                        rowStatus.setText("進入遊戲>>");
                        break;
                    case 2://上架
                        rowName.setEnabled(false);
                        rowStatus.setEnabled(false);
                        rowStatus.setText("出售中");
                        break;
                    default:
                        break;
                }
                // Each row is 330 × 45 dp with a 16 dp top margin, converted to pixels for this
                // context.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 330), DensityUtil.dp2px(context, 45));
                params.topMargin = DensityUtil.dp2px(context, 16);
                // Inserting at index 0 puts each later row above the earlier ones. Sub-accounts A,
                // B and C display top to bottom as C, B, A, while their ids stay 0, 1 and 2 and
                // still match their list positions.
                container.addView(child, 0, params);
            }
        }
    }

    /**
     * The new entry goes to the end of the user's list, so after the rebuild its row appears at
     * the top.
     */
    public void addSuser(User.SuserBean suser) {
        user.getSuser().add(suser);
        refreshSuserViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == explainLayout.getId()) {
            // The policy request is retried through RetryWithDelay(1, 500) with a progress
            // indicator on this dialog. The response body is parsed as JSON with "name" as the
            // title and "content" as the text.
            AccountApi.getInstance().getPolicyUrl().retryWhen(new RetryWithDelay(1L, 500L)).compose(new RxTransformers().withProgress(this)).subscribe(new SafeSubscriber<String>() {
                @Override
                public void onSuccess(String html) {
                    try {
                        JSONObject jsonObject = new JSONObject(html);
                        String content = jsonObject.optString("content");
                        // Turns the two-character text sequence backslash-n into a real line
                        // break, so "a\nb" written with a literal backslash shows as two lines.
                        if (!TextUtils.isEmpty(content) && content.indexOf("\\n") >= 0) {
                            content = content.replace("\\n", "\n");
                        }
                        MessageDialog dialog = new MessageDialog(context);
                        dialog.setTitleText(jsonObject.optString("name"));
                        dialog.setInfoText(content);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v.getId() == addButton.getId()) {
            // AddChildDialog shows itself, and the sub-account it creates is appended and redrawn
            // here.
            new AddChildDialog(context, user, new PublicBean<User.SuserBean>() {
                @Override
                public void onCallback(User.SuserBean suserBean) {
                    BigUserSucceedDialog.this.addSuser(suserBean);
                }
            });
        } else if (v.getId() == changeButton.getId()) {
            // Another account: the login dialog opens in place of this choice.
            dismiss();
            // Uses the activity held by SdkManager rather than this dialog's context.
            new LoginDialog(SdkManager.getInstance().getActivity()).show();
        }
    }
}

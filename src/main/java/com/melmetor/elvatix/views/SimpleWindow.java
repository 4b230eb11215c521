/*
 * A modal debug dialog that stands in for an SDK's own screens, letting a tester pick the outcome
 * of login, account switch, personal center, payment, logout, exit, extra-data submission, red
 * packet and real-name steps by pressing buttons. The constructor inflates one layout and looks up
 * every panel and button by resource name through ResourceHelper. Callers pick a panel with
 * showType or showPay, which toggle visibility so that usually one panel is visible, then show the
 * dialog. A button press dismisses the dialog and reports a matching Action to the listener given
 * to setActionLisener, which must be set before the first click.
 */
package com.melmetor.elvatix.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

/**
 * Registers itself as the click listener of every button, so all outcomes pass through the single
 * onClick dispatcher below.
 */
public class SimpleWindow extends Dialog implements View.OnClickListener {
	
	/**
	 * Panel containers from the layout; each showType branch sets most of these to VISIBLE or
	 * GONE, so a new panel must be hidden in every branch or it will stay on screen.
	 */
	View view_ll_user, view_ll_outlog, view_ll_redPacketData, view_ll_realNameData;
	View ll_login, view_swilogin, view_ll_person, view_ll_pay, ll_login1,
			view_ll_pay1, view_out_game,view_ll_submitExtraData;
	/**
	 * Outcome buttons; onClick tells them apart by comparing the clicked view's id with each
	 * button's id.
	 */
	Button btloginSucceed, btloginFail, btSwiloginSucceed, btSwiloginFail,bt_outlog_succeed,bt_outlog_fail;
	/**
	 * Comments after each group mark which panel the buttons belong to, e.g. the "pay" group sits
	 * in the payment panels.
	 */
	Button btlogin_upuser, 
		bt_person_logout,bt_switeUser,// person
			bt_pay_succeed, bt_pay_cancel, bt_pay_fail,bt_gopay,//pay
			bt_out_game_cancel, bt_out_game_ok, bt_out_game_fail, btlogincreate,//outgame
              bt_submitExtraData_succeeed,bt_submitExtraData_fail,
             bt_redPacket_fail, bt_redPacket_succeed, bt_realName_succeed;
	
	/**
	 * tvHint holds the explanatory text that most showType branches and showPay rewrite; tvOrderId
	 * is only written by showPay.
	 */
	TextView tvLogin_upuser,tvHint, tvLoginHint,tvDate,tvTitle, tvOrderId;
	/**
	 * Receives every Action; onClick calls it without a null check, so a click before
	 * setActionLisener throws a NullPointerException.
	 */
	ActionLisener mActionLisener;

	/**
	 * An empty or null hint hides the view entirely instead of showing a blank line, since
	 * TextUtils.isEmpty treats both the same.
	 */
	public void setLoginHint(String string) {
		if(TextUtils.isEmpty(string)){
			tvLoginHint.setVisibility(View.GONE);
		}else{
			tvLoginHint.setVisibility(View.VISIBLE);
			tvLoginHint.setText(string);
		}
	}
	/**
	 * Shows or hides the text view and its button together, so the button only appears when there
	 * is text for it; for example, null hides both and "abc" shows both with the text set.
	 */
	public void setLoginUpuser(String string) {
		if(TextUtils.isEmpty(string)){
			tvLogin_upuser.setVisibility(View.GONE);
		}else{
			tvLogin_upuser.setVisibility(View.VISIBLE);
			tvLogin_upuser.setText(string);
		}
		if(TextUtils.isEmpty(string)){
			btlogin_upuser.setVisibility(View.GONE);
		}else{
			btlogin_upuser.setVisibility(View.VISIBLE);
		}
	}
	

    /**
     * Lookups go by resource name at runtime, so renaming an id in the layout leaves findViewById
     * returning null and the later setOnClickListener calls fail.
     */
    public SimpleWindow(Context context) {
        super(context, ResourceHelper.style(context, "merge_style_LoadingprogressDialog"));
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.layout(context, "merge_debug_window"));
        // swallow clicks on the background view
        findViewById(ResourceHelper.id(getContext(), "view")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        // Every view below is resolved once here and kept in a field, so the showType methods
        // never search the view tree again.
        view_ll_user = findViewById(ResourceHelper.id(getContext(), "ll_user"));
        ll_login1 = findViewById(ResourceHelper.id(getContext(), "ll_login1"));
        ll_login = findViewById(ResourceHelper.id(getContext(), "ll_login"));
        view_swilogin = findViewById(ResourceHelper.id(getContext(), "ll_swilogin"));
        view_out_game = findViewById(ResourceHelper.id(getContext(), "ll_out_game"));

        view_ll_person = findViewById(ResourceHelper.id(getContext(), "ll_person"));
        view_ll_pay = findViewById(ResourceHelper.id(getContext(), "ll_pay"));
        view_ll_pay1 = findViewById(ResourceHelper.id(getContext(), "ll_pay1"));
        view_ll_outlog = findViewById(ResourceHelper.id(getContext(), "ll_outlog"));
        view_ll_submitExtraData = findViewById(ResourceHelper.id(getContext(), "ll_submitExtraData"));
        view_ll_redPacketData = findViewById(ResourceHelper.id(getContext(), "ll_redPacketData"));
        view_ll_realNameData = findViewById(ResourceHelper.id(getContext(), "ll_realNameData"));
        btloginSucceed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_succeed"));
        btlogincreate = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_create"));
        btlogin_upuser = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_upuser"));

        btloginFail = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_fail"));
        btSwiloginSucceed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_swilogin_succeed"));
        btSwiloginFail = (Button) findViewById(ResourceHelper.id(getContext(),"bt_swilogin_fail"));
        bt_outlog_succeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_outlog_succeed"));
        bt_outlog_fail = (Button) findViewById(ResourceHelper.id(getContext(),"bt_outlog_fail"));
        bt_submitExtraData_succeeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_submitExtraData"));
        bt_submitExtraData_fail = (Button) findViewById(ResourceHelper.id(getContext(),"bt_submitExtraData_fail"));
        bt_redPacket_succeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_redPacketData"));
        bt_redPacket_fail = (Button) findViewById(ResourceHelper.id(getContext(),"bt_redPacketData_fail"));
        bt_realName_succeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_realNameData"));
        bt_switeUser = (Button) findViewById(ResourceHelper.id(getContext(), "bt_switeUser"));
        bt_person_logout = (Button) findViewById(ResourceHelper.id(getContext(), "bt_person_logout"));

        bt_pay_succeed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_succeed"));
        bt_pay_cancel = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_cancel"));
        bt_pay_fail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_fail"));
        bt_gopay = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_gopay"));

        bt_out_game_ok = (Button) findViewById(ResourceHelper.id(getContext(), "bt_out_game_ok"));
        bt_out_game_cancel = (Button) findViewById(ResourceHelper.id(getContext(),"bt_out_game_cancel"));
        bt_out_game_fail = (Button) findViewById(ResourceHelper.id(getContext(),"bt_out_game_fail"));
        
        tvHint = (TextView) findViewById(ResourceHelper.id(getContext(), "tv_hint"));
        tvLoginHint = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_login_hint"));
        tvLogin_upuser = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_uplogin_user"));
        tvDate = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_date"));
        tvTitle = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_title"));
        tvOrderId = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_orderid"));

        // Only the buttons registered here can produce an Action; a button left out would still
        // render but do nothing when pressed.
        btloginSucceed.setOnClickListener(this);
        btlogin_upuser.setOnClickListener(this);
        btloginFail.setOnClickListener(this);
        btSwiloginSucceed.setOnClickListener(this);
        btSwiloginFail.setOnClickListener(this);
        bt_pay_succeed.setOnClickListener(this);
        bt_pay_cancel.setOnClickListener(this);
        bt_pay_fail.setOnClickListener(this);
        bt_outlog_succeed.setOnClickListener(this);
        bt_outlog_fail.setOnClickListener(this);
        bt_submitExtraData_succeeed.setOnClickListener(this);
        bt_submitExtraData_fail.setOnClickListener(this);
        bt_redPacket_succeed.setOnClickListener(this);
        bt_redPacket_fail.setOnClickListener(this);
        bt_realName_succeed.setOnClickListener(this);
        bt_gopay.setOnClickListener(this);
        btlogincreate.setOnClickListener(this);
        bt_out_game_ok.setOnClickListener(this);
        bt_out_game_cancel.setOnClickListener(this);
        bt_out_game_fail.setOnClickListener(this);
        
        bt_switeUser.setOnClickListener(this);
        bt_person_logout.setOnClickListener(this);
    }


	/**
	 * Handles types that need no caller text; the user area is always made visible and the
	 * single-order payment panel always hidden before the branch runs.
	 */
	public void showType(Type type) {
		view_ll_user.setVisibility(View.VISIBLE);
		view_ll_pay.setVisibility(View.GONE);
		// Types with no case here, such as LOGIN, PAY or OPEN_SERVICE, fall to default and leave
		// the other panels as the previous call set them.
		switch (type) {
		case LOGIN1:
			view_ll_person.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			ll_login1.setVisibility(View.VISIBLE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			// LOGIN1 and SWILOGIN show the same fixed hint and differ only in which login panel
			// becomes visible.
			tvHint.setText("点击登录模拟登录数据返回，点击切换登录模拟切换登录数据返回。\n也行您会问登录和切换登录有什么区别呢？其实区别不大，可能只是界面跳转不同(比如点击登录的话可能会直接快速进入游戏，那么点击切换登录的话就不会直接快速登录而是打开登录面板)");
			break;
		case SWILOGIN:
			view_ll_person.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.VISIBLE);
			tvHint.setText("点击登录模拟登录数据返回，点击切换登录模拟切换登录数据返回。\n也行您会问登录和切换登录有什么区别呢？其实区别不大，可能只是界面跳转不同(比如点击登录的话可能会直接快速进入游戏，那么点击切换登录的话就不会直接快速登录而是打开登录面板)");
			break;
		case PERSON:
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.VISIBLE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			// The personal center hint is built from three concatenated lines separated by newline
			// characters.
			tvHint.setText("模拟sdk的个人中心。\n"
					+"什么是切换账号？ 切换账号是sdk主动回调切换用户登录的信号并且携带新的uid。\n"
					+"什么是注销？这个注销是sdk主动回调cp退出游戏的信号");
			break;
		case OUT_GAME:
			// Exit and logout panels clear the hint so text from a previous panel does not stay
			// behind.
			tvHint.setText("");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.VISIBLE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
			case OUT_LOG:
				tvHint.setText("");
				ll_login.setVisibility(View.GONE);
				view_ll_person.setVisibility(View.GONE);
				view_ll_pay1.setVisibility(View.GONE);
				view_out_game.setVisibility(View.GONE);
				ll_login1.setVisibility(View.GONE);
				view_swilogin.setVisibility(View.GONE);
				view_ll_submitExtraData.setVisibility(View.GONE);
				view_ll_redPacketData.setVisibility(View.GONE);
				view_ll_realNameData.setVisibility(View.GONE);
				view_ll_outlog.setVisibility(View.VISIBLE);
				break;
			case REDPACKET:
				// REDPACKET and REALNAME also hide view_ll_pay again, which repeats the reset done
				// at the top of the method.
				tvHint.setText("红包绑定状态");
				ll_login.setVisibility(View.GONE);
				view_ll_person.setVisibility(View.GONE);
				view_ll_pay.setVisibility(View.GONE);
				view_out_game.setVisibility(View.GONE);
				view_ll_pay1.setVisibility(View.GONE);
				ll_login1.setVisibility(View.GONE);
				view_swilogin.setVisibility(View.GONE);
				view_ll_outlog.setVisibility(View.GONE);
				view_ll_submitExtraData.setVisibility(View.GONE);
				view_ll_redPacketData.setVisibility(View.VISIBLE);
				view_ll_realNameData.setVisibility(View.GONE);
				break;
			case REALNAME:
				tvHint.setText("实名认证");
				ll_login.setVisibility(View.GONE);
				view_ll_person.setVisibility(View.GONE);
				view_ll_pay.setVisibility(View.GONE);
				view_out_game.setVisibility(View.GONE);
				view_ll_pay1.setVisibility(View.GONE);
				ll_login1.setVisibility(View.GONE);
				view_swilogin.setVisibility(View.GONE);
				view_ll_outlog.setVisibility(View.GONE);
				view_ll_submitExtraData.setVisibility(View.GONE);
				view_ll_redPacketData.setVisibility(View.GONE);
				view_ll_realNameData.setVisibility(View.VISIBLE);
				break;
		// Reached for every Type constant not handled above, including OPENREALNAME and GOPAY,
		// which no branch here or in the two-argument overload handles.
		default:
			break;
		}
	}
	
	/**
	 * Overload for types whose hint comes from the caller; it uses the same visibility reset as
	 * the one-argument version.
	 */
	public void showType(Type type, String string) {
		view_ll_user.setVisibility(View.VISIBLE);
		view_ll_pay.setVisibility(View.GONE);
		switch (type) {
		case PAY:
			// The caller's text is appended after a fixed hint and a blank line, so an empty
			// string leaves only the fixed hint.
			tvHint.setText("后台同样是可以跑通的，点击支付成功 后台同样可以收到回调 \n\n"+string);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.VISIBLE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		case submitExtraData:
			tvHint.setText(string);
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.VISIBLE);
			break;
		// LOGIN ties the upper-user button to the hint text: an empty or null string hides it, any
		// other text shows it, mirroring setLoginUpuser but without touching tvLogin_upuser.
		case LOGIN:
			tvHint.setText(string);
			if(TextUtils.isEmpty(string)){
				btlogin_upuser.setVisibility(View.GONE);
			}else{
				btlogin_upuser.setVisibility(View.VISIBLE);
			}
			
			ll_login.setVisibility(View.VISIBLE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		// OPEN_SERVICE hides every panel, so the dialog shows only the hint text with no outcome
		// buttons; the dialog then has no button that can dismiss it or report an Action.
		case OPEN_SERVICE:
			tvHint.setText(string);
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		
		// Types handled only by the one-argument overload land here and change nothing beyond the
		// two resets at the top.
		default:
			break;
		}
	}

	/**
	 * Unlike showType it does not touch view_ll_user, so that area keeps whatever visibility an
	 * earlier call set.
	 */
	public void showPay(String hint,String orderid){
		tvHint.setText(hint);
		tvOrderId.setText(orderid);
		ll_login.setVisibility(View.GONE);
		view_ll_person.setVisibility(View.GONE);
		view_out_game.setVisibility(View.GONE);
		view_ll_pay1.setVisibility(View.GONE);
		ll_login1.setVisibility(View.GONE);
		view_swilogin.setVisibility(View.GONE);
		view_ll_outlog.setVisibility(View.GONE);
		view_ll_submitExtraData.setVisibility(View.GONE);
		view_ll_redPacketData.setVisibility(View.GONE);
		view_ll_realNameData.setVisibility(View.GONE);
		// Made visible last, after all other panels are hidden, so this payment panel is the only
		// one left showing.
		view_ll_pay.setVisibility(View.VISIBLE);
	}

	/**
	 * Dispatches by id through a chain of comparisons; the first matching button wins, and a click
	 * on any other view still dismisses the dialog but reports nothing.
	 */
	@Override
	public void onClick(View v) {
		// Dismissing before notifying means the listener may safely call showType and show the
		// dialog again for the next step.
		dismiss();
		int id = v.getId();
		if (id == btloginSucceed.getId()) {

			mActionLisener.listener(Action.LOGIN_SUCCEED);
		} else if (id == btloginFail.getId()) {

			mActionLisener.listener(Action.LOGIN_FAIL);
		} else if (id == btSwiloginSucceed.getId()) {

			mActionLisener.listener(Action.SWIT_SUCCEED);
		} else if (id == btSwiloginFail.getId()) {

			mActionLisener.listener(Action.SWIT_FAIL);
		} else if (id == bt_switeUser.getId()) {
			mActionLisener.listener(Action.SWIT_USER);
		} else if (id == bt_person_logout.getId()) {
			mActionLisener.listener(Action.SDKLOGOUT);
		} else if (id == bt_pay_succeed.getId()) {
			mActionLisener.listener(Action.PAY_SUCCEED);
		} else if (id == bt_pay_cancel.getId()) {
			mActionLisener.listener(Action.PAY_CANCEL);
		} else if (id == bt_pay_fail.getId()) {
			mActionLisener.listener(Action.PAY_FAIL);
		} else if (id == btlogin_upuser.getId()) {
			mActionLisener.listener(Action.LOGIN_UP_USER);
		} else if (id == bt_outlog_succeed.getId()) {
			mActionLisener.listener(Action.OUTLOG_SUCCEED);
		} else if (id == bt_outlog_fail.getId()) {
			mActionLisener.listener(Action.OUTLOG_FAIL);
		}else if (id == bt_out_game_ok.getId()) {
			mActionLisener.listener(Action.OUT_GAME_OK);
		} else if (id == bt_out_game_cancel.getId()) {
			mActionLisener.listener(Action.OUT_GAME_CANCEL);
		} else if (id == bt_out_game_fail.getId()) {
			mActionLisener.listener(Action.OUT_GAME_FAIL);
		} else if (id == bt_submitExtraData_succeeed.getId()) {
			mActionLisener.listener(Action.submitExtraData_succeed);
		} else if (id == bt_gopay.getId()) {
			mActionLisener.listener(Action.GO_PAY);
		} else if (id == btlogincreate.getId()) {
			// The create-user button reports CREATE_USER even though no showType branch refers to
			// it directly; it lives inside whichever login panel contains it in the layout.
			mActionLisener.listener(Action.CREATE_USER);
		}
		else if (id == bt_submitExtraData_fail.getId()) {
			mActionLisener.listener(Action.submitExtraData_fail);
		} else if (id == bt_redPacket_fail.getId()) {
			mActionLisener.listener(Action.REDPACK_FAIL);
		} else if (id == bt_redPacket_succeed.getId()) {
			mActionLisener.listener(Action.REDPACK_SUCCESS);
		} else if (id == bt_realName_succeed.getId()) {
			mActionLisener.listener(Action.REALNAME_SUCCESS);
		}
	}

	/**
	 * Replaces any earlier listener; only one receiver is kept at a time.
	 */
	public void setActionLisener(ActionLisener actionLisener) {
		this.mActionLisener = actionLisener;
	}

	/**
	 * Single callback through which every button outcome leaves the dialog.
	 */
	public interface ActionLisener {
		public void listener(Action action);
	}

	/**
	 * Panel selector for showType; each constant is handled by at most one of the two overloads,
	 * and the caller must pick the overload that handles it.
	 */
	public enum Type {
		LOGIN,LOGIN1,SWILOGIN,PERSON,PAY,REDPACKET,REALNAME,OPENREALNAME,GOPAY,OUT_LOG,submitExtraData,OPEN_SERVICE,OUT_GAME
	}

	/**
	 * Outcomes reported to the listener; REALNAME_FAIL has no button here, so onClick never emits
	 * it.
	 */
	public enum Action {
		LOGIN_SUCCEED, LOGIN_FAIL,LOGIN_UP_USER,OUTLOG_SUCCEED,OUTLOG_FAIL,SWIT_SUCCEED, SWIT_FAIL, SWIT_USER, SDKLOGOUT, PAY_SUCCEED, PAY_CANCEL, PAY_FAIL, GO_PAY, OUT_GAME_OK, OUT_GAME_CANCEL, OUT_GAME_FAIL,submitExtraData_succeed, submitExtraData_fail,CREATE_USER,REDPACK_SUCCESS,REDPACK_FAIL,REALNAME_SUCCESS,REALNAME_FAIL;
		/**
		 * Enum constants are single shared instances, so a value stored here is seen by every user
		 * of that constant until it is overwritten.
		 */
		public String ok_string;
	}
}

/*
 * A lazily created singleton that forwards account and user-center calls to a single IUser plugin.
 * init picks the plugin from PluginFactory, or SimpleDefaultUser when none is returned, and logs
 * which one it chose. Before init, each forwarding method returns without doing anything and
 * isSupport returns false. submitExtraData is the only method that adds work of its own: it sends
 * the data over HTTP for non-default plugins and stamps the SDK user id before forwarding.
 */
package com.melmetor.elvatix.plugin;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.PluginFactory;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.impl.SimpleDefaultUser;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.utils.DateHelper;
import com.melmetor.elvatix.utils.Logs;

public class JJYXUser {
    /**
     * Null until init runs; non-null afterwards.
     */
    private IUser userPlugin;
    private static JJYXUser instance = null;

    private JJYXUser() {
    }

    /**
     * 初始化
     */
    public void init() {
        // Logs "PLUGIN_TYPE:1" when it falls back to the default and "PLUGIN_TYPE:2" when the
        // factory supplies a plugin.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            Logs.i("PLUGIN_TYPE:1");
            userPlugin = new SimpleDefaultUser();
        } else {
            Logs.i("PLUGIN_TYPE:2");
        }
    }


    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static JJYXUser getInstance() {
        if (instance == null) {
            instance = new JJYXUser();
        }
        return instance;
    }


    /**
     * 判断是否支持某种接口的实现
     *
     * @param methodName 方法名
     */

    public boolean isSupport(String methodName) {
        // Returns false before init; after that the plugin decides.
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(methodName);
    }

    /**
     * 登陆接口
     */
    public void login() {
        // Like the other forwarding methods, returns silently before init, so calls made too early
        // are lost rather than queued.
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();

    }

    /**
     * 切换账号接口
     */
    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();

    }

    /**
     * 渠道用户中心
     */
    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();

    }

    /**
     * 游戏登出接口
     */
    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();

    }


    /**
     * 游戏分享红包
     */
    public void redShare() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.redShare();
    }

    /**
     * 渠道红包接口
     *
     * @param redPacketCallback 红包回调
     */
    public void redPacket(IRedPacketCallback redPacketCallback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.redPacket(redPacketCallback);
    }

    /**
     * 渠道实名信息接口
     *
     * @param realNameCallback 实名回调
     */
    public void realName(IRealNameCallback realNameCallback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.realName(realNameCallback);
    }

    /**
     * 渠道实名认证接口
     */
    public void openRealName() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.openRealName();

    }

    /**
     * 用户信息数据提交接口
     */
    public void submitExtraData(UserExtraData extraData, IUserExtraCallback userExtraCallback) {
        if (userPlugin == null) {
            return;
        }
        // Null extraData is dropped without reaching the plugin.
        if (extraData == null) {
            return;
        }
        // Only non-default plugins also send the data through DateHelper, and that happens before
        // the SDK user id is set on extraData.
        if (!(userPlugin instanceof SimpleDefaultUser)) {
            DateHelper.submitExtraDataHttp(extraData, JJYXSDK.getInstance().getContext());
        }
        // Stamps the SDK user id into extraData before passing it and the callback to the plugin.
        extraData.setSdkUserId(JJYXSDK.getInstance().getSDKUserID());
        userPlugin.submitExtraData(extraData, userExtraCallback);
    }

    /**
     * 在线客服
     *
     * @param roleData 角色信息
     */
    public void openService(RoleData roleData) {
        if (userPlugin == null) {
            return;
        }
        // Null role data is dropped without calling the plugin.
        if (roleData == null) {
            return;
        }
        userPlugin.openService(roleData);

    }

    /**
     * 福利中心
     */
    public void openWelfareCentre() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.openWelfareCentre();
    }

    /**
     * 退出
     *
     * @param exitCallback 退出回调
     */
    public void exit(IexitCallback exitCallback) {
        if (userPlugin == null) {
            return;
        }
        // The callback goes straight to the plugin; if init has not run, it is never invoked.
        userPlugin.exit(exitCallback);
    }

    /**
     * Returns null before init.
     */
    public IUser getUserPlugin() {
        return userPlugin;
    }
}

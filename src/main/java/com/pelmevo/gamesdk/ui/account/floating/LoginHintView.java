package com.pelmevo.gamesdk.ui.account.floating;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * The bar that tells of a login over the game, with the icon of the account's type: guest (0),
 * account (1) or phone.
 */
public class LoginHintView extends FloatHintView {

    public LoginHintView() {
        super(SdkManager.getInstance().getActivity());
    }

    public void show(String message, int userType) {
        String icon = userType == 0 ? "ic_usertype_youke_trl"
                : userType == 1 ? "ic_float_no_transparent_trl_" + SdkManager.getInstance().getConfig().getTplType()
                : "ic_usertype_phone_trl";
        typeIcon.setImageResource(ResourceUtil.getDrawableId(SdkManager.getInstance().getActivity(), icon));
        showMessage(message);
    }
}

/*
 * An ImageView that, when built, picks a drawable named with the template type from the SDK config
 * and shows it fully opaque.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelmevo.gamesdk.bean.InitBean;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class LogoView extends ImageView {
    /**
     * 实例化
     */
    public LogoView(Context context) {
        super(context);
        updateLogo();
    }

    /**
     * 只有指定了这个布局文件使用此组件，会自动调用此构造方法
     */
    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateLogo();
    }

    public LogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateLogo();
    }

    private void updateLogo() {
        try {
            InitBean initBean = SdkManager.getInstance().getConfig();
            // The drawable name ends with getTplType(), so each template type needs its own
            // drawable resource.
            setImageResource(ResourceUtil.getDrawableId(getContext(), "ic_float_no_transparent_trl_" + initBean.getTplType()));
            setVisibility(View.VISIBLE);
            getDrawable().setAlpha(255);
        } catch (Exception e) {
            setVisibility(View.VISIBLE);
            setImageResource(ResourceUtil.getDrawableId(getContext(), "ic_float_no_transparent_trl_8"));
        }
    }
}

/*
 * Draws a horizontal row of equal-width bars and colours them to show a password score.
 * setPassword counts which of three character classes appear (symbols, letters, digits) and passes
 * the count, 0 to 3, to setLevel. setLevel notifies the optional LevelListener and recolours the
 * bars. The bars are created once in init, and setLevel colours whatever children are there.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmevo.gamesdk.utils.DensityUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 展示密码安全度，该级别策略仅供参考
 */
public class SafetyView extends LinearLayout {

    int level = 0;  // 密码安全度 0，1，2，3 代表没有勾勒和 3个等级 默认为没有勾勒等级
    /**
     * In dp here; init converts it to px in place.
     */
    int itemHeight = 3; // 显示高度
    int itemMargin = 3; // 展示之间的距离
    int itemCount = 6;  // 数量
    /**
     * Reset to 0 on each setPassword call; it then holds how many classes matched.
     */
    int strength; // 密码安全程度
    Context context;

    LayoutParams itemParams;
    LevelListener levelListener;

    public SafetyView(Context context) {
        super(context);
        init(context);
    }

    public SafetyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SafetyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void setLevel(int level) {
        // Repeats of a non-zero level are skipped, but level 0 always notifies and recolours; init
        // relies on this to paint the first state.
        if (this.level == level && level != 0) return;
        this.level = level;
        if (levelListener != null) {
            levelListener.onLevelChanged(level);
        }
        // With six bars, level 1 colours bars 0–1, level 2 bars 0–3 and level 3 all six. A level
        // outside 0–3 still notifies the listener but leaves the colours as they were.
        switch (level) {
            case 0://没有勾勒
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setBackgroundColor(Color.parseColor("#7B7B7B"));
                }
                break;
            case 1://过度效果，仅显示两格
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setBackgroundColor((i < 2) ? Color.parseColor("#F63D3B") : Color.parseColor("#7B7B7B"));
                }
                break;
            case 2:
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setBackgroundColor((i < 4) ? Color.parseColor("#FD9B02") : Color.parseColor("#7B7B7B"));
                }
                break;
            case 3:
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setBackgroundColor(Color.parseColor("#01C594"));
                }
                break;
        }
    }

    private void init(Context context) {
        this.itemHeight = DensityUtil.dp2px(context, this.itemHeight);
        this.itemMargin = DensityUtil.dp2px(context, this.itemMargin);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 splits the width evenly. All bars share this one LayoutParams
        // object, and every bar, the first included, gets the left margin.
        itemParams = new LayoutParams(0, itemHeight, 1);
        itemParams.leftMargin = itemMargin;

        addItems(context);
    }

    /**
     * 检测是否有英文字符
     */
    private boolean hasLetters(String pwd) {
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(pwd);
        // matches() must cover the whole string, hence the leading and trailing ".*".
        return m.matches();
    }

    private void addItems(Context context) {
        for (int i = 0; i < itemCount; i++) {
            View view = new View(context);
            view.setLayoutParams(itemParams);
            addView(view);
        }
        setLevel(level);
    }

    /**
     * 检测是否有数字
     */
    private boolean hasDigits(String str) {
        String regex = ".*\\d+.*";
        Matcher m = Pattern.compile(regex).matcher(str);
        return m.matches();
    }

    /**
     * 检测是否有特殊字符
     */
    private static boolean hasSymbols(String string) {
        // Only the listed ASCII and full-width punctuation counts; characters that aren't listed,
        // such as '?' or '~', add nothing.
        String regex = ".*[\\!\\|\\#\\%\\^\\&\\$\\*\\_\\-\\+\\=\\（\\)\\{\\}\\\\\\/\\【\\】\\、\\<\\>\\、\\《\\》\\:\\;\\：\\；\\\"\\“\\'\\‘\\,\\，\\.\\。\\@\\$]+.*";
        Matcher m = Pattern.compile(regex).matcher(string);
        return m.matches();
    }

    public void setPassword(String password) {
        strength = 0;
        // Null or empty input resets the bars to level 0 without running the checks.
        if (password == null || password.length() <= 0) {
            setLevel(0);
            return;
        }
        if (hasSymbols(password)) strength = strength + 1;
        if (hasLetters(password)) strength = strength + 1;
        if (hasDigits(password)) strength = strength + 1;
        // Worked example: "abc" gives 1, "abc1" gives 2 and "abc1!" gives 3.
        setLevel(strength);
    }

    public void setLevelListener(LevelListener listener) {
        levelListener = listener;
    }

    public interface LevelListener {
        void onLevelChanged(int level);
    }
}

/*
 * Builds styled toasts from an inflated layout with a background shape, an optional icon and text.
 * Every public overload resolves string, drawable and color resources and ends in the
 * eight-argument CharSequence show. That method applies the static style settings and returns the
 * Toast without calling show(), so the caller must show it. The plain overloads go through
 * showAdaptive, which picks a light or dark color pairing from the API level and night mode. The
 * static settings are shared by all calls and change only through ToastConfig.apply() and
 * ToastConfig.reset().
 */
package com.pelmevo.gamesdk.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevo.gamesdk.R;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class ToastMaker {

    /**
     * Only static members are used, so no instance is ever created.
     */
    private ToastMaker() {
    }

    /**
     * Created once when the class loads and restored by ToastConfig.reset().
     */
    private static final Typeface DEFAULT_TYPEFACE = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    private static Typeface typeface = DEFAULT_TYPEFACE;
    /**
     * Applied with COMPLEX_UNIT_SP, so 14 scales with the user's font size setting.
     */
    private static int textSize = 14; // in SP
    private static boolean tintIcon = true;
    private static boolean allowStacking = true;
    /**
     * -1 means keep the Toast's own default for gravity and both offsets; any other value,
     * including 0, overrides it.
     */
    private static int gravity = -1;
    private static int xOffset = -1;
    private static int yOffset = -1;
    /**
     * Read only by showAdaptive; when false the color pairing depends on API level alone.
     */
    private static boolean autoDarkMode = true;
    /**
     * Applied only to toasts built with an icon, and only on API 17 and above.
     */
    private static boolean rtlLayout = false;

    /**
     * Updated only while allowStacking is false; it holds the last toast returned so the next one
     * can cancel it.
     */
    private static Toast currentToast = null;

    public static final int DURATION_SHORT = Toast.LENGTH_SHORT;
    public static final int DURATION_LONG = Toast.LENGTH_LONG;

    /**
     * Resource-id overloads resolve the string and delegate to the CharSequence overload of the
     * same shape. For example, show(ctx, id) becomes show(ctx, text, DURATION_SHORT, null, false),
     * which reaches showAdaptive.
     */
    public static Toast show(Context context, int message) {
        return show(context, context.getString(message), DURATION_SHORT, null, false);
    }

    public static Toast show(Context context, int message, int duration) {
        return show(context, context.getString(message), duration, null, false);
    }

    public static Toast show(Context context, int message, int duration, Drawable icon) {
        // Passes withIcon as true, so a null icon ends in IllegalArgumentException in the core
        // show.
        return show(context, context.getString(message), duration, icon, true);
    }

    public static Toast show(Context context, int message, int duration, Drawable icon, boolean withIcon) {
        return showAdaptive(context, context.getString(message), icon, duration, withIcon);
    }

    public static Toast show(Context context, int message, Drawable icon) {
        return show(context, context.getString(message), DURATION_SHORT, icon, true);
    }

    /**
     * Uses the warning style: the error-outline icon, a warningColor background tint and
     * defaultTextColor text.
     */
    public static Toast show(Context context, int message, int duration, boolean withIcon) {
        return show(context, context.getString(message), ToastResources.getDrawable(context, R.drawable.ic_error_outline_white_24dp), ToastResources.getColor(context, R.color.warningColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    /**
     * iconRes and tintRes are resource ids, resolved here before delegating.
     */
    public static Toast show(Context context, int message, int iconRes, int tintRes, int duration, boolean withIcon, boolean shouldTint) {
        return show(context, context.getString(message), ToastResources.getDrawable(context, iconRes), ToastResources.getColor(context, tintRes), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, shouldTint);
    }

    /**
     * Passes shouldTint false, so the background is the untinted white shape and the -1 tint is
     * never used.
     */
    public static Toast show(Context context, int message, Drawable icon, int duration, boolean withIcon) {
        return show(context, context.getString(message), icon, -1, ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, false);
    }

    /**
     * tintColor is a color resource id here and is resolved with getColor. The CharSequence
     * overload of the same shape takes a color value instead.
     */
    public static Toast show(Context context, int message, Drawable icon, int tintColor, int duration, boolean withIcon, boolean shouldTint) {
        return show(context, context.getString(message), icon, ToastResources.getColor(context, tintColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, shouldTint);
    }

    /**
     * Both tintColor and textColorRes are resource ids and are resolved with getColor.
     */
    public static Toast show(Context context, int message, Drawable icon, int tintColor, int textColorRes, int duration, boolean withIcon, boolean shouldTint) {
        return show(context, context.getString(message), icon, ToastResources.getColor(context, tintColor), ToastResources.getColor(context, textColorRes), duration, withIcon, shouldTint);
    }

    public static Toast show(Context context, CharSequence message) {
        return show(context, message, DURATION_SHORT, null, false);
    }

    /**
     * No icon and withIcon false, so the colors come from showAdaptive.
     */
    public static Toast show(Context context, CharSequence message, int duration) {
        return show(context, message, duration, null, false);
    }

    public static Toast show(Context context, CharSequence message, int duration, Drawable icon) {
        return show(context, message, duration, icon, true);
    }

    public static Toast show(Context context, CharSequence message, int duration, Drawable icon, boolean withIcon) {
        return showAdaptive(context, message, icon, duration, withIcon);
    }

    public static Toast show(Context context, CharSequence message, Drawable icon) {
        return show(context, message, DURATION_SHORT, icon, true);
    }

    /**
     * Same warning style as the resource-id version: error-outline icon, warningColor tint.
     */
    public static Toast show(Context context, CharSequence message, int duration, boolean withIcon) {
        return show(context, message, ToastResources.getDrawable(context, R.drawable.ic_error_outline_white_24dp), ToastResources.getColor(context, R.color.warningColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast show(Context context, CharSequence message, int iconRes, int tintRes, int duration, boolean withIcon, boolean shouldTint) {
        return show(context, message, ToastResources.getDrawable(context, iconRes), ToastResources.getColor(context, tintRes), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, shouldTint);
    }

    public static Toast show(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        return show(context, message, icon, -1, ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, false);
    }

    /**
     * Core builder that every overload ends in. It returns the configured Toast without showing
     * it, and reads all static style settings at the moment it runs.
     */
    public static Toast show(Context context, CharSequence message, Drawable icon, int tintColor, int textColor, int duration, boolean withIcon, boolean shouldTint) {
        // makeText with empty text gives a Toast with the platform's default gravity and offsets.
        // Its view is replaced by the custom layout below.
        Toast toast = Toast.makeText(context, "", duration);
        View toastLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout, null);
        LinearLayout toastLinearLayout = toastLayout.findViewById(R.id.toast_root);
        ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        TextView toastTextView = toastLayout.findViewById(R.id.toast_text);

        // With shouldTint, getToastBackground looks up the shape by name through ResourceUtil and
        // color-tints it. Otherwise the same shape comes untinted from R.drawable.
        Drawable drawableFrame = shouldTint ? ToastResources.getToastBackground(context, tintColor) : ToastResources.getDrawable(context, R.drawable.trl_toast_shape_radius30_white);
        ToastResources.setBackgroundCompat(toastLayout, drawableFrame);

        if (withIcon) {
            // Precondition: withIcon true needs a non-null icon.
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }

            if (rtlLayout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                toastLinearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            // With tintIcon, the icon takes the text color, applied as a color filter on the
            // passed Drawable object itself.
            ToastResources.setBackgroundCompat(toastIcon, tintIcon ? ToastResources.tint(icon, textColor) : icon);
        } else {
            // Without an icon the view is GONE, so it takes no space and the RTL setting is
            // skipped.
            toastIcon.setVisibility(View.GONE);
        }

        toastTextView.setText(message);
        toastTextView.setTextColor(textColor);
        toastTextView.setTypeface(typeface);
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        toast.setView(toastLayout);
        // When stacking is off, the previously returned toast is cancelled before this one is
        // remembered. A caller showing toasts in quick succession thus keeps only the latest on
        // screen.
        if (!allowStacking) {
            if (ToastMaker.currentToast != null) {
                ToastMaker.currentToast.cancel();
            }

            ToastMaker.currentToast = toast;
        }

        // -1 falls back to the value makeText already set: with gravity -1 and yOffset 100, the
        // default gravity and x offset are kept and y becomes 100.
        toast.setGravity(gravity == -1 ? (toast.getGravity()) : gravity,
                xOffset == -1 ? (toast.getXOffset()) : xOffset,
                yOffset == -1 ? (toast.getYOffset()) : yOffset);

        return toast;
    }

    /**
     * Error style: clear icon, errorColor background tint, defaultTextColor text; shorter
     * overloads default to DURATION_SHORT and withIcon true.
     */
    public static Toast showError(Context context, int message) {
        return showError(context, context.getString(message), DURATION_SHORT, true);
    }

    public static Toast showError(Context context, int message, int duration) {
        return showError(context, context.getString(message), duration, true);
    }

    public static Toast showError(Context context, CharSequence message) {
        return showError(context, message, DURATION_SHORT, true);
    }

    public static Toast showError(Context context, CharSequence message, int duration) {
        return showError(context, message, duration, true);
    }

    public static Toast showError(Context context, int message, int duration, boolean withIcon) {
        return show(context, context.getString(message), ToastResources.getDrawable(context, R.drawable.ic_clear_white_24dp), ToastResources.getColor(context, R.color.errorColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast showError(Context context, CharSequence message, int duration, boolean withIcon) {
        return show(context, message, ToastResources.getDrawable(context, R.drawable.ic_clear_white_24dp), ToastResources.getColor(context, R.color.errorColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    /**
     * Same behavior as the matching showError overloads.
     */
    public static Toast showErrorDefault(Context context, int message) {
        return showError(context, context.getString(message), DURATION_SHORT, true);

    }

    public static Toast showErrorDefault(Context context, int message, int duration) {
        return showError(context, context.getString(message), duration, true);
    }

    public static Toast showErrorDefault(Context context, CharSequence message) {
        return showError(context, message, DURATION_SHORT, true);
    }

    public static Toast showErrorDefault(Context context, CharSequence message, int duration) {
        return showError(context, message, duration, true);
    }

    /**
     * Success style: check icon and successColor background tint, with the same defaults as
     * showError.
     */
    public static Toast showSuccess(Context context, int message) {
        return showSuccess(context, context.getString(message), DURATION_SHORT, true);
    }

    public static Toast showSuccess(Context context, int message, int duration) {
        return showSuccess(context, context.getString(message), duration, true);
    }

    public static Toast showSuccess(Context context, int message, int duration, boolean withIcon) {
        return show(context, context.getString(message), ToastResources.getDrawable(context, R.drawable.ic_check_white_24dp), ToastResources.getColor(context, R.color.successColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast showSuccess(Context context, CharSequence message) {
        return showSuccess(context, message, DURATION_SHORT, true);
    }

    public static Toast showSuccess(Context context, CharSequence message, int duration) {
        return showSuccess(context, message, duration, true);
    }

    public static Toast showSuccess(Context context, CharSequence message, int duration, boolean withIcon) {
        return show(context, message, ToastResources.getDrawable(context, R.drawable.ic_check_white_24dp), ToastResources.getColor(context, R.color.successColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    /**
     * Info style: info-outline icon and infoColor background tint, with the same defaults.
     */
    public static Toast showInfo(Context context, int message) {
        return showInfo(context, context.getString(message), DURATION_SHORT, true);
    }

    public static Toast showInfo(Context context, int message, int duration) {
        return showInfo(context, context.getString(message), duration, true);
    }

    public static Toast showInfo(Context context, int message, int duration, boolean withIcon) {
        return show(context, context.getString(message), ToastResources.getDrawable(context, R.drawable.ic_info_outline_white_24dp), ToastResources.getColor(context, R.color.infoColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast showInfo(Context context, CharSequence message) {
        return showInfo(context, message, DURATION_SHORT, true);
    }

    public static Toast showInfo(Context context, CharSequence message, int duration) {
        return showInfo(context, message, duration, true);
    }

    public static Toast showInfo(Context context, CharSequence message, int duration, boolean withIcon) {
        return show(context, message, ToastResources.getDrawable(context, R.drawable.ic_info_outline_white_24dp), ToastResources.getColor(context, R.color.infoColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    /**
     * With autoDarkMode on API 29 and above, only UI_MODE_NIGHT_NO gets showNormal; night mode yes
     * or undefined gets showNeutral. Otherwise the API level alone decides: with autoDarkMode off
     * on API 30, 30 >= 27 gives showNormal, while API 26 gives showNeutral.
     */
    private static Toast showAdaptive(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        if (autoDarkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                return showNormal(context, message, icon, duration, withIcon);
            }

            return showNeutral(context, message, icon, duration, withIcon);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                return showNormal(context, message, icon, duration, withIcon);
            }

            return showNeutral(context, message, icon, duration, withIcon);
        }
    }

    /**
     * Tints the background with defaultTextColor and colors the text normalColor, the reverse of
     * showNeutral.
     */
    private static Toast showNormal(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        return show(context, message, icon, ToastResources.getColor(context, R.color.defaultTextColor), ToastResources.getColor(context, R.color.normalColor), duration, withIcon, true);
    }

    /**
     * Background tinted normalColor, text in defaultTextColor.
     */
    private static Toast showNeutral(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        return show(context, message, icon, ToastResources.getColor(context, R.color.normalColor), ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    /**
     * Builder for the static style settings. typeface, textSize, tintIcon, gravity and the offsets
     * start from the current static values. allowStacking, autoDarkMode and rtlLayout start at
     * true, true and false instead, and apply() writes all nine back. So applying a config resets
     * those three unless they were set on it.
     */
    public static class ToastConfig {
        private Typeface typeface = ToastMaker.typeface;
        private int textSize = ToastMaker.textSize;
        private boolean tintIcon = ToastMaker.tintIcon;
        private boolean allowStacking = true;
        private int gravity = ToastMaker.gravity;
        private int xOffset = ToastMaker.xOffset;
        private int yOffset = ToastMaker.yOffset;
        private boolean autoDarkMode = true;
        private boolean rtlLayout = false;

        private ToastConfig() {
        }

        public static ToastConfig create() {
            return new ToastConfig();
        }

        /**
         * Acts on the static fields at once, with no apply() needed; ToastConfig instances already
         * created keep their own values.
         */
        public static void reset() {
            ToastMaker.typeface = ToastMaker.DEFAULT_TYPEFACE;
            ToastMaker.textSize = 14;
            ToastMaker.tintIcon = true;
            ToastMaker.allowStacking = true;
            ToastMaker.gravity = -1;
            ToastMaker.xOffset = -1;
            ToastMaker.yOffset = -1;
            ToastMaker.autoDarkMode = true;
            ToastMaker.rtlLayout = false;
        }

        public ToastConfig setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public ToastConfig setTextSize(int sp) {
            this.textSize = sp;
            return this;
        }

        public ToastConfig setTintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }


        /**
         * Leaves xOffset and yOffset at the values taken when the config was created.
         */
        public ToastConfig setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToastConfig setPosition(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;

            return this;
        }

        public ToastConfig setAllowStacking(boolean allowStacking) {
            this.allowStacking = allowStacking;
            return this;
        }

        public ToastConfig setAutoDarkMode(boolean autoDarkMode) {
            this.autoDarkMode = autoDarkMode;
            return this;
        }

        public ToastConfig setRtlLayout(boolean rtlLayout) {
            this.rtlLayout = rtlLayout;
            return this;
        }

        /**
         * Affects only toasts built after this call; toasts already returned keep their styling.
         */
        public void apply() {
            ToastMaker.typeface = typeface;
            ToastMaker.textSize = textSize;
            ToastMaker.tintIcon = tintIcon;
            ToastMaker.allowStacking = allowStacking;
            ToastMaker.gravity = gravity;
            ToastMaker.xOffset = xOffset;
            ToastMaker.yOffset = yOffset;
            ToastMaker.autoDarkMode = autoDarkMode;
            ToastMaker.rtlLayout = rtlLayout;
        }
    }

    /**
     * Wraps deprecated resource and background calls, which the annotation covers.
     */
    @SuppressWarnings("deprecation")
    static final class ToastResources {
        private ToastResources() {
        }

        /**
         * The named drawable must be a StateListDrawable, or the cast throws ClassCastException.
         */
        static Drawable getToastBackground(Context context, int backgroundColor) {
            Drawable drawable = getDrawable(context, ResourceUtil.getDrawableId(context, "trl_toast_shape_radius30_white"));
            StateListDrawable state = (StateListDrawable) drawable;
            return tint(state, backgroundColor);
        }

        static Drawable tint(Drawable drawable, int color) {
            // SRC_IN keeps the drawable's alpha and replaces its colors with the given color. The
            // filter is set on the passed object, which is also the one returned.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return drawable;
        }

        static void setBackgroundCompat(View view, Drawable drawable) {
            // setBackground exists from API 16; older versions use the deprecated equivalent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        static Drawable getDrawable(Context context, int drawableRes) {
            // Uses the theme-less getDrawable, so theme attributes inside the drawable are not
            // resolved.
            return context.getResources().getDrawable(drawableRes);
        }

        static int getColor(Context context, int colorRes) {
            // Returns a resolved ARGB color value, not a resource id.
            return context.getResources().getColor(colorRes);
        }
    }
}

/*
 * Dialog with a generic Builder that collects settings keyed by view id (texts, visibilities,
 * backgrounds, images, click actions) together with window options. create() applies them all to a
 * new CommonDialog that holds the builder's content view. Builder.show() creates the dialog only
 * once and then reuses it, while every create() call builds a new one. CommonDialog.show()
 * displays the window in immersive mode with the system bars hidden. The dialog keeps copies of
 * its cancel and dismiss listeners so callers can read them back.
 */
package com.pelmevo.gamesdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class CommonDialog extends Dialog {

    /**
     * Copies of the listeners passed to the setters, returned by the getters below.
     */
    private OnCancelListener mOnCancelListener;
    private OnDismissListener mOnDismissListener;

    public CommonDialog(Context context) {
        this(context, ResourceUtil.getStyleId(context, "dialog_theme"));
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The window is shown while not focusable, and the immersive flags are put on its decor
        // view before focusability is restored.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        applyImmersiveFlags(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//重新设置模态
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Receives the dialog as well as the clicked view, typed as V by the caller.
     */
    public interface ClickAction<V extends View> {
        void onClick(Dialog dialog, V v);
    }

    private static class ButtonClickListener implements View.OnClickListener {
        private final CommonDialog dialog;
        private final ClickAction clickAction;

        ButtonClickListener(CommonDialog dialog, View clickView, ClickAction clickAction) {
            this.dialog = dialog;
            this.clickAction = clickAction;
            // Constructing the listener installs it on clickView, so create() needs no reference
            // to the new instance.
            clickView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            clickAction.onClick(dialog, v);
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.mOnCancelListener = listener;
        super.setOnCancelListener(listener);
    }

    public OnCancelListener getOnCancelListener() {
        return mOnCancelListener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
        super.setOnDismissListener(listener);
    }

    public OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    /**
     * B is the concrete builder type, so chained setters on a subclass keep returning that
     * subclass; the casts are unchecked.
     */
    public static class Builder<B extends Builder> {

        private boolean cancelable = true;
        private SparseArray<CharSequence> texts = new SparseArray<>();
        private SparseArray<Integer> visibilities = new SparseArray<>();
        private SparseArray<Drawable> backgrounds = new SparseArray<>();
        private SparseArray<Drawable> images = new SparseArray<>();
        private SparseArray<CommonDialog.ClickAction> clickActions = new SparseArray<>();
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnKeyListener keyListener;
        private int horizontalMargin;
        private int verticalMargin;
        /**
         * -1 for theme and windowAnimations means "not set". create() then uses the one-argument
         * constructor and DialogDefaults.rightAnimation.
         */
        private int theme = -1;
        private int gravity = Gravity.CENTER;
        private int windowAnimations = -1;
        /**
         * The default size fills the window. A WRAP_CONTENT width or height is resolved in
         * create().
         */
        private int width = WindowManager.LayoutParams.MATCH_PARENT;
        private int height = WindowManager.LayoutParams.MATCH_PARENT;
        /**
         * 0.5f dims the activity behind the dialog by half.
         */
        private float dimAmount = 0.5f;

        public Builder(Context context) {
            this(context, -1);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public View contentView;
        public Context context;
        private CommonDialog dialog;

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setDimAmount(float amount) {
            dimAmount = amount;
            return (B) this;
        }

        /**
         * Unchecked cast: it works only after a content view is set and when T matches the view's
         * real type.
         */
        public <T extends View> T findView(int vid) {
            return (T) (contentView.findViewById(vid));
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        protected CommonDialog getDialog() {
            return dialog;
        }

        public B setGravity(int gravity) {
            // Relative START/END values become absolute LEFT/RIGHT using the layout direction at
            // call time. For example, START becomes RIGHT in a right-to-left configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.gravity = Gravity.getAbsoluteGravity(gravity, context.getResources().getConfiguration().getLayoutDirection());
            } else {
                this.gravity = gravity;
            }
            return (B) this;
        }

        protected Context getContext() {
            return context;
        }

        public B setTextRes(int id, int stringId) {
            return setText(id, context.getResources().getString(stringId));
        }

        /**
         * Does nothing before create() or show() has run.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public B setBackground(int id, Drawable background) {
            // A later call with the same id replaces the earlier value, as with every SparseArray
            // map here.
            backgrounds.put(id, background);
            return (B) this;
        }

        public B setBackgroundRes(int id, int backgroundId) {
            return setBackground(id, context.getResources().getDrawable(backgroundId));
        }

        public B setContentView(View view) {
            contentView = view;
            return (B) this;
        }

        public B setVisibility(int id, int visibility) {
            this.visibilities.put(id, visibility);
            return (B) this;
        }

        public B setClickAction(int id, CommonDialog.ClickAction clickAction) {
            clickActions.put(id, clickAction);
            return (B) this;
        }

        public B setText(int id, CharSequence text) {
            this.texts.put(id, text);
            return (B) this;
        }

        public B setCancelable(boolean b) {
            this.cancelable = b;
            return (B) this;
        }

        public B setImage(int id, Drawable image) {
            this.images.put(id, image);
            return (B) this;
        }

        public B setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.cancelListener = onCancelListener;
            return (B) this;
        }

        public B setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return (B) this;
        }

        public B setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.keyListener = onKeyListener;
            return (B) this;
        }

        public B setHorizontalMargin(int horizontalMargin) {
            this.horizontalMargin = horizontalMargin;
            return (B) this;
        }

        public B setVerticalMargin(int verticalMargin) {
            this.verticalMargin = verticalMargin;
            return (B) this;
        }

        public B setContentLayout(int contentLayout) {
            // Inflated with a null root, so the view has no layout params and create() cannot
            // resolve WRAP_CONTENT from it.
            return setContentView(LayoutInflater.from(context).inflate(contentLayout, null));
        }

        public B setWindowAnimations(int windowAnimations) {
            this.windowAnimations = windowAnimations;
            return (B) this;
        }

        /**
         * Each call builds a new dialog and replaces the stored one, which getDialog and dismiss
         * then use. Every id in the maps must exist in contentView and have the matching view
         * type, or the loops below throw.
         */
        public CommonDialog create() {
            if (contentView == null) {
                throw new IllegalArgumentException("Dialog layout cannot be empty");
            }
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams != null) {
                // WRAP_CONTENT is replaced by the root view's own size, and the field keeps that
                // value for later create() calls. MATCH_PARENT and pixel sizes stay unchanged.
                // Example: setWidth(WRAP_CONTENT) with a root whose params say 600 gives lp.width
                // 600.
                if (width == WindowManager.LayoutParams.WRAP_CONTENT) {
                    width = layoutParams.width;
                }
                if (height == WindowManager.LayoutParams.WRAP_CONTENT) {
                    height = layoutParams.height;
                }
            }

            // Without a theme, the one-argument constructor looks up the "dialog_theme" style.
            if (theme == -1) {
                dialog = new CommonDialog(context);
            } else {
                dialog = new CommonDialog(context, theme);
            }
            // A view from an earlier create() still sits in that dialog's window and must leave it first.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // A cancelable dialog also closes on an outside touch.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            if (cancelListener != null)
                dialog.setOnCancelListener(cancelListener);
            if (dismissListener != null)
                dialog.setOnDismissListener(dismissListener);
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            // Reading DialogDefaults resolves its style id on first use. The field keeps the
            // resolved value, so later create() calls reuse it.
            if (windowAnimations == -1) {
                windowAnimations = DialogDefaults.rightAnimation;
            }


            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = gravity;
            lp.windowAnimations = windowAnimations;
            // The builder's margins are pixels; WindowManager margins are fractions of the screen size.
            lp.horizontalMargin = horizontalMargin / (float) context.getResources().getDisplayMetrics().widthPixels;//这里控制dialog左右margin
            // Same conversion by height: verticalMargin 96 on a 1920-pixel-tall screen gives 0.05,
            // just as horizontalMargin 54 on a 1080-pixel-wide screen does.
            lp.verticalMargin = verticalMargin / (float) context.getResources().getDisplayMetrics().heightPixels;//这里控制dialog上下margin
            lp.dimAmount = dimAmount;
            dialog.getWindow().setAttributes(lp);
            // Removing the decor padding makes the size above the visible size.
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            for (int i = 0; i < texts.size(); i++) {
                TextView tv = (TextView) contentView.findViewById(texts.keyAt(i));
                tv.setText(texts.valueAt(i));
            }
            for (int i = 0; i < visibilities.size(); i++) {
                contentView.findViewById(visibilities.keyAt(i)).setVisibility(visibilities.valueAt(i));
            }
            for (int i = 0; i < backgrounds.size(); i++) {
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    contentView.findViewById(backgrounds.keyAt(i)).setBackground(backgrounds.valueAt(i));
                } else {
                    contentView.findViewById(backgrounds.keyAt(i)).setBackgroundDrawable(backgrounds.valueAt(i));
                }
            }
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = (ImageView) contentView.findViewById(images.keyAt(i));
                imageView.setImageDrawable(images.valueAt(i));
            }
            for (int i = 0; i < clickActions.size(); i++) {
                // The listener stays alive through the view it registers itself on.
                new ButtonClickListener(dialog, contentView.findViewById(clickActions.keyAt(i)), clickActions.valueAt(i));
            }
            return dialog;
        }

        public CommonDialog show() {
            // create() runs only on the first call, so builder changes made afterwards need an
            // explicit create() to take effect.
            if (dialog == null) {
                dialog = create();
            }
            dialog.show();
            return dialog;
        }

        public ClickAction createDismissAction() {
            // The action dismisses whichever dialog it is called with, which is the one create()
            // bound to the clicked view.
            return new ClickAction() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }
            };
        }

        protected int getColor(int id) {
            // Context.getColor exists from API 23; older versions read the color through Resources
            // without a theme.
            if (Build.VERSION.SDK_INT >= 23) {
                return context.getColor(id);
            } else {
                return context.getResources().getColor(id);
            }
        }

        public String getString(int id) {
            return context.getString(id);
        }

        protected Resources getResources() {
            return context.getResources();
        }

        protected Drawable getDrawable(int id) {
            // Context.getDrawable exists from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                return context.getDrawable(id);
            } else {
                return context.getResources().getDrawable(id);
            }
        }

        /**
         * Behaves exactly like setBackgroundRes.
         */
        public B setBackgroundResId(int id, int drawableId) {
            return setBackground(id, context.getResources().getDrawable(drawableId));
        }

        protected boolean isCancelable() {
            return cancelable;
        }
    }

    private void applyImmersiveFlags(View view) {
        // Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe show them briefly
        // without clearing these flags, which exist from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    public static final class DialogDefaults {
        public static final int toastAnimation = android.R.style.Animation_Toast;
        /**
         * Evaluated once, when DialogDefaults is first used, against SdkManager's activity at that
         * moment.
         */
        public static final int rightAnimation = ResourceUtil.getStyleId(SdkManager.getInstance().getActivity(),"public_DialogRightAnim");
    }

}

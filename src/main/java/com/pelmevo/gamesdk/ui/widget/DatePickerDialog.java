/*
 * Shows a dialog around a DatePicker inflated from a layout looked up by name, with the day column
 * hidden so the user picks a year and month. The positive button reports the picked date to a
 * DateSelectListener with the month made 1-based. The negative button calls the listener's
 * onCancel, and the quit icon only dismisses the dialog. The picker's year, month and day are
 * saved to the dialog's state Bundle and read back on restore under three string keys.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.lang.reflect.Field;

/**
 * <pre>
 *     desc   : 只显示选择年份和月份的DatePickerDialog
 * </pre>
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    /**
     * The single picker found in the inflated layout; every method reads or writes the date
     * through it.
     */
    private final DatePicker datePicker;
    /**
     * May be null, in which case both buttons skip the callback and only close the dialog, as
     * AlertDialog buttons do.
     */
    private final DateSelectListener listener;

    public DatePickerDialog(Context context, DateSelectListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // Theme 0 lets AlertDialog fall back to the default alert dialog theme of the given
        // context.
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, DateSelectListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        this.listener = listener;
        // The context after super carries the dialog theme, so inflating through it gives the
        // picker themed styling; resource ids are still looked up with the caller's context.
        Context themeContext = getContext();
        // Both buttons route to this class's onClick, which tells them apart by the which
        // argument.
        setButton(AlertDialog.BUTTON_POSITIVE, "確 定", this);
        setButton(AlertDialog.BUTTON_NEGATIVE, "查看全部", this);
        setIcon(0);

        LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the view has no parent layout params until setView attaches it.
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_dialog_date_picker"), null);
        setView(view);
        datePicker = view.findViewById(ResourceUtil.getViewId(context, "datePickerStart"));
        // monthOfYear is zero-based here, as DatePicker expects, and this dialog becomes the
        // change listener.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        View quitIcon = view.findViewById(ResourceUtil.getViewId(context, "iv_quit"));
        // Closing through the quit icon calls neither listener method.
        quitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.clearFocus();
                dismiss();
            }
        });
        // Runs after init so the picker's child views already exist when the day column is
        // searched for.
        hideDayField(datePicker);
    }

    /**
     * 隐藏日期选择器的天
     *
     * @param datePicker
     */
    private void hideDayField(DatePicker datePicker) {
        // Any exception from lookup or reflection is printed and swallowed, leaving the day column
        // visible.
        try {
            // From Lollipop on, the day column is found by the platform id "day"; getIdentifier
            // returns 0 when it does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int id = Resources.getSystem().getIdentifier("day", "id", "android");
                if (id != 0) {
                    View dayPicker = datePicker.findViewById(id);
                    if (dayPicker != null) {
                        dayPicker.setVisibility(View.GONE);
                    }
                }
            } else {
                // Below Lollipop the day spinner is reached through a private field;
                // getDeclaredFields only sees fields of the exact runtime class.
                Field[] fields = datePicker.getClass().getDeclaredFields();
                for (Field datePickerField : fields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        // If the read below fails, this plain Object reaches the View cast, which
                        // throws and is caught by the outer catch.
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(datePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears focus before reading the values. Then it adds 1 to the zero-based month, so a picker
     * showing January (month 0) reports 1. The day is passed along even though its column is
     * hidden.
     */
    private void notifyDateSet() {
        if (listener != null) {
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        }
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    /**
     * month is zero-based and goes straight to updateDate, which also fires onDateChanged.
     */
    public void setDate(int year, int month, int day) {
        datePicker.updateDate(year, month, day);
    }

    /**
     * Any which value other than the two buttons is ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                notifyDateSet();
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                if (listener != null) {
                    datePicker.clearFocus();
                    listener.onCancel();
                }
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Only reacts when the changed view has the datePickerStart id. It re-applies the new date
        // to the same picker and keeps this dialog as its listener.
        if (view.getId() == ResourceUtil.getViewId(view.getContext(), "datePickerStart")) {
            datePicker.init(year, month, day, this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The month comes back zero-based, as saved; Bundle.getInt yields 0 for a missing key.
        int startY = savedInstanceState.getInt(KEY_START_YEAR);
        int startM = savedInstanceState.getInt(KEY_START_MONTH);
        int startD = savedInstanceState.getInt(KEY_START_DAY);
        datePicker.init(startY, startM, startD, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Stores the raw zero-based month, unlike notifyDateSet, so restoring needs no adjustment.
        Bundle state = super.onSaveInstanceState();
        state.putInt(KEY_START_YEAR, datePicker.getYear());
        state.putInt(KEY_START_MONTH, datePicker.getMonth());
        state.putInt(KEY_START_DAY, datePicker.getDayOfMonth());
        return state;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * onDateSet receives a 1-based month from notifyDateSet; onCancel is fired by the negative
     * button.
     */
    public interface DateSelectListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
        void onCancel();
    }

    /**
     * Keys shared by onSaveInstanceState and onRestoreInstanceState; both must use the same names.
     */
    private static final String KEY_START_YEAR = "start_year";
    private static final String KEY_START_MONTH = "start_month";
    private static final String KEY_START_DAY = "start_day";

}

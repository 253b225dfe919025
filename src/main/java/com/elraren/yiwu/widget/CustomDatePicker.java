/*
 * Keeps one Calendar as the current choice, shared by five wheels built in code. A wheel change
 * writes its field into that Calendar. refresh then clamps the choice to the allowed range and
 * rebuilds every wheel's bounds and value from it. OK formats the Calendar back to text for the
 * handler, while cancel only closes. show resets the choice and runs refresh before the dialog
 * appears, so it is the way to open the picker.
 */
package com.elraren.yiwu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog to pick a date (and optionally hour and minute) between a start and an end time,
 * both "yyyy-MM-dd HH:mm". The handler gets the choice in the same format.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * One formatter both parses the bounds and formats the result, so input and output share one
     * pattern.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private ResultHandler handler;
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private boolean isLoop = true;
    private Dialog dialog;
    /**
     * Wheels are in field order from year to minute; refresh pairs them with its fields array by
     * index.
     */
    private NumberPicker year, month, day, hour, minute;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        try {
            startTime.setTime(format.parse(startDate));
            endTime.setTime(format.parse(endDate));
        } catch (ParseException e) {
            // Unparseable bounds fail construction instead of leaving the Calendars at the current
            // time.
            throw new IllegalArgumentException(e);
        }
        selected.setTime(endTime.getTime());
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(context);
        year = addPicker(context, pickers, Calendar.YEAR, 0);
        month = addPicker(context, pickers, Calendar.MONTH, -1);
        day = addPicker(context, pickers, Calendar.DAY_OF_MONTH, 0);
        hour = addPicker(context, pickers, Calendar.HOUR_OF_DAY, 0);
        minute = addPicker(context, pickers, Calendar.MINUTE, 0);
        root.addView(pickers);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(format.format(selected.getTime()));
                dialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /** offset turns the picker's value into the Calendar field's (months are 0-based there). */
    private NumberPicker addPicker(Context context, LinearLayout parent, final int field, final int offset) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening an
        // editor.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int dayOfMonth = selected.get(Calendar.DAY_OF_MONTH);
                // Day is set to 1 before the new field is written, so a long month's day cannot
                // roll the Calendar into the next month. For example, day 31 with the month
                // changed to one of 30 days would otherwise land on day 1 of the month after.
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(field, newVal + offset);
                if (field != Calendar.DAY_OF_MONTH) {
                    // The saved day is restored but capped at the new month's length, so 31
                    // becomes 30 in a 30-day month; a day-wheel change has already set the day
                    // itself.
                    selected.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                refresh();
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Opens the picker on the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"). */
    public void show(String time) {
        try {
            selected.setTime(format.parse(time));
        } catch (ParseException e) {
            try {
                selected.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
            } catch (ParseException e1) {
                // A date-only string parses to midnight of that day; text in neither format falls
                // back to the end bound, the same start point as the constructor.
                selected.setTime(endTime.getTime());
            }
        }
        refresh();
        dialog.show();
    }

    public void showSpecificTime(boolean show) {
        // Hidden wheels keep their values, and the result still carries hour and minute.
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        refresh();
    }

    /** Keeps the choice between start and end, and each wheel to the values still allowed. */
    private void refresh() {
        // Clamping comes first, so the bounds computed below always contain the chosen value.
        if (selected.before(startTime)) {
            selected.setTime(startTime.getTime());
        } else if (selected.after(endTime)) {
            selected.setTime(endTime.getTime());
        }
        boolean atStart = true;
        boolean atEnd = true;
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] wheels = {year, month, day, hour, minute};
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            // The +1 here mirrors the -1 given to the month wheel's listener, so wheel values read
            // 1 to 12.
            int offset = field == Calendar.MONTH ? 1 : 0;
            // While every higher field equals the start's, this field cannot go below the start's
            // value; otherwise its natural minimum applies. Example: in the start's year and month
            // with a start day of 10, the day wheel runs from 10, and in any later month it runs
            // from 1.
            int min = atStart ? startTime.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? endTime.get(field) : selected.getActualMaximum(field);
            // If the new minimum exceeds the wheel's current maximum, the maximum is raised first,
            // so the range is never inverted between the two setter calls.
            if (min + offset > wheels[i].getMaxValue()) {
                wheels[i].setMaxValue(max + offset);
                wheels[i].setMinValue(min + offset);
            } else {
                wheels[i].setMinValue(min + offset);
                wheels[i].setMaxValue(max + offset);
            }
            wheels[i].setValue(selected.get(field) + offset);
            wheels[i].setWrapSelectorWheel(isLoop);
            // These flags turn false at the first field that differs and stay false for all lower
            // fields.
            atStart = atStart && selected.get(field) == startTime.get(field);
            atEnd = atEnd && selected.get(field) == endTime.get(field);
        }
    }
}

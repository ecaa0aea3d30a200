/*
 * A bottom dialog with number wheels for year, month, day, hour and minute. The constructor parses
 * the start and end dates with the given pattern to bound the year wheel and fixes the other
 * ranges. show(time) loads a time into the wheels and opens the dialog. Confirming turns the wheel
 * values into a Calendar, formats it with the same pattern and passes the text to ResultHandler.
 * Changes to year or month recompute the last day of the month.
 */
package com.calvodex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvodex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time picker dialog with wheels for year, month, day, hour and minute, between a first and a last
 * time. The time confirmed goes back to the ResultHandler as text in the picker's format.
 */
public class CustomDatePicker {

    /**
     * Receives the confirmed time, such as "2030-05-01 09:00" for "yyyy-MM-dd HH:mm".
     */
    public interface ResultHandler {
        /**
         * Called once per confirm, after the dialog has closed.
         */
        void handle(String time);
    }

    private final Dialog dialog;
    private final SimpleDateFormat format;
    private final NumberPicker year, month, day, hour, minute;

    public CustomDatePicker(Context context, final ResultHandler resultHandler, String startDate, String endDate,
                            String pattern, String title) {
        // This one pattern both parses every input (start, end, show) and formats the result, so
        // the inputs must use the pattern given here.
        format = new SimpleDateFormat(pattern);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, null);
        ((TextView) view.findViewById(R.id.picker_title)).setText(title);
        year = view.findViewById(R.id.picker_year);
        month = view.findViewById(R.id.picker_month);
        day = view.findViewById(R.id.picker_day);
        hour = view.findViewById(R.id.picker_hour);
        minute = view.findViewById(R.id.picker_minute);
        // Only the years of startDate and endDate bound the wheels. An unparseable date counts as
        // now, so its year is the current year.
        year.setMinValue(parse(startDate).get(Calendar.YEAR));
        year.setMaxValue(parse(endDate).get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        // 31 is only the starting maximum; the listener below and show() narrow it to the real
        // month length.
        day.setMaxValue(31);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        // Recomputes the day range for the chosen month and year. Example: February 2024 gives 29,
        // and a day value of 31 drops to 29, because NumberPicker pulls its value down to a lower
        // maximum.
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar calendar = Calendar.getInstance();
                // Day 1 is set on purpose: the instance carries today's day, and on the 31st a
                // lenient set to February would roll over into March and give the wrong maximum.
                calendar.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(days);
        // Hour and minute do not change month length, so they need no listener.
        month.setOnValueChangedListener(days);
        view.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.picker_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Calendar months start at 0, so the wheel value is lowered by one. Example:
                // wheels 2030/5/1 9:00 with "yyyy-MM-dd HH:mm" give "2030-05-01 09:00". Seconds
                // are zeroed, and fields outside the pattern drop out in formatting.
                calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
                dialog.dismiss();
                resultHandler.handle(format.format(calendar.getTime()));
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog spans the full screen width at the bottom and is only as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows or hides the hour and minute wheels.
     */
    public void showSpecificTime(boolean show) {
        // GONE also frees the space the wheels take up. Hidden wheels keep their values, so the
        // result still carries the hour and minute set by show() and not midnight.
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setIsLoop(boolean loop) {
        year.setWrapSelectorWheel(loop);
        month.setWrapSelectorWheel(loop);
        day.setWrapSelectorWheel(loop);
        hour.setWrapSelectorWheel(loop);
        minute.setWrapSelectorWheel(loop);
    }

    /**
     * Opens the dialog with the wheels at this time (in the picker's format).
     */
    public void show(String time) {
        // The order matters: the day maximum is raised to this month's length before the day is
        // set. Otherwise a maximum of 28 left over from February would clamp "…-01-31" to 28.
        Calendar calendar = parse(time);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
        dialog.show();
    }

    /**
     * The time of a text in the picker's format; now when it does not parse.
     */
    private Calendar parse(String time) {
        // parse never fails on bad text, and because the calendar starts at now, unparsed input
        // acts as the current time.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            calendar.setTime(new Date());
        }
        return calendar;
    }
}

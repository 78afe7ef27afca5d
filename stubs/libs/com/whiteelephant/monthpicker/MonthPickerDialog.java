// Stand-in for the com.whiteelephant.monthpicker library, which no registry serves: a month/year
// picker built on android.app.AlertDialog with two NumberPickers. Made through
// MonthPickerDialog.Builder(context, listener, year, month); OK calls
// OnDateSetListener.onDateSet(month, year) with month 0-11. Only the builder methods the app uses.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        /**
         * @param selectedMonth 0 (January) to 11 (December)
         * @param selectedYear  the picked year
         */
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;

    private MonthPickerDialog(Context context, final OnDateSetListener listener, int month, int year,
                              int minYear, int maxYear, boolean yearOnly) {
        super(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(shortMonthNames());
        monthPicker.setValue(clamp(month, 0, 11));
        monthPicker.setVisibility(yearOnly ? View.GONE : View.VISIBLE);

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(clamp(year, minYear, maxYear));
        yearPicker.setWrapSelectorWheel(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        layout.addView(monthPicker, params);
        layout.addView(yearPicker, new LinearLayout.LayoutParams(params));
        setView(layout);

        setTitle(yearOnly ? "Select Year" : "Select Month and Year");
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Commit a value still being typed into a picker before reading it.
                monthPicker.clearFocus();
                yearPicker.clearFocus();
                if (listener != null) {
                    listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    private static String[] shortMonthNames() {
        String[] names = new String[12];
        System.arraycopy(new DateFormatSymbols().getShortMonths(), 0, names, 0, 12);
        return names;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener listener;
        private final int year;
        private final int month;
        private int minYear;
        private int maxYear;
        private boolean yearOnly = false;

        /**
         * @param year  the year the picker opens on
         * @param month the month the picker opens on, 0 (January) to 11 (December)
         */
        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            this.minYear = Math.min(1900, year);
            this.maxYear = Math.max(currentYear, year);
        }

        /**
         * Hides the month picker; the listener still gets the initial month.
         */
        public Builder showYearOnly() {
            yearOnly = true;
            return this;
        }

        /**
         * Limits the year picker to minYear..maxYear (both included).
         */
        public Builder setYearRange(int minYear, int maxYear) {
            if (minYear > maxYear) {
                throw new IllegalArgumentException("minYear > maxYear");
            }
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(context, listener, month, year, minYear, maxYear, yearOnly);
        }
    }
}

/* Stand-in for WheelPicker 1.5.x (not served): year / month / day wheels within a date range. Values are
 * handed out as plain number strings (month 3 is "3"). */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends WheelPicker {

    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private boolean resetWhileWheel = true;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        endYear = today.get(Calendar.YEAR);
        endMonth = today.get(Calendar.MONTH) + 1;
        endDay = today.get(Calendar.DAY_OF_MONTH);
        selectedYear = endYear;
        selectedMonth = endMonth;
        selectedDay = endDay;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** Whether turning the year (or month) wheel moves the following wheels back to their first value. */
    public void setResetWhileWheel(boolean reset) {
        resetWhileWheel = reset;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return String.valueOf(selectedMonth);
    }

    public String getSelectedDay() {
        return String.valueOf(selectedDay);
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        yearWheel = addWheel(row, "年");
        monthWheel = addWheel(row, "月");
        dayWheel = addWheel(row, "日");
        selectedYear = clamp(selectedYear, startYear, endYear);
        setWheelValues(yearWheel, numbers(startYear, endYear), selectedYear - startYear);
        fillMonths();
        fillDays();
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedYear = startYear + newVal;
            if (resetWhileWheel) {
                selectedMonth = firstMonth();
                selectedDay = firstDay();
            }
            fillMonths();
            fillDays();
            if (wheelListener != null) {
                wheelListener.onYearWheeled(newVal, getSelectedYear());
            }
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedMonth = firstMonth() + newVal;
            if (resetWhileWheel) {
                selectedDay = firstDay();
            }
            fillDays();
            if (wheelListener != null) {
                wheelListener.onMonthWheeled(newVal, getSelectedMonth());
            }
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedDay = firstDay() + newVal;
            if (wheelListener != null) {
                wheelListener.onDayWheeled(newVal, getSelectedDay());
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (pickListener != null) {
            pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    private int firstMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return selectedYear == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private int lastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, days) : days;
    }

    private void fillMonths() {
        selectedMonth = clamp(selectedMonth, firstMonth(), lastMonth());
        setWheelValues(monthWheel, numbers(firstMonth(), lastMonth()), selectedMonth - firstMonth());
    }

    private void fillDays() {
        selectedDay = clamp(selectedDay, firstDay(), lastDay());
        setWheelValues(dayWheel, numbers(firstDay(), lastDay()), selectedDay - firstDay());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private static String[] numbers(int from, int to) {
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}

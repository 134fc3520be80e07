// Replacement of Android-PickerView's TimePickerView (the library is not served): a dialog with one NumberPicker
// wheel per shown field (year, month, day, hours, minutes, seconds), kept within the range; "submit" hands the chosen
// time to OnTimeSelectListener.onTimeSelect, "cancel" closes it. Only the members the app calls, plus its views.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    /** The builder's options. */
    public static class Options {
        public Context context;
        public OnTimeSelectListener listener;
        public boolean[] type = {true, true, true, false, false, false};
        public String cancelText = "Cancel";
        public String submitText = "OK";
        public String titleText = "";
        public int titleSize = 18;
        public boolean outSideCancelable = true;
        public boolean cyclic = false;
        public int titleColor = Color.BLACK;
        public int submitColor = Color.BLUE;
        public int cancelColor = Color.BLUE;
        public int titleBgColor = Color.WHITE;
        public int bgColor = Color.WHITE;
        public Calendar date;
        public Calendar startDate;
        public Calendar endDate;
        public String[] labels = {"", "", "", "", "", ""};
        public boolean isDialog = false;
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public final Options options;
    public Dialog dialog;
    /** One wheel per field in FIELDS order; null where the type hides the field. */
    public final NumberPicker[] wheels = new NumberPicker[6];
    public Button btnSubmit;
    public Button btnCancel;

    public TimePickerView(Options options) {
        this.options = options;
    }

    public void show() {
        Context context = options.context;
        Calendar current = clamp(options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        btnCancel = new Button(context);
        btnCancel.setText(options.cancelText);
        btnCancel.setTextColor(options.cancelColor);
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setTextSize(options.titleSize);
        title.setTextColor(options.titleColor);
        title.setGravity(Gravity.CENTER);
        btnSubmit = new Button(context);
        btnSubmit.setText(options.submitText);
        btnSubmit.setTextColor(options.submitColor);
        bar.addView(btnCancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(options.cyclic);
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(context);
            label.setText(options.labels != null && i < options.labels.length ? options.labels[i] : "");
            row.addView(label);
        }
        root.addView(row);
        setWheels(current);
        for (NumberPicker wheel : wheels) {
            if (wheel != null) {
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> setWheels(clamp(read(current))));
            }
        }

        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            Calendar chosen = clamp(read(current));
            dismiss();
            if (options.listener != null) {
                options.listener.onTimeSelect(chosen.getTime(), v);
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        // Unlike the library, which attaches a picker that is not a dialog to the activity's decor
        // view, this stub always opens a Dialog and, when isDialog is false, only moves its window
        // to the bottom of the screen.
        if (!options.isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The wheels' values over the fields they don't show. */
    private Calendar read(Calendar base) {
        Calendar c = (Calendar) base.clone();
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int value = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                value = Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            c.set(FIELDS[i], value);
        }
        return c;
    }

    /** Each wheel spans what the range allows given the fields before it, and shows the value of {@code c}. */
    private void setWheels(Calendar c) {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            int min = c.getActualMinimum(FIELDS[i]);
            int max = c.getActualMaximum(FIELDS[i]);
            if (FIELDS[i] == Calendar.YEAR) {
                min = options.startDate != null ? options.startDate.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 100;
                max = options.endDate != null ? options.endDate.get(Calendar.YEAR) : c.get(Calendar.YEAR) + 100;
            }
            wheels[i].setMinValue(min + offset);
            wheels[i].setMaxValue(Math.max(min, max) + offset);
            wheels[i].setValue(c.get(FIELDS[i]) + offset);
        }
    }

    /** The time moved into the range [startDate, endDate]. */
    private Calendar clamp(Calendar c) {
        if (options.startDate != null && c.before(options.startDate)) {
            return (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && c.after(options.endDate)) {
            return (Calendar) options.endDate.clone();
        }
        return c;
    }
}

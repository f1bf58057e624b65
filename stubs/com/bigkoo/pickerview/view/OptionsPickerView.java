/*
 * This stub shows the three linked columns as number pickers in an alert dialog rather than the
 * library's own wheel panel.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): a dialog with three
 * linked number pickers over the given option lists; confirming reports the chosen rows.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title) {
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        if (options1 == null || options1.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker p1 = new NumberPicker(context);
        final NumberPicker p2 = new NumberPicker(context);
        final NumberPicker p3 = new NumberPicker(context);
        layout.addView(p1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(p2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(p3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        fill(p1, options1);
        // The second and third lists must not be null here, while the library accepts null for
        // them and shows fewer columns.
        fill(p2, options2.get(0));
        fill(p3, options3.get(0).get(0));
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(p2, options2.get(newVal));
                fill(p3, options3.get(newVal).get(0));
            }
        });
        p2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(p3, options3.get(p1.getValue()).get(newVal));
            }
        });
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The view argument is always null in this stub, while the library passes
                        // the tapped view.
                        listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(), null);
                    }
                })
                .show();
    }

    private void fill(NumberPicker picker, List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            T item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.length - 1));
        picker.setDisplayedValues(names.length == 0 ? null : names);
        picker.setValue(0);
    }
}

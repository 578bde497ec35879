/*
 * Builds a dialog of three NumberPickers in one row above an OK button. setPicker stores the three
 * nested lists, and fill redraws all columns. The first column's value selects the city list, and
 * the first two together select the district list. So scrolling a column resets every column to
 * its right to index 0. OK passes the three current indexes to the listener, if one is set, and
 * closes the dialog.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * The address screens' three-column picker (province, city, district) in a dialog: the columns
 * follow each other, "确定" hands the three chosen indexes to the listener.
 */
public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    /**
     * Index 0 is province, 1 city, 2 district; each gets zero width and weight 1, so the three
     * share the row equally.
     */
    private final NumberPicker[] pickers = new NumberPicker[3];
    private ArrayList<T> items1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> items2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> items3 = new ArrayList<>();
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout columns = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(activity);
            columns.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Scrolling a province rebuilds cities and districts from index 0; scrolling a city keeps
        // the province and resets districts. The district column has no listener because no other
        // column depends on it.
        pickers[0].setOnValueChangedListener((p, o, n) -> fill(n, 0, 0));
        pickers[1].setOnValueChangedListener((p, o, n) -> fill(pickers[0].getValue(), n, 0));
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            if (listener != null)
                listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue());
            dismiss();
        });
        root.addView(columns);
        root.addView(ok);
        dialog.setContentView(root);
    }

    /**
     * Replaces the data and shows the first entry of each column: province 0, its city 0, and that
     * city's district 0.
     */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<String>> options2,
                          ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0, 0, 0);
    }

    /**
     * Turns a list into picker labels: a ProvinceBean shows its picker text, anything else
     * String.valueOf. A null or empty list yields one blank label so the picker still has a value,
     * e.g. an empty district list gives {""}.
     */
    private static String[] texts(ArrayList<?> l) {
        String[] s = new String[Math.max(1, l == null ? 0 : l.size())];
        s[0] = "";
        for (int i = 0; l != null && i < l.size(); i++)
            s[i] = l.get(i) instanceof ProvinceBean ? ((ProvinceBean) l.get(i)).getPickerViewText() : String.valueOf(l.get(i));
        return s;
    }

    /**
     * Displayed values are cleared first, so a new, larger range is never checked against the old,
     * shorter label array. Then the range becomes 0..length-1 and the value is clamped to the last
     * index, e.g. value 5 on 3 labels gives 2.
     */
    private static void set(NumberPicker p, String[] values, int value) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(Math.min(value, values.length - 1));
    }

    /**
     * Each column's value is read back after set, so the clamped index, not the requested one,
     * chooses the next column's list. Indexes beyond items2 or items3 give a blank column instead
     * of an exception.
     */
    private void fill(int o1, int o2, int o3) {
        set(pickers[0], texts(items1), o1);
        int p = pickers[0].getValue();
        ArrayList<String> cities = p < items2.size() ? items2.get(p) : null;
        set(pickers[1], texts(cities), o2);
        int c = pickers[1].getValue();
        ArrayList<String> districts = p < items3.size() && c < items3.get(p).size() ? items3.get(p).get(c) : null;
        set(pickers[2], texts(districts), o3);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    /**
     * Per column, whether scrolling past the last entry wraps round to the first.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        pickers[0].setWrapSelectorWheel(cyclic1);
        pickers[1].setWrapSelectorWheel(cyclic2);
        pickers[2].setWrapSelectorWheel(cyclic3);
    }

    /**
     * Preselects the three indexes, each clamped to its column's length the same way set does.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        fill(option1, option2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

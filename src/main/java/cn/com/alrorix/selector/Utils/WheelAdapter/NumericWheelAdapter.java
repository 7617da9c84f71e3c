/*
 * Supplies WheelView's rows for a number range without storing the numbers: row index i shows
 * minValue + i.
 */
package cn.com.alrorix.selector.Utils.WheelAdapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue, inclusive.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private Context context;
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, e.g. 1 to 12 gives 12 - 1 + 1 = 12 rows.
        return maxValue - minValue + 1;
    }

    // The numbers never change, so there is nothing to tell an observer.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A reused TextView keeps the look set in newItemView; any other view is replaced.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newItemView();
        // With minValue 1, index 0 shows 1 and index 11 shows 12.
        tv.setText(String.valueOf(minValue + index));
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Empty rows use the same kind of view, so they match the numbered rows in size.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newItemView();
        tv.setText("");
        return tv;
    }

    private TextView newItemView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setTextColor(0xff333333);
        return tv;
    }
}

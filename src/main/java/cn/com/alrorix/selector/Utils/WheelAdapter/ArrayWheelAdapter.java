/*
 * Supplies WheelView's rows from a fixed array: each call fills a TextView with the item's text,
 * reusing the view passed in where it can.
 */
package cn.com.alrorix.selector.Utils.WheelAdapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter showing the items of an array as text (toString).
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    // The array never changes, so there is nothing to tell an observer.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The view passed in is reused only when it is a TextView; anything else is replaced by a
        // new centred one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newItemView();
        // A null item shows as an empty row rather than the text null.
        tv.setText(items[index] == null ? "" : items[index].toString());
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newItemView();
        tv.setText("");
        return tv;
    }

    /**
     * Size 18 is in scaled pixels, the unit of TextView.setTextSize(float).
     */
    private TextView newItemView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setTextColor(0xff333333);
        return tv;
    }
}

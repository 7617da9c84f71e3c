package cn.com.alrorix.selector.Utils.WheelAdapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for wheel adapter.
 */
public interface WheelViewAdapter {
    
    public abstract int getItemsCount();
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object to notify about changes.
    */
    public abstract void registerDataSetObserver(DataSetObserver observer);
    
    public abstract void unregisterDataSetObserver(DataSetObserver observer);

    
    public abstract View getItem(int index, View convertView, ViewGroup parent);

    public abstract View getEmptyItem(View convertView, ViewGroup parent);
    
}

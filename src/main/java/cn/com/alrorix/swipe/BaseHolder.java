/*
 * Holds a row's view and, on construction, runs the subclass's initView to look up its child
 * views.
 */
package cn.com.alrorix.swipe;

import android.view.View;

public abstract class BaseHolder {
    View view;

    public BaseHolder(View view) {
        this.view = view;
        initView();
    }

    abstract void initView();
}

/*
 * Adds nothing to ViewPager beyond its two constructors, so it behaves exactly as a plain
 * ViewPager wherever a layout names this class.
 */
package cn.com.alrorix.ui.activity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager used as the outer pager of a screen whose pages hold lists.
 */
public class ParentViewPager extends ViewPager {

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package cn.com.alrorix.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A page indicator is responsible to show an visual indicator on the total
 * views number and the current visible view.
 * 
 * 
 * 页面指示器，负责展示总页码数和当前页的可视指示
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * 将指示器绑定到ViewPager
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 将指示器绑定到ViewPager
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen (e.g., default start page).
	 * </p>
	 * <p>
	 * 设置ViewPager页码数和当前页码指示器
	 * </p>
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 页码改变事件响应接口
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 * 通知当前页码指示器 列表项的数据已经改变
	 */
	void notifyDataSetChanged();
}

package cn.com.alrorix.viewpagerindicator;

/**
 * Interface for a PagerAdapter to supply icon resource IDs for each page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}

package cn.com.alrorix.selector.Utils.WheelView;

/**
 * Wheel item click listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when a wheel item is clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	public void onItemClicked(WheelView wheel, int itemIndex);
}

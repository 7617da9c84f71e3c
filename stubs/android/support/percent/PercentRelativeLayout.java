// Stand-in for the support library's PercentRelativeLayout: a plain RelativeLayout (percent sizes are not applied).
package android.support.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Has no percent LayoutParams, unlike the library class, which reads percent sizes from XML.
 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context) {
		super(context);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Title bar whose left button, title and right button are TextViews from view_common_white_top.
 * Both constructors inflate that layout into this RelativeLayout through init, so every getter and
 * setter works straight after construction. The setters pass text, colour, backgrounds, visibility
 * and click listeners on to those three children. Hiding a button uses INVISIBLE, so unlike GONE
 * the button keeps its space in the layout.
 */
package cn.com.alrorix.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.R;

/**
 * Same title bar as CustomTitle, but with text buttons from view_common_white_top. Both
 * constructors inflate the layout.
 */
public class CustomWhiteTitle extends RelativeLayout
{
	private TextView left_btn;

	private TextView title;

	private TextView right_btn;

	private LayoutInflater mInflater;

	private Context mContext;

	public CustomWhiteTitle(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public CustomWhiteTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init()
	{
		mInflater = LayoutInflater.from(this.mContext);
		// 初始化布局。
		mInflater.inflate(R.layout.view_common_white_top, this);
		// findViewById returns null for an id the inflated layout lacks, and any later setter on
		// that field would then throw.
		left_btn = findViewById(R.id.left_btn);
		title = findViewById(R.id.title);
		right_btn = findViewById(R.id.right_btn);
	}

	/**
	 * 获取标题。
	 */
	public TextView getTitle()
	{
		return title;
	}

	public TextView getLeft_btn()
	{
		return left_btn;
	}

	public TextView getRight_btn()
	{
		return right_btn;
	}

	/**
	 * 设置标题栏上标题文字。
	 * 
	 * @param value
	 *            文字。
	 */
	public void setTitleValue(String value)
	{

		title.setText(value);

	}

	/**
	 * 设置标题栏上标题文字。
	 * 
	 * @param resId
	 *            文字id。
	 */
	public void setTitleValue(int resId)
	{

		// The int overload treats its value as a string resource id, not as a number to display.
		title.setText(resId);

	}

	/**
	 * 设置标题栏上标题文字颜色。
	 * 
	 * @param resId
	 *            文字颜色id。
	 */
	public void setTitleColor(int resId)
	{
		// resId must name a colour resource: a raw colour value such as 0xFFFFFFFF is not a
		// resource id, so Resources.getColor would throw NotFoundException.
		title.setTextColor(mContext.getResources().getColor(resId));
	}

	/**
	 * 
	 * 设置左侧按钮背景图片。
	 * 
	 * @param d
	 *            左侧按钮背景图片。
	 */
	public void setLeftButtonBgDrawable(Drawable d)
	{
		// setBackground replaces the whole background that the layout gave the button, and passing
		// null removes it.
		left_btn.setBackground(d);
	}

	/**
	 * 
	 * 设置右侧按钮背景图片。
	 * 
	 * @param d
	 *            右侧按钮背景图片。
	 */
	public void setRightButtonBgDrawable(Drawable d)
	{
		right_btn.setBackground(d);
	}

	/**
	 * 设置左边按钮显示。
	 */
	public void showLeftButton()
	{
		left_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左边按钮隐藏。
	 */
	public void hiddenLeftButton()
	{
		left_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * 设置左边按钮的点击操作。
	 * 
	 * @param leftClick
	 *            左边按钮的点击操作。
	 */
	public void setLeftButtonClick(OnClickListener leftClick)
	{

		// 为返回按钮设置点击操作。
		left_btn.setOnClickListener(leftClick);

	}

	/**
	 * 设置右边按钮显示。
	 */
	public void showRightButton()
	{
		right_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边按钮隐藏。
	 */
	public void hiddenRightButton()
	{
		right_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * 设置右边按钮的点击操作。
	 * 
	 * @param rightClick
	 *            右边按钮的点击操作。
	 */
	public void setRightButtonClick(OnClickListener rightClick)
	{
		// 为右边按钮设置点击操作。
		right_btn.setOnClickListener(rightClick);
	}

}

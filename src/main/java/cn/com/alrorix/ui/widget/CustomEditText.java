/*
 * Wraps an EditText with a left icon and a clear button, whose children are inflated only in
 * onFinishInflate. The two-argument constructor reads hint, icon, masking flag and input type from
 * XML attributes, and init_widget applies them after inflation. addListener then wires three
 * things: the clear button empties the text, MyTextWatcher re-checks the clear button through
 * changeClear after each edit, and every touch is forwarded to the ClickEdittext callback.
 * getText, setText, setHint and setTextChangedListener use the inner EditText, so they need
 * onFinishInflate to have run first. The one-argument constructor reads no attributes, so its
 * fields keep their defaults.
 */
package cn.com.alrorix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.alrorix.R;

public class CustomEditText extends LinearLayout
{
	private String password;

	private String hint;
	private EditText input;// 输入框
	private int iconId;
	private ImageView clear;// 删除输入内容的按钮
	private ImageView icon;// 左图标
	private RelativeLayout rl_edit_bg;// edittext背景
	private Context mContext;
	private boolean psw_flag;
	private int inputType;

	public interface ClickEdittext
	{
		void onClickForEdittext();
	}

	private ClickEdittext clickEdittext;
	private static final String TAG = "CustomEditText";

	public CustomEditText(Context context)
	{
		super(context);
		mContext = context;
	}

	public CustomEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// Attributes are read by index 0 to 3, so their order must match the custom_edittext
		// styleable; the defaults are a null hint, icon 0, no masking and input type 0.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.custom_edittext);
		hint = a.getString(0);
		iconId = a.getResourceId(1, 0);
		psw_flag = a.getBoolean(2, false);
		inputType = a.getInt(3, 0);// 0为未设定，1为输入数字，2为密码
	}

	public String getText()
	{
		return input.getText().toString();
	}

	public void setText(String str)
	{
		input.setText(str);
	}

	public void setHint(String str)
	{
		input.setHint(str);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Passing this as root attaches the layout's children to this LinearLayout; init_widget
		// must come after it because findViewById only finds them once they are attached.
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_common_edittext, this);
		init_widget();
		addListener();
	}

	private void init_widget()
	{
		input = findViewById(R.id.input);
		clear = findViewById(R.id.clear);
		icon = findViewById(R.id.icon);
		rl_edit_bg = findViewById(R.id.custom_edittext);
		input.setHint(hint);
		input.setSingleLine(true);
		input.setEllipsize(TextUtils.TruncateAt.END);
		// Any inputType other than 1 or 2, including the default 0, leaves the input type that the
		// layout declares.
		if (inputType == 1)
		{
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (inputType == 2)
		{
			input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}
		if (iconId > 0)
		{
			icon.setImageResource(iconId);
		}
		// Masking is applied separately from inputType, so psw_flag hides the text even when
		// inputType is 0 or 1.
		if (psw_flag)
		{
			input.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			input.postInvalidate();
		}
		// Sets the clear button once for any text the layout already holds, because MyTextWatcher
		// is only added afterwards in addListener and so misses that text.
		if (!"".equals(input.getText().toString()))
		{
			clear.setVisibility(View.VISIBLE);
		} else
		{
			clear.setVisibility(View.GONE);
		}
	}

	private void addListener()
	{
		clear.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Emptying the text triggers MyTextWatcher, whose changeClear call then hides the
				// clear button.
				input.setText("");
			}
		});

		input.addTextChangedListener(new MyTextWatcher());

		input.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (clickEdittext != null)
				{
					clickEdittext.onClickForEdittext();
				}
				// Returning false lets the EditText still take focus and place the cursor; the
				// callback runs for each touch event, for example both the down and the up of one
				// tap.
				return false;
			}

		});
	}

	// 为输入内容填写EditText设置文本改变监听。
	public void setTextChangedListener(TextWatcher watcher)
	{
		// Adds the watcher alongside MyTextWatcher rather than replacing it, so the clear button
		// keeps updating.
		input.addTextChangedListener(watcher);
	}

	// 当输入内容做出改变时，将删除键设置为可见或不可见。
	public class MyTextWatcher implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			changeClear();
		}
	}

	/**
	 * 改变删除按钮的显示情况
	 */
	public void changeClear()
	{
		if (!"".equals(input.getText().toString()))
		{
			clear.setVisibility(View.VISIBLE);
		} else
		{
			clear.setVisibility(View.GONE);
		}
	}

	public void setClickEdittextListener(ClickEdittext clickedit)
	{
		clickEdittext = clickedit;
	}

	public EditText getInput()
	{
		return input;
	}

	public void setInput(EditText input)
	{
		// Swapping the field neither moves the listeners nor changes the layout, and later
		// changeClear and getText calls read the new EditText.
		this.input = input;
	}

	public ImageView getIcon()
	{
		return icon;
	}

	public void setIcon(ImageView icon)
	{
		this.icon = icon;
	}

	public ImageView getClear()
	{
		return clear;
	}

	public void setClear(ImageView clear)
	{
		this.clear = clear;
	}

	public RelativeLayout getRl_edit_bg()
	{
		return rl_edit_bg;
	}

	public void setRl_edit_bg(RelativeLayout rl_edit_bg)
	{
		this.rl_edit_bg = rl_edit_bg;
	}

}

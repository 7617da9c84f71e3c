/*
 * Update prompt dialog. Callers set the title, content, URL and forced flag before showing it,
 * because onCreate, which runs on the first show, builds the view from those fields. The update
 * button dismisses the dialog, shows a toast and starts ApkDownLoad with updateUrl. The cancel
 * button is wired only when the update is not forced; it notifies the optional Handler and then
 * dismisses. Setters called after the first show do not change the view already built.
 */
package cn.com.alrorix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.utils.ApkDownLoad;

public class UpdateVersionDialog extends Dialog implements
		android.view.View.OnClickListener
{
	private String updateContent = "有可更新的版本，是否更新？";
	private String updateTitle = "当前版本已过期";

	private String updateUrl;// 更新地址
	private String smsContent = "有局更新通知:\r\n\r\n 1、新增积分商城（积分可以消费啦！）；\r\n 2、圣诞双倍积分及商城1折活动；\r\n 3、开放玩赚SLOTS游戏；\r\n ";

	private Context mContext;
	private TextView tv_update_content;
	private Button btn_update;
	private Button btn_cancel;

	private ImageView iv_close;
	private Handler handler;

	/**
	 * Defaults to false, so the cancel button is shown unless setCompelUpdate(true) is called
	 * before the first show.
	 */
	private boolean isCompelUpdate;

	public UpdateVersionDialog(Context context, int theme)
	{
		super(context, theme);
		init(context);
	}

	public UpdateVersionDialog(Context context, Handler handler)
	{
		super(context);
		this.handler = handler;
		init(context);
	}

	public UpdateVersionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context)
	{
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version_dialog);

		// Touches outside the dialog no longer dismiss it; the back key is governed separately by
		// the Dialog's cancelable setting.
		setCanceledOnTouchOutside(false);

		setTitle(updateTitle);

		tv_update_content = findViewById(R.id.regist_tip_dialog_tv_home_advertising);

		btn_update = findViewById(R.id.regist_tip_dialog_btn_update);

		btn_cancel = findViewById(R.id.regist_tip_dialog_btn_cancel);

		// Turns a literal backslash-r-backslash-n pair into real line breaks; for example a
		// backslash-r-backslash-n between "a" and "b" becomes "a", CRLF, a space, then "b".
		String content = updateContent.replace("\\r\\n", "\r\n ");

		tv_update_content.setText(content);

		btn_update.setOnClickListener(this);

		// When the update is forced, the cancel button keeps whatever visibility the layout gives
		// it and gets no listener, so tapping it does nothing here.
		if (!isCompelUpdate)
		{
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.regist_tip_dialog_btn_update:
			this.dismiss();
			Toast.makeText(mContext, "开始更新", Toast.LENGTH_SHORT).show();
			// The download is given the application context, obtained from the dialog, together
			// with the URL set through setUpdateUrl.
			new ApkDownLoad(this.getContext().getApplicationContext(),
					updateUrl, "有局", "版本升级").execute();
			break;

		case R.id.regist_tip_dialog_btn_cancel:
			// 仅通过带Handler的构造方法创建时才有Handler
			if (handler != null)
			{
				// Sends a message whose what is 0.
				handler.sendEmptyMessage(0);
			}
			this.dismiss();
			break;

		default:
			break;
		}

	}

	public void setUpdateContent(String updateContent)
	{
		this.updateContent = updateContent;
	}

	public void setUpdateTitle(String updateTitle)
	{
		this.updateTitle = updateTitle;
	}

	public void setUpdateUrl(String updateUrl)
	{
		this.updateUrl = updateUrl;
	}

	public void setCompelUpdate(boolean isCompelUpdate)
	{
		this.isCompelUpdate = isCompelUpdate;
	}

}

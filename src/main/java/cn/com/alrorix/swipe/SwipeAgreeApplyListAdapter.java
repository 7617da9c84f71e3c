/*
 * Fills swipeable list rows for accepted applicants from ApplyBean data: avatar via ImageLoader,
 * nickname passed through StringUtils.hexToStringGBK, credit value, phone, age, a sex-coloured
 * background and a payment badge. Every hook reads and writes the shared inherited mHolder, which
 * getHolder replaces with each new holder, so binding, the label setters and the view getters all
 * act on the holder it last stored. Per-row swiping is chosen through the inherited dragEnabled
 * flag. Phone, avatar, row and delete clicks go to an optional AgreeListener, while the chat label
 * only shows a toast.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.Bean.ApplyBean;
import cn.com.alrorix.R;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.utils.StringUtils;
import cn.com.alrorix.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for accepted applicants. Each row is bound from an ApplyBean, and whether it can be
 * swiped is decided per row through dragEnabled.
 */
public class SwipeAgreeApplyListAdapter extends BaseSwipeListAdapter {

    /**
     * May stay null; every callback here checks it before forwarding.
     */
    AgreeListener agreeListener;
	Context ctx;
	/**
	 * Overwritten on every bind, so it holds the last bound index; the click closures capture
	 * their own position instead of reading this.
	 */
	public int position;
	/**
	 * A value of "2" turns swiping off for every row; it must not be null, since holderSetData
	 * calls equals on it.
	 */
	private String juType;

	public SwipeAgreeApplyListAdapter(Context mContext,
			List<ApplyBean> datas, String juType) {
		// The raw cast lets a List<ApplyBean> reach the base constructor; holderSetData casts each
		// element back to ApplyBean.
		super(mContext, (List) datas);
		this.juType = juType;
		ctx = mContext;

	}

	public interface AgreeListener {
		public void delOnItemClick(int position);

		public void onItemClick(int position);

		public void onApplyClick(ApplyBean applyBean);

		public void onUserPhotoClick(ApplyBean applyBean);
		public void onUserPhoneClick(ApplyBean applyBean);
	}

	public void setApplyListener(AgreeListener agreeListener) {
		this.agreeListener = agreeListener;
	}

	@Override
	BaseHolder getHolder(View convertView) {
		// Storing the holder in mHolder is what lets the later binding calls reach this row's
		// views.
		mHolder = new ViewHolder(convertView);
		return mHolder;
	}

	@Override
	View getItemView() {
		// Inflated with no parent; the cast needs the layout's root to be a SwipeLayout, or it
		// throws ClassCastException.
		return (SwipeLayout) mInflater.inflate(
				R.layout.apply_list_item_swipe, null);
	}

	@Override
	void holderSetData(final List<Object> list, final int position) {
		
		ImageLoader.getInstance().displayImage(
				((ApplyBean) list.get(position)).getUser_photo_center(),
				((ViewHolder) mHolder).mImage);
		((ViewHolder) mHolder).mUserNick.setText(StringUtils
				.hexToStringGBK(((ApplyBean) list.get(position))
						.getUser_nick()));
		((ViewHolder) mHolder).mUser_exp.setText("信用值 "
				+ ((ApplyBean) list.get(position)).getUser_exp());
		((ViewHolder) mHolder).tv_user_phone.setText(((ApplyBean) list.get(position))
				.getUser_phone());

		setChatApply("聊天");

		((ViewHolder) mHolder).rl_user_sex
				.setBackgroundColor(((ApplyBean) list.get(position))
						.getUser_sex().equals("1") ? Color
						.parseColor("#008cd6") : Color.parseColor("#e6002d"));

		((ViewHolder) mHolder).tv_user_age.setText(((ApplyBean) list
				.get(position)).getUser_age());
		// dragEnabled is reset to true on every bind so that a lock from an earlier row never carries
		// over. The checks below can only turn it off.
		dragEnabled = true;
		// Badge rules: a cost other than "4" hides it; with cost "4", state "1" shows a white
		// unpaid label, states "3" or "4" show a green paid label and stop swiping, and any other
		// state hides it. INVISIBLE keeps the badge's space in the layout.
		if (!((ApplyBean) list.get(position)).getJu_cost().equals("4")) {
			((ViewHolder) mHolder).tv_nopay.setVisibility(View.INVISIBLE);
		} else if (((ApplyBean) list.get(position)).getUser_state().equals("1")) {
			// 0xffffffff is opaque white in ARGB.
			setNoPay("未付款", 0xffffffff);
		} else if (((ApplyBean) list.get(position)).getUser_state().equals("3")
				|| ((ApplyBean) list.get(position)).getUser_state()
						.equals("4")) {
			// 0xff00ff00 is opaque green in ARGB.
			setNoPay("已付款", 0xff00ff00);
			dragEnabled = false;
		} else {
			((ViewHolder) mHolder).tv_nopay.setVisibility(View.INVISIBLE);
		}

		// This runs after the payment checks so it wins: cost "4", state "1" and juType "2" still
		// show the unpaid badge, but swiping stays off.
		if (juType.equals("2")) {

			dragEnabled = false;
		}

		this.position = position;
		((ViewHolder) mHolder).tv_user_phone
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (agreeListener != null) {
					agreeListener.onUserPhoneClick((ApplyBean) list
							.get(position));
				}
			}
		});
		((ViewHolder) mHolder).tv_chat_apply
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.showToast(ctx, "暂时没有此功能，敬请期待...");
					}
				});

		((ViewHolder) mHolder).mImage
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (agreeListener != null) {
							agreeListener.onUserPhotoClick((ApplyBean) list
									.get(position));
						}
					}
				});
	}

	@Override
	void holderSetTag(int position) {
		((ViewHolder) mHolder).mButtonDel.setTag(position);
	}

	@Override
	void holderDelSetListener(View.OnClickListener onActionClick) {
		((ViewHolder) mHolder).mButtonDel.setOnClickListener(onActionClick);
	}

	@Override
	void frontOnClickListener(int position) {
		if (agreeListener != null) {
			agreeListener.onItemClick(position);
		}
	}

	@Override
	void delOnClickListener(int position) {
		if (agreeListener != null) {
			agreeListener.delOnItemClick(position);
		}
	}

	/**
	 * Looks up the row's views by id in the view held by BaseHolder.
	 */
	static class ViewHolder extends BaseHolder {
		public CircleImageView mImage;
		public Button mButtonDel;
		public TextView mUserNick;
		public TextView mUser_exp;
		public TextView tv_chat_apply;
		public TextView tv_nopay;
		public TextView tv_user_phone;
		public TextView tv_user_age;
		public RelativeLayout rl_user_sex;

		@Override
		void initView() {
			this.mImage = view
					.findViewById(R.id.iv_user_photo_center);
			this.mButtonDel = view.findViewById(R.id.bt_delete);
			this.mUserNick = view.findViewById(R.id.tv_user_nick);
			this.mUser_exp = view.findViewById(R.id.tv_user_exp);
			this.tv_chat_apply = view.findViewById(R.id.tv_chat_apply);
			this.tv_nopay = view.findViewById(R.id.tv_nopay);
			this.tv_user_phone = view.findViewById(R.id.tv_user_phone);
			this.tv_user_age = view.findViewById(R.id.tv_user_age);
			rl_user_sex = view.findViewById(R.id.rl_user_sex);
		}

		private ViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Does nothing when no holder has been stored yet or the layout lacks the chat view.
	 */
	public void setChatApply(String s) {
		if (mHolder != null && ((ViewHolder) mHolder).tv_chat_apply != null) {
			((ViewHolder) mHolder).tv_chat_apply.setText(s);
		}
	}

	/**
	 * Sets the colour and text, then makes the badge VISIBLE, since an earlier bind may have left
	 * it INVISIBLE.
	 */
	public void setNoPay(String s, int color) {
		if (mHolder != null && ((ViewHolder) mHolder).tv_nopay != null) {
			((ViewHolder) mHolder).tv_nopay.setTextColor(color);
			((ViewHolder) mHolder).tv_nopay.setText(s);
			((ViewHolder) mHolder).tv_nopay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the chat view of the current mHolder only, or null when there is none.
	 */
	public TextView getChatView() {
		if (mHolder != null && ((ViewHolder) mHolder).tv_chat_apply != null) {
			return ((ViewHolder) mHolder).tv_chat_apply;
		}
		return null;
	}

	public TextView getPayView() {
		if (mHolder != null && ((ViewHolder) mHolder).tv_nopay != null) {
			return ((ViewHolder) mHolder).tv_nopay;
		}
		return null;
	}

}

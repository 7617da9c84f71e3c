/*
 * Fills swipeable rows for applicants not yet accepted from ApplyBean data: avatar, nickname
 * passed through StringUtils.hexToStringGBK, credit value, age and a sex-coloured background, plus
 * fixed chat and confirm labels. Swiping is turned off for every row. A confirm tap hands the
 * applicant to NoAgreeListener.onApplyClick and an avatar tap goes to onUserPhotoClick, while row
 * and delete taps are forwarded by index; the chat label only shows a toast. As in the other
 * adapters, binding and the label helpers act on the shared mHolder stored by getHolder.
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

public class SwipeNoApplyListAdapter extends BaseSwipeListAdapter {

	NoAgreeListener noAgreeListener;
	/**
	 * Kept with its element type; the confirm click reads its row from here by position, while the
	 * avatar click reads from the list given to holderSetData.
	 */
	List<ApplyBean> applylist;
	/**
	 * Hides the inherited mContext of the same name; the chat toast uses this one.
	 */
	Context mContext;

	public SwipeNoApplyListAdapter(Context mContext, List<ApplyBean> datas) {
		// The raw cast passes the ApplyBean list to the base, whose rows arrive in holderSetData
		// as Object.
		super(mContext, (List) datas);
		this.applylist = datas;
		this.mContext = mContext;
	}

	public interface NoAgreeListener {
		public void delOnItemClick(int position);

		public void onItemClick(int position);

		public void onApplyClick(ApplyBean applyBean);

		public void onUserPhotoClick(ApplyBean applyBean);
		public void onUserPhoneClick(ApplyBean applyBean);
	}

	@Override
	BaseHolder getHolder(View convertView) {
		mHolder = new ViewHolder(convertView);
		return mHolder;
	}

	@Override
	View getItemView() {
		// The cast needs the layout's root to be a SwipeLayout, or it throws ClassCastException.
		return  (SwipeLayout) mInflater.inflate(R.layout.noapply_list_item_swipe, null);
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
		((ViewHolder) mHolder).rl_user_sex
		.setBackgroundColor(((ApplyBean) list.get(position))
				.getUser_sex().equals("1") ? Color
				.parseColor("#008cd6") : Color.parseColor("#e6002d"));
		((ViewHolder) mHolder).tv_user_age.setText(((ApplyBean) list
				.get(position)).getUser_age());
		// Set on every bind with no condition, so no row in this list can be swiped.
		dragEnabled = false;
		// The labels are rewritten on every bind, through helpers that skip a missing holder or
		// view.
		setChatNoApply("聊天");
		setAgree("确认");
		
		((ViewHolder) mHolder).tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noAgreeListener != null) {
					noAgreeListener.onApplyClick(applylist
							.get(position));
				}
			}
		});

		((ViewHolder) mHolder).mImage
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (noAgreeListener != null) {
							noAgreeListener.onUserPhotoClick((ApplyBean) list
									.get(position));
						}
					}
				});
		((ViewHolder) mHolder).tv_chat_noapply
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat label is only a placeholder that shows a toast.
				Utils.showToast(mContext, "暂时没有此功能，敬请期待...");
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
		if (noAgreeListener != null) {
			noAgreeListener.onItemClick(position);
		}
	}

	@Override
	void delOnClickListener(int position) {
		if (noAgreeListener != null) {
			noAgreeListener.delOnItemClick(position);
		}
	}

	/**
	 * Looks up this layout's views by id, including the confirm label tv_agree.
	 */
	static class ViewHolder extends BaseHolder {
		public CircleImageView mImage;
		public Button mButtonDel;
		public TextView mUserNick;
		public TextView mUser_exp;
		public TextView tv_chat_noapply;
		public TextView tv_agree;
		public TextView tv_user_age;
		public RelativeLayout rl_user_sex;

		@Override
		void initView() {
			this.mImage = view
					.findViewById(R.id.iv_user_photo_center);
			this.mButtonDel = view.findViewById(R.id.bt_delete);
			this.mUserNick = view.findViewById(R.id.tv_user_nick);
			this.mUser_exp = view.findViewById(R.id.tv_user_exp);
			this.tv_chat_noapply = view.findViewById(R.id.tv_chat_noapply);
			this.tv_agree = view
					.findViewById(R.id.tv_agree);
			this.tv_user_age = view.findViewById(R.id.tv_user_age);
			rl_user_sex = view.findViewById(R.id.rl_user_sex);
		}

		private ViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Until a listener is set, every click forwarded here does nothing.
	 */
	public void setApplyListener(NoAgreeListener noAgreeListener) {
		this.noAgreeListener = noAgreeListener;
	}
	
	public void setChatNoApply(String s){
		if ( mHolder != null && ((ViewHolder) mHolder).tv_chat_noapply != null) {
			((ViewHolder) mHolder).tv_chat_noapply.setText(s);
		}
	}

	
	/**
	 * Does nothing when no holder has been stored yet or the layout lacks tv_agree.
	 */
	public void setAgree(String s){
		if ( mHolder != null && ((ViewHolder) mHolder).tv_agree != null) {
			((ViewHolder) mHolder).tv_agree.setText(s);
		}
	}
	
	public TextView getChatView(){
		if (mHolder != null && ((ViewHolder) mHolder).tv_chat_noapply != null) {
			return ((ViewHolder) mHolder).tv_chat_noapply;
		}
		return null;
	}
	/**
	 * Returns the confirm view of the current mHolder only, or null when there is none.
	 */
	public TextView getAgreeView(){
		if (mHolder != null && ((ViewHolder) mHolder).tv_agree != null) {
			return ((ViewHolder) mHolder).tv_agree;
		}
		return null;
	}
}

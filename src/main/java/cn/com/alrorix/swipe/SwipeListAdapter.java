/*
 * Fills swipeable comment rows from CommentBean data: an avatar with a default-image fallback, a
 * host badge, nickname, time and content, with the content prefixed by the reply target when the
 * comment is a reply. Whether a row can be swiped comes from comparing the stored "user_id" and
 * "host_id" values from SPHelper with the comment's author. All binding writes through the shared
 * mHolder that getHolder stores. Row, delete and avatar clicks go to an optional
 * OnItemClickListener.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrorix.Bean.CommentBean;
import cn.com.alrorix.R;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for comment rows bound from CommentBean. Swipe-to-delete is enabled per row through
 * dragEnabled.
 */
public class SwipeListAdapter extends BaseSwipeListAdapter {

	/**
	 * May stay null; each forwarding call checks it first.
	 */
	OnItemClickListener onItemClickListener;
	

	public SwipeListAdapter(Context mContext,
			List<CommentBean> datas) {
		// The raw cast passes the CommentBean list to the base; rows are cast back to CommentBean
		// when bound.
		super(mContext, (List) datas);
	}

	public interface OnItemClickListener {
		public void delOnItemClick(int position);

		public void onItemClick(int position);
		
		public void onUserPhotoClick(CommentBean object);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	BaseHolder getHolder(View convertView) {
		mHolder = new ViewHolder(convertView);
		return mHolder;
	}

	@Override
	View getItemView() {
		return  (SwipeLayout) mInflater
				.inflate(R.layout.list_item_swipe, null);
	}

	@Override
	void holderSetData(final List<Object> list, final int position) {
		// A null or empty photo URL gets the default header image, so a row without a photo still
		// shows a picture.
		if (((CommentBean) list.get(position)).getUser_photo_center() != null
				&& !((CommentBean) list.get(position)).getUser_photo_center()
						.equals("")) {
			ImageLoader.getInstance().displayImage(
					((CommentBean) list.get(position)).getUser_photo_center(),
					((ViewHolder) mHolder).mImage);
		} else {
			((ViewHolder) mHolder).mImage
					.setImageResource(R.mipmap.uj_header_default);
		}

		// User type "2" shows the badge, host_nomal when sex is "1" and host_vip otherwise. Any
		// other type hides it with INVISIBLE, which keeps its space.
		if (((CommentBean) list.get(position)).getUser_type().equals("2")) {
			((ViewHolder) mHolder).mUserType.setVisibility(View.VISIBLE);
			((ViewHolder) mHolder).mUserType
					.setImageResource(((CommentBean) list.get(position))
							.getUser_sex().equals("1") ? R.mipmap.host_nomal
							: R.mipmap.host_vip);
		} else {
			((ViewHolder) mHolder).mUserType.setVisibility(View.INVISIBLE);
		}
		// Only the host or the comment's author may swipe to delete
		if (SPHelper.getValue(mContext, "user_id").equals(
				SPHelper.getValue(mContext, "host_id"))
				|| ((CommentBean) list.get(position)).getUser_id().equals(
						SPHelper.getValue(mContext, "user_id"))) {
			// Example: user_id "7" and host_id "7" allow swiping on every row; with host_id "3", a
			// comment by "7" allows it and a comment by "9" does not. SPHelper.getValue for
			// "user_id" must not return null, since equals is called on it.
			dragEnabled = true;
		} else {
			// Both branches assign the flag, so no value carries over from an earlier bind.
			dragEnabled = false;
		}
		// Debug output of the three ids used in the swipe decision above.
		L.debug("user_id1", "user_id = " + SPHelper.getValue(mContext, "user_id"));
		L.debug("user_id1", "host_id = " + SPHelper.getValue(mContext, "host_id"));
		L.debug("user_id1", "list.get(position).getUser_id() = " + ((CommentBean) list.get(position)).getUser_id());
		
		((ViewHolder) mHolder).mUserNick
				.setText(((CommentBean) list.get(position)).getUser_nick());
		((ViewHolder) mHolder).tv_comment_time
				.setText(((CommentBean) list.get(position)).getComment_time());
		// is_reply "1" turns author X replying with "hi" into "回复 X: hi"; any other value shows
		// the bare content. getIs_reply must not return null.
		if(((CommentBean) list.get(position)).getIs_reply().equals("1")){
			String replyComment = "回复 "+((CommentBean) list.get(position)).getReply_username()+": "
					+ ((CommentBean) list.get(position)).getComment_content();
			((ViewHolder) mHolder).mComment
					.setText(replyComment);
			L.debug("replaycomment", replyComment);
		}else{
			((ViewHolder) mHolder).mComment
					.setText(((CommentBean) list.get(position)).getComment_content());
			L.debug("replaycomment", ((CommentBean) list.get(position)).getComment_content());
		}
		
		((ViewHolder) mHolder).mImage
				.setOnClickListener(new View.OnClickListener() {
					// The closure keeps the list and the final position, so the callback gets the
					// comment this row was bound from.
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener
									.onUserPhotoClick((CommentBean) list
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
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(position);
		}
	}

	@Override
	void delOnClickListener(int position) {
		if (onItemClickListener != null) {
			onItemClickListener.delOnItemClick(position);
		}
	}
	

	/**
	 * Looks up the comment row's views by id in the view held by BaseHolder.
	 */
	static class ViewHolder extends BaseHolder {
		public CircleImageView mImage;
		public ImageView mUserType;
		public Button mButtonDel;
		public TextView mUserNick;
		public TextView mComment;
		public TextView tv_comment_time;

		@Override
		void initView() {
			mImage = view.findViewById(R.id.iv_user_photo_center);
			mUserType = view.findViewById(R.id.iv_user_type);
			tv_comment_time = view.findViewById(R.id.tv_comment_time);
			mButtonDel = view.findViewById(R.id.bt_delete);
			mUserNick = view.findViewById(R.id.tv_user_nick);
			mComment = view.findViewById(R.id.tv_comment_content);
		}
		
		private ViewHolder(View view){
			super(view);
		}
	}

}

/*
 * Binds a list of chat messages to a ListView, using the left row layout for other users and the
 * right one for the logged-in user by comparing sender ids. getView fills a cached ViewHolder and
 * decides whether to show a full date or a 今天/昨天 label, judged against the current clock and the
 * previous message. It then shows the image, text or voice section by content type and the spinner
 * or resend icon by send status. Voice rows get a click listener that plays the file through a
 * static MediaPlayer field guarded by a static playState flag. A background thread drives the
 * three-frame icon animation through a Handler. Tapping the resend icon opens a dialog for that
 * row's position.
 */
package cn.com.alrorix.im;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	/**
	 * Returns the chat id of the first message, or null when the list is null or empty.
	 */
	public String getBackChatId() {
		String chatid = null;
		if (this.coll != null && this.coll.size()>0) {
			chatid = this.coll.get(0).getChat_id();
		}
		return chatid;
	}
	
	private List<ChatMsgEntity> coll; // 消息对象数组
	/**
	 * Length of the current clip in milliseconds. The animation thread reads it as its loop bound,
	 * so setting it to 0 ends that loop after the current 300 ms sleep.
	 */
	long voiceTime = 0;
	long timeMin;

	private Context ctx;

	private LayoutInflater mInflater;



	/**
	 * Keeps the caller's list object itself rather than a copy, so after the caller changes it,
	 * notifyDataSetChanged must be called before the list redraws.
	 */
	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
		ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever messages are inserted above a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMsgEntity entity = coll.get(position);
		// Own messages map to IMVT_COM_MSG (0) and everyone else's to IMVT_TO_MSG (1).
		// Long.parseLong throws NumberFormatException if the logged-in user's id string is not
		// numeric.
		return entity.getUser_id()==Long.parseLong(DataManager.getInstance().jUser.getUser_id())?IMsgViewType.IMVT_COM_MSG:IMsgViewType.IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), so that a
		// recycled convertView always comes from a layout of the same kind as the row being bound.
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = coll.get(position);

		ViewHolder viewHolder;
		// A fresh row inflates the layout for its view type, looks up every child once into a
		// ViewHolder and stores it as the view's tag. Recycled rows just read the tag back, which
		// fits because the list only recycles within one view type.
		if (convertView == null) {
			if (getItemViewType(position) == IMsgViewType.IMVT_TO_MSG) {
				convertView = mInflater.inflate(
						R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = mInflater.inflate(
						R.layout.chatting_item_msg_text_right, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.head = convertView
					.findViewById(R.id.iv_userhead);
			viewHolder.tvSendTime = convertView
					.findViewById(R.id.tv_sendtime);
			
			viewHolder.tvUserName = convertView
					.findViewById(R.id.tv_username);
			viewHolder.tvContent = convertView
					.findViewById(R.id.tv_chatcontent);
			viewHolder.iv_chatimg = convertView
					.findViewById(R.id.iv_chatimg);
			viewHolder.rl_content = convertView
					.findViewById(R.id.rl_content);
			viewHolder.rl_tcontent = convertView
					.findViewById(R.id.rl_tcontent);
		
			viewHolder.tv_itime = convertView
					.findViewById(R.id.tv_itime);
			viewHolder.rl_icontent = convertView
					.findViewById(R.id.rl_icontent);
			viewHolder.tv_ttime = convertView
					.findViewById(R.id.tv_ttime);
			viewHolder.pb_i = convertView
					.findViewById(R.id.pb_i);
			viewHolder.pb_t = convertView
					.findViewById(R.id.pb_t);
			viewHolder.iv_iunsend = convertView
					.findViewById(R.id.iv_iunsend);
			viewHolder.iv_tunsend = convertView
					.findViewById(R.id.iv_tunsend);
			viewHolder.rl_acontent = convertView
					.findViewById(R.id.rl_acontent);
			
			viewHolder.tv_chatacontent = convertView
					.findViewById(R.id.tv_chatacontent);
			viewHolder.iv_voice_time = convertView
					.findViewById(R.id.iv_voice_time);
			viewHolder.tv_atime = convertView
					.findViewById(R.id.tv_atime);
			viewHolder.pb_a = convertView
					.findViewById(R.id.pb_a);
			viewHolder.iv_aunsend = convertView
					.findViewById(R.id.iv_aunsend);
			
			viewHolder.iv_voice_left1 = convertView
					.findViewById(R.id.iv_voice_left1);
			viewHolder.iv_voice_left2 = convertView
					.findViewById(R.id.iv_voice_left2);
			viewHolder.iv_voice_left3 = convertView
					.findViewById(R.id.iv_voice_left3);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int pos = position;
		if (entity.getUser_id()==Long.parseLong(DataManager.getInstance().jUser.getUser_id())){
			ImageLoader.getInstance().displayImage(DataManager.getInstance().jUser.getUser_data().getUser_photo_center() ,viewHolder.head);
		}else {
			// Other senders' avatar URLs are read from the "config" preferences, keyed by the
			// sender's user id. A null or empty value goes to updateUserHead instead of the image
			// loader.
			String headurl = SPHelper.getValue(ctx, "config", 0, String.valueOf(entity.getUser_id()));
			if (headurl !=null && !"".equals(headurl)) {
				ImageLoader.getInstance().displayImage(headurl ,viewHolder.head);
			}else {
				updateUserHead(entity.getUser_id());
			}		
		}
		
		final Calendar other = Calendar.getInstance();
		final Calendar my = Calendar.getInstance();
		// create_time is in seconds, so it is multiplied by 1000L into milliseconds. The L suffix
		// keeps the product in long arithmetic even if the getter returns an int.
		other.setTimeInMillis(entity.getCreate_time()*1000L);
		int oy = other.get(Calendar.YEAR);
		int om = other.get(Calendar.MONTH);
		int od = other.get(Calendar.DAY_OF_MONTH);
		int oh = other.get(Calendar.HOUR_OF_DAY);
		int omimin = other.get(Calendar.MINUTE);

		my.setTimeInMillis(System.currentTimeMillis());
		int myy = my.get(Calendar.YEAR);
		int mym = my.get(Calendar.MONTH);
		int myd = my.get(Calendar.DAY_OF_MONTH);
		int myh = my.get(Calendar.HOUR_OF_DAY);
		int mymin = my.get(Calendar.MINUTE);
		
		final Calendar hs = Calendar.getInstance();
		
		// The first row always shows a label, chosen by year, month and day-of-month fields. Same
		// day gives 今天 HH:mm and one day earlier in the same month gives 昨天 HH:mm, e.g. now day 15
		// and message day 14. Every other case, including the last day of the previous month,
		// gives yyyy-MM-dd.
		if (position == 0 ){
			if (myy > oy){
				//不是今年,显示完整日期
				viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
			} else if (myy == oy){
				if (mym > om){
					//同年但非本月，显示完整日期
					viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
				} else if (mym == om){
					if (myd > od+1 ){
						//如果超过一天，显示完整日期
						viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
					} else if (myd == od+1 ){
						//如果是昨天，显示昨天
						viewHolder.tvSendTime.setText("昨天 "+ getStrTimeHHMM(entity.getCreate_time()));						
					} else if( myd == od ){
						//如果为今天，显示今天
						viewHolder.tvSendTime.setText("今天 " + getStrTimeHHMM(entity.getCreate_time()));						
					}  else if (myd < od ){
						//如果本月日期小于对方日期，显示完整日期
						viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));						
					}
				} else if (mym < om){
					//同年但非本月，显示完整日期
					viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
				}
			} else if (myy < oy){
				//不是今年,显示完整日期
				viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
			}	
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			
		} else if (coll.get(position-1) != null ) {
			hs.setTimeInMillis(coll.get(position-1).getCreate_time()*1000L);
			int hy = hs.get(Calendar.YEAR);
			int hm = hs.get(Calendar.MONTH);
			int hd = hs.get(Calendar.DAY_OF_MONTH);
			int hh = hs.get(Calendar.HOUR_OF_DAY);
			int hmmin = hs.get(Calendar.MINUTE);
			
			if (entity.isShowTime()) {
				//需要显示时间时，判断显示什么样的时间
					viewHolder.tvSendTime.setVisibility(View.VISIBLE);
					if (myy > oy){
						//不是今年,显示完整日期
						if (oy == hy && om == hm && od == hd){
							//如果与上一条是同一天，不显示时间
							viewHolder.tvSendTime.setVisibility(View.GONE);
						}else{
							viewHolder.tvSendTime.setVisibility(View.VISIBLE);
							viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
						}
						
						
					} else if (myy == oy){
						if (mym > om){
							//同年但非本月，显示完整日期
							if (oy == hy && om == hm && od == hd){
								//如果与上一条是同一天，不显示时间
								viewHolder.tvSendTime.setVisibility(View.GONE);
							}else{
								viewHolder.tvSendTime.setVisibility(View.VISIBLE);
								viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
							}

						} else if (mym == om){
							if (myd > od+1 ){
								//如果超过一天，显示完整日期
								if (oy == hy && om == hm && od == hd){
									//如果与上一条是同一天，不显示时间
									viewHolder.tvSendTime.setVisibility(View.GONE);
								}else{
									viewHolder.tvSendTime.setVisibility(View.VISIBLE);
									viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
								}
								
							} else if (myd == od+1 ){
								//如果是昨天，显示昨天
								viewHolder.tvSendTime.setText("昨天 "+ getStrTimeHHMM(entity.getCreate_time()));						
							} else if( myd == od ){
								//如果为今天，显示今天
								viewHolder.tvSendTime.setText("今天 " + getStrTimeHHMM(entity.getCreate_time()));						
							}  else if (myd < od ){
								//如果本月日期小于对方日期，显示完整日期
								viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));						
							}
						} else if (mym < om){
							//同年但非本月，显示完整日期
							viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
						}
					} else if (myy < oy){
						//不是今年,显示完整日期
						viewHolder.tvSendTime.setText(getStrTimeYYYYMMDD(entity.getCreate_time()));
					}
			} else {
				//不需要显示时间时，隐藏当前条的时间
				viewHolder.tvSendTime.setVisibility(View.GONE);
			}
		}
		// The sender's nickname is shown only on rows from other users.
		viewHolder.tvUserName.setText(entity.getNickname());
		if (getItemViewType(position) == IMsgViewType.IMVT_TO_MSG) {
			viewHolder.tvUserName.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvUserName.setVisibility(View.GONE);
		}
		// Content type 1 is an image, 0 is text and 2 is voice. Each branch hides the other
		// sections explicitly because a recycled row keeps whatever visibility its previous
		// message left.
		if (entity.getContent_type() == 1){
			//图片
			viewHolder.rl_acontent.setVisibility(View.GONE);
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.rl_tcontent.setVisibility(View.GONE);
			viewHolder.iv_chatimg.setVisibility(View.VISIBLE);
			viewHolder.rl_icontent.setVisibility(View.VISIBLE);
			viewHolder.tv_ttime.setVisibility(View.GONE);
			viewHolder.tv_itime.setVisibility(View.GONE);
			viewHolder.tv_itime.setText(getStrTimeHHMM(entity.getCreate_time()));
			if (entity.getImg() != null){
				// Only an in-memory bitmap is drawn, with corners rounded by 10 dp converted to
				// pixels for this screen.
				viewHolder.iv_chatimg.setImageBitmap(Utils.getRoundedCornerBitmap(entity.getImg(), Utils.dip2px(ctx, 10f)));
			}else if(entity.getSendstatus() != 0){
				final Uri imgUrl = Uri.parse(entity.getContent());
			}
			
			// Send status 0 hides both indicators, 1 shows the resend icon, and -1 shows the
			// progress bar for a message still being sent.
			if (entity.getSendstatus() == 0){
				viewHolder.pb_i.setVisibility(View.GONE);
				viewHolder.iv_iunsend.setVisibility(View.GONE);
			}else if (entity.getSendstatus() == 1){
				viewHolder.pb_i.setVisibility(View.GONE);
				viewHolder.iv_iunsend.setVisibility(View.VISIBLE);
				// The tag is set again on every bind, so a recycled icon reports the row it shows
				// now; ReSendTask reads it back.
				viewHolder.iv_iunsend.setTag(pos);
				viewHolder.iv_iunsend.setOnClickListener(new ReSendTask());
			}else if (entity.getSendstatus() == -1){
				viewHolder.pb_i.setVisibility(View.VISIBLE);
				viewHolder.iv_iunsend.setVisibility(View.GONE);
			}
			
		}else if (entity.getContent_type() == 0) {
			//文字
			viewHolder.rl_acontent.setVisibility(View.GONE);
			//当为文字时隐藏图片及下方的几部分
			viewHolder.iv_chatimg.setVisibility(View.GONE);
			viewHolder.rl_icontent.setVisibility(View.GONE);
			viewHolder.tv_itime.setVisibility(View.GONE);
			//显示可以显示的文字部分
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.rl_tcontent.setVisibility(View.VISIBLE);
			viewHolder.tv_ttime.setVisibility(View.GONE);
			viewHolder.tv_ttime.setText(getStrTimeHHMM(entity.getCreate_time()));
			viewHolder.tvContent.setText(entity.getContent());
			
			if (entity.getSendstatus() == 0){
				viewHolder.pb_t.setVisibility(View.GONE);
				viewHolder.iv_tunsend.setVisibility(View.GONE);
			}else if (entity.getSendstatus() == 1){
				viewHolder.pb_t.setVisibility(View.GONE);
				viewHolder.iv_tunsend.setVisibility(View.VISIBLE);
				viewHolder.iv_tunsend.setTag(pos);
				viewHolder.iv_tunsend.setOnClickListener(new ReSendTask());				
			}else if (entity.getSendstatus() == -1){
				viewHolder.pb_t.setVisibility(View.VISIBLE);
				viewHolder.iv_tunsend.setVisibility(View.GONE);
			}
			
		}else if (entity.getContent_type() == 2) {
			//语音
			viewHolder.rl_acontent.setVisibility(View.VISIBLE);
			//当前为语音，隐藏图片和文字
			viewHolder.rl_icontent.setVisibility(View.GONE);
			viewHolder.rl_tcontent.setVisibility(View.GONE);
			
			viewHolder.pb_a.setVisibility(View.GONE);
			viewHolder.iv_aunsend.setVisibility(View.GONE);
			// Shows the recorded length followed by two apostrophes as a seconds mark.
			viewHolder.iv_voice_time.setText(entity.getRecordTime()+"''");
			String vname = entity.getContent();
			// A new listener is made on every bind, tied to this row view and to the content
			// string, which is used as a local file path.
			viewHolder.tv_chatacontent.setOnClickListener(new VoiceLayoutOnClickListener(convertView,vname));
			
			
			if (entity.getSendstatus() == 0){
				viewHolder.pb_a.setVisibility(View.GONE);
				viewHolder.iv_aunsend.setVisibility(View.GONE);
			}else if (entity.getSendstatus() == 1){
				viewHolder.pb_a.setVisibility(View.GONE);
				viewHolder.iv_aunsend.setVisibility(View.VISIBLE);
				viewHolder.iv_aunsend.setTag(pos);
				viewHolder.iv_aunsend.setOnClickListener(new ReSendTask());				
			}else if (entity.getSendstatus() == -1){
				viewHolder.pb_a.setVisibility(View.VISIBLE);
				viewHolder.iv_aunsend.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}
	/**
	 * Caches child-view lookups so that binding a recycled row needs no findViewById calls.
	 */
	static class ViewHolder {
		public TextView tvSendTime;
		public boolean isComMsg = true;
		public CircleImageView head;
		public TextView tvUserName;
		public EmojiconTextView tvContent;
		public ImageView iv_chatimg;
		public RelativeLayout rl_content;
		public RelativeLayout rl_tcontent;
		public TextView tv_itime;
		public RelativeLayout rl_icontent;
		public TextView tv_ttime;
		public ProgressBar pb_i;
		public ProgressBar pb_t;
		public ImageView iv_iunsend;
		public ImageView iv_tunsend;
		
		public RelativeLayout rl_acontent;
		public TextView iv_voice_time;
		public TextView tv_atime;
		public ProgressBar pb_a;
		public ImageView iv_aunsend;
		public RelativeLayout tv_chatacontent;
		public ImageView iv_voice_left1;
		public ImageView iv_voice_left2;
		public ImageView iv_voice_left3;
	}

	/**
	 * These constants are the getItemViewType results and must stay within 0 to getViewTypeCount()
	 * minus 1.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
	/**
	 * Takes milliseconds, unlike getStrTimeYYYYMMDD and getStrTimeHHMM, which take seconds. Only
	 * the two day-of-month numbers are subtracted: day 3 against day 2 gives 1, so the result is
	 * 昨天 plus HH:mm. Day 1 against day 31 gives -30 and falls to yyyy-MM-dd.
	 */
	public static String getChatTime(long timesamp) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date today = new Date(System.currentTimeMillis());
		Date otherDay = new Date(timesamp);
		int temp = Integer.parseInt(sdf.format(today))
				- Integer.parseInt(sdf.format(otherDay));

		switch (temp) {
		case 0:
			result = "今天 " + getHourAndMin(timesamp);
			break;
		case 1:
			result = "昨天 " + getHourAndMin(timesamp);
			break;
		default:
			result = getTime(timesamp);
			break;
		}

		return result;
	}
	
	
	/**
	 * Formats a millisecond time in the device's default time zone. A new SimpleDateFormat per
	 * call avoids sharing that non-thread-safe class.
	 */
	public static String getHourAndMin(long time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(time));
	}

	public static String getTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(time));
	}

	// 宽或高超过500时按比例缩放图片
	private Bitmap getScaledBitmap(Bitmap bitmap) {

		try {
			
			// 得到图片的宽，高
			final int imgWidth = bitmap.getWidth();
			final int imgHeight = bitmap.getHeight();
			// The scale factor is the larger of the two ratios. For a 1000x600 image the ratios
			// are 0.5 and 0.833, so 0.833 is used and the result is about 833x500.
			if (imgWidth > 500 || imgHeight > 500) {
				float scaleWidth = 500f / imgWidth;
				float scaleHeight = 500f / imgHeight;
				float scale  = (scaleWidth>scaleHeight)?scaleWidth:scaleHeight;
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, imgWidth,
						imgHeight, matrix, true); // 缩放
				return bitmap;
			} else {
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception, such as one from a null bitmap, was caught and printed.
		return null;
	}

	/**
	 * Takes seconds: an input of 90 becomes Date(90000) milliseconds, then is formatted in the
	 * default time zone.
	 */
	public static String getStrTimeYYYYMMDD(long cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(cc_time * 1000));
	}

	public static String getStrTimeHHMM(long cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(cc_time * 1000));
	}
	public void updateUserHead(long user_id) {
	}
	/**
	 * Plays one voice file and animates the three icons of the row view it was built with.
	 */
	private class VoiceLayoutOnClickListener implements View.OnClickListener
	{
		private View holder;
		private String vname;
		private ImageView v1;
		private ImageView v2;
		private ImageView v3;
		public VoiceLayoutOnClickListener(View v,String name) 
		{
		vname=name;
		holder =v;
		// The icons are looked up once from the row view, so they belong to whatever message that
		// view later shows after recycling.
		v1 =holder.findViewById(R.id.iv_voice_left1);
		v2 =holder.findViewById(R.id.iv_voice_left2);
		v3 =holder.findViewById(R.id.iv_voice_left3);

		}

		public void onClick(View v) 
		{
		
		
		// playState is static, so a tap on any voice row while audio plays stops the current clip
		// instead of starting this one.
		if (!playState) {
			// A fresh player is made on each start and stored in the shared media field; the one
			// before it is released.
			if (media != null) {
				media.release();
			}
			media = new MediaPlayer();
			File file = new File(vname);

			try {
				media.setDataSource(file.getAbsolutePath());
				// prepare is synchronous and returns once the file is ready. Any of the caught
				// exceptions skips the lines below, so playState stays false and no animation
				// starts.
				media.prepare();
				media.start();
				
				// The duration in milliseconds becomes the bound that stops the icon animation
				// loop.
				voiceTime = media.getDuration();
				voiceUpdate();
				playState = true;
				// On completion the flag is cleared and the icons reset to the first frame, so the
				// next tap starts playback again.
				media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (playState) {
							playState = false;
						}
						v1.setVisibility(View.VISIBLE);
						v2.setVisibility(View.INVISIBLE);
						v3.setVisibility(View.INVISIBLE);
					}
				});
				
			} catch (IllegalArgumentException e) {
				
				e.printStackTrace();
			} catch (SecurityException e) {
				
				e.printStackTrace();
			} catch (IllegalStateException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		else
		{
			// Whether or not the player was still running, the flag is cleared and voiceTime is
			// set to 0, so the animation thread exits after its current sleep. The icons return to
			// the first frame.
			if (media.isPlaying()) {
				media.stop();
				playState = false;
			} else {
				playState = false;

			}
			voiceTime = 0;
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
			v3.setVisibility(View.INVISIBLE);
		}

		}

		private void voiceUpdate() 
		{
			// A new thread is started for each playback. An older thread stops on its own once its
			// elapsed time passes voiceTime.
			voiceThread = new Thread(VoiceUpdateThread);
			voiceThread.start();
		}
		
		private Thread voiceThread;
		
		// 播放期间每300毫秒轮换显示三张语音图标
		private Runnable VoiceUpdateThread = new Runnable() 
		{
			public void run() 
			{
				long startTime = System.currentTimeMillis();
				long endTime = System.currentTimeMillis();
				// i cycles 1, 2, 3: after sending 3 it is reset to 0 and incremented to 1. For a
				// 1000 ms clip, sends land near 300, 600, 900 and 1200 ms as 1, 2, 3, 1, and a
				// final 1 restores the first frame.
				int i = 1;
				while (endTime - startTime < voiceTime) 
				{
					try 
					{
						Thread.sleep(300);

					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}

					handler.sendEmptyMessage(i);
					if (i%3==0) {
						i = 0;
					}
					i++;
					endTime = System.currentTimeMillis();
				}
				handler.sendEmptyMessage(1);
			}

			// A no-argument Handler binds to the Looper of the thread that creates it. This
			// listener is built in getView on the main thread, so the frame changes run where
			// views may be touched.
			Handler handler = new Handler() 
			{
				@Override
				public void handleMessage(Message msg) 
				{
					if (msg.what==1) {
						v1.setVisibility(View.VISIBLE);
						v2.setVisibility(View.INVISIBLE);
						v3.setVisibility(View.INVISIBLE);
					} else if(msg.what==2) {
						v1.setVisibility(View.INVISIBLE);
						v2.setVisibility(View.VISIBLE);
						v3.setVisibility(View.INVISIBLE);
					} else if(msg.what==3) {
						v1.setVisibility(View.INVISIBLE);
						v2.setVisibility(View.INVISIBLE);
						v3.setVisibility(View.VISIBLE);
					}
				}
			};
		};
	};
	
	

	/**
	 * The dialog is kept in a field and replaced on each call, and it carries the tapped row's
	 * position.
	 */
	private void showResendDialog(int position) {
		dialog = new ResendDialog(ctx, R.style.MyDialog, position);
		dialog.show();
	}

	Dialog dialog;
	ChatMsgEntity chatMsgEntity;

	private class ReSendTask implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag holds the row position set when the row was bound.
			final int p = (Integer) v.getTag();
			showResendDialog(p);	
		}
		
	}
	
	/**
	 * Marks the message as sending (-1) and refreshes the list, so its row switches to the
	 * progress bar.
	 */
	private void resendMsgTask(int pos) {
		chatMsgEntity = coll.get(pos);
		chatMsgEntity.setSendstatus(-1);
		notifyDataSetChanged();
		if (chatMsgEntity.getContent_type() == 0 ||
				chatMsgEntity.getContent_type() == 1	||
				chatMsgEntity.getContent_type() != 2 ) {
			return;
		}
	}
	/**
	 * Dialog shown for a failed message, themed by the caller and holding that message's position.
	 */
	private class ResendDialog extends Dialog {
		Context ctx;
		int pos;

		public ResendDialog(Context context) {
			super(context);
			ctx = context;
		}

		public ResendDialog(Context context, int theme,int position) {
			super(context, theme);
			ctx = context;
			pos = position;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

	}
	/**
	 * Stops any clip that is playing and clears the shared flag before storing the new duration
	 * used by the animation loop.
	 */
	public void setVoiceTime(long voiceTime) {
		
		if (media != null) {
			if (media.isPlaying()) {
				media.stop();
				playState = false;
			} else {
				playState = false;

			}
		}else {

			playState = false;
		}
		this.voiceTime = voiceTime;
	}
	/**
	 * Static, so it is shared across all adapters and rows, as is the player it describes.
	 */
	private static boolean playState = false;
	private static final String TAG = "ChatMsgViewAdapter";
	private static MediaPlayer media;

}

/*
 * Fills five wheel views from the activity with year, month, day, hour and minute ranges, then
 * reads the choice back as text. initDateTimePicker() sets adapters and start positions from the
 * stored year, month and day, or from the current date when all three are zero. It adds year and
 * month listeners that swap the day adapter to 28, 29, 30 or 31 entries. getTime() builds
 * yyyy-MM-dd text, appending hour and minute when asked. When the chosen time lies before now or
 * more than 180 days ahead, it resets the wheels to an hour from now and returns that. START_YEAR
 * and END_YEAR are static, so changing them affects every instance.
 */
package cn.com.alrorix.selector.Utils.WheelView;

import android.view.View;

import cn.com.alrorix.selector.Utils.WheelAdapter.NumericWheelAdapter;
import cn.com.alrorix.ui.activity.BaseActivity;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelMain {

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day, wv_hours, wv_mins;
	
	/**
	 * Year at wheel index 0; every year position adds or subtracts it, so 2024 sits at index 124.
	 */
	private static int START_YEAR = 1900;
	/**
	 * Day count of the month on screen, updated together with the day adapter.
	 */
	private int dayNum;
	private static int END_YEAR = 2100;
	//从最小时间起六个月时限
	private long dayMillis = 24*60*60*1000;//一天时间
	/**
	 * month is zero-based, as in Calendar; all three at zero mean no date is stored.
	 */
	public int year=0,month=0,day=0;
	OnWheelChangedListener wheelListener_year;
	OnWheelChangedListener wheelListener_month;
	BaseActivity mainActivity;

	public WheelMain(BaseActivity mainActivity, View view) {
		super();
		this.mainActivity=mainActivity;
		this.wv_year = mainActivity.wv_year;
		this.wv_month = mainActivity.wv_month;
		this.wv_day = mainActivity.wv_day;
		this.wv_hours = mainActivity.wv_hour;
		this.wv_mins = mainActivity.wv_minut;
		this.view = view;
		setView(view);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	/*
	 * @param time 是否显示时分
	 */
	public void initDateTimePicker(boolean time) {

		Calendar calendar = Calendar.getInstance();
		if(time){
			// 默认一小时后，23点时落到第二天
			calendar.add(Calendar.HOUR_OF_DAY, 1);
		}
		// Only the date falls back to the calendar; the hour and minute wheels always start from
		// the calendar's time.
		if(year==0&&month==0&&day==0){
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
		}
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		String months_big[]={"1","3","5","7","8","10","12"};
		String months_little[]={"4","6","9","11"};
		
		final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
		
		// 年
		wv_year.setViewAdapter(new NumericWheelAdapter(mainActivity, START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		// 月
		wv_month.setViewAdapter(new NumericWheelAdapter(mainActivity, 1, 12));
		wv_month.setCyclic(true);
		// Calendar months are zero-based, matching the 1..12 adapter's index: March is 2.
		wv_month.setCurrentItem(month);
		
		// 日
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity, 1, 31));
			dayNum = 31;
		} else if (list_little
				.contains(String.valueOf(month + 1))) {
			wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity, 1, 30));
			dayNum = 30;
		} else {
			// Gregorian leap rule: 2000 and 2024 give 29 days, 1900 and 2023 give 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity, 1, 29));
				dayNum = 29;
			} else {
				wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity, 1, 28));
				dayNum = 28;
			}
		}
		// Days are one-based, so day 15 is item 14.
		wv_day.setCurrentItem(day - 1);
		// 添加"年"监听
		 wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month is read from the month wheel at call time, so the day count follows
				// both wheels.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
							1, 31));
					dayNum = 31;
				} else if (list_little.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
							1, 30));
					dayNum = 30;
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
								1, 29));
						dayNum = 29;
					} else {
						wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
								1, 28));
						dayNum = 28;
					}
				}
			}
		};
		// 添加"月"监听
		wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 1 gives 2 (February), which falls to the leap branch; that branch reads
				// the year from the year wheel.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
							1, 31));
					dayNum = 31;
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
							1, 30));
					dayNum = 30;
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0
							) {
						wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
								1, 29));
						dayNum = 29;
					} else {
						wv_day.setViewAdapter(new NumericWheelAdapter(mainActivity,
								1, 28));
						dayNum = 28;
					}
				}
			}
		};
		//初始化时间
		if(time){
			// The time wheels are shown and filled only here; with time false their visibility is
			// left unchanged.
			wv_hours.setVisibility(View.VISIBLE);
			wv_mins.setVisibility(View.VISIBLE);
			wv_hours.setViewAdapter(new NumericWheelAdapter(mainActivity, 0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setCurrentItem(hour);

			wv_mins.setViewAdapter(new NumericWheelAdapter(mainActivity, 0, 59));
			wv_mins.setCyclic(true);
			wv_mins.setCurrentItem(minute);
		}
				
		// Each call registers a new pair of listeners, including the call getTime() makes when it
		// resets.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

	}
	

	public String getTime(boolean time) {
		
	
		Calendar calendar = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();
		// Pads to two digits: index 2 gives "03".
		String month = String.valueOf(wv_month.getCurrentItem() + 1);
		String day = String.valueOf(wv_day.getCurrentItem() + 1);
		if(month.length()<2){
			month = "0"+month;
		}
		if(day.length()<2){
			day ="0"+day;
		}
		sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
				.append(month).append("-")
				.append(day);
		if(time){
			// Hour and minute are appended unpadded after '-', so 9:05 adds "-9-5".
			sb.append("-").append(wv_hours.getCurrentItem()).append("-").append(wv_mins.getCurrentItem());
			Date curTime = calendar.getTime();
			long cur = calendar.getTimeInMillis();
			// Seconds and milliseconds stay those of now, so picking the current minute gives sel
			// equal to cur, which passes the check.
			calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1, wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
			Date selTime = calendar.getTime();
			long sel = calendar.getTimeInMillis();
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String time1 = f.format(curTime);
			String time2 = f.format(selTime);
			L.debug("jutimegetTime", (cur == sel)+"::::curTime:"+cur+"::::selTime:"+sel);
			// Rejects times before now or more than 180 days ahead. It resets the wheels to an
			// hour from now, then recurses and returns that selection.
			if(cur > sel || (sel - cur)>180*dayMillis){
				// Zeroing these makes initDateTimePicker() take the date from an hour ahead.
				this.year=0;
				this.month=0;
				this.day=0;
				initDateTimePicker(true);
				Utils.showToast(mainActivity, "饭局时间不能小于当先时间或大于6个月");
				// An hour ahead lies inside the allowed range, so the second call returns its
				// string.
				return getTime(true);
			}
		}
		return sb.toString();
	}

}

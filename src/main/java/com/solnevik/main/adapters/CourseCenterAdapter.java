/*
 * Feeds a course list from one of two sources, chosen by the type given to the constructor: 0
 * shows live courses, 1 shows the user's courses, any other value shows nothing. getCount, getItem
 * and getView all branch on that type, and since it is set only in the constructor a recycled row
 * always comes from the same layout. getView fills a shared ViewHolder, sizes the cover image from
 * the display width and loads it with Universal Image Loader. updateCourseLive and
 * updateCourseMine refill the backing lists in place and trigger a redraw.
 */
package com.solnevik.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMineItem;

import com.solnevik.main.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CourseCenterAdapter extends BaseAdapter {

	private ArrayList<CourseLiveItem> mCourseLive = new ArrayList<CourseLiveItem>();
	private ArrayList<CourseMineItem> mCourseMine = new ArrayList<CourseMineItem>();
	private int mType;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Screen width in pixels, from which every cover image size is computed.
	 */
	private int mDisplayWidth;
	/**
	 * Holds whichever live item getView bound last.
	 */
	private CourseLiveItem liveItem;
	private int mDisplayHeight;
	/**
	 * Image loading options passed to every displayImage call.
	 */
	protected DisplayImageOptions options;

	public CourseCenterAdapter(Context context,
			DisplayImageOptions options, int type,
			ArrayList<CourseLiveItem> live, ArrayList<CourseMineItem> mine,
			int displayWidth, int displayHeight) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mType = type;
		// Null lists become new empty ones so the list fields are never null; otherwise the
		// caller's lists are kept, not copied, and the update methods later clear and refill those
		// same objects.
		mCourseLive = live == null ? new ArrayList<CourseLiveItem>() : live;
		mCourseMine = mine == null ? new ArrayList<CourseMineItem>() : mine;
		mDisplayWidth = displayWidth;
		mDisplayHeight = displayHeight;
		this.options = options;
	}

	@Override
	public int getCount() {

		// The count comes from the list chosen by mType, e.g. type 1 with three bought courses
		// gives 3.
		switch (mType) {
		case 0:
			return mCourseLive.size();
		case 1:
			return mCourseMine.size();
		default:
			return 0;
		}

	}

	@Override
	public Object getItem(int postion) {
		switch (mType) {
		case 0:
			return mCourseLive.get(postion);
		case 1:
			return mCourseMine.get(postion);
		default:
			// Unknown types have no items, matching getCount's zero.
			return null;
		}
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		CourseMineItem mineItem;
		switch (mType) {
		case 0:

			liveItem = mCourseLive.get(position);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview_course_live,
						null);
				holder.ivScaleimg = (ImageView) convertView
						.findViewById(R.id.iv_item_course_live_scaleimg);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_item_course_live_title);
				holder.tvTeacher = (TextView) convertView
						.findViewById(R.id.tv_item_course_live_teacher);
				holder.tvIsBuy = (TextView) convertView
						.findViewById(R.id.tv_item_course_live_isbuy);
				holder.tvBuyNum = (TextView) convertView
						.findViewById(R.id.tv_item_course_live_buynum);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_item_course_live_price);

				holder.tv_item_yigou = (TextView) convertView
						.findViewById(R.id.tv_item_yigou);

				holder.iv = (ImageView) convertView.findViewById(R.id.iv);

				holder.meiqian = (TextView) convertView
						.findViewById(R.id.meiqian);
				holder.youqian = (TextView) convertView
						.findViewById(R.id.youqian);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// getIszhibo 1 shows the iv marker and 0 hides it; any other value leaves the recycled
			// row's contents as they were.
			if (liveItem.getIszhibo() == 1) {

				holder.tvPrice.setText(liveItem.getCourseLength());

				holder.iv.setVisibility(View.VISIBLE);
				// 课程名
				holder.tvTitle.setText(liveItem.getTitle());
				// 教师
				holder.tvTeacher.setText(liveItem.getTeacherDesc());

				ViewGroup.LayoutParams params = holder.ivScaleimg.getLayoutParams();
				// An ActualPrice of "0" shows the fixed free label, hides tvIsBuy and shows
				// meiqian; any other price shows the currency sign, the price in tvIsBuy and
				// youqian. Both branches set the visibility of tvIsBuy, meiqian and youqian, so a
				// recycled row never keeps the other case's state, and a null price falls into the
				// paid branch instead of throwing.
				if ("0".equals(liveItem.getActualPrice())) {
					holder.tvBuyNum.setText("免费");
					holder.tvIsBuy.setVisibility(View.INVISIBLE);

					holder.meiqian.setVisibility(View.VISIBLE);
					holder.youqian.setVisibility(View.INVISIBLE);
					holder.tv_item_yigou.setText(String.valueOf(liveItem
							.getBuyNum()));

				} else {
					// 课程价格
					holder.tvBuyNum.setText("¥");
					holder.tvIsBuy.setVisibility(View.VISIBLE);
					holder.tvIsBuy.setText(liveItem.getActualPrice());

					holder.meiqian.setVisibility(View.INVISIBLE);
					holder.youqian.setVisibility(View.VISIBLE);

					holder.tv_item_yigou.setText(String.valueOf(liveItem
							.getBuyNum()));

				}

				// 图片
				params.width = mDisplayWidth / 16 * 5;
				params.height = mDisplayWidth / 4;

				holder.ivScaleimg.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(liveItem.getScaleimg(),
						holder.ivScaleimg, options);

			} else if (liveItem.getIszhibo() == 0) {

				holder.iv.setVisibility(View.GONE);

				holder.tvPrice.setText(liveItem.getCourseLength());

				// 课程名
				holder.tvTitle.setText(liveItem.getTitle());
				// This branch makes tvTeacher, tvIsBuy and tvBuyNum visible first; the price check
				// below may hide tvIsBuy again.
				holder.tvTeacher.setVisibility(View.VISIBLE);
				holder.tvIsBuy.setVisibility(View.VISIBLE);
				holder.tvBuyNum.setVisibility(View.VISIBLE);
				holder.tvTeacher.setText(liveItem.getTeacherDesc());

				if ("0".equals(liveItem.getActualPrice())) {
					holder.tvBuyNum.setText("免费");

					holder.meiqian.setVisibility(View.VISIBLE);
					holder.youqian.setVisibility(View.INVISIBLE);

					holder.tv_item_yigou.setText(String.valueOf(liveItem
							.getBuyNum()));
					holder.tvIsBuy.setVisibility(View.INVISIBLE);

				} else {
					// 课程价格
					holder.tvBuyNum.setText("¥");
					
					holder.tvIsBuy.setVisibility(View.VISIBLE);
					holder.meiqian.setVisibility(View.INVISIBLE);
					holder.youqian.setVisibility(View.VISIBLE);

					holder.tvIsBuy.setText(liveItem.getActualPrice());
					holder.tv_item_yigou.setText(String.valueOf(liveItem
							.getBuyNum()));
				}

				ViewGroup.LayoutParams params = holder.ivScaleimg.getLayoutParams();

				params.width = mDisplayWidth / 16 * 5;
				params.height = mDisplayWidth / 4;
				// 图片
				holder.ivScaleimg.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(liveItem.getScaleimg(),
						holder.ivScaleimg, options);
			}

			break;
		case 1:

			// Type 1 rows for the user's own courses use the mine layout and the date views
			// instead of the price views.
			mineItem = mCourseMine.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview_course_mine,
						null);
				holder.ivScaleimg = (ImageView) convertView
						.findViewById(R.id.iv_item_course_mine_scaleimg);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_item_course_mine_title);

				holder.tv_item_course_mine_timelength = (TextView) convertView
						.findViewById(R.id.tv_item_course_mine_timelength);
				holder.tvmiStartDate = (TextView) convertView
						.findViewById(R.id.tv_item_course_mine_startdate);
				holder.tvmiEndDate = (TextView) convertView
						.findViewById(R.id.tv_item_course_mine_enddate);
				holder.tvCenterdate = (TextView) convertView
						.findViewById(R.id.tv_item_course_mine_centerdate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 课程名
			holder.tvTitle.setText(mineItem.getTitle());

			if (mineItem.getIszhibo() == 1) {
				holder.iv.setVisibility(View.VISIBLE);

				// 开始时间
				if (mineItem.getStatus() == 1) {
					holder.tvmiStartDate.setText(mineItem.getStartDate());
					holder.tvmiEndDate.setText(mineItem.getEndDate());
					holder.tv_item_course_mine_timelength.setText(mineItem
							.getTimeLength());
				} else {
					holder.tvmiStartDate.setText("已结束");

					holder.tvCenterdate.setVisibility(View.GONE);
					holder.tvmiEndDate.setVisibility(View.GONE);

				}
				// 结束时间
				// 没有结束时间时将结束时间隐藏
				if (mineItem.getStatus() == 1 && "".equals(mineItem.getEndDate())) {
					holder.tvmiStartDate.setText(mineItem.getStartDate());
					holder.tvCenterdate.setVisibility(View.GONE);
					holder.tvmiEndDate.setVisibility(View.GONE);
				} else if (mineItem.getStatus() == 1) {
					holder.tvCenterdate.setVisibility(View.VISIBLE);
					holder.tvmiEndDate.setVisibility(View.VISIBLE);
					holder.tvmiStartDate.setText(mineItem.getStartDate());
					holder.tvmiEndDate.setText(mineItem.getEndDate());
					holder.tv_item_course_mine_timelength.setText(mineItem
							.getTimeLength());
				}

				// Same cover sizing as the live rows.
				ViewGroup.LayoutParams params = holder.ivScaleimg.getLayoutParams();

				params.width = mDisplayWidth / 16 * 5;
				params.height = mDisplayWidth / 4;
				// 图片
				holder.ivScaleimg.setLayoutParams(params);

				ImageLoader.getInstance().displayImage(
						mineItem.getScaleimg(), holder.ivScaleimg, options);

			} else {
				// Rows without the live flag hide the iv marker and otherwise follow the same date
				// rules as above.
				holder.iv.setVisibility(View.GONE);

				// 开始时间
				if (mineItem.getStatus() == 1) {
					holder.tvmiStartDate.setText(mineItem.getStartDate());
					holder.tvmiEndDate.setText(mineItem.getEndDate());
					holder.tv_item_course_mine_timelength.setText(mineItem
							.getTimeLength());
				} else {
					holder.tvmiStartDate.setText("已结束");

					holder.tvCenterdate.setVisibility(View.GONE);
					holder.tvmiEndDate.setVisibility(View.GONE);
				}
				// 结束时间
				// 没有结束时间时将结束时间隐藏
				if (mineItem.getStatus() == 1 && "".equals(mineItem.getEndDate())) {
					holder.tvmiStartDate.setText(mineItem.getStartDate());
					holder.tvCenterdate.setVisibility(View.GONE);
					holder.tvmiEndDate.setVisibility(View.GONE);
				} else if (mineItem.getStatus() == 1) {
					holder.tvCenterdate.setVisibility(View.VISIBLE);
					holder.tvmiEndDate.setVisibility(View.VISIBLE);
					holder.tvmiStartDate.setText(mineItem.getStartDate());
					holder.tvmiEndDate.setText(mineItem.getEndDate());
					holder.tv_item_course_mine_timelength.setText(mineItem
							.getTimeLength());
				}

				ViewGroup.LayoutParams params = holder.ivScaleimg.getLayoutParams();

				params.width = mDisplayWidth / 16 * 5;
				params.height = mDisplayWidth / 4;
				// 图片
				holder.ivScaleimg.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(
						mineItem.getScaleimg(), holder.ivScaleimg, options);
			}

			break;
		}
		return convertView;

	}

	public void updateCourseLive(final ArrayList<CourseLiveItem> k) {
		// A null or empty list is ignored and the current live courses stay; notifyDataSetChanged
		// still runs either way.
		if (k != null && k.size() > 0) {
			mCourseLive.clear();
			mCourseLive.addAll(k);
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike updateCourseLive, an empty list replaces mCourseMine too (the user has no bought
	 * courses); null leaves it unchanged.
	 */
	public void updateCourseMine(final ArrayList<CourseMineItem> k) {
		if (k != null) {
			mCourseMine.clear();
			mCourseMine.addAll(k);
		}
		notifyDataSetChanged();
	}

	/**
	 * One holder type serves both layouts; each type's inflation fills only the fields its layout
	 * uses, and the rest stay null.
	 */
	class ViewHolder {
		public ImageView ivScaleimg, iv;
		public TextView tvTitle, tvPrice, tvBuyNum, tvTeacher, tvIsBuy;
		public TextView tvEndTime, tvLength, tvSoldOut, tv_item_yigou,
				tv_item_course_mine_timelength;
		public TextView tvmiStartDate, tvmiEndDate;

		public TextView henggang;

		public TextView meiqian;

		public TextView youqian;

		public TextView tvCenterdate;

	}

}

/*
 * Adapts two kinds of course rows for a list view, chosen by mType: 0 binds the live-course list
 * with its rush-sale countdown panel, sold-out styling and price, and 1 binds the user's own
 * courses with their dates, an expired badge and a per-row overlay for removing a course. Tapping
 * a row's dismiss area flips the item's isxianshi flag, and tapping the overlay shows a
 * three-second dialog and sends a courseDiss request through NetTaskManagement. That request's
 * callback parses the reply in setError, stores it in the code and courseMineDiss fields, and
 * posts a 54274 message to mHandler, which removes the item or shows the server message.
 * callbackCourseMines caches a fetched mine list in SpUtils and posts 54276 to mHandler, or
 * 15678723 to m_handler when the list is empty.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.CourseLiveLession;
import cn.solnevik.bean.CourseMineDiss;
import cn.solnevik.bean.CourseMineLession;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.google.gson.Gson;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.SpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CourseCenterAdapter extends BaseAdapter {
 private Context mContext;
 private LayoutInflater mInflater;
 /**
  * Chooses the row kind: 0 binds mCourseLive and 1 binds mCourseMine; any other value makes
  * getCount return 0 and getItem return null.
  */
 private int mType;
 /**
  * Holds the live-course rows for type 0; the constructor replaces it with the caller's list
  * unless that list is null.
  */
 private ArrayList<CourseLiveLession.DataBean.ResultBean> mCourseLive = new ArrayList<>();
 /**
  * Holds the user's own courses for type 1; removals and the isxianshi overlay flags are applied
  * to this list in place.
  */
 private ArrayList<CourseMineLession.DataBean.ResultBean> mCourseMine = new ArrayList<>();
 private String mKeyWord;
 private int mDisplayWidth;
 private int mDisplayHeight;
 private String username;
private ArrayList<CourseMineLession.DataBean.ResultBean> mCourseMineList = new ArrayList<>();
 protected DisplayImageOptions options;
private CourseMineLession coursemine;
/**
 * Holds the live item being bound by the latest getView call for type 0; it is overwritten each
 * time a row is bound.
 */
private CourseLiveLession.DataBean.ResultBean liveItem;
 private Dialog dialog;
 /**
  * Day count from the first field of the sale-start countdown; at 1 or more, the start text
  * replaces the hours, minutes and seconds.
  */
 private int dayNum;
private int dayNum2;
 /**
  * A null list becomes a new empty list. A non-null list is kept by reference, so later clear and
  * addAll calls in the update methods change the caller's list as well.
  */
 public CourseCenterAdapter(Context context, DisplayImageOptions options, int type, ArrayList<CourseLiveLession.DataBean.ResultBean> courseLive, ArrayList<CourseMineLession.DataBean.ResultBean> courseMine, int displayWidth, int displayHeight, String username) {
  mContext = context;
  mInflater = LayoutInflater.from(mContext);
  mType = type;
  mCourseLive = courseLive == null ? new ArrayList<CourseLiveLession.DataBean.ResultBean>() : courseLive;
  mCourseMine = courseMine == null ? new ArrayList<CourseMineLession.DataBean.ResultBean>() : courseMine;
  mDisplayWidth = displayWidth;
  mDisplayHeight = displayHeight;
  this.username = username;
  this.options = options;
 }
 private boolean isDianji=false;

 @Override
 public int getCount() {
  int count = 0;
  switch (mType) {
   case 0:
    count = mCourseLive.size();
    break;
   case 1:
    count = mCourseMine.size();
    break;
   default:
    break;
  }
  return count;
 }

 @Override
 public Object getItem(int postion) {
  Object object = null;
  switch (mType) {
   case 0:
    object = mCourseLive.get(postion);
    break;
   case 1:
    object = mCourseMine.get(postion);
    break;
   default:
    break;
  }
  return object;
 }

 @Override
 public long getItemId(int postion) {
  return postion;
 }
private CourseMineDiss courseMineDiss;
 @SuppressLint("NewApi")
 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {
  ViewHolder holder;

  switch (mType) {
   case 0:
liveItem = mCourseLive.get(position);
    if (convertView == null) {
     holder = new ViewHolder();
     // Each newly inflated row gets one ViewHolder, stored as its tag, so recycled rows skip the
     // findViewById lookups.
     convertView = mInflater.inflate(R.layout.course_live, null);
     holder.ll_live_buy_num=(LinearLayout) convertView.findViewById(R.id.ll_live_buy_num);//已购买人数
     holder.ll_live_limit_num=(LinearLayout) convertView.findViewById(R.id.ll_live_limit_num);//限制人数
     holder.tv_limit_total=(TextView) convertView.findViewById(R.id.tv_limit_total);//总共限制人数
     holder.tv_limit_buy=(TextView) convertView.findViewById(R.id.tv_limit_buy);//已经购买限制人数
     holder.ivScaleimg = (ImageView) convertView.findViewById(R.id.iv_item_course_live_scaleimg);
     holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_course_live_title);
      holder.tvTeacher = (TextView) convertView.findViewById(R.id.tv_item_course_live_teacher);
      holder.tvIsBuy = (TextView) convertView.findViewById(R.id.tv_item_course_live_isbuy);
      holder.tvBuyNum = (TextView) convertView.findViewById(R.id.tv_item_course_live_buynum);
      holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_course_live_price);
      holder.tv_item_yigou=(TextView) convertView.findViewById(R.id.tv_item_yigou);
     holder.iv= (ImageView) convertView.findViewById(R.id.iv);
     holder.ivSaleOut = (ImageView) convertView.findViewById(R.id.iv_sale_status);
     holder.daysTv = (TextView) convertView.findViewById(R.id.days_tv);
     holder.hoursTv = (TextView) convertView.findViewById(R.id.hours_tv);
     holder.minutesTv = (TextView) convertView.findViewById(R.id.minutes_tv);
     holder.secondsTv = (TextView) convertView.findViewById(R.id.seconds_tv);
     holder.qianggoutime = (RelativeLayout) convertView.findViewById(R.id.qianggoutime);
     holder.describe_tv = (TextView) convertView.findViewById(R.id.describe_tv);
     holder.describe_tv2 = (TextView) convertView.findViewById(R.id.describe_tv2);
     holder.iv_limit=(ImageView) convertView.findViewById(R.id.iv_limit);
     holder.iv_limit_b=(ImageView) convertView.findViewById(R.id.iv_limit_b);
     holder.iv_sale_status_b=(ImageView) convertView.findViewById(R.id.iv_sale_status_b);
     holder.colon0= (TextView) convertView.findViewById(R.id.colon0);
     holder.colon1= (TextView) convertView.findViewById(R.id.colon1);
     holder.colon2= (TextView) convertView.findViewById(R.id.colon2);
     convertView.setTag(holder);
    } else {
     holder = (ViewHolder) convertView.getTag();
    }


 if (convertView != null) {
  final CourseLiveLession.DataBean.ResultBean time = mCourseLive.get(position);
  // Only rush-sale courses (isRushClass 1) get the countdown panel. The branches below then show
  // or hide it from saleStart and saleEnd, overriding the visibility set here.
  if (liveItem.isRushClass == 1) {
   holder.qianggoutime.setVisibility(View.VISIBLE);
   final long   saleStart = time.saleStart;
   long   saleEnd = time.saleEnd;
   // With both times at 0 there is nothing to count down, so the panel is hidden.
   if (saleStart == 0 && saleEnd == 0) {
    holder.qianggoutime.setVisibility(View.GONE);
   } else {
    holder.qianggoutime.setVisibility(View.VISIBLE);
   }
   // A positive saleStart means the sale has not opened yet. Utils.formatTime output is split on
   // ";", with field 0 parsed as a day count and fields 1 to 3 shown as hours, minutes and
   // seconds; for example "0;05;12;30" gives dayNum 0 and shows 05, 12, 30.
   if (saleStart > 0) {
    String   formatTime = Utils.formatTime(saleStart);
    Log.i("formatTime", formatTime);
    String []  split = formatTime.split(";");
    dayNum = Integer.parseInt(split[0]);
   if (saleStart > 0) {
    // At one day or more, the activeStart text is shown in gray in place of a clock. Under a day,
    // a gray hours, minutes and seconds countdown appears; days and colon0 are hidden in both
    // cases.
    if (dayNum >= 1) {
     holder.describe_tv.setText(time.activeStart + " " + "准时开抢");
     holder.daysTv.setVisibility(View.GONE);
     holder.colon0.setVisibility(View.GONE);
     holder.describe_tv.setVisibility(View.VISIBLE);
     holder.describe_tv.setTextColor(Color.parseColor("#999999"));
     holder.describe_tv2.setVisibility(View.GONE);
     holder.hoursTv.setVisibility(View.INVISIBLE);
     holder.minutesTv.setVisibility(View.INVISIBLE);
     holder.secondsTv.setVisibility(View.INVISIBLE);
     holder.colon1.setVisibility(View.INVISIBLE);
     holder.colon2.setVisibility(View.INVISIBLE);
    } else {
     holder.describe_tv.setVisibility(View.GONE);
     holder.describe_tv2.setText("距开抢");
     holder.describe_tv2.setVisibility(View.VISIBLE);
     holder.hoursTv.setVisibility(View.VISIBLE);
     holder.minutesTv.setVisibility(View.VISIBLE);
     holder.secondsTv.setVisibility(View.VISIBLE);
     holder.hoursTv.setText(split[1]);
     holder.minutesTv.setText(split[2]);
     holder.secondsTv.setText(split[3]);
     holder.hoursTv.setTextColor(Color.parseColor("#999999"));
     holder.minutesTv.setTextColor(Color.parseColor("#999999"));
     holder.secondsTv.setTextColor(Color.parseColor("#999999"));
     holder.colon1.setVisibility(View.VISIBLE);
     holder.colon2.setVisibility(View.VISIBLE);
     holder.colon0.setVisibility(View.GONE);
     holder.daysTv.setVisibility(View.GONE);
    }
   }
  } else if (saleStart == 0 && saleEnd > 0) {
   String  formatTime2 = Utils.formatTime(saleEnd);
   String [] endSplit = formatTime2.split(";");
   dayNum2 = Integer.parseInt(endSplit[0]);
   holder.describe_tv2.setVisibility(View.VISIBLE);
   holder.describe_tv2.setText("距结束");
   holder.describe_tv.setVisibility(View.VISIBLE);
   holder.describe_tv.setText("正在热抢");
   holder.describe_tv.setTextColor(Color.parseColor("#f25a07"));

   if (saleEnd > 0) {
    if (dayNum2 >= 1) {

     holder.daysTv.setVisibility(View.VISIBLE);
     holder.daysTv.setText(endSplit[0]);
     holder.daysTv.setTextColor(Color.parseColor("#f25a07"));
     holder.colon0.setVisibility(View.VISIBLE);
     holder.hoursTv.setVisibility(View.INVISIBLE);
     holder.minutesTv.setVisibility(View.INVISIBLE);
     holder.secondsTv.setVisibility(View.INVISIBLE);
     holder.colon1.setVisibility(View.INVISIBLE);
     holder.colon2.setVisibility(View.INVISIBLE);
    } else {

     holder.hoursTv.setVisibility(View.VISIBLE);
     holder.minutesTv.setVisibility(View.VISIBLE);
     holder.secondsTv.setVisibility(View.VISIBLE);
     holder.hoursTv.setText(endSplit[1]);
     holder.minutesTv.setText(endSplit[2]);
     holder.secondsTv.setText(endSplit[3]);
     holder.hoursTv.setTextColor(Color.parseColor("#f25a07"));
     holder.minutesTv.setTextColor(Color.parseColor("#f25a07"));
     holder.secondsTv.setTextColor(Color.parseColor("#f25a07"));
     holder.colon1.setVisibility(View.VISIBLE);
     holder.colon2.setVisibility(View.VISIBLE);
     holder.colon0.setVisibility(View.GONE);
     holder.daysTv.setVisibility(View.GONE);
    }
   } else {
    holder.qianggoutime.setVisibility(View.GONE);

   }
  } else {
   // Reached when saleStart is negative, or when saleStart is 0 and saleEnd is not positive. This
   // hides the panel even though it was made visible above.
   holder.qianggoutime.setVisibility(View.GONE);


  }
 } else{
  holder.qianggoutime.setVisibility(View.GONE);
 }
// Shows the iv marker only for items with iszhibo 1.
if(liveItem.iszhibo==1) {
     holder.iv.setVisibility(View.VISIBLE);
    }else{
     holder.iv.setVisibility(View.GONE);
    }

// When Utility.isAvailable rejects limitUserCount, the row shows the plain buyer count from
// buyNum. Otherwise it shows the limited row with count and the total formatted by the
// solnevik_buy_num string resource.
if(!Utility.isAvailable(liveItem.limitUserCount)) {
    holder.ll_live_limit_num.setVisibility(View.GONE);
    holder.ll_live_buy_num.setVisibility(View.VISIBLE);
    holder.tv_item_yigou.setText(String.valueOf(liveItem.buyNum));

}else{
    holder.ll_live_limit_num.setVisibility(View.VISIBLE);
    holder.ll_live_buy_num.setVisibility(View.GONE);
    holder.tv_limit_buy.setVisibility(View.VISIBLE);
    holder.tv_limit_buy.setText(liveItem.count);
    holder.tv_limit_total.setText(mContext.getResources().getString(R.string.
            solnevik_buy_num,liveItem.limitUserCount));

}
// A rushed-out item turns the text gray, swaps iv_limit for iv_limit_b, shows the sold-out image
// and hides the countdown and the limited buyer count.
if(liveItem.isRushOut == 1&&liveItem.isRushOut==1){
 holder.qianggoutime.setVisibility(View.GONE);
 holder.iv_limit.setVisibility(View.GONE);
 holder.iv_limit_b.setVisibility(View.VISIBLE);
 holder.ivSaleOut.setVisibility(View.VISIBLE);
 holder.iv_sale_status_b.setVisibility(View.GONE);
 holder.tvIsBuy.setTextColor(Color.parseColor("#999999"));
 holder.tvTeacher.setTextColor(Color.parseColor("#999999"));
 holder.tvPrice.setTextColor(Color.parseColor("#999999"));
 holder.tv_limit_buy.setVisibility(View.GONE);
 holder.tv_limit_total.setTextColor(Color.parseColor("#999999"));
 holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
 holder.tv_limit_total.setText(liveItem.limitUserCount+"人 ");
}
     // Sold-out items get the same gray treatment. isSaleOut 0 restores the normal colors below,
     // because a recycled row may still be gray; other isSaleOut values leave the colors as they
     // were.
     if(      liveItem.isSaleOut==1){
    holder.qianggoutime.setVisibility(View.GONE);
    holder.iv_limit.setVisibility(View.GONE);
    holder.iv_limit_b.setVisibility(View.VISIBLE);
    holder.ivSaleOut.setVisibility(View.VISIBLE);
    holder.tvIsBuy.setTextColor(Color.parseColor("#999999"));
    holder.tvTeacher.setTextColor(Color.parseColor("#999999"));
    holder.tvPrice.setTextColor(Color.parseColor("#999999"));
    holder.tv_limit_buy.setVisibility(View.GONE);
    holder.tv_limit_total.setTextColor(Color.parseColor("#999999"));
    holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
    holder.tv_limit_total.setText(liveItem.limitUserCount+"人 ");

   }else if(liveItem.isSaleOut==0) {
      if (liveItem.isSaleOut == 1) {
        holder.qianggoutime.setVisibility(View.GONE);
           holder.iv_sale_status_b.setVisibility(View.VISIBLE);
           holder.iv_limit.setVisibility(View.GONE);
           holder.iv_limit_b.setVisibility(View.VISIBLE);
           holder.tvIsBuy.setTextColor(Color.parseColor("#999999"));
           holder.tvTeacher.setTextColor(Color.parseColor("#999999"));
           holder.tvPrice.setTextColor(Color.parseColor("#999999"));
           holder.tv_limit_buy.setVisibility(View.GONE);
           holder.tv_limit_total.setTextColor(Color.parseColor("#999999"));
           holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
           holder.tv_limit_total.setText(liveItem.limitUserCount + "人 ");
       }
       else {
           holder.iv_sale_status_b.setVisibility(View.GONE);
           holder.iv_limit.setVisibility(View.VISIBLE);
           holder.iv_limit_b.setVisibility(View.GONE);
       }

     holder.ivSaleOut.setVisibility(View.GONE);
   holder.tvTeacher.setTextColor(Color.parseColor("#666666"));
   holder.tvIsBuy.setTextColor(Color.parseColor("#f25a07"));
   holder.tvBuyNum.setTextColor(Color.parseColor("#f25a07"));
   holder.tvPrice.setTextColor(Color.parseColor("#666666"));
   holder.tv_limit_buy.setTextColor(Color.parseColor("#f25a07"));

   }


     // Fills tvPrice with the CourseLength field.
     holder.tvPrice.setText(liveItem.CourseLength);
      if (Utility.isAvailable(liveItem.CourseLength)) {
      }

      holder.tvTitle.setText(liveItem.title);

      holder.tvTeacher.setText(liveItem.TeacherDesc);


     // A bought item hides the countdown and the price text and shows the bought label, gray when
     // rushed out and orange otherwise.
     if (1 == liveItem.isBuy) {
          holder.qianggoutime.setVisibility(View.GONE);
       holder.tvBuyNum.setText("已抢");
       holder.tvIsBuy.setVisibility(View.INVISIBLE);
          if(liveItem.isRushOut ==1){
              holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
            }else{
              holder.tvBuyNum.setTextColor(Color.parseColor("#f25a07"));
             }

      } else {
       // An ActualPrice of exactly "0" shows the free label with no amount. Any other value shows
       // the yen sign in tvBuyNum and the amount in tvIsBuy.
       if ("0".equals(liveItem.ActualPrice)) {
        holder.tvBuyNum.setText("免费");
        holder.tvIsBuy.setVisibility(View.INVISIBLE);
       } else {
        holder.tvBuyNum.setText("\u00a5");
        holder.tvIsBuy.setVisibility(View.VISIBLE);
        holder.tvIsBuy.setText(liveItem.ActualPrice);
       }
      }

      // Loads the cover image through Universal Image Loader with the options passed to the
      // constructor.
      ImageLoader.getInstance().displayImage(liveItem.scaleimg, holder.ivScaleimg, options);
     }
 break;
   case 1:
    // Declared final so the click listeners created below can read this row's item after getView
    // returns.
    final CourseMineLession.DataBean.ResultBean mineItem = mCourseMine.get(position);
    if (convertView == null) {
     holder = new ViewHolder();
     convertView = mInflater.inflate(R.layout.course_mine, null);
     holder.gq= (ImageView) convertView.findViewById(R.id.iv_item_course_mine_gq);
     holder.ivScaleimg = (ImageView) convertView.findViewById(R.id.iv_item_course_mine_scaleimg);
     holder.iv= (ImageView) convertView.findViewById(R.id.iv);
     holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_course_mine_title);
     holder.tv_item_course_mine_timelength = (TextView) convertView.findViewById(R.id.tv_item_course_mine_timelength);
     holder.tvmiStartDate = (TextView) convertView.findViewById(R.id.tv_item_course_mine_startdate);
     holder.tvmiEndDate = (TextView) convertView.findViewById(R.id.tv_item_course_mine_enddate);
     holder.tvCenterdate= (TextView) convertView.findViewById(R.id.tv_item_course_mine_centerdate);
     holder.iv_dismiss= (ImageView) convertView.findViewById(R.id.iv_dismiss);
     holder.rl_dismiss= (RelativeLayout) convertView.findViewById(R.id.rl_dismiss);
     holder.rl_yincagchuang= (RelativeLayout) convertView.findViewById(R.id.rl_yincagchuang);
     // Stored in a field rather than the holder, so it refers to the view in the most recently
     // inflated mine row; m_handler later makes it visible.
     paixunodata= (RelativeLayout) convertView.findViewById(R.id.paixunodata);
     convertView.setTag(holder);
    } else {
     holder = (ViewHolder) convertView.getTag();
    }

    // The overlay's visibility comes from the item's isxianshi flag, not from the view, so it
    // stays correct when rows are recycled.
    if(mineItem.isxianshi){
     holder.rl_yincagchuang.setVisibility(View.VISIBLE);
    }else{
     holder.rl_yincagchuang.setVisibility(View.GONE);
    }



    holder.tvTitle.setText(mineItem.title);
    // Tapping a row's dismiss area toggles its overlay. An open overlay closes; otherwise every
    // row's flag is cleared first, so at most one overlay is open at a time. positions records the
    // last tapped row.
    holder.rl_dismiss.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {


        positions = position;
              Log.e("position",position+"```");
              Log.e("ID",mineItem.NetClassId+"```");
        Log.e("dismiss","dismiss");
         if(mCourseMine.get(position).isxianshi){

          mCourseMine.get(position).isxianshi = false;
          }else{
             for(int i=0;i<mCourseMine.size();i++){
            mCourseMine.get(i).isxianshi=false;
          }

        mCourseMine.get(position).isxianshi =true;
        }

        // Rebinds every visible row so that overlays whose flag was cleared by the loop are
        // hidden.
        notifyDataSetChanged();
         }

       });
    // Copied into a final local so the listener keeps this row's holder.
    final ViewHolder mineHolder = holder;
    mineHolder.rl_yincagchuang.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      // Hides the overlay, shows the timed dialog and sends the removal request with a callback
      // tied to mineItem. The item leaves the list later, when mHandler receives the reply.
      mineHolder.rl_yincagchuang.setVisibility(View.GONE);
      artdialog();
      NetTaskManagement.getInstance(mContext.getApplicationContext()).courseDiss(callbackCourseMine(mineItem), username, mineItem.NetClassId,mineItem.orderId);
      notifyDataSetChanged();
     }
    });
   //过期图标显示隐藏
   if(mineItem.isStudyExpired==1){
    holder.gq.setVisibility(View.VISIBLE);
   }else{
    holder.gq.setVisibility(View.GONE);

   }
    // Both branches show start date, end date and length when Status is 1, and the ended label
    // with the separator and end date hidden otherwise. They differ in the iv marker.
    if(mineItem.iszhibo==1){
       holder.iv.setVisibility(View.VISIBLE);
if(mineItem.Status == 1) {
  Log.e("Status", mineItem.Status+"```");
 holder.tvmiStartDate.setText(mineItem.startDate);
 holder.tvmiEndDate.setText(mineItem.endDate);
 holder.tv_item_course_mine_timelength.setText(mineItem.TimeLength);
 holder.tvCenterdate.setVisibility(View.VISIBLE);
 holder.tvmiEndDate.setVisibility(View.VISIBLE);

}else{
       holder.tvmiStartDate.setText("已结束");
       holder.tvCenterdate.setVisibility(View.GONE);
       holder.tvmiEndDate.setVisibility(View.GONE);
      }
      // For Status 1, an empty endDate shows only the start date and hides the separator and
      // end date.
      if (mineItem.Status == 1 && "".equals(mineItem.endDate)) {
       holder.tvmiStartDate.setText(mineItem.startDate);
       holder.tvCenterdate.setVisibility(View.GONE);
       holder.tvmiEndDate.setVisibility(View.GONE);

      } else if (mineItem.Status == 1) {
       holder.tvmiStartDate.setText(mineItem.startDate);
       holder.tvmiEndDate.setText(mineItem.endDate);
       holder.tv_item_course_mine_timelength.setText(mineItem.TimeLength);
      }
      ImageLoader.getInstance().displayImage(mineItem.scaleimg, holder.ivScaleimg, options);
     }else{
      holder.iv.setVisibility(View.GONE);
      if(mineItem.Status == 1) {
      holder.tvmiStartDate.setText(mineItem.startDate);
       holder.tvCenterdate.setVisibility(View.VISIBLE);
       holder.tvmiEndDate.setVisibility(View.VISIBLE);
       holder.tvmiEndDate.setText(mineItem.endDate);
       holder.tv_item_course_mine_timelength.setText(mineItem.TimeLength);
      }else {
       holder.tvmiStartDate.setText("已结束");
       holder.tvCenterdate.setVisibility(View.GONE);
       holder.tvmiEndDate.setVisibility(View.GONE);
      }
      // Applies the same empty-endDate rule as the iszhibo branch above.
      if (mineItem.Status == 1 && "".equals(mineItem.endDate)) {
       holder.tvmiStartDate.setText(mineItem.startDate);
       holder.tvCenterdate.setVisibility(View.GONE);
       holder.tvmiEndDate.setVisibility(View.GONE);

      } else if (mineItem.Status == 1) {
       holder.tvmiStartDate.setText(mineItem.startDate);
       holder.tvmiEndDate.setText(mineItem.endDate);
       holder.tv_item_course_mine_timelength.setText(mineItem.TimeLength);
      }
      ImageLoader.getInstance().displayImage(mineItem.scaleimg, holder.ivScaleimg, options);
     }

    break;
  }
  return convertView;
 }

 /**
  * A null or empty list leaves mCourseLive as it is, but the view is still told to refresh. For
  * example, passing an empty list after a failed load keeps the old rows on screen.
  */
 public void updateCourseLive(ArrayList<CourseLiveLession.DataBean.ResultBean> lists) {
  if (lists != null && lists.size() > 0) {
   mCourseLive.clear();
   mCourseLive.addAll(lists);
  }
  notifyDataSetChanged();
 }
private RelativeLayout paixunodata;
/**
 * Handles the 15678723 message that callbackCourseMines posts when a fetched list is empty. The
 * Handler is bound to the looper of the thread that builds the adapter.
 */
protected Handler m_handler = new Handler() {
 @SuppressLint("ShowToast")
 @Override
 public void handleMessage(Message msg) {
  switch (msg.what) {
   case 15678723:
    // With no usable errorinfo in the bundle, a generic toast is shown; with one, the empty-state
    // view paixunodata is made visible.
    if (!Utility.isAvailable(msg.getData().getString("errorinfo"))) {
           Toast.makeText(mContext,"出现未知错误",Toast.LENGTH_SHORT).show();
    } else {
     paixunodata.setVisibility(View.VISIBLE);
    }
    updateCourseMine(mCourseMine);
    notifyDataSetChanged();
    break;
  }
 }
};
/**
 * Replaces the contents of mCourseMine only when lists has at least one element, then refreshes
 * the view either way.
 */
public void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> lists) {
  if (lists != null && lists.size() > 0) {
   mCourseMine.clear();
   mCourseMine.addAll(lists);
  }
  notifyDataSetChanged();
 }
/**
 * The result code from the latest removal reply, written by setError and read by mHandler when the
 * 54274 message arrives.
 */
private String code;
 //数据接口
 private ICallBack callbackCourseMines = new ICallBack() {

  @Override
  public void setProgress(int rate) {
  }

  @Override
  public void setError(String msg) {

  }

  @Override
  public void setFinished(boolean isover) {
   Log.e("CoursesetFinished", "CourseseFinished");
  }

  // Treats data.obj as a CourseMineLession and saves its Gson JSON through SpUtils. It then posts
  // 54276 to mHandler when the result list has elements, or 15678723 with an errorinfo bundle to
  // m_handler when it is null or empty. Any exception, including a failed cast, is caught and
  // nothing is posted.
  @Override
  public void setData(Message data) {
   try {
    Log.e("CourseSetData", "CourseSetData");
    coursemine = (CourseMineLession) data.obj;
    mCourseMineList = coursemine.data.result;
    Gson mGson=new Gson();
    String jsStr = mGson.toJson(coursemine);
    SpUtils.setLessonMineData(jsStr);
    if (mCourseMineList != null && mCourseMineList.size() > 0) {
     Message m = mHandler.obtainMessage();
     m.what = 54276;
     mHandler.sendMessage(m);
    } else {
     Log.e("shibai", "kongshju");
     Message msg = m_handler.obtainMessage(15678723);
     Bundle bundle = new Bundle();
     bundle.putString("errorinfo", "数据加载失败！");
     msg.setData(bundle);
     m_handler.sendMessage(msg);
    }
   } catch (Exception e) {
   }
  }

  @Override
  public void setParams(Bundle bundle) {
  }
 };
 /**
  * Row index of the last tap on a dismiss area, set by that listener and only logged by mHandler.
  */
 private int positions;
 /**
  * Builds a callback bound to one course so the reply can name the item to remove. The reply is
  * handled only in setError; setData does nothing.
  */
 private ICallBack callbackCourseMine(final CourseMineLession.DataBean.ResultBean item) {
  return new ICallBack() {

  @Override
  public void setProgress(int rate) {
  }

  @Override
  public void setError(String msg) {
   Gson gson=new Gson();
   // Parses the reply text as JSON into CourseMineDiss. Its code and the object itself are kept in
   // fields so mHandler can read them when the message runs.
   courseMineDiss = gson.fromJson(msg, CourseMineDiss.class);
   code = courseMineDiss.code;
   Log.e("code",code);
   // Passes the item as the message object, so the handler removes the course that this request
   // was sent for rather than one found by index.
   Message mssg = mHandler.obtainMessage(54274, item);
   mHandler.sendMessage(mssg);

  }

  @Override
  public void setParams(Bundle bundle) {
  }

  @Override
  public void setFinished(boolean isover) {

  }

  @Override
  public void setData(Message data) {
  }
 };
 }


 /**
  * 54274 carries the result of a course removal and 54276 a refreshed mine list; both come from
  * the ICallBack objects above. A removal deletes the course that the request was sent for.
  */
 private Handler mHandler = new Handler() {
  @Override
  public void handleMessage(Message msg) {
   switch (msg.what) {
    case 54274:
     // A code of "1" removes the first element of mCourseMine equal to the item and refreshes; if
     // none matches, the list is unchanged. Any other code shows the reply's msg in a toast.
     if(code.equals("1")) {
      mCourseMine.remove(msg.obj);
      Log.e("positions",positions+"aaa");
      notifyDataSetChanged();
     }else{
      Toast.makeText(mContext,courseMineDiss.msg,Toast.LENGTH_SHORT).show();
     }
     break;
    case 54276:
     // mCourseMineList was set by callbackCourseMines before this message was posted.
     if (mCourseMineList != null) {
      updateCourseMine(mCourseMineList);
     }
     break;
   }
  }
 };


 public void setKeyWords(String keyWords) {
  mKeyWord = keyWords;
 }

 /**
  * One instance per inflated row. Live rows fill the live fields and mine rows fill the mine
  * fields; the others stay null.
  */
 class ViewHolder {

  public ImageView ivScaleimg;
  public TextView tvTitle;
  public TextView tvTeacher;
  public TextView tvIsBuy;
  public TextView tvBuyNum;
  public TextView tvPrice;

  public ImageView ivSaleOut;
  public TextView tvSoldOut;
  public TextView tvLength;
  public TextView tvEndTime;
  public ImageView gq;
  public TextView tvmiStartDate;
  public TextView tvmiEndDate;
  public TextView henggang;
  public TextView tvCenterdate;
  public TextView daysTv;
  public TextView describe_tv;
  public TextView hoursTv;
  public TextView minutesTv;
  public TextView secondsTv;
  public RelativeLayout qianggoutime;
  public TextView describe_tv2;
  public ImageView iv;
  public TextView tv_item_course_mine_timelength;
  public ImageView iv_dismiss;
  public RelativeLayout rl_dismiss;
  public RelativeLayout rl_yincagchuang;
  public TextView tv_item_yigou;
  public LinearLayout ll_live_buy_num;
  public LinearLayout ll_live_limit_num;
  public TextView tv_limit_total;
  public TextView tv_limit_buy;
  public TextView colon0;
  public TextView colon1;
  public TextView colon2;
  public ImageView iv_limit;
  public ImageView iv_limit_b;
  public ImageView iv_sale_status_b;
 }


 /**
  * Shows the yinchang_pop_window layout in a dialog styled with R.style.dialog. Each call replaces
  * the dialog field with the new dialog.
  */
 private void artdialog() {
  LayoutInflater inflater = LayoutInflater.from(mContext);
  RelativeLayout mulu = (RelativeLayout) inflater.inflate(R.layout.yinchang_pop_window, null);
  // The content view is set after show so the inflated layout fills the dialog window.
  dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
  dialog.show();
  dialog.getWindow().setContentView(mulu);
  // close the dialog and stop the timer after 3 seconds
  final Timer t = new Timer();
  // The task runs on the Timer's own thread after 3000 ms, and cancelling the Timer inside the
  // task ends that thread once the dialog is dismissed.
  t.schedule(new TimerTask() {
   @Override
   public void run() {
    dialog.dismiss();
    t.cancel();
   }
  }, 3000);

 }
}

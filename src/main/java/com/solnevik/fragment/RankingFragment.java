/*
 * Shows two ranking tabs: the left one comes from "yesterdayRanking" data and the right one from
 * "nowRanking" data, fetched once each time the view is created. onCreateView schedules the
 * network request one second later. The callback forwards results and errors as messages to
 * m_handlerActivity, whose handler parses the payload with AdapterData, hides the progress
 * indicator and opens the left tab. Parsed rows, the user's own rank strings and ranking metadata
 * live in shared fields, which initLeftListVeiw and initRightListVeiw read later. Tapping a tab
 * header switches tabs, and so does a horizontal fling on any list, scroll view or empty view,
 * through the shared GestureDetector.
 */
package com.solnevik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMineItem;
import cn.solnevik.bean.NowRanking;
import cn.solnevik.bean.RankActivity;
import cn.solnevik.bean.YesterdayRanking;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.main.ui.BaseFragment;
import com.solnevik.main.ui.IRefreshListener;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 直播排行榜
 */
public class RankingFragment extends BaseFragment implements OnTouchListener,OnGestureListener{

	private static final String TAG = "Main";
	private Context mContext;
	private ListView lv_content;
	private ListView lv_content_right;
	private View emptyview;
	private View emity_right;
	private View view = null;
	private LinearLayout leftpage;
	private LinearLayout rightpage;
	private LinearLayout left_context;
	private LinearLayout right_context;
	private LinearLayout lin_left_time;
	private LinearLayout lin_right_time;
	private LinearLayout a;
	private LinearLayout head_right_1;
	private LinearLayout head_right_2;
	private LinearLayout left_head2;
	private LinearLayout left_head1;
	private TextView left_txt;
	private TextView right_txt;
	private View left_view;
	private View right_view;
	private float xDistance;
    private float yDistance;
    private float yEnd;
	private float xStart;
	private float yStart;
	private float xEnd;
	public List<Map<String, Object>> getDataTextNowRankingList;
	private ScrollView sc_left;
	private ScrollView sc_right;
	private TextView tv_left_time;
	private TextView tv_right_time;
	/**
	 * Uses this fragment as its OnGestureListener; every touch listener set in onCreateView feeds
	 * it, so onFling sees swipes from all six views.
	 */
	private GestureDetector detector = new GestureDetector(this);
	private TextView tv_wenan_left;
	private TextView tv_wenan_right;
	/**
	 * Minimum horizontal travel, in pixels, for onFling to switch tabs.
	 */
	private int FLING_MIN_DISTANCE=66;
	private int TIME_OUT=1000;

	/**
	 * Created without an explicit looper, so it runs on the looper of the thread that builds the
	 * fragment; both callback paths post here so the view updates happen on that thread.
	 */
	private Handler m_handlerActivity = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success code sent by callbackGetRanking.setData; msg.obj holds the raw list of
			// response maps.
			case 13571: {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				AdapterData(list);
				// The hosting activity must implement ContestFragment.ProgressOff; the null check
				// skips the cast once the fragment is detached.
				if (getActivity() != null) {
					((ContestFragment.ProgressOff) getActivity()).onOff(false);
				}
				// Runs even without data: LeftRanking then hides the left headers and leaves only
				// the empty view.
				initLeftListVeiw(view);
			}
				break;
			// Error code sent by setError; the text arrives in the "errorinfo" bundle entry.
			case 15678723: {
				if (getActivity() != null) {
					((ContestFragment.ProgressOff) getActivity()).onOff(false);
					Toast.makeText(getActivity(), msg.getData().getString("errorinfo"), Toast.LENGTH_SHORT).show();
				}
				initLeftListVeiw(view);
			}
				break;
			// Code 51202, sent by setFinished, lands here and is ignored.
			default:
				break;
			}
		}
	};
	private String resultset;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	/**
	 * 按下(onDown)：刚刚手指接触到触摸屏的那一刹那，就是触的那一下。
	 * 抛掷(onFling): 手指在触摸屏上迅速移动，并松开的动作。
	 * 长按(onLongPress)：手指按在持续一段时间，并且没有松开。
	 * 按住(onScroll)：手指按在触摸屏上，它的时间范围在按下起效，在长按之前有效
	 * 滑动(onScroll): 手指在触摸屏上滑动。
	 * 抬起(onSingleTapUp): 手指离开触摸屏的那一刹那。
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
	    // Either event can be null; then no tab is switched.
	    if (e1 == null || e2 == null) {  
        	  return false;  
        	}  
       
        float x = Math.abs( e2.getX() - e1.getX());
        float y = Math.abs( e2.getY() - e1.getY());
       
        // Only mostly-horizontal flings count. A rightward fling (x 100 to 300) gives 200 > 66
        // and shows the left tab. A leftward one (300 to 100) gives 200 the other way and
        // shows the right tab. Flings under 66 px change nothing.
        if (x > y) {
            if ( e2.getX() - e1.getX() > FLING_MIN_DISTANCE ) {  
            	  initLeftListVeiw(view);
            } else if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE ) {
            	 initRightListVeiw(view);
            }
        }
        	return false;

	}
	/**
	 *
	 * 判断String是否全部为个位数字
	 * @return boolean
	 *
	 */
	public static boolean isNumeric(String str){
		// Gives false for null and true for "", because the loop never runs; Character.isDigit
		// also accepts non-ASCII decimal digits.
		boolean temp=false;
		if (str != null) {
			int  sz = str.length();
			for (int i = 0; i < sz; i++) {
				if(Character.isDigit(str.charAt(i))==false){
					return temp;
				}

			}
			temp=true;
		}
		return temp;
	}
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {  
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Walks every top-level entry, and within each ranking list every element, in order. A later
	 * element overwrites what an earlier one set: for [{selfRanking:"3"}, {selfRanking:"5"}] the
	 * own rank ends as 5. An empty-string value leaves the previous value in place.
	 */
	private void AdapterData(List<Map<String, Object>> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map = list.get(i);
				// auditionsStatus must be an integer string; any other value makes parseInt throw
				// out of handleMessage.
				rankinfo.setAuditonsStatus(Integer.parseInt(map.get("auditionsStatus").toString()));
				List<Map<String, Object>> list2y = (List<Map<String, Object>>) map
						.get("yesterdayRanking");
				if (list2y != null) {
					for (int j = 0; j < list2y.size(); j++) {
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2= list2y.get(j);
							if(!(map2.get("detail").toString().equals(""))){
								yesterdayRanking.setDetail(map2.get("detail").toString());
							}
							if(!map2.get("updateTime").toString().equals("")){
								yesterdayRanking.setUpdateTime(map2.get("updateTime").toString());
							}
							if(!map2.get("selfRanking").toString().equals("")){
								String s=map2.get("selfRanking").toString();
								// A non-numeric rank is still kept as text for the header, but
								// yesterdayRanking keeps its previous numeric rank, which decides
								// the highlighted row.
								if(isNumeric(s)){
									yesterdayRanking.setSelfRanking(Integer.parseInt(s));
									this.selfranking_y=s;
								}else{
									this.selfranking_y=s;
								}
							}
							// Compared as an object, so only an actual empty string skips it; any
							// other value is stored as the row list.
							if(!map2.get("datas").equals("")){
								YesterdayRankingList= (List<Map<String, Object>>) map2
										.get("datas");
							}
					}
				}else{
					// Without a yesterdayRanking entry the list is cleared, so the left tab shows
					// its empty view.
					YesterdayRankingList=null;
				}
				List<Map<String, Object>> list2n = (List<Map<String, Object>>) map
						.get("nowRanking");
				if (list2n != null) {
					for (int j = 0; j < list2n.size(); j++) {
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2= list2n.get(j);
						if(!(map2.get("detail").toString().equals(""))){
							nowRanking.setDetail(map2.get("detail").toString());
						}
						if(!map2.get("updateTime").toString().equals("")){
							nowRanking.setUpdateTime(map2.get("updateTime").toString());
						}
						if(!map2.get("selfRanking").toString().equals("")){
							String b=map2.get("selfRanking").toString();
							if(isNumeric(b)==true){
								nowRanking.setSelfRanking(Integer.parseInt(map2.get("selfRanking").toString()));
								this.selfranking_n=b;
							}else{
								this.selfranking_n=b;
							}
						}
						if(!map2.get("datas").equals("")){
							NowRankingList= (List<Map<String, Object>>) map2
									.get("datas");
						}
					}
				}else{
					NowRankingList=null;
				}
			}
		}
		// Publishes the parsed lists through the getDataText fields that LeftRanking and
		// RightRanking check; after this, each pair refers to the same list. A null input
		// republishes the previous lists unchanged.
		getDataTextNowRankingList=NowRankingList;
		getDataTextYesterdayRankingList=YesterdayRankingList;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUmName("supperRank");
		// The fetch runs one second later on the handler's thread, after this method has built the
		// views the response handler touches. Each view creation schedules a new fetch.
		m_handlerActivity.postDelayed(new Runnable() {
			@Override
			public void run() {
				NetTaskManagement.getInstance(mContext)
				.ActivityRanking(callbackGetRanking);
			}
		}, 1000);

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.ranking_centent, container,
				false);
		// intiView also shows the progress indicator, which the handler hides when a result or
		// error arrives.
		intiView(view);
		
		// Each listener passes the event to the detector and returns false, so the view still
		// handles its own scrolling and clicks.
		sc_left.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});
		sc_right.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;  
			}
		});
		lv_content.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;  
			}
		});
		lv_content_right.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;  
			}
		});
		emptyview.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;  
			}
		});
		emity_right.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;  
			}
		});
		// Tapping a tab header selects that tab, the same as a fling.
		leftpage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initLeftListVeiw(view);
			}
		});
		rightpage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initRightListVeiw(view);
			}
		});	
		return view;
	}
	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		return true;
	}	

	/**
	 * Shows the left content, colors the left indicator and title orange and greys the right ones,
	 * then fills the list. An audition status of -2 swaps the rank text for the ended notice,
	 * which is shown without highlighting (mode 2).
	 */
	private void initLeftListVeiw(View view) {
		left_context.setVisibility(View.VISIBLE);
		right_context.setVisibility(View.GONE);
		right_view.setBackgroundColor(Color.parseColor("#cfcfcf"));
		left_view.setBackgroundColor(Color.parseColor("#ff5400"));
		left_txt.setTextColor(Color.parseColor("#ff5400"));
		right_txt.setTextColor(Color.parseColor("#666666"));
		if (rankinfo.getAuditonsStatus()!= -2) {
			// selfranking_y is the raw rank string from AdapterData; initTextView_left counts on
			// this exact wording to find it.
			String buf = "显示前50名，您排第"+selfranking_y+"名，前10名送京东20元代金劵";
			LeftRanking(buf,1);
		} else {
			LeftRanking("海选已结束，更多赛程进入官网 http://exam.example/",2);	
		}
	}
	private void LeftRanking(String wenan, int ond) {
		// Fills the list only when parsed rows exist. Otherwise the update line and both header
		// rows turn INVISIBLE, keeping their space, and only the empty view shows.
		if (getDataTextYesterdayRankingList != null&&getDataTextYesterdayRankingList.size()>0) {				
			initTextView_left(wenan,ond);
			lin_left_time.setVisibility(View.VISIBLE);
			left_head1.setVisibility(View.VISIBLE);
			left_head2.setVisibility(View.VISIBLE);
			tv_left_time.setText("更新于 "+yesterdayRanking.getUpdateTime());
			//设置为自定义的Adapter适配Listview
			MyAdapter ma = new MyAdapter(
					getDataTextYesterdayRankingList,getmContext(),yesterdayRanking.getSelfRanking());
			LinearLayout.LayoutParams linp = (LinearLayout.LayoutParams) lv_content.getLayoutParams();
			// Fixed height of 90 px per row plus 120: 10 rows give 1020. After AdapterData,
			// YesterdayRankingList is the same list as getDataTextYesterdayRankingList.
			linp.height=YesterdayRankingList.size()*90+120;
			lv_content.setLayoutParams(linp);
			lv_content.setAdapter(ma);
			lv_content.setEmptyView(emptyview);   
		} else {
			lv_content.setEmptyView(emptyview); 
			lin_left_time.setVisibility(View.INVISIBLE);
			left_head1.setVisibility(View.INVISIBLE);
			left_head2.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * The right-tab counterpart of initLeftListVeiw, using the now-ranking rank string and text.
	 */
	private void initRightListVeiw(View view) {
		right_context.setVisibility(View.VISIBLE);
		left_context.setVisibility(View.GONE);
		right_view.setBackgroundColor(Color.parseColor("#ff5400"));
		left_view.setBackgroundColor(Color.parseColor("#cfcfcf"));
		left_txt.setTextColor(Color.parseColor("#666666"));
		right_txt.setTextColor(Color.parseColor("#ff5400"));
		if (rankinfo.getAuditonsStatus() != -2) {
			// The fixed text is 11 chars before the rank and 31 after it, the offsets
			// initTextView_right uses.
			String buf1 = "显示前100名，您排第"+selfranking_n+
					"名，前100名送580元直播课，海选前3名送亚马逊kindle";
			RightRanking(buf1,1);
		} else {
			RightRanking("海选已结束，更多赛程进入官网 http://exam.example/",2);		
		}
	}
	private void RightRanking(String wenan, int ond) {
		if (getDataTextNowRankingList != null&&getDataTextNowRankingList.size()>0) {				
			initTextView_right(wenan, ond);
			lin_right_time.setVisibility(View.VISIBLE);
			head_right_1.setVisibility(View.VISIBLE);
			head_right_2.setVisibility(View.VISIBLE);
			tv_right_time.setText("更新于 "+nowRanking.getUpdateTime());
			//设置为自定义的Adapter适配Listview
			MyAdapter ma = new MyAdapter(
					getDataTextNowRankingList,getmContext(),nowRanking.getSelfRanking());
			LinearLayout.LayoutParams linp = (LinearLayout.LayoutParams) lv_content_right.getLayoutParams();
			// Same height formula as the left list: 5 rows give 570 px.
			linp.height=NowRankingList.size()*90+120;
			lv_content_right.setLayoutParams(linp);
			lv_content_right.setAdapter(ma);
			lv_content_right.setEmptyView(emity_right);   
		} else {
			lv_content_right.setEmptyView(emity_right); 
			lin_right_time.setVisibility(View.INVISIBLE);
			head_right_1.setVisibility(View.INVISIBLE);
			head_right_2.setVisibility(View.INVISIBLE);
		}
	}

	public void initTextView_left(String y_scorck, int ond) {
		String score = y_scorck;
			if (ond == 1) {
				SpannableStringBuilder msp = new SpannableStringBuilder(score);
				// These offsets cover exactly the inserted rank, because the left text has a fixed
				// 10-char prefix and 15-char suffix. For rank "7" the span is [10, 11). Text of
				// another shape would color the wrong part, or make setSpan throw when the end
				// falls before the start.
				msp.setSpan(new ForegroundColorSpan(0xffff0000), 10, score.length() - 15,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				tv_wenan_left.setText(msp);
			}else{
				tv_wenan_left.setText(score);
			}
	}
	public void initTextView_right(String n_scorck, int ond) {
		String score1 = n_scorck;
			if (ond == 1) {
				SpannableStringBuilder msp1 = new SpannableStringBuilder(score1);
				// Same scheme with an 11-char prefix and a 31-char suffix, so rank "12" colors
				// [11, 13).
				msp1.setSpan(new ForegroundColorSpan(0xffff0000), 11, score1.length() - 31,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				tv_wenan_right.setText(msp1);
			}else{
				tv_wenan_right.setText(score1);
			}

	}
	private void intiView(View view) {

		// The call after this line requires the activity to implement
		// ContestFragment.ProgressShow; the indicator stays up until the handler receives a result
		// or error.
		emptyview = view.findViewById(R.id.emity);
		((ContestFragment.ProgressShow) getActivity()).onShow();

		emity_right= view.findViewById(R.id.emity_right);
		tv_left_time=(TextView) view.findViewById(R.id.tv_left_time);
		tv_right_time=(TextView) view.findViewById(R.id.tv_right_time);
		sc_left=(ScrollView) view.findViewById(R.id.sc_left);
		sc_right=(ScrollView) view.findViewById(R.id.sc_right);
		head_right_1=(LinearLayout)view.findViewById( R.id.head_right_1) ;
		head_right_2=(LinearLayout)view.findViewById(R.id.head_right_2);
		left_head1=(LinearLayout)view.findViewById(R.id.left_head1);
		left_head2=(LinearLayout)view.findViewById(R.id.left_head2);
		lin_left_time=(LinearLayout)view.findViewById( R.id.lin_left_time) ;
		lin_right_time=(LinearLayout)view.findViewById(R.id.lin_right_time);
		left_context=(LinearLayout)view.findViewById( R.id.left_context) ;
		right_context=(LinearLayout)view.findViewById(R.id.right_context);
		leftpage = (LinearLayout) view.findViewById(R.id.leftpage);
		rightpage = (LinearLayout) view.findViewById(R.id.rightpage);
		left_view=(View)view.findViewById(R.id.left_view);
		right_view=(View)view.findViewById(R.id.right_view);
		left_txt=(TextView)view.findViewById(R.id.left_txt);
		right_txt=(TextView)view.findViewById(R.id.right_txt);
		lv_content=(ListView)view.findViewById(R.id.lv_content);
		lv_content_right=(ListView)view.findViewById(R.id.lv_content_right);
		tv_wenan_left=(TextView)view.findViewById(R.id.tv_wenan_left);
		tv_wenan_right=(TextView)view.findViewById(R.id.tv_wenan_right);
	}
	//昨日排行榜
	public List<Map<String, Object>> YesterdayRankingList = new ArrayList<Map<String, Object>>();
	//今日排行榜
	public List<Map<String, Object>> NowRankingList = new ArrayList<Map<String, Object>>();
	//用来存放callback数据的类
	public YesterdayRanking yesterdayRanking= new YesterdayRanking();
	public NowRanking nowRanking= new NowRanking();
	public RankActivity rankinfo=new RankActivity();
	/**
	 * Own rank strings exactly as received, shown in the tab texts even when they are not numeric.
	 */
	public String selfranking_n;
	public String selfranking_y;
	/**
	 * Starts as an alias of YesterdayRankingList; this works because field initializers run in
	 * declaration order and that list is declared above.
	 */
	public List<Map<String, Object>> getDataTextYesterdayRankingList = YesterdayRankingList;
	/**
	 * 排行榜回调
	 */

	private ICallBack callbackGetRanking = new ICallBack() {
		@Override
		public void setProgress(int progress) {
		}

		@Override
		public void setData(Message msgCallBack) {
			// Forwards the payload under code 13571, so parsing and view updates run on the
			// handler's thread rather than the callback's.
			Message msg = new Message();
			msg.what = 13571;
			msg.obj = msgCallBack.obj;
			m_handlerActivity.sendMessage(msg);
		}

		@Override
		public void setError(String err) {
			// obtainMessage takes a pooled message with what already set to the error code.
			Message msg = m_handlerActivity.obtainMessage(15678723);
			Bundle b = new Bundle();
			b.putString("errorinfo", err);
			msg.setData(b);
			m_handlerActivity.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean hasmore) {
			// Boxes !hasmore as a Boolean; the handler has no case for 51202.
			Message msg = new Message();
			msg.what = 51202; 
			msg.obj = !hasmore;
			m_handlerActivity.sendMessage(msg);
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};
	/**
	 * These overrides from the base type do nothing in this fragment.
	 */
	@Override
	public void setOnRefreshListener(IRefreshListener refreshListener) {
	}
	@Override
	public void refreshComplete() {
	}
	@Override
	public void notifyUI() {
	}
	@Override
	public void HandleFinishedTest(AuditionInfo info) {
	}
	@Override
	public void updateCourseLive(ArrayList<CourseLiveItem> dataList) {
	}
	@Override
	public void updateCourseMine(ArrayList<CourseMineItem> dataList) {
	}

}

/*
 * Shows the signed-in user's own courses in a pull-to-refresh list, filtered by one of four
 * categories: all, not started, in progress and ended. Each category maps to an order code from 0
 * to 3, which is sent with the username to NetTaskManagement.GetCourseMineLession. The chosen
 * label and code are stored through SpUtils, so initView restores them before the first request.
 * Responses arrive in callbackCourseMine, which keeps the result rows and posts to mHandler to
 * fill the adapter, or to m_handler to show the no-data panel. Tapping a row opens a screen chosen
 * from the row's expiry, status and live flags, but only after a request has reported finished.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveLession;
import cn.solnevik.bean.CourseMineLession;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.refresh.OnRefreshListener;
import com.solnevik.main.ui.ztk_zhibo.refresh.RefreshListView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the list's refresh listener, where pulling down refetches and load-more only reports
 * that there is nothing more. It is also the click handler for every filter control.
 */
public class CourseMineFragment extends BaseFragment implements OnRefreshListener ,View.OnClickListener {
	private CourseCenterAdapter mAdapter;
	private RefreshListView refreshListView;
	/**
	 * Cleared whenever a filter row is picked; the adapter is fed from mCourseMineList instead.
	 */
	private ArrayList<CourseMineLession.DataBean.ResultBean> courseMine = new ArrayList<CourseMineLession.DataBean.ResultBean>();
	private CourseMineLession courseMineLession;
	private CourseMineLession.DataBean.ResultBean courseMineItem;
	/**
	 * Rows from the latest response, replaced whole in setData; the row click handler reads from
	 * this list by index.
	 */
	private  ArrayList<CourseMineLession.DataBean.ResultBean> mCourseMineList = new ArrayList<CourseMineLession.DataBean.ResultBean>();
	private DisplayMetrics metric;
	private CourseMineLession coursemine;

	protected String userid;
	private String username;
	/**
	 * Copied from setFinished; while it is false, row taps are ignored.
	 */
	private boolean isMinePulling;
	private RelativeLayout rl_ditogao,rl_gaotodi,rl_shangjia,rl_zonghe;
	private LinearLayout rl_paixu;
	private TextView tv_shnagjia,tv_zonghe,tv_ditogao,tv_gaotodi,paixu;
	private ImageView paixuxuanze,paixuxuanze2,paixuxuanze3,paixuxuanze4;
    /**
     * order is the filter code 0 to 3 that is sent with each request and saved through SpUtils.
     */
    private int order,paixuorider;
    /**
     * Label of the active filter. showVis compares it with the four exact labels, so any other
     * value, null included, leaves the dropdown highlights as they were.
     */
    private String paixu1;
	private RelativeLayout rl;
	private ImageView pxImg;
	private View view_paixu;
	private PercentRelativeLayout paixunodata;
	private ImageView ycxianshi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_item2, container, false);
		refreshListView = (RefreshListView) convertView.findViewById(R.id.refreshlistview);
		metric = new DisplayMetrics();
		// Must run before the adapter is built, because it loads the username that the adapter and
		// every request receive. It must also run before paixu.setText, which shows the restored
		// label.
		initView();
		// The screen's width and height in pixels are handed to the adapter just below.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The adapter starts with an empty list; rows arrive later through updateCourseMine when
		// mHandler handles a successful response.
		mAdapter = new CourseCenterAdapter(getActivity(), options2, 1,
				null, new ArrayList<CourseMineLession.DataBean.ResultBean>(), metric.widthPixels,
				metric.heightPixels, username);
		refreshListView.setAdapter(mAdapter);
		refreshListView.setOnRefreshListener(this);
		paixu = (TextView) convertView.findViewById(R.id.tv_paixu);
		paixu.setText(paixu1);
		rl_paixu = (LinearLayout) convertView.findViewById(R.id.rl_paixu);
		rl_zonghe = (RelativeLayout)convertView.findViewById(R.id.rl_zonghe);
		rl_shangjia = (RelativeLayout)convertView.findViewById(R.id.rl_shangjia);
		rl_ditogao = (RelativeLayout)convertView.findViewById(R.id.rl_ditogao);
		rl_gaotodi = (RelativeLayout)convertView.findViewById(R.id.rl_gaotodi);
		tv_shnagjia = (TextView)convertView.findViewById(R.id.tv_shangjia);
		tv_zonghe = (TextView)convertView.findViewById(R.id.tv_zonghe);
		tv_ditogao = (TextView)convertView.findViewById(R.id.tv_ditogao);
		tv_gaotodi = (TextView)convertView.findViewById(R.id.tv_gaotodi);
		paixuxuanze = (ImageView)convertView.findViewById(R.id.paixuxuanze);
		paixuxuanze2 = (ImageView)convertView.findViewById(R.id.paixuxuanze2);
		paixuxuanze3 = (ImageView)convertView.findViewById(R.id.paixuxuanze3);
		paixuxuanze4 = (ImageView)convertView.findViewById(R.id.paixuxuanze4);
		pxImg  = (ImageView)convertView.findViewById(R.id.pxImg);
		view_paixu = (View)convertView.findViewById(R.id.view_paixu);
		rl = (RelativeLayout)convertView.findViewById(R.id.rl);
		paixunodata = (PercentRelativeLayout)convertView.findViewById(R.id.paixunodata);
		ycxianshi = (ImageView)convertView.findViewById(R.id.ycxianshi);
		// Must come after ycxianshi is looked up above, since it sets that view's visibility.
		showJJSuggest();
		SpUtils.getSuggestJJStart();
		setOnListener();
		// First request, using the restored filter code; onResume issues another one with the same
		// arguments.
		NetTaskManagement.getInstance(getActivity().getApplicationContext())
				.GetCourseMineLession(callbackCourseMine, username,order);

		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Taps before any request has reported finished do nothing.
				if (isMinePulling) {
					Log.e("dianjidianji","~~~~~~~~~~~~~~~~~~~~~");
					// Positions are offset by one, so a tap at position 1 reads index 0 of the
					// latest response list.
					courseMineItem = mCourseMineList.get(position-1);
					// An expired row with Status -1 only shows the timed notice dialog. An expired
					// row with Status 1 opens the purchase details with rid, NetClassId and
					// Status. Every other row opens the live screen when iszhibo is 1, and the
					// on-demand player otherwise.
					if (courseMineItem.isStudyExpired ==1&&courseMineItem.Status==-1) { //判断课程是否过期
						artdialog();
					} else if (courseMineItem.isStudyExpired ==1&&courseMineItem.Status == 1) {
						// Any exception while starting the screen, such as getActivity() returning
						// null after detach, is swallowed, so the tap simply does nothing.
						try {
							Intent intent = new Intent();
							intent.setClass(getActivity().getApplicationContext(), BuyDetailsActivity.class);
							intent.putExtra("rid",courseMineItem.rid);
							intent.putExtra("NetClassId",courseMineItem.NetClassId);
							intent.putExtra("Status",courseMineItem.Status);
							startActivity(intent);
						} catch (Exception e) {
						}
					} else {
						try {
							if (courseMineItem.iszhibo==1) {
								Intent intent = new Intent();
								intent.setClass(getActivity().getApplicationContext(), LiveVideoActivity.class);
								intent.putExtra("rid", courseMineItem.rid);
								intent.putExtra("NetClassId", courseMineItem.NetClassId);
								startActivity(intent);
							}
							else {
								Intent intent = new Intent();
								intent.setClass(getActivity().getApplicationContext(), VodPlayActivity.class);
								intent.putExtra("rid", courseMineItem.rid);
								intent.putExtra("NetClassId", courseMineItem.NetClassId);
								Log.e("classid",  courseMineItem.NetClassId + "   sss");
								startActivity(intent);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Follows the flag read through SpUtils.getYcxianshi. Tapping ycxianshi stores false, so once
	 * dismissed it stays hidden each time this view is created again.
	 */
	private void showJJSuggest() {
		boolean suggestJJStart = SpUtils.getYcxianshi();
		if (suggestJJStart) {
			ycxianshi.setVisibility(View.VISIBLE);
		}else{
			ycxianshi.setVisibility(View.GONE);
		}
	}
	/**
	 * Every one of these views goes to onClick, which dispatches on the view id.
	 */
	private void setOnListener() {
		paixu.setOnClickListener(this);
		rl_zonghe.setOnClickListener(this);
		rl_shangjia.setOnClickListener(this);
		rl_ditogao.setOnClickListener(this);
		rl_gaotodi.setOnClickListener(this);
		view_paixu.setOnClickListener(this);
		rl.setOnClickListener(this);
		ycxianshi.setOnClickListener(this);

	}

	/*
	 * "全部课程",
	 * "未开始课程",
	 * "进行中课程",
	 * "已结束课程"
	 */
	private void showVis(String label) {
		// Exactly one row gets green #438c44 text and a VISIBLE indicator, and the other three
		// turn #333333 with INVISIBLE indicators. INVISIBLE keeps their space, unlike the GONE
		// that onClick uses. For example, the in-progress label highlights tv_gaotodi and
		// paixuxuanze3.
		if ("全部课程".equals(label)){
			tv_zonghe.setTextColor(Color.parseColor("#438c44"));
			paixuxuanze.setVisibility(View.VISIBLE);
			tv_shnagjia.setTextColor(Color.parseColor("#333333"));
			paixuxuanze2.setVisibility(View.INVISIBLE);
			tv_gaotodi.setTextColor(Color.parseColor("#333333"));
			paixuxuanze3.setVisibility(View.INVISIBLE);
			tv_ditogao.setTextColor(Color.parseColor("#333333"));
			paixuxuanze4.setVisibility(View.INVISIBLE);
		}else if("未开始课程".equals(label)){
			tv_zonghe.setTextColor(Color.parseColor("#333333"));
			paixuxuanze.setVisibility(View.INVISIBLE);
			tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
			paixuxuanze2.setVisibility(View.VISIBLE);
			tv_gaotodi.setTextColor(Color.parseColor("#333333"));
			paixuxuanze3.setVisibility(View.INVISIBLE);
			tv_ditogao.setTextColor(Color.parseColor("#333333"));
			paixuxuanze4.setVisibility(View.INVISIBLE);
		}else if("进行中课程".equals(label)){
			tv_zonghe.setTextColor(Color.parseColor("#333333"));
			paixuxuanze.setVisibility(View.INVISIBLE);
			tv_shnagjia.setTextColor(Color.parseColor("#333333"));
			paixuxuanze2.setVisibility(View.INVISIBLE);
			tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
			paixuxuanze3.setVisibility(View.VISIBLE);
			tv_ditogao.setTextColor(Color.parseColor("#333333"));
			paixuxuanze4.setVisibility(View.INVISIBLE);
		}else if("已结束课程".equals(label)){
			tv_zonghe.setTextColor(Color.parseColor("#333333"));
			paixuxuanze.setVisibility(View.INVISIBLE);
			tv_shnagjia.setTextColor(Color.parseColor("#333333"));
			paixuxuanze2.setVisibility(View.INVISIBLE);
			tv_gaotodi.setTextColor(Color.parseColor("#333333"));
			paixuxuanze3.setVisibility(View.INVISIBLE);
			tv_ditogao.setTextColor(Color.parseColor("#438c44"));
			paixuxuanze4.setVisibility(View.VISIBLE);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			// The header row and its text both open the dropdown, re-highlight the current filter
			// from paixu1 and switch the arrow to the s drawable. view_paixu and each filter row
			// switch it back to x.
			case R.id.rl://显示排序
				rl_paixu.setVisibility(View.VISIBLE);
				showVis(paixu1);
				pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
				paixu.setTextColor(Color.parseColor("#438c44"));

				break;
			case R.id.tv_paixu://显示排序

				rl_paixu.setVisibility(View.VISIBLE);
				showVis(paixu1);
				pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
				paixu.setTextColor(Color.parseColor("#438c44"));

				break;
			case R.id.rl_zonghe://全部课程
			// Each filter row takes the same steps in order. It sets the label and code and saves
			// both so initView restores them. It then clears courseMine, requests with the new
			// code and scrolls to the top. Last, it updates the highlights and header text and
			// closes the dropdown. This row uses code 0.
			paixu1 = "全部课程";
			order = 0;
			SpUtils.setCommentMINE_PAIXU(paixu1);
			SpUtils.setCommentMINE_PAIXUORIDER(order);
			courseMine.clear();
				NetTaskManagement.getInstance(getActivity().getApplicationContext())
						.GetCourseMineLession(callbackCourseMine, username,order);
				refreshListView.smoothScrollToPosition(0);
				paixuxuanze.setVisibility(View.VISIBLE);
				paixuxuanze2.setVisibility(View.GONE);
				paixuxuanze3.setVisibility(View.GONE);
				paixuxuanze4.setVisibility(View.GONE);
				tv_zonghe.setTextColor(Color.parseColor("#438c44"));
			tv_shnagjia.setTextColor(Color.parseColor("#333333"));
			tv_gaotodi.setTextColor(Color.parseColor("#333333"));
			tv_ditogao.setTextColor(Color.parseColor("#333333"));
			paixu.setText("全部课程");
				paixu.setTextColor(Color.parseColor("#333333"));
			pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
			rl_paixu.setVisibility(View.GONE);
			break;
			case R.id.rl_shangjia://未开始课程
				// Code 1, with the same steps as the first row but this row's views highlighted.
				order = 1;
				paixu1 = "未开始课程";
			SpUtils.setCommentMINE_PAIXU(paixu1);
			SpUtils.setCommentMINE_PAIXUORIDER(order);
				courseMine.clear();
				NetTaskManagement.getInstance(getActivity().getApplicationContext())
						.GetCourseMineLession(callbackCourseMine, username,order);
					refreshListView.smoothScrollToPosition(0);

				paixuxuanze.setVisibility(View.GONE);
				paixuxuanze3.setVisibility(View.GONE);
				paixuxuanze4.setVisibility(View.GONE);
				paixuxuanze2.setVisibility(View.VISIBLE);
				tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
				tv_zonghe.setTextColor(Color.parseColor("#333333"));
				tv_gaotodi.setTextColor(Color.parseColor("#333333"));
				tv_ditogao.setTextColor(Color.parseColor("#333333"));
							paixu.setText("未开始课程");	paixu.setTextColor(Color.parseColor("#333333"));
				pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));

				rl_paixu.setVisibility(View.GONE);

				break;
			case R.id.rl_gaotodi://进行中课程
				// Code 2, with the same steps; tv_gaotodi and paixuxuanze3 are highlighted.
				paixu1 = "进行中课程";
				order = 2;
				SpUtils.setCommentMINE_PAIXU(paixu1);
				SpUtils.setCommentMINE_PAIXUORIDER(order);
				courseMine.clear();
				NetTaskManagement.getInstance(getActivity().getApplicationContext())
						.GetCourseMineLession(callbackCourseMine, username,order);
				refreshListView.smoothScrollToPosition(0);

				paixuxuanze.setVisibility(View.GONE);
				paixuxuanze2.setVisibility(View.GONE);
				paixuxuanze4.setVisibility(View.GONE);
				paixuxuanze3.setVisibility(View.VISIBLE);
				tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
				tv_zonghe.setTextColor(Color.parseColor("#333333"));
				tv_shnagjia.setTextColor(Color.parseColor("#333333"));
				tv_ditogao.setTextColor(Color.parseColor("#333333"));
				paixu.setText("进行中课程");paixu.setTextColor(Color.parseColor("#333333"));
				pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));

				rl_paixu.setVisibility(View.GONE);
				break;
			case R.id.rl_ditogao://已结束课程
				// Code 3, with the same steps; tv_ditogao and paixuxuanze4 are highlighted.
				paixu1 = "已结束课程";
				order = 3;
				SpUtils.setCommentMINE_PAIXU(paixu1);
				SpUtils.setCommentMINE_PAIXUORIDER(order);
				courseMine.clear();
				NetTaskManagement.getInstance(getActivity().getApplicationContext())
						.GetCourseMineLession(callbackCourseMine, username,order);
				refreshListView.smoothScrollToPosition(0);

				paixuxuanze.setVisibility(View.GONE);
				paixuxuanze2.setVisibility(View.GONE);
				paixuxuanze3.setVisibility(View.GONE);
				paixuxuanze4.setVisibility(View.VISIBLE);
				tv_ditogao.setTextColor(Color.parseColor("#438c44"));
				tv_zonghe.setTextColor(Color.parseColor("#333333"));
				tv_shnagjia.setTextColor(Color.parseColor("#333333"));
				tv_gaotodi.setTextColor(Color.parseColor("#333333"));
				paixu.setText("已结束课程");paixu.setTextColor(Color.parseColor("#333333"));
				pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));

				rl_paixu.setVisibility(View.GONE);
				break;

			// Closes the dropdown without changing the filter or sending a request.
			case R.id.view_paixu://隐藏排序

				rl_paixu.setVisibility(View.GONE);
				pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
				paixu.setTextColor(Color.parseColor("#333333"));

				break;
			case R.id.ycxianshi://隐藏
				// Saving false makes showJJSuggest hide this view on later creations too.
				SpUtils.setYcxianshi(false);
				ycxianshi.setVisibility(View.GONE);
				break;
		}
	}
	/**
	 * Callback for every course request made here. It never touches views itself and only posts
	 * messages to mHandler or m_handler.
	 */
	private ICallBack callbackCourseMine = new ICallBack() {
		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			try {
				Log.e("CourseSetData", "CourseSetData");
				// If the response obj is not a CourseMineLession, or its data is null, this throws
				// and takes the same failure path as an empty list.
				coursemine = ((CourseMineLession) data.obj);
				mCourseMineList = coursemine.data.result;
				// The whole response is saved as JSON through SpUtils before success or failure is
				// decided, so an empty result is stored too.
				SpUtils.setLessonMineData(mGson.toJson(coursemine));
				// A null or empty result list counts as a failure, so the no-data panel replaces
				// the list instead of showing it empty.
				if (null != mCourseMineList&&mCourseMineList.size()>0) {
					Message msg = mHandler.obtainMessage();
					msg.what = UiRequestID_Mine;
					mHandler.sendMessage(msg);
                }else{
					Message mssg = m_handler.obtainMessage(ToastRequestID);
					Bundle bundle = new Bundle();
					bundle.putString("errorinfo", "数据加载失败！");
					mssg.setData(bundle);
					m_handler.sendMessage(mssg);
				}
			} catch (Exception e) {
				Message mssg = m_handler.obtainMessage(ToastRequestID);
				Bundle bundle = new Bundle();
				bundle.putString("errorinfo", "数据加载失败！");
				mssg.setData(bundle);
				m_handler.sendMessage(mssg);
			}
		}

		@Override
		public void setError(String msg) {
			Log.e("CoursesetErrora", "CoursesetError");
			Message mssg = m_handler.obtainMessage(ToastRequestID);
			Bundle bundle = new Bundle();
			// The server's message is sent as errorinfo. If Utility.isAvailable rejects it,
			// m_handler shows a generic toast and not the no-data panel.
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// This value alone decides whether row taps are handled.
			isMinePulling = isover;
			Log.e("CoursesetFinished", "CourseseFinished");
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		NetTaskManagement.getInstance(getActivity().getApplicationContext()).
				GetCourseMineLession(callbackCourseMine, username,order);
	}

	@TargetApi(11)
	protected void artdialog() {
		RelativeLayout rLayout = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.pop_window, null);
		// new出一个AlertDialog对象
		dialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
		// 显示,且 要在 setContentView() 方法之前
		dialog.show();
		// 设置布局
		dialog.getWindow().setContentView(rLayout);
		// 三秒后自动关闭对话框
		final Timer t = new Timer();
		// The one-shot task runs on the Timer's own thread 3000 ms after scheduling.
		t.schedule(new TimerTask() {
			public void run() {
				dialog.dismiss(); // when the task active then close the dialog
				t.cancel(); // also stop the timer thread
			}
		}, 3000);
	}

	private Dialog dialog;
	/**
	 * Message code shared by every failure path; m_handler acts only on this value.
	 */
	private static final int ToastRequestID = 15678723;
	protected Handler m_handler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ToastRequestID:
					// Once the fragment is detached, getActivity() is null and the message is
					// dropped.
					if (getActivity() != null) {
						// With usable errorinfo, the list is hidden and the no-data panel shown.
						// Otherwise only a generic toast appears and the views stay as they were.
						if (!Utility.isAvailable(msg.getData().getString("errorinfo"))) {
							Toast.makeText(getActivity().getApplicationContext(), "出现未知错误", Toast.LENGTH_SHORT).show();
							break;
						}
					paixunodata.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);

                    }
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Message code for a successful response with at least one row.
	 */
	private static final int UiRequestID_Mine = 54274;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UiRequestID_Mine:
						// Pushes the latest rows into the adapter and closes the pull header. It
						// then swaps the no-data panel back for the list, undoing what a failure
						// showed.
						if (mCourseMineList != null) {
							updateCourseMine(mCourseMineList);
						}
					refreshListView.hideHeaderView();

					paixunodata.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);

                    break;
				default:
					break;
			}
		}
	};

	private void initView() {
			// Reads the user id and name that callers use for requests and the adapter.
			userid = SpUtils.getUid();
			username = SpUtils.getUname();
		paixu1 = SpUtils.getCommentMINE_PAIXU();
		// Restores the filter saved by the last filter-row tap.
		order = SpUtils.getCommentMINE_PAIXUORIDER();
	}



	@Override
	public void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> dataList) {
		// Guards calls made before onCreateView has built the adapter.
		if (mAdapter != null) {
			mAdapter.updateCourseMine(dataList);
		}
	}

	@Override
	public void updateCourseLive(ArrayList<CourseLiveLession.DataBean.ResultBean> dataList) {
	}

	@Override
	public void setOnRefreshListener(IRefreshListener iRefreshListener) {

	}

	@Override
	public void refreshComplete() {
	}

	@Override
	public void notifyUI() {
		if (mAdapter != null) {
			// Refetches with the current filter, then redraws with the adapter's current data. The
			// fresh rows arrive later through mHandler.
			onDownPullRefresh();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void HandleFinishedTest(AuditionInfo info) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDownPullRefresh() {
		// Pull-down refresh repeats the request with the active filter code, and is skipped while
		// detached.
		if (getActivity() != null) {
			NetTaskManagement.getInstance(getActivity().getApplicationContext())
					.GetCourseMineLession(callbackCourseMine, username,order);
		}
	}

	@Override
	public void onLoadingMore() {
		// There is no paging, so pulling past the end only shows a toast and closes the footer.
		if (getActivity() != null) {
			Toast.makeText(getActivity().getApplicationContext(), "无更多课程！", Toast.LENGTH_SHORT).show();
		}
		refreshListView.hideFooterView();
	}
}

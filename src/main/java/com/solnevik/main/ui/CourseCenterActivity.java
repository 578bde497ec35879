/*
 * Hosts two pager tabs, the full live course list and the user's own courses, and feeds both from
 * NetTaskManagement. The pager adapter's constructor attaches IRefreshListener handlers to the tab
 * fragments; those handlers start requests, and the ICallBack replies store data in this activity
 * and post to mHandler, which hands the lists to the fragments and ends their refresh animation.
 * Live results are paged: mLivePageIndex, next and isLoadMoving decide whether a pull-up may fetch
 * another page, and mLiveRequestSerial discards replies to requests made before the latest
 * pull-down. The own-course list is reloaded on each resume.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.CourseLive;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMine;
import cn.solnevik.bean.CourseMineItem;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.custom.viewpagerindicator.TabPageIndicator;
import com.solnevik.bean.LoginInfo;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;

public class CourseCenterActivity extends BasicActivity {

	private RelativeLayout layout_TitleBar;
	private ImageButton button_TitleBar_Back;
	private TextView textView_TitleBar_Info;
	/**
	 * True while the last live reply reported more pages (a nonzero next).
	 */
	private boolean isLoadMoving = false;
	private static final String[] TITLE = { "全部直播", "我的直播" };
	private FragmentPagerAdapter adapter;
	private ViewPager vpCourseCenterTab;
	private String username;
	/**
	 * Set from the flag passed to setFinished; taps on live rows are acted on only while it is
	 * true.
	 */
	private boolean isLivePulling;
	private boolean isMinePulling;
	/**
	 * Last next value from a live reply; 1 lets a pull-up request the following page, and it is
	 * set to 0 while that request is pending.
	 */
	private int next;

	/**
	 * The adapter constructor swaps in any instances the pager restored, so the listeners it sets
	 * stay attached to the fragments shown.
	 */
	private BaseFragment frgLive = new CourseLiveFragment();
	private BaseFragment frgMine = new CourseMineFragment();
	private ArrayList<CourseLiveItem> mCourseLiveList = new ArrayList<CourseLiveItem>();
	/**
	 * Holds only the most recent page as returned; mCourseLiveList holds all pages appended
	 * together.
	 */
	private ArrayList<CourseLiveItem> courseLiveListInfo = new ArrayList<CourseLiveItem>();
	private int mLivePageIndex = 1;
	/**
	 * Bumped on each pull-down refresh; live replies from earlier requests are dropped.
	 */
	private int mLiveRequestSerial = 0;
	private ArrayList<CourseMineItem> mCourseMineList = new ArrayList<CourseMineItem>();
	/**
	 * Tab index last selected; read once when the indicator is bound.
	 */
	private int mCurrentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course_center);
		setUmengStatistic(getClass().getSimpleName());

		layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		button_TitleBar_Back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
		
		initView();
		initListener();
	}

	private void initView() {
		layout_TitleBar.setBackgroundColor(getResources().getColor(
				R.color.new_bc_green));
		button_TitleBar_Back.setImageResource(R.drawable.titile_home_back);
		textView_TitleBar_Info.setTextColor(Color.WHITE);
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

		vpCourseCenterTab = (ViewPager) findViewById(R.id.viewPager_CourseCenter);
		vpCourseCenterTab.setAdapter(adapter);
		// 设置umeng统计类名
		setUmengStatistic(getClass().getSimpleName());
		this.initTitleBar(R.string.solnevik_course_center);
		
		username = LoginInfo.getInstance(getApplicationContext()).get_UserName(
				getApplicationContext());
		
		m_progress = new SimProgressDialog(this, getResources().getString(
				R.string.solnevik_course_center_progress));
		m_progress.show();
	}

	private void initListener() {
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_course_center);
		indicator.setViewPager(vpCourseCenterTab);

		// Selecting a tab reloads that tab through its fragment's notifyUI.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				switch (position) {
				case 0:
					frgLive.notifyUI();
					break;
				case 1:
					frgMine.notifyUI();
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		indicator.setViewPager(vpCourseCenterTab);
		indicator.setCurrentItem(mCurrentPage);
	}

	/**
	 * Created with the activity on the main thread, so the fragment updates posted here run on
	 * that thread whichever thread delivers the network callbacks.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 54273:
				// Passes the whole accumulated list, not only the new page.
				frgLive.updateCourseLive(mCourseLiveList);
				frgLive.refreshComplete();
				break;
			case 54274:
				frgMine.updateCourseMine(mCourseMineList);
				frgMine.refreshComplete();
				break;
			default:
				break;
			}
		};
	};

	private ICallBack callbackCourseLive = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setData(Message data) {
			try {
				// Any exception here, such as a null reply or one of another type, is swallowed
				// and nothing is shown.
				CourseLive courseLive = (CourseLive) data.obj;

				courseLiveListInfo = courseLive.getData();

				if (courseLiveListInfo != null) {
					// Appends, so a pull-down must clear mCourseLiveList first, as
					// pullDownToRefresh does.
					mCourseLiveList.addAll(courseLiveListInfo);
				}

				next = courseLive.getNext();

				Message msg = mHandler
						.obtainMessage(54273);
				CourseCenterActivity.this.mHandler.sendMessage(msg);

				// A next of 0 means the server has no further page.
				if (next == 0) {
					isLoadMoving = false;
				} else {
					isLoadMoving = true;
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void setError(String msg) {
			// Rolls back a load-more that failed: at page 2 with next 1, a pull-up makes page 3
			// and next 0; an error then restores page 2 and next 1 so the following pull-up
			// retries page 3.
			if (next == 0 && isLoadMoving && mLivePageIndex > 1) {
				mLivePageIndex = mLivePageIndex - 1;
				next = 1;
			}
			// The error text travels under "errorinfo" to the shared m_handler.
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setParams(Bundle bundle) {
		}

		@Override
		public void setFinished(boolean isover) {
			// The dialog opened in initView is closed on the first finished request and then
			// dropped, so later requests run without it.
			if (m_progress != null) {
				m_progress.dismiss();
			}
			m_progress = null;

			isLivePulling = isover;
		}
	};

	/**
	 * Only setData and setError are checked against the serial; setFinished still passes through,
	 * so the progress dialog and isLivePulling update for stale requests too.
	 */
	private ICallBack liveCallbackFor(final int serial) {
		return new ICallBack() {
			@Override
			public void setProgress(int rate) {
				callbackCourseLive.setProgress(rate);
			}

			@Override
			public void setData(Message data) {
				if (serial == mLiveRequestSerial) {
					callbackCourseLive.setData(data);
				}
			}

			@Override
			public void setError(String msg) {
				if (serial == mLiveRequestSerial) {
					callbackCourseLive.setError(msg);
				}
			}

			@Override
			public void setParams(Bundle bundle) {
				callbackCourseLive.setParams(bundle);
			}

			@Override
			public void setFinished(boolean isover) {
				callbackCourseLive.setFinished(isover);
			}
		};
	}

	private ICallBack callbackCourseMine = new ICallBack() {
		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setData(Message data) {

			try {
				CourseMine coursemine = (CourseMine) data.obj;

				// Replaces the list instead of appending; an empty result (no bought courses) is
				// shown as an empty list, and a null one is reported as a load failure.
				mCourseMineList = coursemine.getData();
				if (mCourseMineList != null) {
					Message msg = mHandler
							.obtainMessage(54274);
					CourseCenterActivity.this.mHandler.sendMessage(msg);
				} else {
					Message mssg = m_handler
							.obtainMessage(15678723);
					Bundle bundle = new Bundle();
					bundle.putString("errorinfo", "数据加载失败！");
					mssg.setData(bundle);
					m_handler.sendMessage(mssg);
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void setError(String msg) {
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setParams(Bundle bundle) {
		}

		@Override
		public void setFinished(boolean isover) {
			// Gates taps on own-course rows the same way isLivePulling gates live rows.
			isMinePulling = isover;
		}

	};

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
			// The tag format matches FragmentPagerAdapter's own naming for positions 0 and 1 of
			// this pager.
			Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.viewPager_CourseCenter + ":0");
			if (restored instanceof BaseFragment) {
				frgLive = (BaseFragment) restored;
			}
			restored = fm.findFragmentByTag("android:switcher:" + R.id.viewPager_CourseCenter + ":1");
			if (restored instanceof BaseFragment) {
				frgMine = (BaseFragment) restored;
			}
			frgLive.setOnRefreshListener(new IRefreshListener() {

				@Override
				public void onItemClick(int position) {
					// Copied before use; taps are dropped until a live request has reported
					// finished.
					boolean isPulling = isLivePulling;// 在完成刷新功能的前提下完成onItemClick的功能
					try {
						// 得到要进行交互的item，判断其User是否以及达到了Limit，如果达到了，则下方提示。没有达到则进行下一步操作
						if (isPulling) {
							// position is already shifted by the fragment to index this list; an
							// out-of-range index throws and is swallowed below.
							CourseLiveItem item = mCourseLiveList.get(position);
							String userLimit = item.getLimitUserCount();
							String userAlready = item.getBuyNum();
							
							// Counts are compared as text, so a course is full only when its limit
							// string equals its sold string exactly; a full course gets the
							// blocking dialog instead of the purchase screen.
							if (userLimit.equals(userAlready)) {
								//提示用户
								CourseCenterDialog dialog = new CourseCenterDialog(CourseCenterActivity.this, R.style.Course_Center_Theme_Dialog);
								dialog.show();
								
							} else {
								// 下一步
								//得到item的rid进行请求
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), BuyActivity.class);
								intent.putExtra("rid", item.getRid());
								intent.putExtra("NetClassId", item.getNetClassId());
								startActivity(intent);
							}
						}

					} catch (Exception e) {

					}
				}

				@Override
				public void pullUpToLoadMore() {

					// Requests the next page only when the server said more exist and no page is
					// pending; it uses the current serial, so a later pull-down voids the reply.
					if (next == 1 && isLoadMoving) {
						mLivePageIndex = mLivePageIndex + 1;

						NetTaskManagement.getInstance(getApplicationContext())
								.GetCourseLive(liveCallbackFor(mLiveRequestSerial), mLivePageIndex);
						// Blocks further pull-ups until a reply sets next again.
						next = 0;
					} else {
						// The no-more toast shows only once the last page is known; while a page
						// is pending (next 0, isLoadMoving true) a pull-up is silently ignored.
						if (next == 0 && !isLoadMoving) {
							Toast.makeText(getApplicationContext(), "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void pullDownToRefresh() {

					// Resets paging, bumps the serial so older replies are dropped, and clears the
					// list so page 1 is not appended to stale rows.
					mLivePageIndex = 1;
					mLiveRequestSerial = mLiveRequestSerial + 1;

					mCourseLiveList.clear();

					NetTaskManagement.getInstance(getApplicationContext())
							.GetCourseLive(liveCallbackFor(mLiveRequestSerial), mLivePageIndex);
				}
			});

			frgMine.setOnRefreshListener(new IRefreshListener() {

				@Override
				public void pullUpToLoadMore() {
					// Own courses arrive in one request, so a pull-up never loads more.
					Toast.makeText(getApplicationContext(), "无更多课程！",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void pullDownToRefresh() {
					// Reads the user name again on each pull rather than using the value cached in
					// initView.
					String username = LoginInfo.getInstance(
							getApplicationContext()).get_UserName(
							getApplicationContext());
					NetTaskManagement.getInstance(getApplicationContext())
							.GetCourseMine(callbackCourseMine, username);
				}

				@Override
				public void onItemClick(int position) {

					if (isMinePulling) {
						try {
							CourseMineItem item = mCourseMineList.get(position);

							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									BuyDetailActivity.class);
							intent.putExtra("rid", item.getRid());
							intent.putExtra("NetClassId", item.getNetClassId());
							startActivity(intent);

						} catch (Exception e) {

						}
					}
				}

			});
		}

		@Override
		public Fragment getItem(int position) {
			// getCount is 2, so only positions 0 and 1 are ever asked for.
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = frgLive;
				break;
			case 1:
				fragment = frgMine;
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both tabs reload every time the screen returns to the foreground: the live tab through
		// its own refresh on resume (a second request here appended page 1 twice).
		NetTaskManagement.getInstance(getApplicationContext())
				.GetCourseMine(callbackCourseMine, username);
	}

}

/*
 * Shows the lessons of one course passed in the intent, lets the user start caching each lesson,
 * and shows each row's cache state. onCreate reads the course and overlays the download states
 * saved in the SQLite helper, matched by subject ID. It then fetches the course cover image on a
 * worker thread, whose handler message runs initData; only then are the adapter and click handling
 * attached. Each started download goes to the DownLoadAssist singleton and is recorded in the
 * database with the cover bytes. This activity, registered as that singleton's listener, marks
 * rows finished and shows error toasts from its callbacks.
 */
package com.solnevik.main.ui.ztk_zhibo.lessonvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CommonDialog;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourse;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourseware;
import com.solnevik.main.ui.utils.FileUtil;
import com.solnevik.main.ui.ztk_zhibo.zhibo.NetUtils;
import com.solnevik.contest.tools.UmengTools;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 回放课件标题列表页面
 *
 */
public class DownLoadListActivity extends Activity implements View.OnClickListener,OnDLVodListener {
	private static final String TAG = "DownLoadListActivity";
	private ListView download_list;
	private DownLoadCourse course;
	/**
	 * Shared by the adapter, the click handler and onDLFinished; status changes made here only
	 * appear after notifyDataSetChanged.
	 */
	private List<DownLoadCourseware> lists;
	private TextView tv_to_memory,memory_size;
	private MyAdapter adapter;
	private SharedPreferences sPreferences;
	/**
	 * Mirror of the "isNetWork" preference: true once the user has accepted caching on a non-Wi-Fi
	 * connection, after which later clicks skip the confirmation dialog.
	 */
	private boolean isNetWork;
	private SharedPreferences.Editor edit;
	/**
	 * Cover image bytes; stays null if the request fails, and that null is what gets stored with
	 * each download.
	 */
	private byte[] imgByte;
	private String username;
	/**
	 * Read from the "offline" extra; when true, leaving this screen reopens DownLoadManage rather
	 * than only finishing.
	 */
	private boolean isFromOffline;
	
	
	
	/**
	 * Created along with the activity on the main thread, so messages from the image thread run
	 * initData on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initData();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengTools.onPageStart(getClass().getSimpleName());
		setContentView(R.layout.activity_download);
		initIntent();
		initView();
		
	}
	/**
	 * Runs only from the handler, after the cover image request has finished, because every download
	 * click stores imgByte in the database (null if the request failed). Until then the list has no
	 * adapter and no click handling.
	 */
	private void initData() {
		tv_to_memory.setOnClickListener(this);
		adapter = new MyAdapter();
		download_list.setAdapter(adapter);
		download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// Status codes as used on this screen: 2 is finished, 0 is not started, and any
				// other value (1 set below, or a value loaded from the database) is treated as in
				// progress.
				final DownLoadCourseware downLoadCourseware = lists.get(position);
				if (downLoadCourseware.getDown_status()==2) {
					Toast toast = Toast.makeText(DownLoadListActivity.this, 
							"该课件缓存已完成", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if (downLoadCourseware.getDown_status()==0) {
					// Re-read on every click because the dialog branch below can change the stored
					// flag.
					isNetWork = sPreferences.getBoolean("isNetWork", false);
					edit = sPreferences.edit();
					// Three paths start the same download: directly on Wi-Fi, after the dialog is
					// confirmed on another network, or at once if that confirmation was given
					// earlier.
					if (NetUtils.isConnected(DownLoadListActivity.this)) {
						if (!isNetWork) {
							if (NetUtils.isWifi(DownLoadListActivity.this)) {
								DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this, 
										downLoadCourseware.getDomain(),
										downLoadCourseware.getLiveID(), 
										downLoadCourseware.getPassword(), 
										username);
								// Set in memory before the database insert so the next refresh
								// shows the in-progress icon; the last insert argument is the
								// displayed lesson number, e.g. position 0 of 5 lessons is stored
								// as 5.
								downLoadCourseware.setDown_status(1);
								UniApplication.getSqLiteHelper().insertDB(course, position,-2,
										imgByte,lists.size()-position);
								adapter.notifyDataSetChanged();
							}else {
								new CommonDialog(DownLoadListActivity.this, 
										R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
									
									@Override
									public void onClick() {
										// Persisted so that later clicks on mobile data take the
										// direct branch without the dialog.
										isNetWork = true;
										edit.putBoolean("isNetWork", true);
										edit.commit();
										DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this, 
										downLoadCourseware.getDomain(),
										downLoadCourseware.getLiveID(), 
										downLoadCourseware.getPassword(), 
										username);
										downLoadCourseware.setDown_status(1);
										UniApplication.getSqLiteHelper().insertDB(course, position, -2, imgByte,lists.size()-position);
										adapter.notifyDataSetChanged();
										
									}
								}

								, null, null, null, R.layout.dialog_down).show();
							}
						}else {
							DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this, 
									downLoadCourseware.getDomain(),
									downLoadCourseware.getLiveID(), 
									downLoadCourseware.getPassword(), 
									username);
							downLoadCourseware.setDown_status(1);
							UniApplication.getSqLiteHelper().insertDB(course, position, -2,
									imgByte,lists.size()-position);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(DownLoadListActivity.this, "当前没有网路", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast toast = Toast.makeText(DownLoadListActivity.this, "",
							Toast.LENGTH_SHORT);

					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("该课件正在缓存");
					toast.show();
				}
			}

		});
		
		// Used space is derived as total minus free; e.g. 64 GB total and 20 GB free shows 44 GB
		// used and 20 GB free.
		memory_size.setText(getResources().getString(R.string.record_down_memory_size, Formatter.formatFileSize(this, 
				FileUtil.getTotalDiskSpace()-FileUtil.getFreeDiskSpace())
				, Formatter.formatFileSize(this, FileUtil.getFreeDiskSpace())));
	}
	private void initView() {
		ImageButton button_TitleBar_Back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_TitleBar);
		TextView textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
		Button button_TitleBar_Operation = (Button) findViewById(R.id.button_TitleBar_Operation);
		tv_to_memory = (TextView) findViewById(R.id.tv_to_memory);
		memory_size = (TextView) findViewById(R.id.memory_size);
		download_list = (ListView) findViewById(R.id.download_list);
		button_TitleBar_Operation.setVisibility(View.GONE);
		textView_TitleBar_Info.setText("缓存课程");
		button_TitleBar_Back.setOnClickListener(this);
		// Registered here, before initData creates the adapter, which is why onDLFinished checks
		// the adapter for null.
		DownLoadAssist.getInstance().setmDLVodListener(this);
		// The "proxy" preferences file holds the isNetWork flag read in the click handler.
		sPreferences = getSharedPreferences("proxy", Context.MODE_PRIVATE);
	}
	private void initIntent() {
		course = (DownLoadCourse) getIntent().getSerializableExtra("recordList");
		isFromOffline = getIntent().getBooleanExtra("offline", false);
		lists = course.getLists();
		username = SpUtils.getUname();
		// Overlays stored download states on the intent's lessons by Subject_ID; if several stored
		// rows match one lesson the last one wins, and lessons with no stored row keep their
		// incoming status.
		List<DownLoadCourseware> coursewares = UniApplication.getSqLiteHelper().getCoursewares(course.getCourse_ID());
		for(int i=0;i<coursewares.size();i++){
			for(int j=0;j<lists.size();j++){
				if(coursewares.get(i).getSubject_ID().equals(lists.get(j).getSubject_ID())){
					lists.get(j).setDown_status(coursewares.get(i).getDown_status());
				}
			}
		}
		// The thread only posts a message, and the main thread cannot handle it until onCreate
		// returns, so initView has set up the views before initData runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				try {
					URL url = new URL(course.getImageURL());
					conn = (HttpURLConnection) url.openConnection();
					inputStream = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int len = 0;
					while ((len=inputStream.read(buff))!=-1) {
						baos.write(buff, 0, len);
					}
					imgByte = baos.toByteArray();
					baos.close();
					inputStream.close();
					// This is sent on success. If any step throws, the catch block posts it instead,
					// so initData still runs without a cover image.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} finally {
					// Covers the failure path, where the stream may have been opened but never
					// closed.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}

			}
		}

				){}.start();
	}
	private static class ViewHolder {
		ImageView iv_record_status;
		TextView tv_record_order;
		TextView tv_record_lesson_name;
	}

	/**
	 * Reads lists directly on every call, so it holds no copy of the statuses.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			View view = v;
			// Inflates only when no recycled row is offered; otherwise it reuses the holder cached
			// in the view's tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(DownLoadListActivity.this).inflate(R.layout.list_item_record, parent, false);
				holder.iv_record_status = (ImageView) view.findViewById(R.id.iv_record_status);
				holder.tv_record_order = (TextView) view.findViewById(R.id.tv_record_order);
				holder.tv_record_lesson_name = (TextView) view
						.findViewById(R.id.tv_record_lesson_name);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.tv_record_lesson_name.setText(lists.get(position).getSubject_name());
						// Every branch sets the icon and both text colours, because a recycled row
						// still carries the previous lesson's styling.
						if (lists.get(position).getDown_status()==2) {
							holder.iv_record_status.setImageResource(R.drawable.record_down_play);
							holder.tv_record_lesson_name.setTextColor(Color.parseColor("#333333"));
							holder.tv_record_order.setTextColor(Color.parseColor("#333333"));
						}else {
							if (lists.get(position).getDown_status()==1||lists.get(position).getDown_status()==-2
									||lists.get(position).getDown_status()==4) {
								holder.iv_record_status.setImageResource(R.drawable.record_down_unplay);
								holder.tv_record_lesson_name.setTextColor(Color.parseColor("#999999"));
								holder.tv_record_order.setTextColor(Color.parseColor("#999999"));
							}else {
								holder.iv_record_status.setImageResource(R.drawable.record_down_not);
								holder.tv_record_lesson_name.setTextColor(Color.parseColor("#333333"));
								holder.tv_record_order.setTextColor(Color.parseColor("#333333"));
							}
							
						}
			
			// Numbers lessons in reverse: with 5 lessons, position 0 shows 5 and position 4 shows
			// 1, matching the value passed to insertDB.
			holder.tv_record_order.setText(getResources().getString(R.string.record_down_lesson_order, lists.size()-position));
			return view;
		}
		
	}
	
	/**
	 * 按钮点击事件处理（button_TitleBar_Back：返回；tv_to_memory：查看内存）
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_TitleBar_Back:
			// Coming from the offline screen, the manager is reopened with a slide animation
			// before this screen finishes; otherwise finishing alone returns to the previous
			// screen.
			if (isFromOffline) {
				Intent intent = new Intent(this,DownLoadManage.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
			}
			finish();
			break;

		case R.id.tv_to_memory:
			Intent intent = new Intent(this, DownLoadManage.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDLProgress(String downID, int progress) {

	}

	@Override
	public void onDLPrepare(String downID) {

		
	}

	/**
	 * Unknown codes still show a toast, with empty text; codes 3 and 9 share the storage card
	 * message.
	 */
	@Override
	public void onDLNotification(int errorCode) {
		Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		switch (errorCode) {
		case 1:
			toast.setText("录制件已在下载队列中 ");
			break;
		case 2:
			toast.setText("当前已有下载任务  ");
			break;
		case 3:
			toast.setText(" SD卡异常 ");
			break;
		case 4:
			toast.setText(" 目标不存在  ");
			break;
		case 5:
			toast.setText(" 对象为空 ");
			break;
		case 6:
			toast.setText(" 下载地址为空  ");
			break;
		case 7:
			toast.setText(" 下载失败 ");
			break;
		case 9:
			toast.setText(" SD卡异常 ");
			break;

		case 12:
			toast.setText("点播并发满,请联系相关人员 ");
			break;
		case 99:
			toast.setText("改课程缓存已完成");
			break;
		default:
			break;
		}
		toast.show();
	}

	@Override
	public void onDLFinished(String downID) {
		// Marks every row whose LiveID equals downID as finished; the refresh is posted to the UI
		// thread and is skipped while the adapter does not exist yet.
		for(int i=0;i<lists.size();i++){
			if(lists.get(i).getLiveID().equals(downID)){
				lists.get(i).setDown_status(2);
			}
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Same exit path as the back button; super is not called, so finish alone closes the
		// screen.
		if (isFromOffline) {
			Intent intent = new Intent(this,DownLoadManage.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
		}
		finish();
	}
	@Override
	protected void onDestroy() {
		// Pairs with the onPageStart call in onCreate.
		UmengTools.onPageEnd(getClass().getSimpleName());
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the page-end and pause calls in onPause.
		MobclickAgent.onPageStart("DownLoadListActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DownLoadListActivity");
		MobclickAgent.onPause(this);
	}

}

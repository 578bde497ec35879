/*
 * Lists unfinished courseware downloads and lets the user pause or resume each one, pause or start
 * all of them, and delete one (long press) or several (edit mode). Rows are read from the SQLite
 * helper and merged with the downloader's live entity list. The activity registers itself as the
 * download listener, so progress, prepare and finish callbacks refresh the list through the
 * handler. The flags isEdit, isALL and isStart, plus the saved downID and isNetWork preferences,
 * are shared by the click handlers, the adapter and the handler. onCreate must build the title,
 * data and views before initMethod attaches the adapter and listeners.
 */
package com.solnevik.main.ui.ztk_zhibo.lessonvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.general.basis.Utility;
import com.gensee.download.VodDownLoadEntity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CommonDialog;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourseware;
import com.solnevik.main.ui.ztk_zhibo.zhibo.NetUtils;
import com.solnevik.contest.tools.UmengTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DownloadingManager extends Activity implements View.OnClickListener,OnDLVodListener{

	@SuppressWarnings("unused")
	private static final String TAG = "DownloadingManager";
	private FrameLayout fl_unedit, fl_edit;
	private Button bt_down_delete;
	private ImageView img_select_all, img_downing_change;
	private TextView tv_down_finished,tv_cancel_select;
	private ListView lv_downloading;
	private DowningAdapter adapter;
	/**
	 * Rows shown by the adapter. Reloads replace this list rather than change it in place; the
	 * adapter reads the field on every call, so notifyDataSetChanged is enough to show the new
	 * list.
	 */
	private List<DownLoadCourseware> downingCoursewares = null;
	/**
	 * True while the edit bar is shown. It makes a row tap toggle selection instead of
	 * pause/resume, and makes getView draw the selection icons.
	 */
	private boolean isEdit = false;
	/**
	 * True when the next tap on the select-all bar selects every row; false once all rows are
	 * selected, so the next tap clears them.
	 */
	private boolean isALL = true;
	private Button button_TitleBar_Operation;
	private SharedPreferences sp;
	/**
	 * Id of a download that was active when pause-all ran. It is persisted under the "downID" key
	 * so the next start-all resumes it first with status 1.
	 */
	private String downId;
	/**
	 * True after some row was seen in status 1 or -1. It decides whether the all-button pauses
	 * everything or starts everything.
	 */
	private boolean isStart = false;
	private SharedPreferences.Editor editor;
	/**
	 * "proxy" preferences that hold the isNetWork flag, which is stored once the user accepts the
	 * download dialog while off Wi-Fi.
	 */
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor edit;
	private boolean isNetWork;
	private List<VodDownLoadEntity> downloadList;
	/**
	 * Last percent from onDLProgress, whichever download reported it. getView applies it to every
	 * row in status 1 or -1 while it is nonzero.
	 */
	private int precent;
	private LinearLayout ll_down_no;
	private FrameLayout fl_downing_change;
	/**
	 * Ids gathered for the single batch delete call in the delete-selected dialog.
	 */
	private List<String> downIDs = new ArrayList<String>();
	
	/**
	 * Message codes: 0 refreshes rows; 1 and 2 give the all-button its pause or start look; 3 and
	 * 4 set the select-all bar to select or unselect; 5 shows the empty view; 6 refreshes and then
	 * shows the empty view. The handler runs each message on the thread that built the activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				
				break;
			case 1:
				tv_down_finished.setText("全部暂停");
				img_downing_change.setImageResource(R.drawable.offline_stop);
				break;
			case 2:
				tv_down_finished.setText("全部开始");
				img_downing_change.setImageResource(R.drawable.offline_start);
				break;
			case 3:
				// isALL is updated here together with the label, so the next select-all tap
				// matches what the bar now shows.
				isALL = true;
				tv_cancel_select.setText("全选");
				img_select_all.setImageResource(R.drawable.img_down_unselect);
				break;
			case 4:
				tv_cancel_select.setText("取消全选");
				img_select_all.setImageResource(R.drawable.img_down_select);
				isALL = false;
				break;
			case 5:
				// Used after a delete leaves no rows: edit mode ends and every list control is
				// hidden in favour of ll_down_no.
				isEdit = false;
				button_TitleBar_Operation.setVisibility(View.GONE);
				fl_downing_change.setVisibility(View.GONE);
				bt_down_delete.setVisibility(View.GONE);
				lv_downloading.setVisibility(View.GONE);
				ll_down_no.setVisibility(View.VISIBLE);
				break;
			case 6:
				// Sent by onDLFinished after the field was already replaced with the empty list,
				// so the rows are refreshed before the empty view is shown.
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				isEdit = false;
				button_TitleBar_Operation.setVisibility(View.GONE);
				fl_downing_change.setVisibility(View.GONE);
				bt_down_delete.setVisibility(View.GONE);
				lv_downloading.setVisibility(View.GONE);
				ll_down_no.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟监测
		UmengTools.onPageStart(this.getClass().getSimpleName());
		
		setContentView(R.layout.activity_downing);
		// initTitle must run first because it sets button_TitleBar_Operation, which handler case 5
		// hides. initView must precede initMethod because the listeners use the views and
		// sPreferences that initView finds.
		initTitle();
		initData();
		initView();
		initMethod();
	}
	
	private void initMethod() {
		// isStart was just set by initData from the downloader's live state.
		if (isStart) {
			tv_down_finished.setText("全部暂停");
			img_downing_change.setImageResource(R.drawable.offline_stop);
		}else {
			tv_down_finished.setText("全部开始");
			img_downing_change.setImageResource(R.drawable.offline_start);
		}
		adapter = new DowningAdapter();
		lv_downloading.setAdapter(adapter);
		lv_downloading.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Kept as a field of the listener so the dialog callback below can also change it. It
			// holds the status written to the database after the tap.
			private int status;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final DownLoadCourseware downcourse = downingCoursewares.get(position);
				
				// In edit mode a tap only flips the row's selection and recomputes the select-all
				// label.
				if(isEdit){
					downcourse.setSelect(!downcourse.isSelect());
					
					//当前页的数据都选中，则全选按钮的文字变为取消全选
					int selectNum = 0;
					// The loop stops at the first unselected row, so selectNum only counts the
					// leading selected rows. Example: three rows, all selected, gives selectNum 3,
					// which equals the size, so message 4 is sent. If row 0 is unselected, message
					// 3 is sent and selectNum stays 0.
					for (int i = 0; i < downingCoursewares.size(); i++) {
						if (!downingCoursewares.get(i).isSelect()) {
							handler.sendEmptyMessage(3);
							break;
						}else{
							if (downingCoursewares.get(i).isSelect()) {
								selectNum += 1;
							}
						}
					}
					if (downingCoursewares.size() == selectNum) {
						handler.sendEmptyMessage(4);
					}
					
					// With no selected rows counted, the bar is forced back to its select-all
					// state.
					if (selectNum==0) {
						handler.sendEmptyMessage(3);
					}
				}else{
					int stopNum = 0;
					//如果当前处于暂停状态，则开始，否则暂停
					status=0;
					// Every status other than 4 is treated as running here, so the tap stops the
					// download and marks the row 4 (the paused look).
					if (downcourse.getDown_status() != 4) {//暂停
							DownLoadAssist.getInstance().getVodDownLoader().stop(downcourse.getDownload_ID());
							downingCoursewares.get(position).setDown_status(4);
							status=4;
					}else{//开始
						// The status starts at 4, so 4 is what gets written below when no branch
						// changes it: no network, or a dialog that has not been answered yet.
						status=4;
						// The consent flag is read fresh on each tap because the dialog callbacks
						// can set it at any time.
						isNetWork = sPreferences.getBoolean("isNetWork", false);
						edit = sPreferences.edit();
						if (NetUtils.isConnected(DownloadingManager.this)) {
							
							if (isNetWork) {
								
								boolean isDowning = false;
								// After starting, if any other row is already in status 1 or -1,
								// this row becomes -2 (shown as waiting) instead of 1. Example:
								// row A is 1 and row B is 4; tapping B starts it and marks it -2.
								DownLoadAssist.getInstance().getVodDownLoader().download(downcourse.getDownload_ID());
								for (int i = 0; i < downingCoursewares.size(); i++) {
									if (position!=i) {
										if (position < downingCoursewares.size() && (downingCoursewares.get(i).getDown_status() == 1||downingCoursewares.get(i).getDown_status()==-1)) {
											downingCoursewares.get(position).setDown_status(-2);
											status=-2;
											isDowning=true;
											break;
										}
									}
								}
								if (!isDowning) {
									if (position < downingCoursewares.size()) {
										downingCoursewares.get(position).setDown_status(1);
										status=1;
									}
								}
							}else {
								// Without saved consent, Wi-Fi goes ahead straight away; on any
								// other connection the dialog asks first.
								if (NetUtils.isWifi(DownloadingManager.this)) {
									
									boolean isDowning = false;
									DownLoadAssist.getInstance().getVodDownLoader().download(downcourse.getDownload_ID());
									for (int i = 0; i < downingCoursewares.size(); i++) {
										if (position!=i) {
											if (position < downingCoursewares.size() && (downingCoursewares.get(i).getDown_status() == 1||downingCoursewares.get(i).getDown_status()==-1)) {
												downingCoursewares.get(position).setDown_status(-2);
												status=-2;
												isDowning=true;
												break;
											}
										}
									}
									if (!isDowning) {
										if (position < downingCoursewares.size()) {
											downingCoursewares.get(position).setDown_status(1);
											status=1;
										}
									}

								}else {
									new CommonDialog(DownloadingManager.this, R.style.Course_Center_Theme_Dialog, 
											new CommonDialog.DialogCilckListener() {
										
										@Override
										public void onClick() {
											// Accepting stores the consent in "proxy", so later
											// starts skip this dialog.
											isNetWork = true;
											edit.putBoolean("isNetWork", true);
											edit.commit();

												boolean isDowning = false;
												DownLoadAssist.getInstance().getVodDownLoader().download(downcourse.getDownload_ID());
												for (int i = 0; i < downingCoursewares.size(); i++) {
													if (position!=i) {
														if (position < downingCoursewares.size() && (downingCoursewares.get(i).getDown_status() == 1||downingCoursewares.get(i).getDown_status()==-1)) {
															downingCoursewares.get(position).setDown_status(-2);
															status=-2;
															isDowning=true;
															break;
														}
													}
												}
												if (!isDowning) {
													if (position < downingCoursewares.size()) {
														downingCoursewares.get(position).setDown_status(1);
														status=1;
													}
												}
												// The callback runs after onItemClick has returned,
												// so it writes its own status to the database.
												UniApplication.getSqLiteHelper().upDateDLStatus(downcourse.getDownload_ID(), status);
										}
									}, null, null, null, R.layout.dialog_down).show();
											
								}
							}
						}else{
							Toast.makeText(DownloadingManager.this, "当前没有网路", Toast.LENGTH_SHORT).show();
						}
					}
					//暂停或开始之后，更新数据库
					UniApplication.getSqLiteHelper().upDateDLStatus(downcourse.getDownload_ID(), status);

					//根据各项状态更新全部开始/全部暂停按钮
					for (int i = 0; i < downingCoursewares.size(); i++) {
						if (downingCoursewares.get(i).getDown_status() == 1 || downingCoursewares.get(i).getDown_status() == -1) {
							isStart = true;
							handler.sendEmptyMessage(1);
							break;
						}
					}
					for (int i = 0; i < downingCoursewares.size(); i++) {
						if (downingCoursewares.get(i).getDown_status() == 4) {
							stopNum = stopNum + 1;
						}
					}
					if (stopNum==downingCoursewares.size()) {
						isStart = false;
						handler.sendEmptyMessage(2);
					}
				
				}
				//当前页的item状态改变
				adapter.notifyDataSetChanged();
				
			}
		});
	
		lv_downloading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				//长按删除该下载项
				CommonDialog commonDialog = new CommonDialog(DownloadingManager.this,R.style.Course_Center_Theme_Dialog,
						new CommonDialog.DialogCilckListener() {
					
					@Override
					public void onClick() {
						// Bounds are checked again because the list may have been reloaded between
						// the long press and the confirmation.
						if(downingCoursewares!=null && downingCoursewares.size()>0 && position < downingCoursewares.size()){
							DownLoadCourseware downLoadCourseware = downingCoursewares.get(position);
							// The download is stopped first, then its database row and downloader
							// entry are removed, then both lists are reloaded so the adapter
							// matches the stores.
							DownLoadAssist.getInstance().getVodDownLoader().stop(downLoadCourseware.getDownload_ID());
							UniApplication.getSqLiteHelper().deleteCourseware(downLoadCourseware.getDownload_ID(), downLoadCourseware.getCourse_ID());
							DownLoadAssist.getInstance().getVodDownLoader().delete(downLoadCourseware.getDownload_ID());
							//更新条目
							downingCoursewares = UniApplication.getSqLiteHelper().getDowningCoursewares("2");
							downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
							adapter.notifyDataSetChanged();
							// Deleting the last row switches to the empty view.
							if(downingCoursewares == null || downingCoursewares.size()<=0){
								handler.sendEmptyMessage(5);
							}
						}
					}
				}, null, null, null, 0);
				commonDialog.show();
				return true;
			}
		});
	}
	private void initView() {
		sp = getSharedPreferences("downID", MODE_PRIVATE);
		editor = sp.edit();
		fl_unedit = (FrameLayout) findViewById(R.id.fl_unedit);
		fl_edit = (FrameLayout) findViewById(R.id.fl_edit);
		bt_down_delete = (Button) findViewById(R.id.bt_down_delete);
		img_select_all = (ImageView) findViewById(R.id.img_select_all);
		img_downing_change = (ImageView) findViewById(R.id.img_downing_change);
		tv_down_finished = (TextView) findViewById(R.id.tv_down_finished);
		lv_downloading = (ListView) findViewById(R.id.lv_downloading);
		tv_cancel_select = (TextView) findViewById(R.id.tv_cancel_select);
		ll_down_no = (LinearLayout) findViewById(R.id.ll_down_no);
		fl_downing_change = (FrameLayout) findViewById(R.id.fl_downing_change);
		
		// From here on, the downloader's progress, prepare and finish callbacks reach this
		// activity.
		DownLoadAssist.getInstance().setmDLVodListener(this);
	
		
		fl_unedit.setOnClickListener(this);
		fl_edit.setOnClickListener(this);
		bt_down_delete.setOnClickListener(this);
		
		// Restores the id saved by the last pause-all, so start-all can resume it first.
		downId = sp.getString("downID", "");
		sPreferences = getSharedPreferences("proxy", MODE_PRIVATE);
		
		
	}
	private void initTitle() {
		ImageButton button_TitleBar_Back =(ImageButton)findViewById(R.id.button_TitleBar_Back);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		TextView textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
		this.button_TitleBar_Operation = (Button) findViewById(R.id.button_TitleBar_Operation);
		
		this.button_TitleBar_Operation.setText("编辑");
		textView_TitleBar_Info.setText("正在缓存");
		// Resource id 0 removes the button's background.
		button_TitleBar_Operation.setBackgroundResource(0);
		button_TitleBar_Operation.setOnClickListener(this);
		button_TitleBar_Back.setOnClickListener(this);
	}

	private void initData() {
		downingCoursewares = UniApplication.getSqLiteHelper().getDowningCoursewares("2");
		downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
		
		// Merges live downloader state into the database rows by download id. Entities whose
		// nStatus is 2 are skipped. For a match: a stop status of 0 with nStatus -1 or 1 gives
		// status 1 and sets isStart; a stop status of 0 otherwise copies nStatus; a nonzero stop
		// status gives 4. Size and percent are copied in every case, and the inner loop stops at
		// the first match.
		for (int i = 0; i < downloadList.size(); i++) {
			if (downloadList.get(i).getnStatus()!=2) {
				for (int j = 0; j < downingCoursewares.size(); j++) {
					if (downloadList.get(i).getDownLoadId().equals(downingCoursewares.get(j).getDownload_ID())) {
						if (downloadList.get(i).getnStopStatus()==0) {
							if (downloadList.get(i).getnStatus()==-1||downloadList.get(i).getnStatus()==1) {
								downingCoursewares.get(j).setDown_status(1);
								isStart = true;
							}else {
								downingCoursewares.get(j).setDown_status(downloadList.get(i).getnStatus());
							}
						}else {
							downingCoursewares.get(j).setDown_status(4);
						}
						
						downingCoursewares.get(j).setSpace(downloadList.get(i).getnLength());
						downingCoursewares.get(j).setPlay_progress(downloadList.get(i).getnPercent());
						break;
					}
					
				}
			}
		}
	}
	/**
	 * Matches entities the same way as initData but keeps the statuses stored in the database and
	 * copies only size and percent. This lets the statuses that the all-button just wrote show on
	 * screen.
	 */
	private void resetData() {
		downingCoursewares = UniApplication.getSqLiteHelper().getDowningCoursewares("2");
		downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
		
		for (int i = 0; i < downloadList.size(); i++) {
			if (downloadList.get(i).getnStatus()!=2) {
				for (int j = 0; j < downingCoursewares.size(); j++) {
					if (downloadList.get(i).getDownLoadId().equals(downingCoursewares.get(j).getDownload_ID())) {
						downingCoursewares.get(j).setSpace(downloadList.get(i).getnLength());
						downingCoursewares.get(j).setPlay_progress(downloadList.get(i).getnPercent());
						break;
					}
					
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_TitleBar_Back:
			// Back always goes to DownLoadManage explicitly and then closes this screen.
			startActivity(new Intent(DownloadingManager.this, DownLoadManage.class));
			overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
			finish();
			break;
		case R.id.button_TitleBar_Operation:
			// The select-all bar is reset on every toggle, whether edit mode is entering or
			// leaving.
			tv_cancel_select.setText("全选");
			img_select_all.setImageResource(R.drawable.img_down_unselect);
			if (!isEdit) {
				button_TitleBar_Operation.setText("取消");
				fl_edit.setVisibility(View.VISIBLE);
				fl_unedit.setVisibility(View.GONE);
				bt_down_delete.setVisibility(View.VISIBLE);
				isEdit = true;
			}else{
				button_TitleBar_Operation.setText("编辑");
				isEdit = false;
				fl_unedit.setVisibility(View.VISIBLE);
				for (int i = 0; i < downingCoursewares.size(); i++) {
					downingCoursewares.get(i).setSelect(false);
				}
				img_select_all.setImageResource(R.drawable.img_down_unselect);
				fl_edit.setVisibility(View.GONE);
				bt_down_delete.setVisibility(View.GONE);
				isALL=true;
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.fl_edit:
			// isALL decides between select-all and clear-all, and is then flipped with the label.
			if (isALL) {
				for (int i = 0; i < downingCoursewares.size(); i++) {
					downingCoursewares.get(i).setSelect(true);
				}
				tv_cancel_select.setText("取消全选");
				img_select_all.setImageResource(R.drawable.img_down_select);
				isALL=false;
			}else{
				for (int i = 0; i < downingCoursewares.size(); i++) {
					downingCoursewares.get(i).setSelect(false);
				}
				tv_cancel_select.setText("全选");
				img_select_all.setImageResource(R.drawable.img_down_unselect);
				isALL=true;
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.fl_unedit:
			// Ignores rapid repeat taps so the downloader does not get a burst of stop or start
			// calls.
			if(Utility.isFastDoubleClick() == false){
				// Reloads from the database so the loops below work on stored statuses.
				downingCoursewares = UniApplication.getSqLiteHelper().getDowningCoursewares("2");
				// Pause-all: rows not in status 1 or -1 are stopped and written as 4. Active rows
				// only have their id saved, so the last active row in list order remains in
				// downId. That download is then stopped and written as 4 after the loop, and stays
				// remembered for resume.
				if (isStart) {
					tv_down_finished.setText("全部开始");
					img_downing_change.setImageResource(R.drawable.offline_start);
					for (int i = 0; i < downingCoursewares.size(); i++) {
						if (downingCoursewares.get(i).getDown_status() != -1 && downingCoursewares.get(i).getDown_status() !=1) {
							DownLoadAssist.getInstance().getVodDownLoader().stop(downingCoursewares.get(i).getDownload_ID());
							UniApplication.getSqLiteHelper().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), 4);
						}else {
							downId = downingCoursewares.get(i).getDownload_ID();
							editor.putString("downID", downId);
							editor.commit();
						}
					}
					DownLoadAssist.getInstance().getVodDownLoader().stop(downId);
					UniApplication.getSqLiteHelper().upDateDLStatus(downId, 4);
					isStart = false;
				}else{
					// Start-all follows the same consent rules as a single tap: saved consent or
					// Wi-Fi starts at once; any other connection shows the dialog; no connection
					// shows a toast.
					isNetWork = sPreferences.getBoolean("isNetWork", false);
					edit = sPreferences.edit();
					if (NetUtils.isConnected(DownloadingManager.this)) {
						
						if (!isNetWork) {
							
							if (NetUtils.isWifi(DownloadingManager.this)) {
								tv_down_finished.setText("全部暂停");
								img_downing_change.setImageResource(R.drawable.offline_stop);
								
								// The remembered download resumes first with status 1. Every other
								// row is started and written as -2, which shows as waiting.
								if (Utility.isAvailable(downId)) {
									DownLoadAssist.getInstance().getVodDownLoader().download(downId);
									UniApplication.getSqLiteHelper().upDateDLStatus(downId, 1);
								}
							
								for (int i = 0; i < downingCoursewares.size(); i++) {
									if (!downingCoursewares.get(i).getDownload_ID().equals(downId)) {
										DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(i).getDownload_ID());
										UniApplication.getSqLiteHelper().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), -2);
									}
								}
				
								isStart = true;
							}else {
								// On this path nothing starts until the user accepts. isStart and
								// the label change only inside the callback.
								new CommonDialog(DownloadingManager.this, R.style.Course_Center_Theme_Dialog, 
										new CommonDialog.DialogCilckListener() {
											
											@Override
											public void onClick() {
												isNetWork = true;
												edit.putBoolean("isNetWork", true);
												edit.commit();
												
												tv_down_finished.setText("全部暂停");
												img_downing_change.setImageResource(R.drawable.offline_stop);
												if (Utility.isAvailable(downId)) {
													DownLoadAssist.getInstance().getVodDownLoader().download(downId);
													UniApplication.getSqLiteHelper().upDateDLStatus(downId, 1);
												}
										
												for (int i = 0; i < downingCoursewares.size(); i++) {
													if (!downingCoursewares.get(i).getDownload_ID().equals(downId)) {
														DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(i).getDownload_ID());
														UniApplication.getSqLiteHelper().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), -2);
													}
												}
												isStart = true;
											}
										}, null, null, null, R.layout.dialog_down).show();
							}
						}else {
							tv_down_finished.setText("全部暂停");
							img_downing_change.setImageResource(R.drawable.offline_stop);
							if (Utility.isAvailable(downId)) {
								DownLoadAssist.getInstance().getVodDownLoader().download(downId);
								UniApplication.getSqLiteHelper().upDateDLStatus(downId, 1);
							}
							
							for (int i = 0; i < downingCoursewares.size(); i++) {
								if (!downingCoursewares.get(i).getDownload_ID().equals(downId)) {
									DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(i).getDownload_ID());
									UniApplication.getSqLiteHelper().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), -2);
								}
							}
							isStart = true;
						}
					}else {
						Toast.makeText(DownloadingManager.this, "当前没有网路", Toast.LENGTH_SHORT).show();
					}
				}
				
				// Rebuilds the rows from the database so the statuses written above are displayed.
				resetData();
				
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.bt_down_delete:
			// Finds the first selected row only to open one confirmation dialog; the break keeps a
			// second dialog from opening. With nothing selected, the tap does nothing.
			for (int i = 0; i < downingCoursewares.size(); i++) {
				if (downingCoursewares.get(i).isSelect()) {
					new CommonDialog(DownloadingManager.this, R.style.Course_Center_Theme_Dialog, 
							new CommonDialog.DialogCilckListener() {
						@Override
						public void onClick() {
							String downID = "";
							String courseID = "";
							// Walks backwards over the selected rows. Rows in status 1 or -1 are
							// only remembered, and the last one seen (the lowest index) wins.
							// Every other selected row is stopped, deleted from the database and
							// queued in downIDs.
							for (int i = downingCoursewares.size()-1; i >= 0; i--) {
								DownLoadCourseware downLoadCourseware = downingCoursewares.get(i);
								if (downLoadCourseware.isSelect()) {
									if (downLoadCourseware.getDown_status()==1||downLoadCourseware.getDown_status()==-1) {
										downID = downLoadCourseware.getDownload_ID();
										courseID = downLoadCourseware.getCourse_ID();
									}else {
										DownLoadAssist.getInstance().getVodDownLoader().stop(downLoadCourseware.getDownload_ID());
										downIDs.add(downLoadCourseware.getDownload_ID());
										UniApplication.getSqLiteHelper().deleteCourseware(downLoadCourseware.getDownload_ID(), downLoadCourseware.getCourse_ID());
									}
								}
							}
							// The remembered active download is stopped and deleted last, then
							// queued with the others.
							if(Utility.isAvailable(downID)){
								DownLoadAssist.getInstance().getVodDownLoader().stop(downID);
								UniApplication.getSqLiteHelper().deleteCourseware(downID, courseID);
								downIDs.add(downID);
							}
							// All queued ids go to the downloader in one delete call before both
							// lists are reloaded.
							DownLoadAssist.getInstance().getVodDownLoader().delete(downIDs);
							//更新条目
							downingCoursewares = UniApplication.getSqLiteHelper().getDowningCoursewares("2");
							downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
							adapter.notifyDataSetChanged();
							if(downingCoursewares == null || downingCoursewares.size()<=0){
								handler.sendEmptyMessage(5);
							}
						}
					}, null, null, null, 0).show();
					break;
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	private class DowningAdapter extends BaseAdapter {
		private DownLoadCourseware downLoadCourseware;

		@Override
		public int getCount() {
			return downingCoursewares.size();
		}

		@Override
		public Object getItem(int position) {
			return downingCoursewares.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			try {
				 // If the lookup throws, the stack trace is printed and the field keeps the
				 // previous row's object.
				 downLoadCourseware = downingCoursewares.get(position);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Row views are reused: a new view is inflated only when none is offered, and its
			// child views are cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(DownloadingManager.this,
						R.layout.item_downing, null);
				holder.img_select_status = (ImageView) convertView
						.findViewById(R.id.img_select_status);
				holder.img_offline_course = (ImageView) convertView
						.findViewById(R.id.img_offline_course);
				holder.img_course_cover = (ImageView) convertView
						.findViewById(R.id.img_course_cover);
				holder.tv_downing_subject = (TextView) convertView
						.findViewById(R.id.tv_downing_subject);
				holder.tv_offline_status = (TextView) convertView
						.findViewById(R.id.tv_offline_status);
				holder.tv_space = (TextView) convertView
						.findViewById(R.id.tv_space);
				holder.sb_downing_progress = (SeekBar) convertView
						.findViewById(R.id.sb_downing_progress);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			//判断是否是编辑状态
			if (isEdit) {
				holder.img_select_status.setVisibility(View.VISIBLE);
				if(downLoadCourseware.isSelect()){
					holder.img_select_status.setImageResource(R.drawable.img_down_select);
				}else {
					holder.img_select_status.setImageResource(R.drawable.img_down_unselect);
				}
			}else{
				holder.img_select_status.setVisibility(View.GONE);
			}
			
			//根据不同的暂停状态，显示不同图标和文字
			if (downLoadCourseware.getDown_status() == 4) {
				holder.img_course_cover.setVisibility(View.VISIBLE);
				holder.tv_offline_status.setText("缓存暂停");
			}else{
				holder.img_course_cover.setVisibility(View.GONE);
				if (downLoadCourseware.getDown_status() == -2) {
					holder.tv_offline_status.setText("等待缓存");
				}else {
					holder.tv_offline_status.setText("下载中");
				}
			}
			
			int size=0;
			int total=0;
			
			// Sizes are whole megabytes from integer division. Example: a space of 157286400 bytes
			// gives size 150, and a progress of 40 gives total 40*150/100 = 60.
			size = (int) (downLoadCourseware.getSpace()/1024/1024L);
			total = downLoadCourseware.getPlay_progress()*size/100;
			
			holder.tv_downing_subject.setText(downLoadCourseware.getSubject_name());
			holder.img_offline_course.setImageDrawable(downLoadCourseware.getImage());
			holder.sb_downing_progress.setProgress(downLoadCourseware.getPlay_progress());
			holder.tv_space.setText(getResources().getString(R.string.downing_space, total,size));
			
			// For active rows a nonzero live percent replaces the stored progress. With precent 25
			// and 150 MB, the row reads 37 of 150.
			if (downLoadCourseware.getDown_status() == 1||downLoadCourseware.getDown_status() == -1) {
				if (precent != 0) {
					int space =0;
					
					space =  (int) (downLoadCourseware.getSpace()/1024/1024L);
					space = precent*space/100;
					holder.tv_space.setText(getResources().getString(R.string.downing_space, space,(int) (downLoadCourseware.getSpace()/1024/1024L)));
					holder.sb_downing_progress.setProgress(precent);
					
				}
			}
			
			return convertView;
		}	
	}
	
	private class ViewHolder {
		ImageView img_select_status,img_offline_course,img_course_cover;
		TextView tv_downing_subject,tv_offline_status,tv_space;
		SeekBar sb_downing_progress;
	}

	@Override
	public void onDLProgress(String downloadId, int percent) {
		// Only the percent is kept, not the id. Message 0 redraws the rows on the handler's
		// thread.
		precent = percent;
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onDLNotification(int errorCode) {
		
	}

	@Override
	public void onDLFinished(String downID) {
		// Acts only when no rows are left: the empty list is stored and message 6 shows the empty
		// view.
		List<DownLoadCourseware> coursewares = UniApplication.getSqLiteHelper().getDowningCoursewares("2");
		if (coursewares == null||coursewares.size()==0) {
			downingCoursewares = coursewares;
			handler.sendEmptyMessage(6);
		}
		
	}
	@Override
	public void onBackPressed() {
		// In edit mode, back does the same as the title's cancel: selections are cleared, isALL is
		// reset and the edit bar is hidden.
		if (isEdit) {
			button_TitleBar_Operation.setText("编辑");
			isEdit = false;
			fl_unedit.setVisibility(View.VISIBLE);
			for (int i = 0; i < downingCoursewares.size(); i++) {
				downingCoursewares.get(i).setSelect(false);
			}
			img_select_all.setImageResource(R.drawable.img_down_unselect);
			fl_edit.setVisibility(View.GONE);
			bt_down_delete.setVisibility(View.GONE);
			isALL=true;
			adapter.notifyDataSetChanged();
		}else{
			startActivity(new Intent(DownloadingManager.this, DownLoadManage.class));
			overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
			finish();
		}
	};
	@Override
	public void onDLPrepare(String downID) {
		// A new download is starting: the live percent is cleared so old progress is not shown,
		// the rows are merged again, and they are refreshed.
		precent=0;
		initData();
		handler.sendEmptyMessage(0);
		
	}
	
	@Override
	protected void onDestroy() {
		//友盟监测
		UmengTools.onPageEnd(this.getClass().getSimpleName());
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics is opened here and closed in onPause, so each visible period is counted
		// once.
		MobclickAgent.onPageStart("DownloadingManager");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DownloadingManager");
		MobclickAgent.onPause(this);
	}
	
}

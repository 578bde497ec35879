/*
 * Runs the settings screen: it shows the signed-in account name and the current area, offers
 * About, version check and feedback entries, and handles area choice and sign-out. onCreate reads
 * the stored area id and starts a region-code request. The network callbacks never touch views
 * directly; they post messages to m_handlerPostExecute, which updates the UI only while the
 * activity is not finishing. Choosing an area needs the region list to be loaded first. The chosen
 * id comes back through onActivityResult, is sent to the server, and is saved locally once
 * callbackSetRegion reports completion.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.ApkUpdate;
import cn.solnevik.db.NSDBService;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.general.cachedb.CacheDBService;
import com.solnevik.bean.FirstLogin;
import com.solnevik.bean.LoginInfo;
import com.solnevik.contest.tools.AppUpdatePopup;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.adapters.SettingTestAdapter;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置界面
 *
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class HomeSettingActivity extends BasicActivity {

	private RelativeLayout							m_ViewArea; // 选项 地区区域
	private TextView								m_TextViewAccount;// 登录信息
	private TextView								m_TextViewTestMess;// 题库信息
	private ListView								m_ListView;
    private Button  m_buttonCheckOut;// 退出帐户
    
    private String[] m_arrProvinceName;
	private int[] m_arrAreaId;
	private HashMap<Integer, String>				m_mapID2Province;// 地区号
	private int m_nProvinceChoosed;
	
	// Every branch runs only while the activity is not finishing, so late network results cannot
	// touch views that are being torn down. Message 44801 refreshes the area label, 44802 ends a
	// version check and 44803 shows the first-use guide.
	private Handler									m_handlerPostExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {

				case 44801: // 显示当前地区

					// Example: id 0, or an id that is not a key of m_mapID2Province, both show
					// "国家". An id that maps to a name shows that name followed by "地区".
					if (m_nProvinceChoosed > 0
							&& m_mapID2Province.get(m_nProvinceChoosed) != null) {
						m_TextViewTestMess.setText(m_mapID2Province.get(m_nProvinceChoosed) + "地区");
					} else {
						m_TextViewTestMess.setText("国家");
					}
					break;

				case 44802: {
					// The dialog is closed before the type check because
					// callbackMyApkUpdate.setFinished(false) sends 44802 with no obj, so a failed
					// check only closes the dialog.
					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					// 显示apk版本信息对话框
					if (msg.obj != null
							&& msg.obj instanceof cn.solnevik.bean.ApkUpdate) {
						ApkUpdate apkUpdate = (ApkUpdate) msg.obj;
						// Code 0 shows a toast-style popup, while codes 1 and 2 both call
						// popupHint and differ only in the boolean argument. Any other code shows
						// nothing.
						if (apkUpdate.getCode() == 0) {// 弹出pop
							AppUpdatePopup.popupToast(apkUpdate.getInfo(), HomeSettingActivity.this);
						} else if (apkUpdate.getCode() == 1) {// 弹出Dialog
							AppUpdatePopup.popupHint(apkUpdate.getInfo(), apkUpdate.getUrl(), false, HomeSettingActivity.this);
						} else if (apkUpdate.getCode() == 2) {
							AppUpdatePopup.popupHint(apkUpdate.getInfo(), apkUpdate.getUrl(), true, HomeSettingActivity.this);
						}

					}
					break;
				}

				case 44803: // 首次引导
					FirstGuide();
					break;

				default:
					break;
				}
			}
		}
	};

	// Fills the id-to-name map and the two parallel arrays that gotoRegionSelected later passes to
	// ChooseRegionActivity.
	private ICallBack callbackRegionCode = new ICallBack() {

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {

			// The map is cleared before validation, so a rejected payload leaves it empty rather
			// than holding stale names.
			if (m_mapID2Province != null) {
				m_mapID2Province.clear();
			}
			m_arrProvinceName = data.getData()
					.getStringArray("areaname");
			m_arrAreaId = data.getData().getIntArray("areaid");

			// The names and ids are paired by index, so both arrays must exist and have equal
			// length. Example: areaid {11, 12} with areaname {A, B} gives 11→A and 12→B.
			if (m_mapID2Province == null || m_arrProvinceName == null
					|| m_arrAreaId == null
					|| m_arrProvinceName.length != m_arrAreaId.length) {
				return;
			}

			m_mapID2Province.clear();

			for (int i = 0; i < m_arrAreaId.length; i++) {
				m_mapID2Province.put(m_arrAreaId[i], m_arrProvinceName[i]);
			}
		}

		@Override
		public void setError(String msg) {
			// The error text goes under the key "errorinfo" to the inherited m_handler. The same
			// block is repeated in all three callbacks.
			android.os.Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// An incomplete fetch passes the region-code URL to NetDatedManagement.trigger. The
			// label refresh (44801) is sent in both cases, so the screen always shows some area
			// text.
			if (!isover) {
				NetDatedManagement.trigger(URLConfigure.URL_REGIONCODE); // 设置失效
			}
			if (m_handlerPostExecute != null) {
				m_handlerPostExecute.sendEmptyMessage(44801);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
		}

	};
	
	// setData hands the response object to message 44802. A failed request sends a bare 44802,
	// which only closes the progress dialog.
	private ICallBack callbackMyApkUpdate = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setData(Message data) {

			android.os.Message msg = m_handlerPostExecute
					.obtainMessage(44802);
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			android.os.Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				m_handlerPostExecute
						.sendEmptyMessage(44802);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};
	
	// Ignores any response data. setFinished reads m_nProvinceChoosed at the time the request
	// completes, not at the time it was sent.
	private ICallBack callbackSetRegion = new ICallBack() {

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {

		}

		@Override
		public void setError(String msg) {
			android.os.Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// Stores the chosen area locally once the set-area request completes.
			if (isover) {
				LoginInfo.getInstance(getApplicationContext()).set_AreaId(
						getApplicationContext(), m_nProvinceChoosed);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_setting);
		
		setUmengStatistic(getClass().getSimpleName());

		initTitleBar(R.string.setting);
		
		// The map must exist before RegionCode is started, because callbackRegionCode.setData
		// returns early when the map is null.
		m_mapID2Province = new HashMap<Integer, String>();
		// 初始化当前地区
		m_nProvinceChoosed = LoginInfo.getInstance(getApplicationContext())
				.get_AreaId(getApplicationContext());
		
		initViews();
		
		// Started after initViews, so m_TextViewTestMess is already bound when message 44801
		// arrives.
		NetTaskManagement.getInstance(getApplicationContext()).RegionCode(
				callbackRegionCode);
		initData();
		initListViewData();
		listener();
		// The guide is delayed 800 ms and goes through the handler, so it is skipped if the
		// activity is finishing by then.
		if (FirstLogin.getInstance(this).getFirstGuideSetting()) {
			m_handlerPostExecute.sendEmptyMessageDelayed(
					44803, 800);
		}
	}
	
	private void initViews() {
		m_ViewArea = (RelativeLayout) findViewById(R.id.view_FindArea);
		m_ListView = (ListView) findViewById(R.id.listview_Setting_Other);
		m_TextViewAccount = (TextView) findViewById(R.id.textView_Setting_Account_Info);
		m_TextViewTestMess = (TextView) findViewById(R.id.textView_Setting_Test_Mess);
        m_buttonCheckOut = (Button) findViewById(R.id.Button_Setting_Account_Black);
        
        if(m_buttonCheckOut != null){
        	m_buttonCheckOut.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			//退出帐户
        			setTheme(R.style.DefaultLightTheme);
        			
        			// On confirm, the login screen is started with CLEAR_TOP first. After that the
        			// stored login is deleted, NSDBService is released, the URL basic header is
        			// cleared and the cache database is emptied.
        			SimpleDialogFragment.createBuilder(HomeSettingActivity.this, getSupportFragmentManager())
        					.setTitle(R.string.solnevik_dailytraining_hint)
        					.setMessage(R.string.solnevik_dialog_logoutconfirm)
        					.setPositiveButtonText(R.string.solnevik_dialog_confirm)
        					.setNegativeButtonText(R.string.solnevik_dialog_cancel)
        					.setOnNegativeButtonListenter(null).
        					setOnPositiveButtonListenter(new ISimpleListener() {
        						@Override
        						public void onClickListener() {
        							//删除各种用户信息
        							//跳转至登陆页面
        							Intent intent=new Intent(HomeSettingActivity.this, LoginActivity.class);
        							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        							startActivity(intent);
        							LoginInfo.getInstance(getApplicationContext()).login_delete(getApplicationContext());
        							//关闭数据库
        					        NSDBService.Release();
        					        //清空URL中的BasicSigH
        					        URLConfigure.getInstance(getApplicationContext()).clearBasicHeader();
        					        //清空缓存数据库
        					        CacheDBService.getInstance(getApplicationContext()).removeAll();
        						}
        					}).show();
        		}
        	});
        }
        
	}
	
	private void initData() {
		// A null user name or the literal "0" counts as signed out. In that case the label shows
		// "未登录" and the sign-out button is made unclickable.
		if (LoginInfo.getInstance(getApplicationContext()).get_UserName(getApplicationContext())!= null && !LoginInfo.getInstance(getApplicationContext()).get_UserName(
				getApplicationContext()).equals("0")) {
			m_TextViewAccount.setText(LoginInfo.getInstance(getApplicationContext()).get_UserName(
					getApplicationContext()));
		} else {
			if(m_buttonCheckOut != null){
				m_buttonCheckOut.setClickable(false);
			}
			m_TextViewAccount.setText("未登录");
		}
	}
	
	private void initListViewData() {
		// The order of these entries must match the positions handled in listener(): 0 is About, 1
		// is version check, 2 is feedback.
		List<String> arrayList = new ArrayList<String>();
		arrayList.add("关于");
		arrayList.add("版本检测");
		arrayList.add("意见反馈");
		SettingTestAdapter adapter = new SettingTestAdapter(
				HomeSettingActivity.this, arrayList);
		m_ListView.setAdapter(adapter);
	}
	
	private void listener() {
		
		m_ViewArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fast double-click guard stops a quick second tap from opening the region
				// chooser twice.
				if(!Utility.isFastDoubleClick()){
					if (NetWorkHelper.isNetworkAvailable(HomeSettingActivity.this)) {
						gotoRegionSelected();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.solnevik_nsnetwork),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		m_ListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(
					android.widget.AdapterView<?> parent,
					android.view.View view, int position,
					long id) {
				switch (position) {
				case 0: {
					// 关于页面
					Intent intentAbout = new Intent(
							HomeSettingActivity.this,
							AboutActivity.class);
					startActivity(intentAbout);
				}
					break;
				case 1: {					
					if (NetWorkHelper.isNetworkAvailable(HomeSettingActivity.this)) {
						// Tapping outside can cancel the dialog. The request is posted 1000 ms
						// later on m_handlerPostExecute, and its result closes the dialog through
						// message 44802.
						m_prodialog = new SimProgressDialog(HomeSettingActivity.this, "请稍候…");
						m_prodialog.setCanceledOnTouchOutside(true);
						m_prodialog.show();
						
						m_handlerPostExecute.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								NetTaskManagement.getInstance(getApplicationContext()).MyApkUpdate(callbackMyApkUpdate);
							}
						}, 1000);
					} else {
						CommonMethod.networkingErr(HomeSettingActivity.this);
					}
					break;
				}
				case 2: {
					// 意见反馈
					Intent intentFeedBack = new Intent(
							HomeSettingActivity.this,
							com.solnevik.main.ui.me.FeedbackActivity.class);
					startActivity(intentFeedBack);
				}
					break;
				default:
					break;
				}

			}
		});
	}
	
	private void gotoRegionSelected() {
		// The method returns silently until callbackRegionCode has stored names. After this guard,
		// the array check below is always true.
		if (m_arrProvinceName == null || m_arrProvinceName.length == 0) {
			return;
		}
		// 弹出地区选择列表
		Intent intent = new Intent(this, ChooseRegionActivity.class);

		Bundle bundle = new Bundle();

		if (m_arrProvinceName != null && m_arrProvinceName.length > 0) {
			bundle.putStringArray("areaname", m_arrProvinceName);
			bundle.putIntArray("areaid", m_arrAreaId);
		}
		// The current id is passed as "areachoosed" with typeid 2. Request code 1 is matched in
		// onActivityResult.
		bundle.putInt("areachoosed", m_nProvinceChoosed);
		bundle.putInt("typeid", 2);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// If "province" is missing, getInt returns 0, and 0 is shown as "国家" elsewhere
					// in this class.
					m_nProvinceChoosed = bundle.getInt("province");				
					// 调用设置地区接口
					NetTaskManagement.getInstance(getApplicationContext())
							.SetAreaID(callbackSetRegion,
									m_nProvinceChoosed);
					// 更换地区信息
					if (m_mapID2Province!=null&&m_mapID2Province.get(m_nProvinceChoosed)!=null) {
						// The label changes only when the map holds the chosen id. For id 0, "国家"
						// appears only if 0 is itself a key in the map.
						m_TextViewTestMess.setText(m_nProvinceChoosed==0?"国家":m_mapID2Province.get(m_nProvinceChoosed)+"地区");
						
					}
				}
			}			
			break;
		default:
			break;
		}
	}
	
	/** 第一次弹出首次触发提示 */
	private void FirstGuide() {
		// Inflates a full-screen, focusable popup that closes when its guide layout is tapped.
		// setFirstGuideSetting is called right after the popup is shown, not when it is dismissed.
		View viewMore = this.getLayoutInflater().inflate(
				R.layout.guide_setting, null);
		final PopupWindow gudie = new PopupWindow(viewMore, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gudie.setFocusable(true);
		gudie.showAsDropDown(viewMore);
		LinearLayout guide = (LinearLayout) viewMore
				.findViewById(R.id.layout_ll_guide_setting);
		guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gudie.dismiss();
			}
		});
		FirstLogin.getInstance(getApplicationContext()).setFirstGuideSetting();
	}
}

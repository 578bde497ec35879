/*
 * Startup screen that prepares request identity and then routes to login. onCreate reuses a stored
 * MAC or reads one from Wi-Fi, sets it and the application's version and channel on the request
 * configuration and LoginInfo, resets the network strategy and asks the server for an app update.
 * The update result reaches m_handlerPostExecute through callbackMyApkUpdate. Codes 1 and 2 open
 * the update popup, which is handed this handler; any other code, a missing result or the
 * handler's second message code leads to the login page after a one-second delay.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.solnevik.bean.ApkUpdate;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.LoginInfo;
import com.solnevik.contest.tools.AppUpdatePopup;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SplashScreenActivity extends BasicActivity {
	
	/**
	 * Created as a field of the activity, so it handles messages on the main thread.
	 */
	private Handler m_handlerPostExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isFinishing())
			{
				return;
			}

			switch (msg.what) {
			case 48385:
				// A missing or non-ApkUpdate object, such as the empty message sent by
				// setFinished(false), goes straight on to login.
				if(null != msg.obj && msg.obj instanceof ApkUpdate){
					ApkUpdate au = (ApkUpdate) msg.obj;
					// The two update codes differ only in the boolean passed to the popup.
					if(au.getCode() == 1){
						AppUpdatePopup.popupHint(au.getInfo(), au.getUrl(), false, SplashScreenActivity.this, m_handlerPostExecute);
					}else if(au.getCode() == 2){
						AppUpdatePopup.popupHint(au.getInfo(), au.getUrl(), true, SplashScreenActivity.this, m_handlerPostExecute);
					}else{
						gotoNextPage();
					}
				}else{
					gotoNextPage();
				}
				break;
			case 48386:
				gotoNextPage();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		
		// 统计分析 ：测试模式
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		
		// MAC
		String mac = LoginInfo.getInstance(getApplicationContext()).get_Mac(getApplicationContext());
		// The stored MAC is reused unless it is null, empty or "0"; otherwise it is read from
		// Wi-Fi and stored for later launches.
		if(null == mac || mac.equals("") || mac.equals("0"))
		{
			mac = getMac();
			LoginInfo.getInstance(getApplicationContext()).set_Mac(getApplicationContext(), mac);
		}
		URLConfigure.getInstance(this).setMac(mac);
		// The same MAC value is sent both as the MAC setting and as the "imei" header.
		URLConfigure.getInstance(getApplicationContext()).setHeaderValue("imei", mac);
		
		// 版本
		URLConfigure.getInstance(getApplicationContext()).resetCHeader(((SolneVikBaseApplication) getApplication()).getVersionName(), ((SolneVikBaseApplication) getApplication()).getChannel());
		LoginInfo.getInstance(getApplicationContext()).set_Version(getApplicationContext(), ((SolneVikBaseApplication) getApplication()).getVersionName());
		LoginInfo.getInstance(getApplicationContext()).set_Channel(getApplicationContext(), ((SolneVikBaseApplication) getApplication()).getChannel());
		// 重置参数
		NetDatedManagement.initStrategy();
		
		//设备信息
		getDeviceInfo(this);
		
		// APK Update
		NetTaskManagement.getInstance(getApplicationContext()).MyApkUpdate(callbackMyApkUpdate);
	}
	
	
	/**
	 * Builds a JSON string with "mac" and "device_id"; device_id falls back to the Wi-Fi MAC when
	 * the telephony ID is empty, and then to ANDROID_ID. Any exception, such as a
	 * SecurityException when permission is missing, is printed and null is returned.
	 */
	public static String getDeviceInfo(Context context) {   
	    try{   
	      JSONObject json = new JSONObject();   
	      TelephonyManager tm = (TelephonyManager) context   
	          .getSystemService(Context.TELEPHONY_SERVICE);   
	            
	      String device_id = tm.getDeviceId();   
	       
	      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);   
	      String mac = wifi.getConnectionInfo().getMacAddress();   
	      json.put("mac", mac);  
	        
	      if( TextUtils.isEmpty(device_id) ){  
	        device_id = mac;  
	      }  
	        
	      if( TextUtils.isEmpty(device_id) ){   
	        device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);   
	      }  
	        
	      json.put("device_id", device_id);   
	        
	      return json.toString();   
	    }catch(Exception e){   
	      e.printStackTrace();   
	    }   
	  return null;   
	}  

	private ICallBack callbackMyApkUpdate = new ICallBack() {
		@Override
		public void setProgress(int rate) {
		}
		@Override
		public void setData(Message data) {
			Message msg = m_handlerPostExecute
					.obtainMessage(48385);
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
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
		public void setFinished(boolean isover) {
			// A failed request posts the update message with no object, which routes to login so
			// the splash does not stay up.
			if (!isover) {
				m_handlerPostExecute
						.sendEmptyMessage(48385);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};
	
	private void gotoNextPage()
	{
		// After one second it checks isFinishing again, because the user may have left during the
		// delay.
		m_handlerPostExecute.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isFinishing())
				{
					return;
				}
				gotoLogin();
			}
		}, 1000);
	}
	private void gotoLogin() {
		Intent intent = new Intent(this,
				LoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing login instance, and finish()
		// drops the splash from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	private String getMac() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The push SDK is told about each resume and pause of this screen.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}

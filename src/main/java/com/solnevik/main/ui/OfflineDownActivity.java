/*
 * Shows a three-row list for offline question packages: row 0 starts or resumes a download, row 1
 * starts or resumes an update, and row 2 cleans the cache. onCreate picks a state number from 1 to
 * 4, from DownloadStatus when a load is flagged and the service is running, otherwise from
 * NSDBService, and fills adapterData through setDownloadingData or setDownData. Row clicks run
 * checks through NetTaskManagement callbacks that post to m_handlerPostExecute, which shows
 * confirm dialogs and then starts a service with a mode string through downloadZip or updateZip.
 * The service reports back by broadcast to MyReceiver, which updates the matching row and rebuilds
 * the list when a job ends.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.solnevik.bean.ZipPackage;
import cn.solnevik.db.NSDBService;
import cn.solnevik.net.CacheManagement;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.PathConfigure;

import com.general.basis.Utility;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.DownloadStatus;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.adapters.OfflineDownManageAdapter;
import com.solnevik.widgets.DialogWithCommixture;
import com.solnevik.widgets.SimProgressDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineDownActivity extends BasicActivity {
	private SimProgressDialog simProgress;
	private ListView listview;
	private OfflineDownManageAdapter adapter;
	/**
	 * Shared row list handed to the adapter; every rebuild clears and refills this same object, so
	 * notifyDataSetChanged is enough to redraw. Each row map uses the keys title, info, ratio and
	 * status.
	 */
	private ArrayList<HashMap<String, String>> adapterData = new ArrayList<HashMap<String, String>>();
	private DialogWithCommixture dlgHint;
	private MyReceiver receive;
	/**
	 * Last total of cache directory size plus database size, set by message 48645; setDownData
	 * reuses it when bRefresh is false so the cache row keeps its figure without a new scan.
	 */
	private long m_lCacheSize;
	List<String> downinfo;
	List<String> download;
	List<String> state;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_manage);
		
		initTitleBar(R.string.offline_down, R.drawable.select_title_return);
		
		// The receiver is registered before the views are built and unregistered in onDestroy; it
		// listens for progress and cache-clean reports.
		IntentFilter filter = new IntentFilter();   
		receive = new MyReceiver();   

		filter.addAction("android.intent.action.progress");
		filter.addAction("android.intent.action.cacheclean");
		registerReceiver(receive,filter);
		
		// A load counts as active only when DownloadStatus flags it and isServiceRunning finds the
		// service class. In that branch no click listener is installed, so rows ignore taps until
		// a later refresh.
		if(DownloadStatus.getInstance(getApplicationContext()).getLoading() && isServiceRunning()){
			initViewsContinue(DownloadStatus.getInstance(getApplicationContext()).getMode());
		}else{
			int type = NSDBService.getInstance(getApplicationContext()).getDownloadStatus(this);
			
			// State 3 makes setDownData start an asynchronous cache scan, so the spinner is shown
			// first and dismissed when message 48645 arrives.
			if(type == 3) {
				if(simProgress == null || !simProgress.isShowing()){
					simProgress = new SimProgressDialog(this, "正在计算缓存，请耐心等待……");
					simProgress.show();
		        }
			}
			
			initViews(type);
			setListener(type);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		unregisterReceiver(receive);  
	}
	
	/**
	 * Rows are filled before the adapter is created so the first draw already has all three rows.
	 */
	private void initViews(int type){
		listview =(ListView) findViewById(R.id.listview_offline_down);
		
		setDownData(type, true);
		
		adapter = new OfflineDownManageAdapter(this, adapterData);
		listview.setAdapter(adapter);		
	}
	
	private void initViewsContinue(int type){
		listview =(ListView) findViewById(R.id.listview_offline_down);
		
		setDownloadingData(type);
		
		adapter = new OfflineDownManageAdapter(this, adapterData);
		listview.setAdapter(adapter);		
	}
	
	/**
	 * bRefresh true rescans the cache in state 3 and shows the spinner; false reuses m_lCacheSize.
	 * The listener is reinstalled last, because it captures the state number and would otherwise
	 * act on the old state.
	 */
	private void refreshViews(int type, boolean bRefresh){
		if((type == 3) && bRefresh) {
			if(simProgress == null || !simProgress.isShowing()){
				simProgress = new SimProgressDialog(this, "正在计算缓存，请耐心等待……");
				simProgress.show();
	        }
		}
		
		setDownData(type, bRefresh);
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
		
		setListener(type);
	}
	
	/**
	 * Clicks are swallowed by an empty listener rather than removed; setListener, called from
	 * refreshViews, restores handling.
	 */
	private void disableListener(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}			
		});
	}
	
	/**
	 * The action depends on both the tapped row and the captured state: row 0 acts only in states
	 * 1 and 2, row 1 only in states 3 and 4, and row 2 in every state.
	 */
	private void setListener(final int type){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch(position){
				case 0:
					switch(type){
					case 1:
						if(!NetWorkHelper.isNetworkAvailable(OfflineDownActivity.this)){
							CommonMethod.networkingErr(OfflineDownActivity.this);
							return;
						}
						
						// Rows 0 and 1 are marked with status "0" and clicks are disabled before
						// the check starts, so a second tap cannot start another one.
						changeState(false);
						
						if(simProgress == null || !simProgress.isShowing()){
							simProgress = new SimProgressDialog(OfflineDownActivity.this, "正在检测，请耐心等待……");
							simProgress.show();
				        }
						
						// No package list is passed; results come back on callbackZipDownload,
						// which posts message 48641 to the handler.
						NetTaskManagement.getInstance(getApplicationContext()).DownloadQuestions(callbackZipDownload, null);
						break;
					case 2:
						if(!NetWorkHelper.isNetworkAvailable(OfflineDownActivity.this)){
							CommonMethod.networkingErr(OfflineDownActivity.this);
							return;
						}
						
						changeState(false);
						
						// Resuming uses the packages the database lists as unfinished; the
						// two-argument downloadZip sets mode 2 and sends continue=true.
						ArrayList<ZipPackage> list = (ArrayList<ZipPackage>) NSDBService.getInstance(getApplicationContext()).getUnFinishedZipDownload();
						
						downloadZip(list, true);
						break;
					}
					break;
				case 1:
					switch(type){
					case 3:
						if(!NetWorkHelper.isNetworkAvailable(OfflineDownActivity.this)){
							CommonMethod.networkingErr(OfflineDownActivity.this);
							return;
						}
						
						if(simProgress == null || !simProgress.isShowing()){
							simProgress = new SimProgressDialog(OfflineDownActivity.this, "正在检测，请耐心等待……");
							simProgress.show();
				        }
						
						// Only packages already finished are sent for an update check, and the
						// check starts only when that list has at least one entry.
						ArrayList<ZipPackage> paramlist = (ArrayList<ZipPackage>) NSDBService.getInstance(getApplicationContext()).getFinishedZipDownload();
						
						if(paramlist != null && paramlist.size() > 0){
							NetTaskManagement.getInstance(getApplicationContext()).DownloadQuestions(callbackZipUpdate, paramlist);
						}
						break;
					case 4:
						if(!NetWorkHelper.isNetworkAvailable(OfflineDownActivity.this)){
							CommonMethod.networkingErr(OfflineDownActivity.this);
							return;
						}
						
						changeState(false);
						
						// Resuming an update also uses the unfinished list; the two-argument
						// updateZip sets mode 4.
						ArrayList<ZipPackage> list = (ArrayList<ZipPackage>) NSDBService.getInstance(getApplicationContext()).getUnFinishedZipDownload();
						
						updateZip(list, true);
						break;
					}
					break;
				case 2:
					dlgHint = new DialogWithCommixture(OfflineDownActivity.this, "清理后将无法使用本地试题", "提示", "开始清理", "取消清理");
					dlgHint.show();
					
					dlgHint.setLeftButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// On confirm, the stop-service broadcast and the cleared downloading
							// flag come before the clean service starts. changeState(true)
							// disables all three rows until the clean's post broadcast rebuilds
							// the list.
							Intent intent =new Intent();  
						    intent.setAction("android.intent.action.stopservice");  
						    ((SolneVikBaseApplication)getApplication()).setDownloading(false);
						    
						    sendBroadcast(intent);
						    
						    changeState(true);
						    
						    dlgHint.dismiss();
						    
							cleanCache(PathConfigure.getInstance(getApplicationContext()).getCachePath());
						}
					});
					
					 
					break;
				}
			}
		});
	}
	
	/**
	 * Always adds exactly three maps, one per row index 0 to 2; a state outside 1 to 4 leaves that
	 * row's map empty. Rows whose action applies in the state get status "1", the others "0".
	 */
	private void setDownData(int nType, boolean bRefresh){
		if(adapterData == null)
			adapterData =new ArrayList<HashMap<String, String>>();
		
		adapterData.clear();
		
		for(int i = 0; i < 3; i++){
			HashMap<String, String> hashmap =new HashMap<String, String>();
			
			if(i == 0){
				switch(nType){
				case 1:
					hashmap.put("title", "下载试题");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", null);
					hashmap.put("status", "1");
					break;
				case 2:
					hashmap.put("title", "继续下载");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", format(DownloadStatus.getInstance(getApplicationContext()).getRatio()));
					hashmap.put("status", "1");
					break;
				case 3:
					hashmap.put("title", "下载试题");
					hashmap.put("info", null);
					hashmap.put("ratio", null);
					hashmap.put("status", "0");
					break;
				case 4:
					hashmap.put("title", "下载试题");
					hashmap.put("info", null);
					hashmap.put("ratio", null);
					hashmap.put("status", "0");
					break;
				}
				
			}else if(i == 1){
				switch(nType){
				case 3:
					hashmap.put("title", "更新试题");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", null);
					hashmap.put("status", "1");
					break;
				case 4:
					hashmap.put("title", "继续更新");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", format(DownloadStatus.getInstance(getApplicationContext()).getRatio()));
					hashmap.put("status", "1");
					break;
				case 1:
				case 2:
					hashmap.put("title", "更新试题");
					hashmap.put("info", null);
					hashmap.put("ratio", null);
					hashmap.put("status", "0");
					break;
				}
			}else if(i == 2){
				switch(nType){
				case 3:
					// the cache size is computed asynchronously and shown via showCache()
					if(bRefresh) {
						CacheManagement.getDirSize(PathConfigure.getInstance(getApplicationContext()).getCachePath(),callbackDirSize);
						hashmap.put("info", null);
					} else 
						hashmap.put("info", "共有"+format(m_lCacheSize/(1024.0*1024))+"M缓存");
					
					hashmap.put("title", "清理缓存");
					hashmap.put("ratio", "");
					hashmap.put("status", "1");
					break;
				case 1:
				case 2:
				case 4:
					hashmap.put("title", "清理缓存");
					hashmap.put("ratio", null);
					hashmap.put("info", null);
					hashmap.put("status", "1");
					break;
				}
			}
			
			adapterData.add(hashmap);
		}
	}
	
	/**
	 * Finds the cache row by the title both row builders give row 2, not by index, then writes the
	 * size in megabytes; for example 3,670,016 bytes shows 3.50. When adapterData is null it
	 * returns without notifying.
	 */
	private void showCache(long size){
		if(adapterData != null){
			for(int i = 0; i < adapterData.size(); i++){
				if(adapterData.get(i).get("title").equalsIgnoreCase("清理缓存")){
					adapterData.get(i).put("info", "共有"+format(size/(1024.0*1024))+"M缓存");
					break;
				}
			}
		}else 
			return;
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Same row layout as setDownData, but every status is "0" and the active row shows the ratio
	 * from DownloadStatus; no cache scan is started here.
	 */
	private void setDownloadingData(int nType){
		if(adapterData == null)
			adapterData =new ArrayList<HashMap<String, String>>();
		
		adapterData.clear();		
		
		for(int i = 0; i < 3; i++){
			HashMap<String, String> hashmap =new HashMap<String, String>();
			if(i == 0){
				switch(nType){
				case 1:
					hashmap.put("title", "下载试题");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", format(DownloadStatus.getInstance(getApplicationContext()).getRatio()));
					hashmap.put("status", "0");
					break;
				case 2:
					hashmap.put("title", "继续下载");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", format(DownloadStatus.getInstance(getApplicationContext()).getRatio()));
					hashmap.put("status", "0");
					break;
				case 3:
					hashmap.put("title", "下载试题");
					hashmap.put("info", null);
					hashmap.put("ratio", null);
					hashmap.put("status", "0");
					break;
				case 4:
					hashmap.put("title", "下载试题");
					hashmap.put("info", null);
					hashmap.put("ratio", null);
					hashmap.put("status", "0");
					break;
				}
				
			}else if(i == 1){
				switch(nType){
				case 3:
					hashmap.put("title", "更新试题");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", format(DownloadStatus.getInstance(getApplicationContext()).getRatio()));
					hashmap.put("status", "0");
					break;
				case 4:
					hashmap.put("title", "继续更新");
					hashmap.put("info", "离线包资源较大，请在Wi-Fi环境下下载使用");
					hashmap.put("ratio", format(DownloadStatus.getInstance(getApplicationContext()).getRatio()));
					hashmap.put("status", "0");
					break;
				case 1:
				case 2:
					hashmap.put("title", "更新试题");
					hashmap.put("info", null);
					hashmap.put("ratio", null);
					hashmap.put("status", "0");
					break;
				}
			}else if(i == 2){
				switch(nType){
				case 1:
				case 2:
				case 3:
				case 4:
					hashmap.put("title", "清理缓存");
					hashmap.put("ratio", null);
					hashmap.put("info", null);
					hashmap.put("status", "0");
					break;
				}
			}
			
			adapterData.add(hashmap);
		}
	}
	
	/**
	 * Built during activity construction, so it is bound to that thread's looper; network and scan
	 * callbacks post here so dialogs and list changes run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, so no dialog
			// is opened on a closing screen.
			if (isFinishing())
				return;
			
        	switch (msg.what) {
        	
        	case 48641:
        		
        		if(simProgress != null && simProgress.isShowing()){
    				simProgress.dismiss();
    	        }
        		
        		// A null or non-list result counts as nothing to download; the state is re-read
        		// and the list rebuilt without a rescan.
        		if(msg.obj == null || !(msg.obj instanceof ArrayList<?>)){
        			refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(OfflineDownActivity.this), false);        			
        			return;
        		}
        		
        		long nContent = 0;
        		ArrayList<ZipPackage> zipinfo = (ArrayList<ZipPackage>) msg.obj;
        		
        		// a trailing entry with serial 0 carries the total size
        		if (zipinfo.size() > 0) {
        			if (zipinfo.get(zipinfo.size() - 1).getSerial() == 0) {
        				nContent = zipinfo.get(zipinfo.size() - 1).getSize();
        				zipinfo.remove(zipinfo.size() - 1);
        			}
        		}
        		
        		// The dialog states the total in megabytes, for example a trailing entry of
        		// 15,728,640 bytes shows 15.00.
        		dlgHint = new DialogWithCommixture(OfflineDownActivity.this, "当前离线包共"+format(nContent/(1024.0*1024))+"M。建议在Wi-Fi环境下下载使用。", "提示", "下载试题", "取消下载");
        		// This is the same list object as zipinfo, so the total-size entry removed above
        		// is not passed to the service.
        		final ArrayList<ZipPackage> arr = (ArrayList<ZipPackage>) msg.obj;
    			
    			dlgHint.setLeftButton(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					changeState(false);
    					downloadZip(arr);
    					dlgHint.dismiss();
    				}
    			});
    			dlgHint.setRightButton(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(OfflineDownActivity.this), false);
						dlgHint.dismiss();
					}
				});
    			
    			dlgHint.show();
            	break;
        	
        	case 48642:
        		
        		// Any open dialog is closed first so the update result replaces it.
        		if(dlgHint != null)
    				dlgHint.dismiss();
        		
        		if(simProgress != null && simProgress.isShowing()){
    				simProgress.dismiss();
    	        }
        		
        		if(msg.obj == null || !(msg.obj instanceof ArrayList<?>)){
        			dlgHint = new DialogWithCommixture(OfflineDownActivity.this, "无可用更新");
        			dlgHint.show();
        			
    				refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(OfflineDownActivity.this), false);
        			return;
        		}
        		
        		final ArrayList<ZipPackage> zips = (ArrayList<ZipPackage>) msg.obj;
        		
        		// An empty list from the update check means there is nothing newer than the
        		// finished packages.
        		if(zips.size() == 0){
        			simProgress.showInfo("无可用更新");
        			refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(OfflineDownActivity.this), false);
        		}else {
					dlgHint = new DialogWithCommixture(OfflineDownActivity.this, "已检测到更新，请选择是否下载？", "提示", "下载试题", "取消下载");
					
					dlgHint.setLeftButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							changeState(false);
							updateZip(zips);
							dlgHint.dismiss();
						}
					});
					
					dlgHint.setRightButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(OfflineDownActivity.this), false);
							dlgHint.dismiss();
						}
					});
					
					dlgHint.show();
        		}
            	break;
           
           case 48644:
        	   copyStyle();
        	   break;
           case 48645:
        	   // The shown cache is the directory size plus the database size, for example
        	   // 2,097,152 + 1,048,576 = 3,145,728 bytes, which shows 3.00.
        	   long size = (Long) msg.obj;
        	   long datasize = NSDBService.getInstance(getApplicationContext()).getDatabaseSize();
        	   m_lCacheSize = size + datasize;
        	   showCache(m_lCacheSize);
        	   
        	   if(simProgress != null && simProgress.isShowing()){
 				simProgress.dismiss();
        	   }
        	   break;
        	}
		}
	};
	
	/**
	 * Sums the package sizes and starts the service only when verifySpace accepts that total;
	 * otherwise it rebuilds the list with a rescan. Mode 1 is stored so that if the screen is
	 * reopened during the load, initViewsContinue shows state 1.
	 */
	private void downloadZip(ArrayList<ZipPackage> arr){
		long sum = 0;
		
		for(int i = 0; i < arr.size();i++){
			sum += arr.get(i).getSize();
		}
		
		if(!verifySpace(sum)){
			refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(this), true);
			return;
		}
		
		DownloadStatus.getInstance(getApplicationContext()).setMode(1);
		
		// setPackage limits the implicit intent to this app's own components.
		Intent intent = new Intent("com.demo.SERVICE_DOWNLOAD").setPackage(getPackageName());   
		
		Bundle bundle = new Bundle();      
		bundle.putParcelableArrayList("zip", arr);
		bundle.putString("mode", "down");
		intent.putExtras(bundle);
		
		startService(intent);
	}
	
	/**
	 * Same space check as the one-argument form, but stores mode 2 and passes bcontinue to the
	 * service under the key continue.
	 */
	private void downloadZip(ArrayList<ZipPackage> arr, boolean bcontinue){
		long sum = 0;
		
		for(int i = 0; i < arr.size();i++){
			sum += arr.get(i).getSize();
		}
		
		if(!verifySpace(sum)){
			refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(this), true);
			return;
		}
		
		DownloadStatus.getInstance(getApplicationContext()).setMode(2);
		
		Intent intent = new Intent("com.demo.SERVICE_DOWNLOAD").setPackage(getPackageName());   
		
		Bundle bundle = new Bundle();      
		bundle.putParcelableArrayList("zip", arr);
		bundle.putString("mode", "downcontinue");
		bundle.putBoolean("continue", bcontinue);
		intent.putExtras(bundle);   
		
		startService(intent);
	}
	
	/**
	 * setFinished(false) posts 48641 with no object, which the handler treats as an empty result
	 * and answers by refreshing the list. setData forwards the result list in obj. Errors go to
	 * m_handler with code 15678723 and the text under errorinfo.
	 */
	private ICallBack callbackZipDownload = new ICallBack() {
		
		@Override
		public void setProgress(int rate) {
			
		}
		
		@Override
		public void setParams(Bundle bundle) {
			
		}
		
		@Override
		public void setFinished(boolean isover) {
			if(!isover){
				m_handlerPostExecute.sendEmptyMessage(48641);
			}
		}
		
		@Override
		public void setError(String msg) {
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);

			m_handler.sendMessage(mssg);
		}
		
		@Override
		public void setData(Message data) {
			// Only obj is copied into a fresh message, so the handler branch is chosen by this
			// callback's code and not by the sender's.
			Message msg = new Message();
			msg.what = 48641;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}
  
		
	};
	
	/**
	 * Update counterpart of downloadZip: same space check, stores mode 3 and sends mode "update".
	 */
	private void updateZip(ArrayList<ZipPackage> arr){
		long sum = 0;
		
		for(int i = 0; i < arr.size();i++){
			sum += arr.get(i).getSize();
		}
		
		if(!verifySpace(sum)){
			refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(this), true);
			return;
		}
		
		DownloadStatus.getInstance(getApplicationContext()).setMode(3);
		
		Intent intent = new Intent("com.demo.SERVICE_DOWNLOAD").setPackage(getPackageName());   
		
		Bundle bundle = new Bundle();      
		bundle.putParcelableArrayList("zip", arr);
		bundle.putString("mode", "update");
		intent.putExtras(bundle);   
		
		startService(intent);
	}
	
	/**
	 * Resumed update: stores mode 4, sends mode "updatecontinue" and passes bcontinue under
	 * continue.
	 */
	private void updateZip(ArrayList<ZipPackage> arr, boolean bcontinue){
		long sum = 0;
		
		for(int i = 0; i < arr.size();i++){
			sum += arr.get(i).getSize();
		}
		
		if(!verifySpace(sum)){
			refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(this), true);
			return;
		}
		
		DownloadStatus.getInstance(getApplicationContext()).setMode(4);
		
		Intent intent = new Intent("com.demo.SERVICE_DOWNLOAD").setPackage(getPackageName());   
		
		Bundle bundle = new Bundle();      
		bundle.putParcelableArrayList("zip", arr);
		bundle.putString("mode", "updatecontinue");
		bundle.putBoolean("continue", bcontinue);
		intent.putExtras(bundle);   
		
		startService(intent);
	}
	
	/**
	 * Mirrors callbackZipDownload but posts 48642, so results reach the update branch of the
	 * handler.
	 */
	private ICallBack callbackZipUpdate = new ICallBack() {
		
		@Override
		public void setProgress(int rate) {
			
		}
		
		@Override
		public void setParams(Bundle bundle) {
			
		}
		
		@Override
		public void setFinished(boolean isover) {
			if(!isover){
				m_handlerPostExecute.sendEmptyMessage(48642);
			}
		}
		
		@Override
		public void setError(String msg) {
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			
			m_handler.sendMessage(mssg);
		}
		
		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 48642;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}
	};
	
	private CacheManagement.CallBack callbackDirSize =new CacheManagement.CallBack() {
		
		@Override
		public void onfinish(long size) {
			Message msg = new Message();
			msg.what = 48645;
			// The size is boxed as a Long, which the 48645 branch unboxes with a cast.
			msg.obj=size;
			m_handlerPostExecute.sendMessage(msg);
		}
	};
	
	/**
	 * Free bytes are the block size times the available blocks on external storage, for example
	 * 4096 × 250,000 = 1,024,000,000. The result is true only when free space is strictly greater
	 * than size, and the toast shows only when it is strictly smaller.
	 */
	private boolean verifySpace(long size){
		boolean bResult = false;
		File path = Environment.getExternalStorageDirectory();
		   StatFs stat = new StatFs(path.getPath());
		   long blockSize = stat.getBlockSize();
		   long freeblock = stat.getAvailableBlocks();
		   
		   if(blockSize*freeblock < size)
			   Toast.makeText(getApplicationContext(), "您没有足够空间进行下载", Toast.LENGTH_SHORT).show();
		   
		   if(blockSize*freeblock > size)
			   bResult = true;
		   
		return bResult;
	}
	
	/**
	 * Cleaning runs in a service started through the SERVICE_CLEAN action; completion comes back
	 * as a broadcast with mode "cache".
	 */
	private void cleanCache(String dir){
		Intent intent = new Intent("com.demo.SERVICE_CLEAN").setPackage(getPackageName());
		
		Bundle bundle = new Bundle();
		bundle.putString("dir", dir);
		intent.putExtras(bundle);
		
		startService(intent);
	}
	
	/**
	 * Sets the ratio text of one row and redraws; position must be 0 to 2, the rows built by the
	 * row builders.
	 */
	private void changePro(int position, String progress){
		HashMap<String, String> hashmap = adapterData.get(position);
		
		if(hashmap != null && hashmap.containsKey("ratio"))
		 hashmap.put("ratio", progress);
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	private void changeState(boolean bClean){
		// bClean true covers all three rows, false only rows 0 and 1, so during a download or
		// update the cache row keeps its status.
		for(int i = 0; i < (bClean?3:2); i++){
			HashMap<String, String> hashmap = adapterData.get(i);
			
			if(hashmap != null && hashmap.containsKey("status"))
				hashmap.put("status", "0");
		}
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
		
		disableListener();
	}
	
	/**
	 * Maps the service mode to a row: down and downcontinue to row 0, update and updatecontinue to
	 * row 1, cache to row 2. The action extra "pre" resets that row to 0%, "ratio" writes the
	 * current percentage, and "post" shows a result toast and rebuilds the list.
	 */
	public class MyReceiver extends BroadcastReceiver{   
	       
	    @Override  
	    public void onReceive(Context context, Intent intent) {   
	        String action =intent.getAction();
	        
	        if(action.equals("android.intent.action.progress") || action.equals("android.intent.action.cacheclean")){
	        	Bundle bundle = intent.getExtras();
	        	String mode = bundle.getString("mode");
	        	String act = bundle.getString("action");
	        	boolean ret = bundle.getBoolean("ret");
	        	
	        	// Requires both the intent action and the mode extra to pass Utility.isAvailable
	        	// before any row is touched.
	        	if(Utility.isAvailable(action) && Utility.isAvailable(mode)){
		        	if(act.equalsIgnoreCase("pre")){
		        		if(mode.equalsIgnoreCase("down") || mode.equalsIgnoreCase("downcontinue"))
		        			changePro(0, "0%");
		        		else if(mode.equalsIgnoreCase("update") || mode.equalsIgnoreCase("updatecontinue"))
		        			changePro(1, "0%");
		        		else if(mode.equalsIgnoreCase("cache"))
		        			changePro(2, "0%");
		        	}else if(act.equalsIgnoreCase("post")){
		        		if(mode.equalsIgnoreCase("down") || mode.equalsIgnoreCase("update") || mode.equalsIgnoreCase("downcontinue") || mode.equalsIgnoreCase("updatecontinue")){
		        			if(ret)
		        				Toast.makeText(context, "下载完成！", Toast.LENGTH_SHORT).show();
		        			else 
		        				Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
		        		}else
		        		if(mode.equalsIgnoreCase("cache")){
		        			Toast.makeText(context, "本地试题已清理完毕！", Toast.LENGTH_SHORT).show();
		        			m_handlerPostExecute.sendEmptyMessage(48644);
		        		}
		        		
		        		// Every finished job re-reads the state and rebuilds with a rescan, which
		        		// also reinstalls the listener and re-enables the rows.
		        		refreshViews(NSDBService.getInstance(getApplicationContext()).getDownloadStatus(OfflineDownActivity.this), true);
		        	}else if(act.equalsIgnoreCase("ratio")){
		        		// The ratio is read as a float, so the float overload of format turns it
		        		// into a whole percentage, for example 0.42 gives "42%".
		        		float ratio = bundle.getFloat("ratio");
		        		Utility.logI("receive ratio "+ratio);
		        		if(mode.equalsIgnoreCase("down") || mode.equalsIgnoreCase("downcontinue"))
		        			changePro(0, format(ratio));
		        		else if(mode.equalsIgnoreCase("update") || mode.equalsIgnoreCase("updatecontinue"))
		        			changePro(1, format(ratio));
		        		else if(mode.equalsIgnoreCase("cache"))
		        			changePro(2, format(ratio));
		        	}
	        	}
	        }
	    }
	}
	
	/**
	 * Two fixed decimals in the default locale's format, for example 1.5 gives "1.50".
	 */
	private String format(double data){
		DecimalFormat df =new DecimalFormat("0.00");
		
		return df.format(data);
	}
	
	// formats a 0..1 ratio as a whole percentage
	private String format(float data){
		DecimalFormat df =new DecimalFormat("0");
		
		return df.format(100*data)+"%";
	}
	
	private void copyStyle(){
	}
	
	/**
	 * Asks ActivityManager for up to 100 running services and reports true if any class name
	 * matches the download service class.
	 */
	private boolean isServiceRunning() {  
        boolean isRunning = false;  
  
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);  
  
        for (int i = 0; i < serviceList.size(); i++) {
        	String clasString = serviceList.get(i).service.getClassName();
        	Utility.logI("正在运行的服务名称："+clasString);
        	if (clasString.equals("com.solnevik.main.service.DownloadService")) {
                isRunning = true;   
            }
        }
        
  
        return isRunning;  
    }

}

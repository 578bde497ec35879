/*
 * Shows the daily training list: knowledge points, either passed in the launching intent or
 * fetched from the server, become a DailyTrainingRecommendation that DailyTrainingAdapter renders,
 * and tapping an unfinished item records exam info and opens the exam. Network callbacks mostly
 * forward their results as numbered messages to two Handlers, which act only while the activity is
 * not finishing. The plan count lives in the DailyTrainSetting preferences and is rewritten from
 * intent extras, settings results and the number of unfinished points. Saving settings shows a
 * progress dialog, sends the request after a one-second delay and, on success, shows a dialog that
 * finishes the activity with the chosen times as its result.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.solnevik.bean.KnowledgePoint;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.DailyTrainingRecommendation;
import com.solnevik.bean.ExamInfo;
import com.solnevik.bean.FirstLogin;
import com.solnevik.bean.KnowledgeTest;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.adapters.DailyTrainingAdapter;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class DailyTrainingActivity extends BasicActivity {
	private ListView m_listView;
	private TextView m_textViewDailyCompletionNum;
	private TextView m_textViewDailyPlanNum;
	private CheckBox m_checkKnowledgeA;
	private CheckBox m_checkKnowledgeB;
	private CheckBox m_checkKnowledgeC;
	private CheckBox m_checkKnowledgeD;
	private CheckBox m_checkKnowledgeE;
	private Spinner  m_spinner;
	private SharedPreferences shPreferences;
	private static final String SP_NAMES = "DailyTrainSetting";      //Daily training settings.
	private static final String SP_ALL_TIMES = "AllTimes";			 //The plan of daily training.
	private static final String SP_COMPLETED_TIMES = "CompletedTimes"; //The number of completed times.
	
	private TextView tvDateLoading;
	private ProgressBar progressDaily;
	private RelativeLayout relayoutProgress;
	private TextView tvNetWorkErr;
	private Button btnTryAgain;
	
	/**
	 * Rebuilt from scratch by each loadData call; the list click handler, initData and
	 * onActivityResult read it, and it stays null until the first list of points arrives.
	 */
	private DailyTrainingRecommendation m_dailyrecommend;
	/**
	 * Counted point by point in loadData, then overwritten there as plan minus unfinished points;
	 * initRootDailyTraining resets it to 0 and onPause persists it.
	 */
	private int m_nCompleted; //The number of completed times.
	private int m_nAll;       //The plan of daily training.
	/**
	 * Plan count taken from the spinner text with its last character dropped, sent to the server
	 * by keepTimes.
	 */
	private int m_nSetingtimes;

	private ImageView m_imageCover;  //Cover.
	/**
	 * Set by the data callback's setFinished before it posts the message that makes initProgress
	 * read it.
	 */
	private boolean mDateErr = false;
	/**
	 * True only when onCreate already built the list from intent extras, so the first onResume
	 * skips the server fetch and clears the flag.
	 */
	private boolean m_bInitFromCreate = false;
	/**
	 * Spinner value saved by keepTimes, falling back to 5 when the text does not parse; it is sent
	 * back as the TrainTimes extra when the success dialog is confirmed.
	 */
	private int trainTimes = 0;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailytraining);		
		setUmengStatistic(getClass().getSimpleName());		
		// Initialize TitleBar.
		initTitleBar(R.string.solnevik_titlebar_dailytraining, 
				     DailyTrainingActivity.class.getName(), 
				     DailyTrainingSettingsActivity.class.getName(), 
				     R.string.solnevik_dailytraining_settings, 
				     null,
				     R.drawable.select_title_go_home,
				     R.drawable.select_title_cfg_daily); 
		
		// Runs before initLayoutParams, so m_spinner is still null on this path and nothing is
		// posted; only the offline branch acts, showing the network error.
		keepTimes();
		
		// Daily training settings stored on the device.
		shPreferences = getSharedPreferences(SP_NAMES,MODE_PRIVATE);

		titleClick();
		initLayoutParams();
		// Get the point info from exercise.
		Intent intent =getIntent();
		final ArrayList<KnowledgePoint> arrPoint = intent.getParcelableArrayListExtra("point");
		// A positive TrainTimes extra replaces the stored plan before loadData reads it, so a
		// value handed over by the success dialog is the one that loadData starts from.
		int temp = intent.getIntExtra("TrainTimes", 0);

		if (temp > 0) {
			shPreferences.edit().putInt(SP_ALL_TIMES,temp).commit();
		}
		// With points supplied, the list is built right away and the overlay hidden; without them
		// the list waits for the fetch started in onResume.
		if (arrPoint != null) {
			initData(arrPoint);
			m_bInitFromCreate = true;
			initProgress(false);
			guide();
		}
	}
	/*
	 * Get the knowledge points that you want daily training, joined with "/".
	 */
	private String getKnowledgePointArray() {
		// Builds the slash-separated ID list in fixed checkbox order A to E, adding a slash only
		// after the first ID; for example B and D checked give "435/482", and no boxes checked
		// give an empty string.
		String strKnowledgeArray = "";
		if (m_checkKnowledgeA.isChecked()) {
			strKnowledgeArray += (strKnowledgeArray.length() == 0 ? "392" : "/392");
		}
		if (m_checkKnowledgeB.isChecked()) {
			strKnowledgeArray += (strKnowledgeArray.length() == 0 ? "435" : "/435");
		}
		if (m_checkKnowledgeC.isChecked()) {
			strKnowledgeArray += (strKnowledgeArray.length() == 0 ? "642" : "/642");
		}
		if (m_checkKnowledgeD.isChecked()) {
			strKnowledgeArray += (strKnowledgeArray.length() == 0 ? "482" : "/482");
		}
		if (m_checkKnowledgeE.isChecked()) {
			strKnowledgeArray += (strKnowledgeArray.length() == 0 ? "754" : "/754");
		}
		return strKnowledgeArray;
	}
	
	/*
	 * Save the selected training times and knowledge points of the daily training settings to the server.
	 */
	private void keepTimes () {
		if (NetWorkHelper.isNetworkAvailable(DailyTrainingActivity.this)) {
			if (m_spinner != null) {			
			    String selectItem = (String) m_spinner.getSelectedItem();    
			    try {
			    	// Strips the "次" suffix before parsing, so "10次" gives 10; any failure,
			    	// including a null selection, falls back to 5.
			    	trainTimes = Integer.parseInt(selectItem.replace("次", ""));
			    } catch (Exception e) {
			    	trainTimes = 5;
			    }
			    // A null selection skips the save entirely, even though trainTimes was already set
			    // to the fallback above.
			    if (selectItem != null) {
				    String nSetTimes = selectItem.toString();
			        // Drops only the last character, so the text must end in exactly one suffix
			        // character or valueOf throws.
			        m_nSetingtimes = Integer.valueOf(nSetTimes.substring(0, nSetTimes.length() - 1));
			        
		        	m_prodialog = new SimProgressDialog(DailyTrainingActivity.this, getResources()
		        			.getString(R.string.solnevik_warning_savedailysetting));
		        	m_prodialog.show();
		        	
					// Send the settings after a short delay.
					if (m_handerSettings != null) {
						// The request is sent one second later on the settings Handler;
						// callbackSaveSettings dismisses the dialog shown just above.
						m_handerSettings.postDelayed(new Runnable() {
							@Override public void run() {
								NetTaskManagement.getInstance(getApplicationContext())
								    .DailyTrainingSettings(callbackSaveSettings, m_nSetingtimes, getKnowledgePointArray());
							}
						}, 1000);
					}
			    }  
			}
		} else {
			CommonMethod.networkingErr(DailyTrainingActivity.this);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Every resume except the one right after an intent-fed onCreate refetches the data,
		// including returns from the exam and the settings screen.
		if (!m_bInitFromCreate) {
			initRootDailyTraining();
		} else {
			m_bInitFromCreate = false;
		}
	}
	/*
	 * Record the completed times when paused.
	 * @see com.solnevik.main.ui.BasicActivity#onPause()
	 */
	@Override protected void onPause() {
        // Committed before super.onPause so the count is on disk by the time the activity is
        // paused.
        SharedPreferences.Editor editor = shPreferences.edit();
        editor.putInt(SP_COMPLETED_TIMES, m_nCompleted);
        editor.commit();
		super.onPause();
	}
	
	private void titleClick() {

		// The Click event of right title bar.
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		if (buttonRight != null) {
			buttonRight.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View arg0) {
					// Settings open only when online; request code 0 is unused because
					// onActivityResult looks only at the result code.
					if (NetWorkHelper.isNetworkAvailable(DailyTrainingActivity.this)) {
						Intent intent = new Intent(DailyTrainingActivity.this, DailyTrainingSettingsActivity.class);				 
						startActivityForResult(intent, 0);
					} else {
						CommonMethod.networkingErr(DailyTrainingActivity.this);
					}
				}					
			});
		}
	}

	/**
	 * Handles the settings save flow: 47361 looks up the views again, 47362 is a successful save,
	 * 47363 a failed one; every message is dropped once the activity is finishing.
	 */
	private Handler m_handerSettings = new Handler() {
		@Override public void handleMessage(Message msg) {
			if (!DailyTrainingActivity.this.isFinishing()) {
				switch(msg.what) {
					case 47361:
						initLayoutParams();
						break;
					case 47362:
						// Passes both the data URL and the settings-restore URL to
						// NetDatedManagement.trigger before telling the user the plan has started.
						NetDatedManagement.trigger(URLConfigure.URL_DAILYTRAININGGETDATA);	
						NetDatedManagement.trigger(URLConfigure.URL_DAILYSETTING_RESTORE);	
						setTheme(R.style.DefaultLightTheme);
						 SimpleDialogFragment.createBuilder(DailyTrainingActivity.this, getSupportFragmentManager())
				            .setTitle(R.string.solnevik_dailytraining_hint)
					        .setMessage(R.string.solnevik_dailytraining_startplan)
					        .setPositiveButtonText(R.string.solnevik_dailytraining_know)
					        .setOnPositiveButtonListenter(new ISimpleListener() {
		    					@Override
		    					public void onClickListener() {
		    						Intent intent = new Intent(DailyTrainingActivity.this, DailyTrainingActivity.class);
		    						// On a first visit to daily training or its settings, the
		    						// first-settings flag is cleared and a fresh copy of this
		    						// activity is started with CLEAR_TOP and the chosen times;
		    						// otherwise the times only travel in the result intent.
		    						if (FirstLogin.getInstance(DailyTrainingActivity.this.getApplicationContext()).getFirstDaily() 
		    								|| FirstLogin.getInstance(DailyTrainingActivity.this.getApplicationContext()).getFirstDailySettings()) {
		    							
		    							if (FirstLogin.getInstance(DailyTrainingActivity.this.getApplicationContext()).getFirstDailySettings()) {
		    							    FirstLogin.getInstance(DailyTrainingActivity.this.getApplicationContext()).setFirstDailySettings();
		    							}
		    							
		    						    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			        		intent.putExtra("TrainTimes", trainTimes);
		    							startActivity(intent);
		    						} else {
		    							intent.putExtra("TrainTimes", trainTimes);
		    						}    	
		    					    // Both branches return RESULT_OK with TrainTimes and then
		    					    // finish, so a caller that started this activity for a result
		    					    // gets the new plan either way.
		    					    setResult(RESULT_OK, intent);
		    						finish();
		    					}
				            })
				            .show();
						break;
					case 47363:
						CommonMethod.toastServiceErr(DailyTrainingActivity.this);
						break;
					default:
						break;
				}
			}
		}
	};
	
	private ICallBack callbackSaveSettings = new ICallBack(){
		@Override public void setProgress(int rate) {
			
		}
	
		@Override public void setData(Message data) {
			// Success goes through the settings Handler so the confirmation dialog is built only
			// while the activity is not finishing.
			Message msg = new Message();
			msg.what = 47362;
			m_handerSettings.sendMessage(msg);
		}
	
		@Override public void setError(String msg) {
			// Errors are forwarded to m_handler with the text under "errorinfo"; how it is shown
			// depends on that handler.
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);	
		}

		@Override public void setFinished(boolean isover) {
			// The dialog is dismissed and the field cleared whether the save succeeded or not; a
			// failed finish also posts the service error toast.
			if (m_prodialog != null) {
			    m_prodialog.dismiss();
			}
			m_prodialog = null;

			if (!isover) {
				m_handerSettings.sendEmptyMessage(47363);
			}
		}

		@Override public void setParams(Bundle bundle) {
			
		}
	};
	
	/**
	 * Handles the data fetch: 47106 carries the list of points in obj and builds the screen, 47107
	 * switches the overlay according to mDateErr.
	 */
	private Handler m_handerDailyTraining = new Handler() {
		@Override public void handleMessage(Message msg) {
			if (DailyTrainingActivity.this.isFinishing()) return;
			switch(msg.what) {
				case 47106:
					// The cast relies on the fetch delivering an ArrayList of KnowledgePoint in
					// Message.obj.
					initData((ArrayList<KnowledgePoint>)msg.obj);
					guide();
					break;
				case 47107:
					initProgress(mDateErr);
				default:
					break;
			}
			
		}
	};

	// Receives the daily training data from the server.
	private ICallBack callbackGetRootDailyTraining = new ICallBack() {
		@Override public void setParams(Bundle bundle) {
		}

		@Override public void setProgress(int rate) {
		}

		@Override public void setData(Message data) {
			Message msg = new Message();
			msg.what = 47106;
			msg.obj = data.obj;
			m_handerDailyTraining.sendMessage(msg);			
		}

		@Override public void setError(String msg) {
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override public void setFinished(boolean isover) {
			// mDateErr must be set before 47107 is posted, because the Handler reads it only when
			// the message runs.
			mDateErr = !isover;
			if (!isover) {
				// On a failed fetch the data URL is passed to trigger, then the overlay shows the
				// error state and the activity closes.
				NetDatedManagement.trigger(URLConfigure.URL_DAILYTRAININGGETDATA);				 
			}

			m_handerDailyTraining.sendEmptyMessage(47107);
		}
	};	

	/*
	 * Request the daily training data from the server.
	 */
	private void initRootDailyTraining() {	
			// Reset before the request so a stale count is not persisted by onPause while loading;
			// loadData recomputes it from the response.
			m_nCompleted = 0;  //Clear the completed number every time before starting daily training.
			prepareForProgress();
		    NetTaskManagement.getInstance(getApplicationContext()).DailyTrainingGetData(callbackGetRootDailyTraining);
	}

	public void hintTimesRunOut() {
		// Dereferences m_dailyrecommend without a check, so it must run after loadData has built
		// it; the dialog shows when completed times have reached or passed the plan.
		if (m_dailyrecommend.getTimes() >= m_dailyrecommend.getSumTimes()) {
			setTheme(R.style.DefaultLightTheme);
			 SimpleDialogFragment.createBuilder(DailyTrainingActivity.this, getSupportFragmentManager())
	            .setTitle(R.string.solnevik_dailytraining_hint)
		        .setMessage(R.string.solnevik_dailytraining_runout)
		        .setPositiveButtonText(R.string.solnevik_dailytraining_know)
		        .setOnPositiveButtonListenter(null)
		        .show();
		}
	}
	
	private void initLayoutParams() {
		m_checkKnowledgeA = (CheckBox) findViewById(R.id.checkBox_KnowledgeA);
		m_checkKnowledgeB = (CheckBox) findViewById(R.id.checkBox_KnowledgeB);
		m_checkKnowledgeC = (CheckBox) findViewById(R.id.checkBox_KnowledgeC);
		m_checkKnowledgeD = (CheckBox) findViewById(R.id.checkBox_KnowledgeD);
		m_checkKnowledgeE = (CheckBox) findViewById(R.id.checkBox_KnowledgeE);
		m_spinner = (Spinner) findViewById(R.id.spinner_DailyTrainingSetting_TrainingTimes);

		m_textViewDailyCompletionNum = (TextView) findViewById(R.id.textView_DailyTraining_Completion_Num);
		m_textViewDailyPlanNum = (TextView) findViewById(R.id.textView_DailyTraining_Plan_Num);
		tvDateLoading = (TextView) findViewById(R.id.tv_daily_data_loading);
		progressDaily = (ProgressBar) findViewById(R.id.progress_daily);
		tvNetWorkErr = (TextView) findViewById(R.id.tv_daily_network_err);
		btnTryAgain = (Button) findViewById(R.id.btn_daily_onclick_try_again);
		// Retry refetches with the same path as onResume: counter reset, loading overlay, then a
		// new request.
		btnTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				initRootDailyTraining();		
			}
		});
		
		relayoutProgress = (RelativeLayout) findViewById(R.id.relayout_progress);
		// The overlay starts visible so the list is covered until initProgress hides it.
		relayoutProgress.setVisibility(View.VISIBLE);
		
		m_listView = (ListView) findViewById(R.id.listview_DailyTrainingListview);
		m_listView.setDivider(null);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (NetWorkHelper.isNetworkAvailable(DailyTrainingActivity.this)) {
					
					// The bounds check keeps a click on a stale row from indexing past the current
					// test list.
					if (m_dailyrecommend != null && m_dailyrecommend.getKnowledgeTest() != null 
							&& m_dailyrecommend.getKnowledgeTest().size() > arg2) {
						// When completed times equal the plan, the run-out dialog shows instead of
						// starting an exam.
						if (m_dailyrecommend.getSumTimes() == m_dailyrecommend.getTimes()) {
							setTheme(R.style.DefaultLightTheme);
							 SimpleDialogFragment.createBuilder(DailyTrainingActivity.this, getSupportFragmentManager())
					            .setTitle(R.string.solnevik_dailytraining_hint)
						        .setMessage(R.string.solnevik_dailytraining_runout)
						        .setPositiveButtonText(R.string.solnevik_dailytraining_know)
						        .setOnPositiveButtonListenter(null)
						        .show();
						} else {
							if (((KnowledgeTest) m_dailyrecommend.getKnowledgeTest().get(arg2)).getCompleted() ==  0) {							
							    KnowledgeTest kownledge = (KnowledgeTest) m_dailyrecommend.getKnowledgeTest().get(arg2);
							    // Saves the daily mode, the test count, that count times 40 and
							    // the point ID into ExamInfo, then drops the ID from the
							    // unfinished set before opening the exam.
							    ExamInfo.getInstance(getApplicationContext()).save(ConstValue.TRAINING_STATUS_DAILY, kownledge.getTestTimes(), kownledge.getTestTimes()*40, kownledge.getID());
							    
							    CommonMethod.removeDailyKnowledge(kownledge.getID());
							    gotoExam();
							} else {
								setTheme(R.style.DefaultLightTheme);
								 SimpleDialogFragment.createBuilder(DailyTrainingActivity.this, getSupportFragmentManager())
						            .setTitle(R.string.solnevik_dailytraining_hint)
							        .setMessage(R.string.solnevik_dailytraining_itemcompleted)
							        .setPositiveButtonText(R.string.solnevik_dailytraining_know)
							        .setOnPositiveButtonListenter(null)
							        .show();
							}
						}						
					}
				} else {
					CommonMethod.networkingErr(DailyTrainingActivity.this);					
				}
			}
		});

		m_imageCover = (ImageView) findViewById(R.id.imageView_DailySettings_Guide);
	}
	
	private void guide() {
		// The first-visit flag is cleared before the cover is shown, so the guide appears at most
		// once; tapping the cover hides it.
		if (FirstLogin.getInstance(getApplicationContext()).getFirstDaily()) {							
			if (m_imageCover != null) {
			    FirstLogin.getInstance(getApplicationContext()).setFirstDaily();
				
				if (m_imageCover != null) {
					m_imageCover.setVisibility(View.VISIBLE);
					m_imageCover.setOnClickListener(new View.OnClickListener() {	
						@Override public void onClick(View arg0) {
							arg0.setVisibility(View.GONE);
						}
					});
				}					
			}
		}
	}
	/**
	 * Initial the progress bar.
	 * 
	 * @param dateErr Whether loading the data failed; the activity then closes after a short delay.
	 */
	private void initProgress(boolean dateErr) {
		// On error the overlay stays visible but transparent with all its children hidden, while a
		// Runnable finishes the activity after 2000 ms.
		if (dateErr) {
			CommonMethod.toastServiceErr(this);
			m_handerDailyTraining.postDelayed(new Runnable() {	
				@Override
				public void run() {
					finish();
				}
			}, 2000);
			if (relayoutProgress != null && tvNetWorkErr != null && 
					btnTryAgain != null && progressDaily != null && tvDateLoading != null) {
				relayoutProgress.setVisibility(View.VISIBLE);
				relayoutProgress.setBackgroundColor(Color.TRANSPARENT);
				tvNetWorkErr.setVisibility(View.GONE);
				btnTryAgain.setVisibility(View.GONE);
				progressDaily.setVisibility(View.GONE);
				tvDateLoading.setVisibility(View.GONE);
			}
		} else {
			if (relayoutProgress != null && tvNetWorkErr != null && 
					btnTryAgain != null && progressDaily != null && tvDateLoading != null) {
				relayoutProgress.setVisibility(View.GONE);
				tvNetWorkErr.setVisibility(View.GONE);
				btnTryAgain.setVisibility(View.GONE);
				progressDaily.setVisibility(View.GONE);
				tvDateLoading.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Prepare for progress bar when request data from server.
	 */
	private void prepareForProgress() {
		// Skipped when any overlay view was not found; otherwise it shows the spinner and loading
		// text and hides the error text and retry button.
		if (relayoutProgress != null && tvNetWorkErr != null && 
				btnTryAgain != null && progressDaily != null && tvDateLoading != null) {
			relayoutProgress.setVisibility(View.VISIBLE);
			tvNetWorkErr.setVisibility(View.GONE);
			btnTryAgain.setVisibility(View.GONE);
			progressDaily.setVisibility(View.VISIBLE);
			tvDateLoading.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Initial data of daily training.
	 * @param arr The points of knowledge.
	 */
	private void initData(ArrayList<KnowledgePoint> arr) {
		// loadData must run first: the adapter, the counters and hintTimesRunOut all read the
		// recommendation it builds.
		loadData(arr);
		// Load the array data.
		DailyTrainingAdapter adapter = new DailyTrainingAdapter(this, getArrayData());
		
		if (m_listView != null) {
		    m_listView.setAdapter(adapter);
		}		
		if (m_dailyrecommend != null && m_textViewDailyCompletionNum != null && m_textViewDailyPlanNum != null) {		
			// Completed and planned counts are formatted into the dailytraining_completed and
			// dailytraining_sum strings.
			m_textViewDailyCompletionNum.setText(getResources().getString(R.string.dailytraining_completed,m_dailyrecommend.getTimes()));
			m_textViewDailyPlanNum.setText(getResources().getString(R.string.dailytraining_sum,m_dailyrecommend.getSumTimes()));
		}
		
		hintTimesRunOut();
	}
	/**
	 * 
	 * @return The list items built from the knowledge tests.
	 */
	private ArrayList<Map<String, String>> getArrayData() {
		ArrayList<Map<String, String>> arrSimulationArray = new ArrayList<Map<String,String>>();
		
		// Each test becomes a map with keys title, num, over and knowledge, all as strings; a
		// missing or empty test list gives an empty list.
		if (m_dailyrecommend != null && m_dailyrecommend.getKnowledgeTest() != null && m_dailyrecommend.getKnowledgeTest().size() > 0) {
			for(int i = 0; i < m_dailyrecommend.getKnowledgeTest().size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
			    KnowledgeTest kownledge = (KnowledgeTest) m_dailyrecommend.getKnowledgeTest().get(i);
			    
			    map.put("title", kownledge.getTitle());
			    map.put("num", Integer.toString(kownledge.getTestTimes()));
			    map.put("over", Integer.toString(kownledge.getCompleted()));
			    map.put("knowledge", Integer.toString(kownledge.getID()));
			    arrSimulationArray.add(map);
		    }
		}
		
		return arrSimulationArray;
	}
	/**
	 * Build the daily training recommendation from the knowledge points.
	 * @param arrPoint The points of knowledge.
	 */
	private void loadData(ArrayList<KnowledgePoint> arrPoint) {				
		if (arrPoint != null) {
			m_dailyrecommend = new DailyTrainingRecommendation();			
			ArrayList<KnowledgeTest> arrKnowledgeTest = new ArrayList<KnowledgeTest>();	
			KnowledgePoint point = null;
			// The shared set of unfinished IDs is cleared so each load rebuilds it only from the
			// current points.
			CommonMethod.clearDailyKnowledge();
			
			for (int i = 0; arrPoint != null && i < arrPoint.size(); i++) {
				point = arrPoint.get(i);
				// Every point gets a fixed test count of 5 and carries its finish value, which the
				// list click checks against 0.
				arrKnowledgeTest.add(new KnowledgeTest(point.getName(), point.getID(), 5, point.getFinish()));
				
				if (point.getFinish() == 1) {
					m_nCompleted++;
				} else {
					CommonMethod.addDailyKnowledge(point.getID());
				}
			}
			
			// The stored plan is raised to the unfinished count only when it is smaller. For
			// example, a stored plan of 5 with 2 unfinished points stays 5.
			if (shPreferences.getInt(SP_ALL_TIMES, 5) < CommonMethod.getDailyKonwledgeSize()) {
				shPreferences.edit().putInt(SP_ALL_TIMES, CommonMethod.getDailyKonwledgeSize()).commit();
			}
			
			m_nAll = shPreferences.getInt(SP_ALL_TIMES, 5);
			// Overwrites the loop's count: with the stored plan of 5 and 2 unfinished points this
			// gives 3; if 4 points were unfinished against a plan of 2, the plan would have been
			// raised to 4 and this gives 0.
			m_nCompleted = (m_nAll - CommonMethod.getDailyKonwledgeSize()) > 0 ? (m_nAll - CommonMethod.getDailyKonwledgeSize()) : 0;
			
			m_dailyrecommend.setKnowledgeTest(arrKnowledgeTest);
			m_dailyrecommend.setTimes(m_nCompleted);
			m_dailyrecommend.setSumTimes(m_nAll);
		}
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode,
			                                  Intent data) {
		switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					// TrainTimes defaults to 5 when missing; the stored completed count is reset
					// to 0 along with the new plan.
					int trainAllTimes = data.getIntExtra("TrainTimes", 5);
					
					SharedPreferences.Editor editor = shPreferences.edit();
					editor.putInt(SP_ALL_TIMES, trainAllTimes);
					editor.putInt(SP_COMPLETED_TIMES, 0);
					editor.commit();
					
					// The data may not have been loaded yet.
					if (m_dailyrecommend != null) {
						m_dailyrecommend.setSumTimes(trainAllTimes);
					}
					initRootDailyTraining();
				}
				break;
			default:
				break;
	    }
	}
}

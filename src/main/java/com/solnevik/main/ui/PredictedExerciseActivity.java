/*
 * Shows a predicted-training summary: the completed count, the sampled wrong and right counts, and
 * the predicted unmastered and mastered counts. onCreate first fills the views from the cached
 * PredictedInfo values. onResume then shows a progress dialog and posts netTask on
 * m_handlerPostExecute, which fetches fresh data through callbackPredicteExercise. setData caches
 * the result in PredictedInfo and forwards it to the handler, which redraws the views and
 * dismisses the dialog. The m_bFirstEnter, m_bLoadingCompleted and m_bLoadingSuccessfully flags
 * and m_prodialog are shared between these paths.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnevik.bean.PredictedExercise;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.ExamInfo;
import com.solnevik.bean.FirstLogin;
import com.solnevik.bean.PredictedInfo;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.widgets.SimProgressDialog;

/**
 * 预测训练 页面
 * */
@SuppressLint("HandlerLeak") public class PredictedExerciseActivity extends BasicActivity {
	//预测训练题已经完成总数
	private TextView m_textViewCompletedNum;
	//预测训练 抽检错误的题
	private TextView m_textViewSamplingIncorrect;
	//预测训练 抽检正确的题
	private TextView m_textViewSamplingCorrect;
	//预测训练 预测未掌握的题
	private TextView m_textViewPredictedNotMastered;
	//预测训练 预测掌握的题
	private TextView m_textViewPredictedMastered;
	//预测训练 预测掌握的单位2
	private TextView m_textViewPredictedMess;
	//预测训练 检验按钮按钮
	private Button m_buttonVerify;
	//预测训练 清除预测未掌握题目记录 按钮
	private Button m_buttonEliminate;
	
	/**
	 * First-visit guide overlay; while it is shown, m_bFirstEnter makes onResume skip loading
	 * until the overlay is tapped.
	 */
	private ImageView m_imageCover;
	/**判断是否为首次登入*/
	private boolean m_bFirstEnter;
	
	//判断是否加载完成
	private boolean m_bLoadingCompleted;
	//判断数据加载是否成功
	private boolean m_bLoadingSuccessfully;
	
	/**线程*/
	private Runnable netTask = new Runnable() {
		// Wraps initGetdata so loadData can post the request on the handler with a delay instead
		// of running it inline.
		@Override
		public void run() {
			initGetdata();
		}
	};
	/**拉取预测训练主页数据*/
	private void initGetdata(){
		// The response comes back through callbackPredicteExercise, not as a return value.
		NetTaskManagement.getInstance(getApplicationContext()).PredictedExerciseInfo(callbackPredicteExercise);
	}
	
	/**
	 * The no-arg Handler binds to the looper of the thread that builds the activity, so the view
	 * updates below run there.
	 */
	private Handler m_handlerPostExecute = new Handler() {
		public void handleMessage(Message msg) {
			// Once the activity is finishing, messages are dropped without touching views or the
			// dialog.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
				// 45569 is the code setData sends; obj may be null, which set_PredictedData
				// ignores.
				case 45569:
					set_PredictedData((PredictedExercise)msg.obj);
					m_bLoadingCompleted = true;
				break;
				default:
				break;
			}
			
			//判断数据是否加载完成
			if (m_bLoadingCompleted || !m_bLoadingSuccessfully) {
				if(m_prodialog != null){
		    		m_prodialog.dismiss();
		    	}
		    	// Nulling the field lets later dismiss checks here and in loadData skip a dialog
		    	// that is already gone.
		    	m_prodialog = null;
			}
		};
	};
	
	/*预测训练，主页面，响应，设置数据*/
	private ICallBack callbackPredicteExercise = new ICallBack(){

		@Override
		public void setProgress(int progress) {}

		@Override
		public void setData(Message msg) {
			// Caching the five counts lets the next onCreate draw them before any network reply.
			PredictedExercise data = (PredictedExercise)msg.obj;
			if (data != null) {
				PredictedInfo.getInstance(getApplicationContext()).save(
					data.getTotalnum(), data.getWrongnum(), 
					data.getRightnum(), data.getForecastwrong(), 
					data.getForecastright());
			}
			
			// The same payload is re-sent under code 45569 so the handler, not the callback,
			// updates the views.
			Message message = new Message();
			message.what = 45569;
			message.obj = msg.obj;
			m_handlerPostExecute.sendMessage(message);
		}

		@Override
		public void setError(String errorMessage) {
			//加载失败
			Message msg = m_handler.obtainMessage(15678723);
			Bundle b = new Bundle();
			b.putString("errorinfo", errorMessage);
			msg.setData(b);
			m_handler.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean isError) {
			// Cleared on every finish, error or not, so the handler's dismiss test passes on its
			// next message.
			m_bLoadingSuccessfully = false;
			if(!isError){
				// On success the URL is passed to NetDatedManagement.trigger, then code 45570 is
				// sent; the handler only runs its dismiss test for it. On error nothing is sent
				// here, because setError carries that path.
				NetDatedManagement.trigger(URLConfigure.URL_PREDICTEDEXERCISE);
				Message msg = new Message();
				msg.what = 45570;
				msg.obj = isError;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle params) {}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset before initLayoutParams, which sets it to true when the first-visit guide is
		// shown.
		m_bFirstEnter = false;
		setContentView(R.layout.activity_predictedexersice);
		this.setUmengStatistic(this.getClass().getSimpleName());
		this.initLayoutParams();
		// The no-arg overload draws the cached PredictedInfo values straight away, before any
		// request.
		this.set_PredictedData();
		this.initTitleBar(R.string.solnevik_titlebar_forecastingexercises);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// While the guide is up, loading waits for the guide's click handler, which calls loadData
		// itself.
		if (m_bFirstEnter) {
			return;
		}
		
		this.loadData();
	}
	
	/**加载数据页面*/
	private void loadData(){
		// Setting these flags first means any later handler message dismisses the dialog created
		// below.
		m_bLoadingSuccessfully = false;
		m_bLoadingCompleted = true;
		// An earlier dialog is dismissed first, so repeated resumes do not stack dialogs.
		if(m_prodialog != null){
			m_prodialog.dismiss();
		}
		m_prodialog = new SimProgressDialog(this, this.getResources().getString(R.string.solnevik_warning_pageloading));
		m_prodialog.show();
		
		if(m_handlerPostExecute != null){
			// netTask runs 100 ms later on the handler's thread, not synchronously inside
			// onResume.
			m_handlerPostExecute.postDelayed(netTask, 100L);
		}
	}
	
	/**加载控件*/
	private void initLayoutParams(){
		m_textViewCompletedNum = (TextView)findViewById(R.id.textView_PredictedExercise_Completed);
		
		m_textViewSamplingIncorrect = (TextView)findViewById(R.id.textView_PredictedExercise_Not_Mastered_Pre);
		m_textViewSamplingCorrect = (TextView)findViewById(R.id.textView_PredictedExercise_Mastered_Pre);
		
		m_textViewPredictedNotMastered = (TextView)findViewById(R.id.textView_PredictedExercise_Question_Evaluated_UnMastered);
		m_textViewPredictedMastered = (TextView)findViewById(R.id.textView_PredictedExercise_Question_Evaluated_Mastered);
		m_textViewPredictedMess = (TextView)findViewById(R.id.textView_PredictedExercise_QuestionUnit_Mastered);
		
		m_buttonVerify = (Button)findViewById(R.id.button_PredictedExercise_Verify);
		m_buttonEliminate = (Button)findViewById(R.id.button_PredictedExercise_Eliminate);
		
		m_imageCover = (ImageView)findViewById(R.id.imageView_Predicted_Guide);
		
		if(m_buttonVerify != null){
			m_buttonVerify.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Fast double taps are ignored, so one tap starts at most one exam.
					if (Utility.isFastDoubleClick()) {
						return;
					}
					
					if(NetWorkHelper.isNetworkAvailable(PredictedExerciseActivity.this)){
						//检验掌握的题目
						ExamInfo.getInstance(getApplicationContext()).save(ConstValue.TRAINING_STATUS_FORECAST, 5, 200, 0, true);
						
						// The verify and eliminate buttons differ only in the final boolean saved
						// into ExamInfo: true here, false for eliminate.
						gotoExam();
					}else{
						CommonMethod.networkingErr(PredictedExerciseActivity.this);
					}
				}
			});
		}
		
		if(m_buttonEliminate != null){
			m_buttonEliminate.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (Utility.isFastDoubleClick()) {
						return;
					}
					if(NetWorkHelper.isNetworkAvailable(PredictedExerciseActivity.this)){
						//消除未掌握的题目
						ExamInfo.getInstance(getApplicationContext()).save(ConstValue.TRAINING_STATUS_FORECAST, 5, 200, 0, false);
						
						// Same setup as verify but with false, then the same gotoExam call.
						gotoExam();
					}else{
						CommonMethod.networkingErr(PredictedExerciseActivity.this);
					}
				}
			});
		}
		
		// setFirstPredicted is called as soon as the guide is shown, so later visits skip it even
		// if it was never tapped.
		if(FirstLogin.getInstance(this.getApplicationContext()).getFirstPredicted() && m_imageCover != null){
			m_bFirstEnter = true;
			FirstLogin.getInstance(this.getApplicationContext()).setFirstPredicted();
			//设置图片显示
			m_imageCover.setVisibility(View.VISIBLE);
			//点击消失
			m_imageCover.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View arg0) {
					// Hides the overlay and clears the flag, then loads, because onResume skipped
					// loading while the guide was shown.
					arg0.setVisibility(View.GONE);
					m_bFirstEnter = false;
					loadData();
				}});
		}		
	}
	/**设置数据*/
	private void set_PredictedData(PredictedExercise pre){
		// A null payload leaves every view as it was.
		if (pre != null) {
			if (m_textViewCompletedNum != null) {
				m_textViewCompletedNum.setText(new StringBuilder(String.valueOf(pre.getTotalnum())).toString());
			}
			// With no completed questions, fixed texts replace the counts, the mastered count and
			// its unit are hidden, and verify is disabled.
			if (pre.getTotalnum() == 0) {
				if(m_textViewSamplingIncorrect != null){
					String info = new StringBuilder(String.valueOf(this.getResources().getString(R.string.solnevik_predicted_zero_pre))).append("我们预测，您尚未掌握以下：").toString();
					m_textViewSamplingIncorrect.setText(info);
				}
				if(m_textViewSamplingCorrect != null){
					String info = new StringBuilder(String.valueOf(this.getResources().getString(R.string.solnevik_predicted_zero_pre))).append("无法准确评估您已经掌握的题目。").toString();
					m_textViewSamplingCorrect.setText(info);
				}
				
				if(m_textViewPredictedMastered != null && m_textViewPredictedMess != null){
					m_textViewPredictedMastered.setVisibility(View.INVISIBLE);
					m_textViewPredictedMess.setVisibility(View.INVISIBLE);
				}
				
				if(m_buttonVerify != null){
					m_buttonVerify.setClickable(false);
				}
			}else{
				if(m_textViewSamplingIncorrect != null){
					String info = this.getResources().getString(R.string.solnevik_predicted_not_mastered_pre,pre.getWrongnum());
					// The formatted string must split on single spaces into at least three parts.
					// For example "A 3 B" gives ["A","3","B"]: A is grey, 3 is coloured and padded
					// with two non-breaking spaces on each side, and B is grey.
					String [] arrInc = info.split(" ");
					String strInc = "<font color=#636363>"+arrInc[0]+"</font><font color=#ff6969>&nbsp;&nbsp;"+arrInc[1]+"&nbsp;&nbsp;</font><font color=#636363>"+arrInc[2]+"</font>";
					m_textViewSamplingIncorrect.setText(Html.fromHtml(strInc));
				}
				if(m_textViewSamplingCorrect != null){
					String info = this.getResources().getString(R.string.solnevik_predicted_mastered_pre,pre.getRightnum());
					String [] arrCorrect = info.split(" ");
					String strCorrect = "<font color=#636363>"+arrCorrect[0]+"</font><font color=#00c5a2>&nbsp;&nbsp;"+arrCorrect[1]+"&nbsp;&nbsp;</font><font color=#636363>"+arrCorrect[2]+"</font>";
					m_textViewSamplingCorrect.setText(Html.fromHtml(strCorrect));
				}
				if (m_textViewPredictedMastered != null) {
					m_textViewPredictedMastered.setText(new StringBuilder(String.valueOf(pre.getForecastright())).toString());
				}
				if(m_textViewPredictedMastered != null && m_textViewPredictedMess != null){
					m_textViewPredictedMastered.setVisibility(View.VISIBLE);
					m_textViewPredictedMess.setVisibility(View.VISIBLE);
				}
				if(m_buttonVerify != null){
					boolean bClick = true;
					// Verify stays clickable only when forecastright is non-zero; a value of 0
					// disables it.
					if(pre.getForecastright() == 0){
						bClick = false;
					}
					m_buttonVerify.setClickable(bClick);
				}
			}
			
			// The unmastered count is written in both branches, including when totalnum is 0.
			if (m_textViewPredictedNotMastered != null) {
				m_textViewPredictedNotMastered.setText(new StringBuilder(String.valueOf(pre.getForecastwrong())).toString());
			}
			
			// Eliminate is clickable only when forecastwrong is non-zero, whatever totalnum is.
			boolean bClick = true;
			if(pre.getForecastwrong() == 0){
				bClick = false;
			}
			m_buttonEliminate.setClickable(bClick);
		}
	}
	
	/**
	 * Applies the same layout rules as set_PredictedData(pre), but reads every value from the
	 * PredictedInfo getters, so it shows whatever PredictedInfo holds.
	 */
	private void set_PredictedData(){
		if (m_textViewCompletedNum != null) {
			m_textViewCompletedNum.setText(new StringBuilder(String.valueOf(PredictedInfo.getInstance(this.getApplicationContext()).getTotalNumber())).toString());
		}
		if (PredictedInfo.getInstance(this.getApplicationContext()).getTotalNumber() == 0) {
			if (m_textViewPredictedNotMastered != null) {
				// In this branch the unmastered text is written here and again after the if/else,
				// with the same value.
				m_textViewPredictedNotMastered.setText(new StringBuilder(String.valueOf(PredictedInfo.getInstance(this.getApplicationContext()).getUnmasteredNumber())).toString());
			}
			if(m_textViewSamplingIncorrect != null){
				String info = new StringBuilder(String.valueOf(this.getResources().getString(R.string.solnevik_predicted_zero_pre))).append("我们预测，您尚未掌握以下：").toString();
				m_textViewSamplingIncorrect.setText(info);
			}
			if(m_textViewSamplingCorrect != null){
				String info = new StringBuilder(String.valueOf(this.getResources().getString(R.string.solnevik_predicted_zero_pre))).append("无法准确评估您已经掌握的题目。").toString();
				m_textViewSamplingCorrect.setText(info);
			}
			
			if(m_textViewPredictedMastered != null && m_textViewPredictedMess != null){
				m_textViewPredictedMastered.setVisibility(View.INVISIBLE);
				m_textViewPredictedMess.setVisibility(View.INVISIBLE);
			}
			
			if(m_buttonVerify != null){
				m_buttonVerify.setClickable(false);
			}
		}else{
			if(m_textViewSamplingIncorrect != null){
				String info = this.getResources().getString(R.string.solnevik_predicted_not_mastered_pre,PredictedInfo.getInstance(this.getApplicationContext()).getWrongNumber());
				String [] arrInc = info.split(" ");
				String strInc = "<font color=#636363>"+arrInc[0]+"</font><font color=#ff6969>&nbsp;&nbsp;"+arrInc[1]+"&nbsp;&nbsp;</font><font color=#636363>"+arrInc[2]+"</font>";
				m_textViewSamplingIncorrect.setText(Html.fromHtml(strInc));
			}
			if(m_textViewSamplingCorrect != null){
				String info = this.getResources().getString(R.string.solnevik_predicted_mastered_pre,PredictedInfo.getInstance(this.getApplicationContext()).getCorrectNumber());
				String [] arrCorrect = info.split(" ");
				String strCorrect = "<font color=#636363>"+arrCorrect[0]+"</font><font color=#00c5a2>&nbsp;&nbsp;"+arrCorrect[1]+"&nbsp;&nbsp;</font><font color=#636363>"+arrCorrect[2]+"</font>";
				m_textViewSamplingCorrect.setText(Html.fromHtml(strCorrect));
			}
			if (m_textViewPredictedMastered != null) {
				m_textViewPredictedMastered.setText(new StringBuilder(String.valueOf(PredictedInfo.getInstance(this.getApplicationContext()).getMasteredNumber())).toString());
			}
			if(m_textViewPredictedMastered != null && m_textViewPredictedMess != null){
				m_textViewPredictedMastered.setVisibility(View.VISIBLE);
				m_textViewPredictedMess.setVisibility(View.VISIBLE);
			}
			if(m_buttonVerify != null){
				// Verify is clickable exactly when the cached mastered number is non-zero,
				// matching the forecastright test in the other overload.
				m_buttonVerify.setClickable(PredictedInfo.getInstance(this.getApplicationContext()).getMasteredNumber() != 0);
			}
		}
		
		if (m_textViewPredictedNotMastered != null) {
			m_textViewPredictedNotMastered.setText(new StringBuilder(String.valueOf(PredictedInfo.getInstance(this.getApplicationContext()).getUnmasteredNumber())).toString());
		}
		
		// Eliminate is clickable exactly when the cached unmastered number is non-zero.
		boolean bClick = true;
		if(PredictedInfo.getInstance(this.getApplicationContext()).getUnmasteredNumber() == 0){
			bClick = false;
		}
		m_buttonEliminate.setClickable(bClick);
	}
}

/*
 * Shows an answer card for one paper and submits that paper. onCreate splits the paper's question
 * groups into the current point, whose answered positions come from the passed answer list, and
 * the other points, whose answered indices come from the paper itself. initLayoutParams binds grid
 * A to the current point and grids B to E to up to four other groups, hiding the rest. Tapping a
 * cell in grid A returns its position to the caller. Submitting counts answered questions across
 * all sets, asks for confirmation if any are left, then sends the passed JSON with a PUT request
 * and opens the report screen with the response.
 */
package com.solnevik.contest.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.GufenPaper;
import cn.solnevik.bean.GufenReport;
import cn.solnevik.custombean.BaseBean;
import cn.solnevik.net.URLConfigure;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.AnswerQuestionSituation;
import com.solnevik.contest.adapter.AnwserCardAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.customview.CustomGridView;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnwserCardActivity extends BasicActivity implements OnClickListener {
	private int pointID;
	private CustomGridView m_gridViewA;
	private CustomGridView m_gridViewB;
	private CustomGridView m_gridViewC;
	private CustomGridView m_gridViewD;
	private CustomGridView m_gridViewE;
	/**
	 * Keys run from 0 upward, one per question group whose pointid differs from pointID; each
	 * value holds the indices of that group's questions that have an answer. The same index also
	 * selects the group's pointid in idlList and its question count in anwserSize.
	 */
	private Map<Integer, HashSet<Integer>> paperList = new HashMap<Integer, HashSet<Integer>>();
	private List<Integer> idlList;
	private List<Integer> anwserSize;
	/**
	 * Positions in m_arrAnswer whose answer text is non-null and non-empty, used for grid A.
	 */
	private HashSet<Integer> m_hashMapA;
	private ArrayList<AnswerQuestionSituation> m_arrAnswer;
	private Button submit_subject;
	/**
	 * Request body for the submit call, taken as a string from the launching intent and parsed
	 * only when assign runs.
	 */
	private String json;
	private GufenPaper gufenPaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anwser_card);
		SolneVikBaseApplication.app.addActivity(this);
		setUmengStatistic(this.getClass().getSimpleName());
		initTitle();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pointID = getIntent().getIntExtra("pointid", 0);
			gufenPaper = (GufenPaper) getIntent().getParcelableExtra("gufenPaper");
			json = getIntent().getStringExtra("json");
			idlList = new ArrayList<Integer>();
			anwserSize = new ArrayList<Integer>();
			m_hashMapA = new HashSet<Integer>();
			m_arrAnswer = getIntent().getParcelableArrayListExtra("answer");
			// Counts only the groups that go into paperList, so keys stay contiguous. For example,
			// groups with pointids 7, 3 and 9 and pointID 3 give keys 0 for point 7 and 1 for
			// point 9, while point 3 is read from m_arrAnswer.
			int paperIndex = 0;
			for (int i = 0; i < gufenPaper.questionlist.size(); i++) {
				if (gufenPaper.questionlist.get(i).pointid != pointID) {
					HashSet<Integer> m_hashMapB = new HashSet<Integer>();
					// Iterates up to questionnum rather than the list size, so each group's
					// questions list must hold at least questionnum entries.
					for (int j = 0; j < gufenPaper.questionlist.get(i).questionnum; j++) {
						// A question counts as answered only when its answers list exists, is
						// non-empty and its first element is non-null.
						if ((gufenPaper.questionlist.get(i).questions.get(j).answers != null)
								&& (!gufenPaper.questionlist.get(i).questions.get(j).answers.isEmpty())
								&& (gufenPaper.questionlist.get(i).questions.get(j).answers.get(0) != null)) {
							m_hashMapB.add(j);
						}
					}
					paperList.put(paperIndex, m_hashMapB);
					idlList.add(gufenPaper.questionlist.get(i).pointid);
					anwserSize.add(gufenPaper.questionlist.get(i).questionnum);
					paperIndex++;
				} else {
					// The current point's state comes from the passed answer list, not the paper.
					// If several groups share pointID, the same positions are added again, and the
					// set removes the duplicates.
					if (m_arrAnswer != null) {
						for (int j = 0; j < m_arrAnswer.size(); j++) {
							if (m_arrAnswer.get(j).get_Answer() != null && m_arrAnswer.get(j).get_Answer().length() > 0) {
								m_hashMapA.add(j);
							}
						}
					}
				}
			}
		}
		initLayoutParams();
	}

	private void initTitle() {
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		RelativeLayout layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);

		textViewTitleInfo.setText(getResources().getString(R.string.solnevik_AnswerCard));
		textViewTitleInfo.setTextColor(Color.WHITE);
		layout_TitleBar.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		buttonLeft.setImageResource(R.drawable.titile_retrun_back);
		buttonRight.setVisibility(View.GONE);
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utility.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}

	private void initLayoutParams() {
		m_gridViewA = (CustomGridView) findViewById(R.id.gridView_subjectA);
		m_gridViewB = (CustomGridView) findViewById(R.id.gridView_subjectB);
		m_gridViewC = (CustomGridView) findViewById(R.id.gridView_subjectC);
		m_gridViewD = (CustomGridView) findViewById(R.id.gridView_subjectD);
		m_gridViewE = (CustomGridView) findViewById(R.id.gridView_subjectE);
		TextView tv_subjectA = (TextView) findViewById(R.id.tv_subjectA);
		TextView tv_subjectB = (TextView) findViewById(R.id.tv_subjectB);
		TextView tv_subjectC = (TextView) findViewById(R.id.tv_subjectC);
		TextView tv_subjectD = (TextView) findViewById(R.id.tv_subjectD);
		TextView tv_subjectE = (TextView) findViewById(R.id.tv_subjectE);
		submit_subject = (Button) findViewById(R.id.submit_subject);
		submit_subject.setOnClickListener(this);
		AnwserCardAdapter adapter;
		// The number of other groups decides how many of grids B to E get an adapter; unused grids
		// and their titles are hidden. Only sizes zero to four are handled here.
		if (paperList.size() == 0) {
			m_gridViewB.setVisibility(View.GONE);
			tv_subjectB.setVisibility(View.GONE);
			tv_subjectC.setVisibility(View.GONE);
			tv_subjectD.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
			m_gridViewC.setVisibility(View.GONE);
			m_gridViewD.setVisibility(View.GONE);
			m_gridViewE.setVisibility(View.GONE);
		} else if (paperList.size() == 1) {
			adapter = new AnwserCardAdapter(this, paperList.get(0), idlList.get(0), anwserSize.get(0), isModeNight(), tv_subjectB);
			m_gridViewB.setAdapter(adapter);
			tv_subjectC.setVisibility(View.GONE);
			tv_subjectD.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
			m_gridViewC.setVisibility(View.GONE);
			m_gridViewD.setVisibility(View.GONE);
			m_gridViewE.setVisibility(View.GONE);
		} else if (paperList.size() == 2) {
			adapter = new AnwserCardAdapter(this, paperList.get(0), idlList.get(0), anwserSize.get(0), isModeNight(), tv_subjectB);
			m_gridViewB.setAdapter(adapter);
			adapter = new AnwserCardAdapter(this, paperList.get(1), idlList.get(1), anwserSize.get(1), isModeNight(), tv_subjectC);
			m_gridViewC.setAdapter(adapter);
			tv_subjectD.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
			m_gridViewD.setVisibility(View.GONE);
			m_gridViewE.setVisibility(View.GONE);
		} else if (paperList.size() == 3) {
			adapter = new AnwserCardAdapter(this, paperList.get(0), idlList.get(0), anwserSize.get(0), isModeNight(), tv_subjectB);
			m_gridViewB.setAdapter(adapter);
			adapter = new AnwserCardAdapter(this, paperList.get(1), idlList.get(1), anwserSize.get(1), isModeNight(), tv_subjectC);
			m_gridViewC.setAdapter(adapter);
			adapter = new AnwserCardAdapter(this, paperList.get(2), idlList.get(2), anwserSize.get(2), isModeNight(), tv_subjectD);
			m_gridViewD.setAdapter(adapter);
			m_gridViewE.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
		} else if (paperList.size() == 4) {
			adapter = new AnwserCardAdapter(this, paperList.get(0), idlList.get(0), anwserSize.get(0), isModeNight(), tv_subjectB);
			m_gridViewB.setAdapter(adapter);
			adapter = new AnwserCardAdapter(this, paperList.get(1), idlList.get(1), anwserSize.get(1), isModeNight(), tv_subjectC);
			m_gridViewC.setAdapter(adapter);
			adapter = new AnwserCardAdapter(this, paperList.get(2), idlList.get(2), anwserSize.get(2), isModeNight(), tv_subjectD);
			m_gridViewD.setAdapter(adapter);
			adapter = new AnwserCardAdapter(this, paperList.get(3), idlList.get(3), anwserSize.get(3), isModeNight(), tv_subjectE);
			m_gridViewE.setAdapter(adapter);
		}
		// Grid A is always bound, with a question count of 0 when no answer list was passed.
		adapter = new AnwserCardAdapter(this, m_hashMapA, pointID, m_arrAnswer == null ? 0 : m_arrAnswer.size(), isModeNight(), tv_subjectA);
		m_gridViewA.setAdapter(adapter);
		m_gridViewA.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				Intent intent = new Intent(AnwserCardActivity.this, ProcisiouGuActivity.class);
				intent.putExtra("position", positon);
				int nTempResult = 4;
				setResult(nTempResult, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// isFastDoubleClick guards against a repeated tap sending the submission twice.
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.submit_subject:
				tryToAssign();
				break;

			default:
				break;
			}
		}
	}

	private void tryToAssign() {
		String strGiveup = getResources().getString(R.string.solnevik_warning_assign);
		String strContinue = getResources().getString(R.string.solnevik_warning_continue);

		// Adds up the answered counts of every set. For example, other-group sets of sizes 3 and 5
		// plus 4 in m_hashMapA give 12. With totalQuestionNum 12 the paper is submitted at once;
		// with 15 the dialog reports 3 unanswered.
		int sumDone = 0;
		for (int i = 0; i < paperList.size(); i++) {
			sumDone += paperList.get(i).size();
		}
		sumDone += m_hashMapA.size();
		if (gufenPaper.totalQuestionNum == sumDone) {
			assign();
		} else {
			// Switches the theme before the dialog is built, so the dialog is created under
			// DefaultLightTheme.
			setTheme(R.style.DefaultLightTheme);
			// The positive "continue" button has a null listener, so it submits nothing and leaves
			// the user on the card. The negative button carries the submit action.
			SimpleDialogFragment.createBuilder(AnwserCardActivity.this, getSupportFragmentManager())
					.setTitle(R.string.solnevik_dailytraining_hint)
					.setMessage(getResources().getString(R.string.solnevik_warning_asking_assigning, gufenPaper.totalQuestionNum - sumDone))
					.setPositiveButtonText(strContinue).setOnPositiveButtonListenter(null).setNegativeButtonText(strGiveup)
					.setOnNegativeButtonListenter(new ISimpleListener() {

						@Override
						public void onClickListener() {
							assign();
						}
					}).show();
		}
	}

	private void assign() {
		// With no network, nothing is sent and no progress dialog is shown.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			CommonMethod.networkingErr(this);
		} else {
			// m_prodialog is a field not declared here; both request callbacks dismiss and clear
			// it.
			m_prodialog = new SimProgressDialog(AnwserCardActivity.this, getResources().getString(R.string.solnevik_warning_assigning));
			m_prodialog.show();
			JSONObject jsonObject = null;
			// If json does not parse, the trace is printed, jsonObject stays null, and the request
			// is still sent.
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			volley_Put(jsonObject, URLConfigure.URL_ESTIMATE_SUBMIT1);
		}
	}

	private void volley_Put(JSONObject jObject, String url) {

		// method 2 is Request.Method.PUT
		JsonObjectRequest request = new JsonObjectRequest(2, url, jObject, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The response is re-serialised and read as a BaseBean wrapping a GufenReport;
				// only its data field is passed on.
				Gson gson = new Gson();
				BaseBean<GufenReport> baseBean = gson.fromJson(response.toString(), new TypeToken<BaseBean<GufenReport>>() {
				}.getType());
				// Clearing the field after dismissing means a later callback finds null and does
				// not dismiss the dialog a second time.
				if (m_prodialog != null) {
					m_prodialog.dismiss();
					m_prodialog = null;
				}
				gotoGufenReport(baseBean.data);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (m_prodialog != null) {
					m_prodialog.dismiss();
					m_prodialog = null;
				}
				// On failure the error text is shown briefly and the activity stays open, so the
				// user can press submit again.
				Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Headers are fetched from URLConfigure each time Volley asks for them, not stored
				// in this request.
				Map<String, String> headerMap = URLConfigure.getInstance(AnwserCardActivity.this.getApplicationContext()).getBasicHeader();
				return headerMap;
			}

		};
		// Sets a 10 second timeout with 0 retries and a backoff multiplier of 1, so a slow server
		// gives exactly one attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
		// The tag lets this request be cancelled in the shared queue by its tag.
		request.setTag("jaoJuan");
		SolneVikBaseApplication.getQueues().add(request);
	}

	/**
	 * Passes the report as the "gufenReport" extra and finishes this card, so Back from the result
	 * screen does not return to a paper that is already submitted.
	 */
	protected void gotoGufenReport(GufenReport gufenReport) {
		Intent intent = new Intent(this, ProcisiouResultActivity.class);
		intent.putExtra("gufenReport", gufenReport);
		startActivity(intent);
		this.finish();
	}
}

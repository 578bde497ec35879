/*
 * Lists the answer records of a mock paper taken from the "mockinfo" extra, and hands a tapped
 * index back to the caller. Taps reach backToAnswerResolve through callbackItemClick, which
 * returns the index and closes this screen.
 */
package com.solnevik.mock;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import cn.solnevik.bean.MockStatistics;

import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.mock.adapter.MockItemClickCallback;
import com.solnevik.mock.adapter.MockRecordAdapter;
import com.solnevik.mock.widget.ListViewMost;

/**
 * 集中的答题卡
 * 
 */
public class MockAnswerCardActivity extends BasicActivity {
	private SparseArray<Object> m_point; // 整张试卷的知识点位置，知识点/题目/答案
	private ListViewMost mListViewAnswer; // 作答记录列表


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mock_answercard);
		setUmengStatistic(getClass().getSimpleName());

		// 标题栏
		initTitleBar(R.string.solnevik_AnswerCard, R.drawable.select_title_return);

		// 数据
		MockStatistics st = (MockStatistics) this.getIntent().getParcelableExtra("mockinfo"); // 试卷详情
		// Without the extra, no adapter is set and the list stays empty.
		if (st != null) {
			// 初始化
			m_point = st.getPoints();
			mListViewAnswer = (ListViewMost) findViewById(R.id.listview_mockcard_answer);
			MockRecordAdapter adapter;
			// 设置记录列表适配器
			if (st.getFrom() == 1) {
				// 本次答卷
				SparseArray<Object> arr = new SparseArray<Object>();
				arr.put(0, m_point.get(0));
				adapter = new MockRecordAdapter(this, arr, callbackItemClick);

			} else {
				// 历史记录
				adapter = new MockRecordAdapter(this, m_point, callbackItemClick);
			}
			mListViewAnswer.setAdapter(adapter);
		}
	}

	/**
	 * 作答记录的列表的单项点击事件
	 */
	private MockItemClickCallback callbackItemClick = new MockItemClickCallback() {
		@Override
		public void onClick(int nIndex) {
			backToAnswerResolve(nIndex);
		}

	};

	/**
	 * 点击某个题目，切换到解析界面
	 */
	private void backToAnswerResolve(int nIndex) {
		// 切换到解析界面
		Intent intent = new Intent(this, AnswerResolveActivity.class);
		intent.putExtra("position", nIndex);
		// AnswerResolveActivity is not started here; the intent only carries "position" back to
		// the caller with result code 2.
		final int nTempResult = 2;
		// 返回结果并关闭
		this.setResult(nTempResult, intent);
		this.finish();
	}
}

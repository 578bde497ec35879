/*
 * Shows the graded view of one question as three stacked text rows, which updateViews fills from
 * an ArenaExamQuestionBean. letters turns answers stored as digit numbers into letters. A null
 * analysis, source or point list prints as empty text.
 */
package com.solnevik.main.ui.arena.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;

/** The analysis under a question: the right answer, the user's answer, the explanation, source and points. */
public class ArenaQuestionAnalysisLayout extends LinearLayout {
    private final TextView tvAnswer, tvAnalysis, tvSource;

    public ArenaQuestionAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of the add calls fixes the on-screen order: the answer row, then the analysis,
        // then the source and points.
        tvAnswer = add(context);
        tvAnalysis = add(context);
        tvSource = add(context);
    }

    private TextView add(Context context) {
        TextView tv = new TextView(context);
        tv.setPadding(24, 12, 24, 12);
        addView(tv);
        return tv;
    }

    /** option numbers as letters: 13 -> "AC" */
    private static String letters(int answer) {
        StringBuilder sb = new StringBuilder();
        // Each decimal digit from 1 to 9 becomes a letter and any 0 is skipped: 24 gives "BD", and
        // 0 gives an empty string.
        for (char c : String.valueOf(answer).toCharArray()) {
            if (c >= '1' && c <= '9') {
                sb.append((char) ('A' + c - '1'));
            }
        }
        return sb.toString();
    }

    public void updateViews(ArenaExamQuestionBean bean) {
        // 0 is the unanswered mark, so it gets its own text instead of the empty string letters(0)
        // would return.
        String mine = bean.userAnswer == 0 ? "未作答" : letters(bean.userAnswer);
        tvAnswer.setText("正确答案：" + letters(bean.answer) + "    你的答案：" + mine);
        tvAnalysis.setText(Html.fromHtml("解析：" + (bean.analysis == null ? "" : bean.analysis)));
        String points = bean.pointsName == null ? "" : TextUtils.join("，", bean.pointsName);
        tvSource.setText("来源：" + (bean.from == null ? "" : bean.from) + "    考点：" + points);
    }
}

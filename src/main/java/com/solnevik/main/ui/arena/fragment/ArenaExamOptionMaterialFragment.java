/*
 * Builds a ScrollView holding one TextView and fills it with the question's material, parsed as
 * HTML. Missing arguments, a missing bean or null material all leave an empty page that still
 * scrolls.
 */
package com.solnevik.main.ui.arena.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;

/** The material of a question ("question_bean"), scrollable above its options. */
public class ArenaExamOptionMaterialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        TextView tv = new TextView(getContext());
        tv.setPadding(24, 24, 24, 24);
        // The bean is read from the arguments that newInstance sets unchanged, so the caller must
        // put it under the key "question_bean".
        ArenaExamQuestionBean bean = getArguments() == null ? null : (ArenaExamQuestionBean) getArguments().getSerializable("question_bean");
        if (bean != null && bean.material != null) {
            tv.setText(Html.fromHtml(bean.material));
        }
        scroll.addView(tv);
        return scroll;
    }

    /**
     * The caller builds the whole argument bundle, including the "question_bean" entry.
     */
    public static ArenaExamOptionMaterialFragment newInstance(Bundle args) {
        ArenaExamOptionMaterialFragment fragment = new ArenaExamOptionMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Shows one question of an arena exam: the subject name, a coloured "n/total" counter, the stem
 * with a question-type label, the options list, an optional resizable material panel and an
 * analysis panel. newInstance packs the request type, index and an extra bundle into the
 * arguments. onInitView reads them, builds the options adapter and the child material fragment,
 * then calls updateViews. updateViews runs again when the page becomes visible or state is
 * restored, and it can pull the question from the host activity when none was passed. Button
 * clicks go to the parent fragment's saveAnswer.
 */
package com.solnevik.main.ui.arena.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.arena.adapter.ArenaExamQuestionAdapter;
import com.solnevik.main.ui.arena.adapter.ArenaQuestionAnalysisLayout;
import com.solnevik.main.ui.arena.custom.RecyclerViewForScroll;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.ui.ExerciseTextView;
import com.solnevik.main.ui.utils.LogUtils;

public class ArenaExamQuestionFragment extends BaseFragment {
    @BindView(R.id.arena_exam_question_subject_name)
    TextView tvSubjectName;
    @BindView(R.id.arena_exam_question_subject_number)
    TextView tvQuestionNumber;
    @BindView(R.id.arena_exam_question_desc)
    ExerciseTextView tvQuestionDescribe;
    @BindView(R.id.arena_exam_question_rv)
    RecyclerViewForScroll rvQuestion;
    @BindView(R.id.arena_exam_question_material)
    RelativeLayout layoutMaterial;
    @BindView(R.id.arena_exam_question_slide_material)
    ImageView ivSlideMaterial;
    @BindView(R.id.arena_exam_question_slide)
    LinearLayout layoutSlide;
    @BindView(R.id.arena_exam_question_material_container)
    FrameLayout layoutMaterialContainer;
    @BindView(R.id.arena_exam_qustion_analysis_layout)
    ArenaQuestionAnalysisLayout layoutAnalysis;
    @BindView(R.id.arena_question_submit_btn)
    TextView btnSubmit;

    /**
     * Built by addOptionLayout around the current question. It is rebuilt when updateViews finds
     * the question later, because the adapter takes the bean at construction.
     */
    private ArenaExamQuestionAdapter mAdapter;
    /**
     * Compared against fixed values: 102 selects the wrong-question list, 10 with a
     * non-single-choice question shows the button, and values below 100 hide the analysis panel.
     */
    private int requestType;
    private int currentIndex = 0;//当前题目的索引
    private int totalCount = 0;//总题目个数
    private ArenaExamQuestionBean questionBean;

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_question;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Without arguments there is nothing to show, so the else branch closes the host activity.
        if(args != null) {
            requestType = args.getInt("request_type");
            currentIndex = args.getInt("current_index");
            Bundle extraArgs = args.getBundle("extra_args");
            if(extraArgs != null) {
                totalCount = extraArgs.getInt("total_count");
                questionBean = (ArenaExamQuestionBean) extraArgs.getSerializable("question_bean");
            }
            // The listener on layoutSlide lets a drag resize the material panel.
            layoutSlide.setOnTouchListener(new MaterialTouch());

            // The adapter is created even if questionBean is still null here. updateViews replaces
            // it once the bean is found.
            addOptionLayout();
            if (questionBean == null || TextUtils.isEmpty(questionBean.material)) {
                layoutMaterial.setVisibility(View.GONE);
            } else {
                // The whole extra bundle is handed to the child fragment, so it receives the same
                // question data.
                addMaterialFragment(R.id.arena_exam_question_material_container, extraArgs);
                layoutMaterial.setVisibility(View.VISIBLE);
            }
            // Stays hidden until updateViews decides, from the request type and the question,
            // whether it applies.
            btnSubmit.setVisibility(View.GONE);
            updateViews();
        } else {
            LogUtils.e("ArenaExamQuestionFragment getArguments is null, close fragment");
            mActivity.finish();
        }
    }

    private void addOptionLayout() {
        mAdapter = new ArenaExamQuestionAdapter(questionBean, requestType, currentIndex);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rvQuestion.setLayoutManager(linearLayoutManager);
        rvQuestion.setAdapter(mAdapter);
    }

    private void addMaterialFragment(int containerId, Bundle extraArgs) {
        ArenaExamOptionMaterialFragment fragment = ArenaExamOptionMaterialFragment.newInstance(extraArgs);
        FragmentTransaction ft =getChildFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        // Lets the child be added even after the parent's state was saved, at the risk of the
        // addition not surviving a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 保存当前题目状态，以便被系统回收后恢复
     */
    @Override
    protected void onSaveState(Bundle outState) {
        // A fresh bundle replaces null, so the puts below cannot hit a null reference.
        if (outState == null) {
            outState = new Bundle();
        }
        // These keys differ from the argument keys (request_index rather than current_index).
        // onRestoreState reads these same keys back.
        outState.putInt("request_type", requestType);
        outState.putInt("request_index", currentIndex);
        outState.putInt("totalCount", totalCount);
        outState.putSerializable("ArenaExamQuestionBean", questionBean);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            requestType = savedInstanceState.getInt("request_type");
            currentIndex = savedInstanceState.getInt("request_index");
            totalCount = savedInstanceState.getInt("totalCount");
            questionBean = (ArenaExamQuestionBean) savedInstanceState.getSerializable("ArenaExamQuestionBean");
        }
        //恢复状态后刷新视图
        updateViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint可能在视图创建之前被调用，所以还需要isViewCreated判断
        // 当isVisibleToUser为true时，说明该Fragment对用户是可见的，更新视图为相应的题目
        if (isViewCreated && isVisibleToUser) {
            LogUtils.i("currentIndex= " + currentIndex + ", isVisibleToUser is true, updateViews");
            updateViews();
        }
    }

    private void updateViews() {
        // When no bean came with the arguments, the question is taken from the host activity's
        // exam data by currentIndex. It comes from the wrong-question list for request type 102
        // and from the full list otherwise.
        if (questionBean == null) {
            LogUtils.i("questionBean is null, get questionBean from activity");
            if (mActivity != null && !mActivity.isFinishing()) {
                RealExamBeans.RealExamBean realExamBean = (RealExamBeans.RealExamBean) mActivity.getDataFromActivity("");
                // Each link is null-checked, and the chosen list must be longer than currentIndex
                // (index 4 needs at least 5 entries), so get cannot go out of range.
                if(realExamBean != null && realExamBean.paper != null && ((requestType == 102)
                        ? (realExamBean.paper.wrongQuestionBeanList != null) && (realExamBean.paper.wrongQuestionBeanList.size() > currentIndex)
                        : (realExamBean.paper.questionBeanList != null) && (realExamBean.paper.questionBeanList.size() > currentIndex))){
                    if(requestType == 102){
                        questionBean = realExamBean.paper.wrongQuestionBeanList.get(currentIndex);
                    } else {
                        questionBean = realExamBean.paper.questionBeanList.get(currentIndex);
                    }
                    // The adapter built in onInitView held a null bean, so a new one is built
                    // around the found question.
                    addOptionLayout();
                }
            }
        }

        // With no question from either source, every view below is left as it was.
        if(questionBean == null){
            LogUtils.i("updateViews direct return because questionBean is null");
            return;
        }

        //刷新按钮状态
        if(requestType == 10 && !questionBean.isSingleChoice) {
            // The last question gets the green submit style and other questions get the next
            // style. With totalCount 10, index 9 gets submit. With totalCount 0 the comparison is
            // against -1 and never matches.
            if(currentIndex == totalCount -1) {
                btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_green_bg);
                btnSubmit.setText("提交");
                btnSubmit.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnSubmit.setText("下一题");
                btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_bg);
                btnSubmit.setTextColor(Color.parseColor("#666666"));
            }
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }

        tvSubjectName.setText(questionBean.name);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The counter is 1-based: currentIndex 2 with totalCount 10 shows "3/10", and the span
        // covers only currentCount's length, so only "3" is green.
        String currentCount = String.valueOf(currentIndex + 1);//当前题目在第几题
        SpannableString spanText = new SpannableString(currentCount);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.arena_exam_common_green_text)),
                0, currentCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(spanText);
        ssb.append("/" + totalCount);
        tvQuestionNumber.setText(ssb, TextView.BufferType.SPANNABLE);

        // Request types below 100 hide the analysis. Other types fill the analysis layout with
        // this question before showing it.
        if (requestType < 100) {
            layoutAnalysis.setVisibility(View.GONE);
        } else {
            layoutAnalysis.updateViews(questionBean);
            layoutAnalysis.setVisibility(View.VISIBLE);
        }

        updateOptionViews();
    }

    private void updateOptionViews() {
        // An empty stem leaves the description text unchanged, but the options are still refreshed
        // below.
        if(!TextUtils.isEmpty(questionBean.stem)) {
            // 在stem的第一个<p>标签之后（没有则在开头）插入题型标记
            String source = questionBean.stem;
            int pos = source.indexOf("<p>");
            String extra;
            // Any type not listed falls back to the single-choice label.
            switch (questionBean.type) {
                case 109:// 判断题type是109
                    extra = "<font color=\"#438c44\">(判断题)</font>";
                    break;
                case 99:// 单选题type是99
                    extra = "<font color=\"#438c44\">(单选题)</font>";
                    break;
                case 100:// 多选题type是100
                    extra = "<font color=\"#438c44\">(多选题)</font>";
                    break;
                case 101:// 不定项题type是101
                    extra = "<font color=\"#438c44\">(不定项选择)</font>";
                    break;
                case 105:// 复合题type是105
                    extra = "<font color=\"#438c44\">(复合题)</font>";
                    break;
                default:
                    extra = "<font color=\"#438c44\">(单选题)</font>";//默认使用单选题
                    break;
            }
            String data;
            // pos + 3 is just past "<p>". For "<p>Which…</p>" pos is 0, so the label lands right
            // after the opening tag, inside the first paragraph.
            if(pos != -1) {
                data= source.substring(0, pos + 3) + extra + source.substring(pos + 3, source.length());
            } else {
                data = extra + source;
            }
            tvQuestionDescribe.setHtmlSource(data);
        }
        // Redraws the options from the adapter that addOptionLayout installed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Dragging resizes the material panel by the finger's vertical movement. On a 400 px panel,
     * dragging up 50 px gives dy = -50 and a height of 450. The height never drops below the
     * handle image's height.
     */
    private class MaterialTouch implements View.OnTouchListener {
        int lastY;
        int lastHeight;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen Y is used because the handle moves with the panel, so
                    // view-relative coordinates would shift under the finger.
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastHeight = layoutMaterial.getHeight();
                    int dy = (int) event.getRawY() - lastY;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMaterial.getLayoutParams();
                    layoutParams.height = lastHeight - dy;
                    if(layoutParams.height < ivSlideMaterial.getHeight()) {
                        layoutParams.height = ivSlideMaterial.getHeight();
                    }
                    layoutMaterial.setLayoutParams(layoutParams);
                    // Updating lastY on each move makes dy the step since the previous event
                    // rather than since the touch began.
                    lastY = (int) event.getRawY();
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
            return true;
        }
    }

    /**
     * The parent fragment must be an ArenaExamQuestionMainFragment, or the cast throws
     * ClassCastException. Saving the answer is done there.
     */
    @OnClick(R.id.arena_question_submit_btn)
    public void onSubmitAnswer() {
        ((ArenaExamQuestionMainFragment)getParentFragment()).saveAnswer();
    }

    /**
     * onInitView reads these keys. extraBundle is expected to carry total_count and question_bean;
     * if it is null, both stay at their defaults.
     */
    public static ArenaExamQuestionFragment newInstance(int reqType, int currentIndex, Bundle extraBundle) {
        ArenaExamQuestionFragment questionFragment = new ArenaExamQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("request_type", reqType);
        args.putInt("current_index", currentIndex);
        args.putBundle("extra_args", extraBundle);
        questionFragment.setArguments(args);
        return questionFragment;
    }

}

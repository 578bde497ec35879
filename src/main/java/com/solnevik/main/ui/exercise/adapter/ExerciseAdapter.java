/*
 * Shows the answer options of one exercise question in a RecyclerView, with optional header and
 * footer views around them, and records which options the user picks or strikes out. The
 * constructor reads this question's saved answer and struck options from the activity's maps,
 * keyed by exercisePos, and splits each stored value into one-digit option strings. Taps and long
 * taps in Holder change userAnswerList or deleteList, write the joined string back to the activity
 * and refresh the list. onBindViewHolder then redraws each row's icon and text colour from those
 * lists, the day or night mode and the activity's answering or review state, and setData supplies
 * the options and builds the strike flags that binding reads.
 */
package com.solnevik.main.ui.exercise.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.Constants;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.fragment.ExerciseFragment;
import com.solnevik.main.ui.exercise.model.AnswerCardBean;
import com.solnevik.main.ui.exercise.ui.ExerciseTextView;
import com.solnevik.main.ui.utils.CommonUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Adapter positions are option indexes shifted by one when a header view is set; a footer view, if
 * set, follows the last option.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The value 0 also serves as the header's adapter position in setHeaderView.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;  //说明是带有Footer的
    private View mHeaderView;
    private View mFooterView;
    /**
     * One HTML string per option; option number n is stored at index n - 1.
     */
    private List<String> mList;
    String userAnswer;
    private boolean[] longFlag;   //判断单击事件与长安事件
    private ExerciseActivity mActivity;
    private ExerciseFragment mFragment;
    /**
     * 99 and 109 are handled as single-choice questions; every other value is handled as
     * multi-choice.
     */
    private int type;
    /**
     * Key of this question in the activity's answerCardData and deleteCareData maps, and its page
     * index in the activity's pager.
     */
    private int exercisePos;
    /**
     * Chosen option numbers as one-digit strings, with "0" standing for "nothing chosen".
     */
    List<String> userAnswerList;
    /**
     * Answer-card entry for this question; after any tap it is put back into answerCardData under
     * exercisePos.
     */
    AnswerCardBean bean;
    /**
     * Struck-out option numbers as one-digit strings, kept in step with longFlag; "0" stands for
     * "none struck".
     */
    List<String> deleteList;
    /**
     * Stored struck-option string; it is used up while the constructor splits it into deleteList.
     */
    String deleteStr;

    public ExerciseAdapter(ExerciseActivity activity, ExerciseFragment fragment, int mType, int position) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.type = mType;
        this.exercisePos = position;
        this.userAnswerList = new LinkedList<>();
        // No saved entry yields null here, and a fresh bean replaces it below.
        bean = mActivity.answerCardData.get(exercisePos);
        deleteList = new LinkedList<>();
        deleteStr = mActivity.deleteCareData.get(exercisePos);
        if (bean == null) {
            bean = new AnswerCardBean();
        }

        // A stored answer of 134 gives ["1", "3", "4"]; a one-digit answer such as 0 or 5 is added
        // whole as ["0"] or ["5"].
        String str_answer = String.valueOf(bean.answer);
        if (str_answer.length() > 1) {
            while (str_answer.length() >= 1) {
                userAnswerList.add(str_answer.substring(0, 1));
                str_answer = str_answer.substring(1, str_answer.length());
            }
        } else {
            userAnswerList.add(str_answer);
        }
        // Same split for the struck options, e.g. "24" gives ["2", "4"]; a null string adds
        // nothing, and any other short string is added whole.
        if (!TextUtils.isEmpty(deleteStr) && deleteStr.length() > 1) {
            while (deleteStr.length() >= 1) {
                deleteList.add(deleteStr.substring(0, 1));
                deleteStr = deleteStr.substring(1, deleteStr.length());
            }
        } else if (deleteStr != null) {
            deleteList.add(deleteStr);
        }


    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Passes the constant 0 as the position of the newly inserted header row.
        notifyItemInserted(TYPE_HEADER);

    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already includes the new footer, so the last position is the footer's.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setData(List<String> data) {
        this.mList = data;
        notifyDataSetChanged();
        // The strike flags are rebuilt from deleteList for the new option count.
        initClickFlag(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Header only: position 0 is the header. Footer only: position mList.size() is the footer.
        // Both: 0 is the header and size + 1 the footer. With no options, the extra view rows are
        // the only rows.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView == null) {
            if (mList == null || mList.size() == 0) {
                return TYPE_FOOTER;
            } else if (position == mList.size()) {
                return TYPE_FOOTER;
            }
            return TYPE_NORMAL;
        }
        if (mFooterView == null) {
            if (mList == null || mList.size() == 0) {
                return TYPE_HEADER;
            } else if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }
        // Both views set and no options: position 0 is the header and position 1 the footer.
        if (mList == null || mList.size() == 0) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_FOOTER;
            }
        } else if (position == 0) {
            return TYPE_HEADER;
        } else if (position == mList.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Header and footer views are wrapped as they are; Holder's constructor sees them and
        // skips view binding and listeners for them.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new Holder(mHeaderView);
        } else if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new Holder(mFooterView);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_options_recyclerview_exercise, parent, false);
            holder = new Holder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer rows carry no option data.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // The index comes from the holder's layout position, less one when a header is present,
        // rather than from the position argument.
        final int realPosition = getRealPosition(viewHolder);
        String data = mList.get(realPosition);
        if (viewHolder instanceof Holder) {
            // A day_night_mode of 0 picks the day palette; any other value picks the night palette
            // below.
            if (mActivity.day_night_mode == 0) {
                // An action of 0 is answering mode, where rows show the user's own picks and
                // strikes; other values show review images.
                if (mActivity.action == 0) {
                    // Struck rows get grey text and a strike icon, whatever was chosen.
                    if (longFlag[realPosition]) {
                        ((Holder) viewHolder).etv_answer_option.setTextColor(ContextCompat.getColor(mActivity, R.color.deepgray));
                        if (type == 99 || type == 109) {
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.DELETE_IMAGE_DAY[realPosition]);
                        } else {
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.DELETE_IMAGE_MOTE_DAY[realPosition]);
                        }
                    } else {
                        ((Holder) viewHolder).etv_answer_option.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
                        if (type == 99 || type == 109) {//单选
                            // Options are numbered from 1, so row 0 is selected when
                            // userAnswerList holds "1".
                            if (userAnswerList.contains(String.valueOf(realPosition + 1))) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_SELECTED[realPosition]);
                            } else {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF[realPosition]);
                            }
                        } else {
                            if (userAnswerList.contains(String.valueOf(realPosition + 1))) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_SELECTED[realPosition]);
                            } else {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF[realPosition]);
                            }
                        }
                    }
                } else {
                    // A howToAnalyze of 0 marks options by the stored correctness for this
                    // question; other values show every option unmarked.
                    if (mActivity.howToAnalyze == 0) {
                        if (type == 99 || type == 109) {//单选
                            // corrects holds 0 for unanswered, 1 for right and any other value for
                            // wrong; an unanswered question shows every option unmarked.
                            if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 0) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF[realPosition]);
                            } else if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 1) {
                                // Tested against the digits of the stored answer, so an answer of
                                // 24 marks options 2 and 4.
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_RIGHT[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF[realPosition]);
                                }
                            } else {
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_WRONG[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF[realPosition]);
                                }
                            }
                        } else {
                            if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 0) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF[realPosition]);
                            } else if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 1) {
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_RIGHT[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF[realPosition]);
                                }
                            } else {
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_WRONG[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF[realPosition]);
                                }
                            }
                        }
                    } else {
                        // With howToAnalyze other than 0 the review shows plain icons only.
                        if (type == 99|| type == 109) {//单选
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF[realPosition]);
                        } else {
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF[realPosition]);
                        }
                    }
                }
            } else {
                // Night branch mirrors the day branch with the night image arrays and text
                // colours.
                if (mActivity.action == 0) {
                    if (longFlag[realPosition]) {
                        ((Holder) viewHolder).etv_answer_option.setTextColor(ContextCompat.getColor(mActivity, R.color.night_text));
                        if (type == 99 || type == 109) {//单选
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.DELETE_IMAGE_NIGHT[realPosition]);
                        } else {
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.DELETE_IMAGE_MOTE_NIGHT[realPosition]);
                        }
                    } else {
                        ((Holder) viewHolder).etv_answer_option.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
                        if (type == 99 || type == 109) {//单选
                            if (userAnswerList.contains(String.valueOf(realPosition + 1))) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_SELECTED_NIGHT[realPosition]);
                            } else {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF_NIGHT[realPosition]);
                            }
                        } else {
                            if (userAnswerList.contains(String.valueOf(realPosition + 1))) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_SELECTED_NIGHT[realPosition]);
                            } else {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF_NIGHT[realPosition]);
                            }
                        }
                    }
                } else {
                    if (mActivity.howToAnalyze == 0) {
                        if (type == 99 || type == 109) {//单选
                            if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 0) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF_NIGHT[realPosition]);
                            } else if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 1) {
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_RIGHT_NIGHT[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF_NIGHT[realPosition]);
                                }
                            } else {
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_WRONG_NIGHT[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF_NIGHT[realPosition]);
                                }
                            }
                        } else {
                            if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 0) {
                                ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF_NIGHT[realPosition]);
                            } else if (mActivity.practiceDetailsBeans.data.corrects.get(exercisePos) == 1) {
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_RIGHT_NIGHT[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF_NIGHT[realPosition]);
                                }
                            } else {
                                if (String.valueOf(bean.answer).contains(String.valueOf(realPosition + 1))) {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_WRONG_NIGHT[realPosition]);
                                } else {
                                    ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF_NIGHT[realPosition]);
                                }
                            }
                        }
                    } else {
                        if (type == 99 || type == 109) {//单选
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.SINGLE_IMAGE_DEF_NIGHT[realPosition]);
                        } else {
                            ((Holder) viewHolder).iv_choice.setImageResource(Constants.MULTI_IMAGE_DEF_NIGHT[realPosition]);
                        }

                    }
                }
            }
            // Text size is a fixed fraction of screen width in pixels; on a 1080 px wide screen
            // mode 0 gives about 57 px, mode 1 about 48 px and mode 2 about 66 px. Any other mode
            // keeps the previous size.
            switch (mActivity.font_size_mode) {
                case 0:
                    ((Holder) viewHolder).etv_answer_option.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278f);
                    break;
                case 1:
                    ((Holder) viewHolder).etv_answer_option.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444f);
                    break;
                case 2:
                    ((Holder) viewHolder).etv_answer_option.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111f);
                    break;
            }
            // Tabs and paragraph tags are stripped before display; the image test below looks at
            // the unstripped data.
            String mData = data;
            mData = mData.replace("\t", "").replace("<p>", "").replace("</p>", "");
            // Image-like content gets a trailing "&nbsp" before rendering. Since && binds tighter
            // than ||, "width" and "height" must both appear for that pair to match.
            if (data.contains("http") || data.contains("png") || data.contains("jpg") || data.contains("width") && data.contains("height")) {
                mData = mData + "&nbsp";
            }
            ((Holder) viewHolder).etv_answer_option.setHtmlSource(mData);
            String computeData = data;
            // Each "&nbsp;" is replaced by the single letter "i" so that an entity counts as one
            // character in the line estimate.
            computeData = computeData.replace("&nbsp;", "i").replace("\t", "").replace("<p>", "").replace("</p>", "");
            // estimate the line count from the text length per font size
            int i = 0;
            if (mActivity.font_size_mode == 0) {
                // The loop stops at the first i with i * 15 above the length, so i = length / 15 +
                // 1: 14 characters give 1 line, 15 give 2 and 30 give 3. Mode 1 uses 18 characters
                // per line, and mode 2 and any other mode use 13.
                while (i * 15 <= computeData.length()) {
                    i++;
                }
            } else if (mActivity.font_size_mode == 1) {
                while (i * 18 <= computeData.length()) {
                    i++;
                }
            } else {
                while (i * 13 <= computeData.length()) {
                    i++;
                }
            }

            int lines = i;
            // Image-like options are held to a single line whatever their text length.
            if (mData.contains("http") || mData.contains("png") || mData.contains("jpg") || mData.contains("width") && mData.contains("height")) {
                lines = 1;
            }
            ((Holder) viewHolder).etv_answer_option.setLines(lines);

            ((Holder) viewHolder).etv_answer_option.setGravity(Gravity.CENTER_VERTICAL);
            // Both the row and its text view carry the option index so the click handlers can read
            // it from whichever view received the event.
            viewHolder.itemView.setTag(R.id.exercise_position_tag_id, realPosition); ///设置tag
            ((Holder) viewHolder).etv_answer_option.setTag(R.id.exercise_position_tv_tag_id, realPosition);
        }

    }

    /**
     * Uses the layout position, so it reflects the row as currently laid out.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The list size plus one row for each view that is set; a null list counts as no options.
        int count = (mList == null ? 0 : mList.size());
        if (mHeaderView == null && mFooterView == null) {
            count = mList == null ? 0 : mList.size();
        } else if (mHeaderView != null && mFooterView != null) {
            count = mList == null ? 2 : mList.size() + 2;
        } else {
            count = mList == null ? 1 : mList.size() + 1;
        }
        return count;
    }

    /**
     * Holds one option row and handles its taps (choose or un-strike) and long taps (strike or
     * un-strike).
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.etv_answer_option)
        ExerciseTextView etv_answer_option;
        @BindView(R.id.iv_choice)
        ImageView iv_choice;

        public Holder(View itemView) {
            super(itemView);
            // Header and footer views have no option widgets, so binding and listeners are skipped
            // and both fields stay null.
            if (itemView == mHeaderView) {
                return;
            } else if (itemView == mFooterView) {
                return;
            }
            ButterKnife.bind(this, itemView);
            // Listeners are attached only when the holder is created in answering mode, so rows
            // created in review mode ignore taps.
            if (mActivity.action == 0) {
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                itemView.setBackgroundResource(R.color.gray005);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                itemView.setBackgroundResource(R.color.transparent);
                                break;
                        }
                        // Returning false lets the click and long-click listeners still receive
                        // the gesture after the highlight is set.
                        return false;
                    }
                });
                // The text view gets the same listeners, so a tap on the text is handled like a
                // tap on the row.
                etv_answer_option.setOnClickListener(this);
                etv_answer_option.setOnLongClickListener(this);
                etv_answer_option.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                itemView.setBackgroundResource(R.color.gray005);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                itemView.setBackgroundResource(R.color.transparent);
                                break;
                        }
                        return false;
                    }
                });
            }

        }

        @Override
        public void onClick(View v) {
            // Falls back to option index 0 when neither tag is set.
            int pos = 0;
            if (v.getTag(R.id.exercise_position_tag_id) != null) {
                pos = (int) v.getTag(R.id.exercise_position_tag_id);
            } else if (v.getTag(R.id.exercise_position_tv_tag_id) != null) {
                pos = (int) v.getTag(R.id.exercise_position_tv_tag_id);
            }
            // Tapping a struck option only clears its strike; it does not choose it.
            if (longFlag[pos]) {
                longFlag[pos] = false;
                int newSel = pos + 1;
                String newStr = String.valueOf(newSel);
                if (!deleteList.contains(newStr)) {
                    deleteList.add(newStr);
                } else {
                    deleteList.remove(newStr);
                    // An emptied list gets the "0" placeholder so the stored string is "0" rather
                    // than blank.
                    if (deleteList.size() == 0) {
                        deleteList.add("0");
                    }
                }
                // String order; with one-digit options this is numeric order, e.g. ["4", "2"]
                // becomes ["2", "4"] and is stored as "24".
                Collections.sort(deleteList);
                if (deleteList.contains("0") && deleteList.size() > 1) {
                    deleteList.remove("0");
                }
                String ans1 = "";
                for (String s : deleteList) {
                    ans1 = ans1 + s;
                }
                // Saved so the strikes survive the adapter being rebuilt for this question.
                mActivity.deleteCareData.put(exercisePos, ans1);
                notifyDataSetChanged();
            } else {
                // Copies the time of the stored entry, if any, so replacing the entry keeps it.
                bean.questionId = mFragment.questionId;
                AnswerCardBean stored = mActivity.answerCardData.get(exercisePos);
                if (stored != null) {
                    bean.time = stored.time;
                }
                // Single choice: tapping the chosen option clears it, tapping another replaces it.
                if (type == 99 || type == 109) {
                    bean.answer = pos + 1;
                    // Here bean.answer is already the tapped number, so this asks whether that
                    // option was the one chosen before.
                    if (userAnswerList.contains(String.valueOf(bean.answer))) {
                        userAnswerList.clear();
                        userAnswerList.add("0");
                    } else {
                        userAnswerList.clear();
                        userAnswerList.add(String.valueOf(bean.answer));
                    }
                    // Unselecting sets correctness 0 before the tapped number is compared with the
                    // fragment's answer.
                    if (bean.answer == 0 || userAnswerList.contains("0")) {////1:对 0:未答 2:错
                        bean.correct = 0;
                    } else if (bean.answer == mFragment.bean.answer) {
                        bean.correct = 1;
                    } else {
                        bean.correct = 2;
                    }
                    // Sets the stored answer to the chosen option, or 0 after unselecting.
                    bean.answer = Integer.parseInt(userAnswerList.get(0));
                    mActivity.answerCardData.put(exercisePos, bean);
                    notifyDataSetChanged();
                    if (!userAnswerList.contains("0")) {
                        // After a pick, waits 300 ms and then, on the main thread, moves on;
                        // unselecting does not advance.
                        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                                                 Action1<Long>() {
                                                                                                                                     @Override
                                                                                                                                     public void call(Long
                                                                                                                                                              aLong) {
                                                                                                                                         // On the last question the answer card is shown
                                                                                                                                         // instead of paging past the end.
                                                                                                                                         if (exercisePos + 1 >= mFragment.exerciseAmount) {
                                                                                                                                             mActivity.setAnswerCardVisible(true);
                                                                                                                                         } else {
                                                                                                                                             mActivity.vp_exercise.setCurrentItem(exercisePos + 1, true);
                                                                                                                                         }

                                                                                                                                     }
                                                                                                                                 });
                    }

                } else {
                    // Multi-choice: the tapped option is toggled in the chosen list.
                    int newAnswer = pos + 1;
                    String str_newAnswer = String.valueOf(newAnswer);
                    if (!userAnswerList.contains(str_newAnswer)) {
                        userAnswerList.add(str_newAnswer);
                    } else {
                        userAnswerList.remove(str_newAnswer);
                        if (userAnswerList.size() == 0) {
                            userAnswerList.add("0");
                        }
                    }
                    Collections.sort(userAnswerList);
                    if (userAnswerList.contains("0") && userAnswerList.size() > 1) {
                        userAnswerList.remove("0");
                    }
                    String ans = "";
                    for (String s : userAnswerList) {
                        ans = ans + s;
                    }
                    // Joined digits become the answer number: starting from ["0"], tapping 3 gives
                    // 3, and then tapping 1 gives ["1", "3"], i.e. 13.
                    bean.answer = Integer.valueOf(ans);
                    // Right only when the joined digits equal the fragment's answer exactly, so a
                    // partial selection such as 13 against 134 counts as wrong.
                    if (bean.answer == mFragment.bean.answer) {////1:对 0:未答 2:错
                        bean.correct = 1;
                    } else if (bean.answer == 0) {
                        bean.correct = 0;
                    } else {
                        bean.correct = 2;
                    }
                    mActivity.answerCardData.put(exercisePos, bean);
                    notifyDataSetChanged();
                }
            }

        }


        @Override
        public boolean onLongClick(View v) {
            int pos = 0;
            if (v.getTag(R.id.exercise_position_tag_id) != null) {
                pos = (int) v.getTag(R.id.exercise_position_tag_id);
            } else if (v.getTag(R.id.exercise_position_tv_tag_id) != null) {
                pos = (int) v.getTag(R.id.exercise_position_tv_tag_id);
            }
            // An option whose number appears among the chosen digits cannot be struck; the long
            // tap is consumed with no change.
            if (null != bean) {
                int answer = bean.answer;
                String anstr = String.valueOf(answer);
                int selOpt = pos + 1;// 原始position是从0开始的
                String strSel = String.valueOf(selOpt);
                if (anstr.contains(strSel)) {
                    return true;
                }
            }
            // Each long tap flips the strike flag of this option.
            if (longFlag[pos]) {
                longFlag[pos] = false;
            } else {
                longFlag[pos] = true;
            }
            int newSel = pos + 1;
            String newStr = String.valueOf(newSel);
            // deleteList is toggled, padded with "0", sorted and joined the same way as in
            // onClick.
            if (!deleteList.contains(newStr)) {
                deleteList.add(newStr);
            } else {
                deleteList.remove(newStr);
                if (deleteList.size() == 0) {
                    deleteList.add("0");
                }
            }
            Collections.sort(deleteList);
            if (deleteList.contains("0") && deleteList.size() > 1) {
                deleteList.remove("0");
            }
            String ans = "";
            for (String s : deleteList) {
                ans = ans + s;
            }
            mActivity.deleteCareData.put(exercisePos, ans);
            notifyDataSetChanged();

            // Returning true consumes the long tap so no click follows it.
            return true;
        }
    }

    /**
     * Sets one flag per option, true where deleteList holds that option's number, e.g. deleteList
     * ["2"] with three options gives [false, true, false]; a null or empty list leaves the flags
     * as they were.
     */
    private void initClickFlag(List<String> listStr) {
        if (listStr != null && listStr.size() > 0) {
            longFlag = new boolean[listStr.size()];
            for (int i = 0; i < listStr.size(); i++) {
                int sel = i+1;
                if(deleteList.contains(String.valueOf(sel))){
                    longFlag[i] = true;
                }else{
                    longFlag[i] = false;
                }
            }
        }
    }
}

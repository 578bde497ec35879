/*
 * Binds the options of one question as lettered rows and, while answering, writes the user's picks
 * back into the shared ArenaExamQuestionBean. A tap goes from Holder to onPick, which updates each
 * Option.isSelected, recomputes userAnswer, rebinds every row and announces the change on
 * EventBus. onBindViewHolder then colours each row from isSelected, answer and requestType. The
 * bean is changed in place, so every other holder of the same object sees the new answer.
 */
package com.solnevik.main.ui.arena.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.arena.event.ArenaExamMainUpdateEvent;
import com.solnevik.main.ui.arena.event.ArenaExamMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The options of one question. While answering (request type below 100) a tap picks the option:
 * a single-choice question takes it as the answer and moves on; a multiple-choice one toggles it.
 * userAnswer holds the picked option numbers (1 = A) as digits, e.g. 13 for A and C. In the
 * analysis types (100 and above) the options only show what was picked and what is right.
 */
public class ArenaExamQuestionAdapter extends RecyclerView.Adapter<ArenaExamQuestionAdapter.Holder> {
    private final ArenaExamQuestionBean questionBean;
    private final int requestType;
    private final int currentIndex;

    public ArenaExamQuestionAdapter(ArenaExamQuestionBean questionBean, int requestType, int currentIndex) {
        this.questionBean = questionBean;
        this.requestType = requestType;
        this.currentIndex = currentIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(24, 24, 24, 24);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ArenaExamQuestionBean.Option option = questionBean.questionOptions.get(position);
        holder.tv.setText(Html.fromHtml((char) ('A' + position) + ". " + option.content));
        // '1' + position is the char code of the option's digit, so indexOf looks for it in the
        // key's decimal string. With answer 13, position 2 (C) finds '3' and is right, while
        // position 1 (B) finds nothing.
        boolean right = String.valueOf(questionBean.answer).indexOf('1' + position) >= 0;
        // In analysis, the right colour wins over the picked one, so a correctly picked option is
        // green and a wrongly picked one is red. While answering, picked rows are blue and the key
        // is never shown.
        if (requestType >= 100 && right) {
            holder.tv.setTextColor(Color.parseColor("#438c44"));
        } else if (option.isSelected) {
            holder.tv.setTextColor(requestType >= 100 ? Color.RED : Color.parseColor("#157da8"));
        } else {
            holder.tv.setTextColor(Color.parseColor("#333333"));
        }
        holder.tv.setSelected(option.isSelected);
    }

    @Override
    public int getItemCount() {
        return questionBean == null || questionBean.questionOptions == null ? 0 : questionBean.questionOptions.size();
    }

    private void onPick(int position) {
        // Analysis screens are read only, so a tap there changes nothing.
        if (requestType >= 100) {
            return;
        }
        // Single choice clears every option before setting one, so at most one stays picked.
        // Multiple choice toggles only the tapped option.
        if (questionBean.isSingleChoice) {
            for (ArenaExamQuestionBean.Option o : questionBean.questionOptions) {
                o.isSelected = false;
            }
            questionBean.questionOptions.get(position).isSelected = true;
        } else {
            ArenaExamQuestionBean.Option o = questionBean.questionOptions.get(position);
            o.isSelected = !o.isSelected;
        }
        // Digits are appended in option order, not tap order: picking C then A gives 13. With
        // nothing picked the value is 0, the unanswered mark.
        int answer = 0;
        for (int i = 0; i < questionBean.questionOptions.size(); i++) {
            if (questionBean.questionOptions.get(i).isSelected) {
                answer = answer * 10 + i + 1;
            }
        }
        questionBean.userAnswer = answer;
        // A single-choice pick can clear another row, so all rows are rebound, not just the tapped
        // one.
        notifyDataSetChanged();
        ArenaExamMainUpdateEvent update = new ArenaExamMainUpdateEvent();
        update.tag = "ArenaExamQuestionAdapter";
        update.questionBean = questionBean;
        EventBus.getDefault().post(update);
        // Only single choice asks for a question change, posted after the update event and
        // carrying this question's index. Multiple choice stays on the page and waits for more
        // taps.
        if (questionBean.isSingleChoice) {
            ArenaExamMessageEvent event = new ArenaExamMessageEvent(ArenaExamMessageEvent.ARENA_MESSAGE_TYPE_CHANGE_QUESTION);
            event.tag = "ArenaExamQuestionAdapter";
            event.extraBundle = new Bundle();
            event.extraBundle.putInt("request_index", currentIndex);
            EventBus.getDefault().post(event);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView tv;

        Holder(TextView itemView) {
            super(itemView);
            tv = itemView;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPick(getAdapterPosition());
                }
            });
        }
    }
}

/*
 * Shows the answer card grid of a paper and turns a tap on a cell into a request to jump to that
 * question. Each cell is a plain TextView numbered from 1. onBindViewHolder picks its background
 * colour from requestType and from the question's userAnswer or isCorrect. The tap travels over
 * EventBus, so the adapter needs no reference to the question pages.
 */
package com.solnevik.main.ui.arena.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.arena.event.ArenaExamMessageEvent;
import com.solnevik.main.ui.exercise.model.PaperBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The answer card: one numbered cell per question. While answering (type below 100) a cell is
 * marked when answered; afterwards green when right, red when wrong, grey when not done. A tap
 * asks the question pages to show that question.
 */
public class ArenaAnswerCardAdapter extends RecyclerView.Adapter<ArenaAnswerCardAdapter.Holder> {
    private final Activity mActivity;
    private final int requestType;
    private final PaperBean paper;
    private final String tag;

    public ArenaAnswerCardAdapter(Activity activity, int requestType, PaperBean paper, String tag) {
        mActivity = activity;
        this.requestType = requestType;
        this.paper = paper;
        this.tag = tag;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mActivity);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        tv.setTextColor(Color.WHITE);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Position maps one to one onto paper.questionBeanList. onBindViewHolder is only called
        // below getItemCount, so a null paper gives an empty grid and never reaches this line.
        ArenaExamQuestionBean q = paper.questionBeanList.get(position);
        holder.tv.setText(String.valueOf(position + 1));
        int color;
        // While answering, a cell only shows whether the question was touched: userAnswer 0 means
        // unanswered and stays light grey, and any other value, such as 13, is blue. Once graded,
        // a cell reads isCorrect: 1 is green, 2 is red, and anything else, such as 0 for an
        // ungraded question, is grey.
        if (requestType < 100) {
            color = q.userAnswer != 0 ? Color.parseColor("#157da8") : Color.LTGRAY;
        } else if (q.isCorrect == 1) {
            color = Color.parseColor("#438c44");
        } else if (q.isCorrect == 2) {
            color = Color.parseColor("#f96850");
        } else {
            color = Color.LTGRAY;
        }
        holder.tv.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return paper == null || paper.questionBeanList == null ? 0 : paper.questionBeanList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView tv;

        Holder(TextView itemView) {
            super(itemView);
            tv = itemView;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArenaExamMessageEvent event = new ArenaExamMessageEvent(ArenaExamMessageEvent.ARENA_MESSAGE_TYPE_CHANGE_QUESTION);
                    // ArenaAnswerCardFragment matches this tag to pop itself off the back stack,
                    // so changing it breaks the return to the question pages.
                    event.tag = "ArenaAnswerCardAdapter";
                    event.extraBundle = new Bundle();
                    // getAdapterPosition is read when the cell is tapped rather than when it is
                    // bound, so the index follows the holder's current place in the list.
                    event.extraBundle.putInt("request_index", getAdapterPosition());
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}

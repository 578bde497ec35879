/*
 * Runs the title bar of an arena exam exercise: an elapsed-seconds clock shown as mm:ss, plus
 * back, pause, answer card, draft and more buttons. startTimer and finishTimer toggle
 * isTimerStart, drive a one-second RxJava interval that increments totalTime, and make the same
 * call on the parent ArenaExamQuestionMainFragment. The lifecycle starts the clock in onStart and
 * stops it in onStop and onDestroy, and saved state carries the count and the running flag. Answer
 * card, draft and more clicks go to the host activity with the view id.
 */
package com.solnevik.main.ui.arena.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.activity.ArenaRestActivity;
import com.solnevik.main.ui.arena.custom.CustomConfirmDialog;
import com.solnevik.main.ui.arena.utils.DialogUtils;
import com.solnevik.main.ui.exercise.view.ITimer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaExamExerciseTitleFragment extends BaseFragment implements ITimer {
    @BindView(R.id.arena_exam_question_main_title_back)
    ImageView btnBack;

    @BindView(R.id.arena_exam_question_main_title_timer)
    TextView tvTime;

    @BindView(R.id.arena_exam_question_main_title_answer_card)
    ImageView btnAnswerCard;

    @BindView(R.id.arena_exam_question_main_title_draft)
    ImageView btnDraft;

    @BindView(R.id.arena_exam_question_main_title_more)
    ImageView btnMore;

    /**
     * Elapsed seconds, kept across pauses and state restore. Only the interval's onNext increments
     * it.
     */
    private int totalTime = 0;
    /**
     * True while the interval runs; startTimer checks it so that a second call does not subscribe
     * again.
     */
    private boolean isTimerStart;

    private Subscription timerSubscription;

    private CustomConfirmDialog confirmDialog;


    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_excercise_title;
    }

    @OnClick(R.id.arena_exam_question_main_title_back)
    public void onClickBack() {
        // The dialog is built once and reused. The isShowing check stops repeated taps from
        // showing it twice.
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createExitConfirmDialog(mActivity, null, "是否放弃本次练习？", "继续答题", "放弃");
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @OnClick(R.id.arena_exam_question_main_title_timer)
    public void onClickTimer() {
        // A tap while running pauses the clock and opens the rest screen with a fade; a tap while
        // paused resumes the clock.
        if (isTimerStart) {
            finishTimer();
            Intent intent = new Intent(mActivity, ArenaRestActivity.class);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else{
            startTimer();
        }
    }

    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }

        savedInstanceState.putInt("totalTime", totalTime);
        savedInstanceState.putBoolean("isTimerStart", isTimerStart);

        super.onSaveState(savedInstanceState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        if (savedInstanceState != null) {
            totalTime = savedInstanceState.getInt("totalTime");
            isTimerStart = savedInstanceState.getBoolean("isTimerStart");
        }

        setTimeText();

        // The flag is cleared first because startTimer returns early while it is true. A restored
        // true means the clock was running, so it is restarted here.
        if (isTimerStart) {
            isTimerStart = false;
            startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        finishTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // startTimer returns early if the clock already runs, so this call cannot stack a second
        // interval.
        startTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 resumes the clock; other results leave it as it is.
        if (requestCode == 1) {
            startTimer();
        }
    }

    @OnClick(R.id.arena_exam_question_main_title_answer_card)
    public void onClickAnswerCard() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_answer_card, null);
    }

    @OnClick(R.id.arena_exam_question_main_title_draft)
    public void onClickDraft() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_draft, null);
    }

    @OnClick(R.id.arena_exam_question_main_title_more)
    public void onClickMore() {
        Bundle bundle = new Bundle();
        bundle.putInt("total_time", totalTime);
        // The parent must be an ArenaExamQuestionMainFragment, otherwise this cast throws
        // ClassCastException.
        bundle.putInt("current_item",
                ((ArenaExamQuestionMainFragment)getParentFragment()).getCurrentItemIndex());
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_more, bundle);
    }

    private void setTimeText() {
        // Example: totalTime 125 gives min "2" and sec "5", which are padded to "02:05". Minutes
        // never wrap into hours, so 6000 shows "100:00".
        String min = String.valueOf(totalTime / 60);
        String sec = String.valueOf(totalTime % 60);

        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }

        tvTime.setText(String.format("%s:%s", min, sec));
    }

    @Override
    public void startTimer() {
        if (!isTimerStart) {
            isTimerStart = true;
            ((ArenaExamQuestionMainFragment)getParentFragment()).startTimer();
            // The interval ticks once per second, with the first tick one second after subscribe.
            // onBackpressureDrop discards ticks the main thread has not taken, so a dropped tick
            // is a lost second rather than a queued one.
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            totalTime++;
                            setTimeText();
                        }
                    });
        }
    }

    @Override
    public void finishTimer() {
        // When the clock is already stopped, the null and isUnsubscribed checks skip the
        // unsubscribe. The parent's finishTimer is still called each time.
        isTimerStart = false;
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        ((ArenaExamQuestionMainFragment)getParentFragment()).finishTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        finishTimer();

        // A dialog still showing is dismissed as the fragment is destroyed, so its window does not
        // outlive the screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public static ArenaExamExerciseTitleFragment newInstance(Bundle args) {
        ArenaExamExerciseTitleFragment questionFragment = new ArenaExamExerciseTitleFragment();
        questionFragment.setArguments(args);
        return questionFragment;
    }
}

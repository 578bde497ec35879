/*
 * Binds the views of an ExerciseActivity layout to its fields and later releases them, following
 * ButterKnife's ViewBinder contract. bind creates an InnerUnbinder, and that constructor does
 * every lookup at once, so the target's fields are filled as soon as bind returns. unbind sets the
 * same fields back to null and drops the target. The field list in the constructor and in unbind
 * must match the @BindView fields in ExerciseActivity. The class passed for each field must match
 * that field's declared type.
 */
package com.solnevik.main.ui.exercise.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

/**
 * The type parameter lets a subclass of ExerciseActivity use the same binder; only fields declared
 * on ExerciseActivity are touched.
 */
public class ExerciseActivity$$ViewBinder<T extends ExerciseActivity> implements ViewBinder<T> {
    /**
     * With ButterKnife.bind(activity) the source the Finder searches is the activity itself. The
     * returned Unbinder is the only handle for clearing these bindings again.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target between bind and unbind; a null target means the bindings were already
     * cleared.
     */
    protected static class InnerUnbinder<T extends ExerciseActivity> implements Unbinder {
        protected T target;

        /**
         * Every lookup here is required. findRequiredViewAsType fails with an exception carrying
         * the quoted field description when the id is absent from the inflated layout or the view
         * is not of the given class. A layout edit that drops or retypes one of these ids
         * therefore breaks at bind time in onCreate, not at first use.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.ll_root = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
            target.ll_exercise_root = finder.findRequiredViewAsType(source, R.id.ll_exercise_root, "field 'll_exercise_root'", LinearLayout.class);
            target.tb_exercise = finder.findRequiredViewAsType(source, R.id.tb_exercise, "field 'tb_exercise'", Toolbar.class);
            target.tb_answer_card = finder.findRequiredViewAsType(source, R.id.tb_answer_card, "field 'tb_answer_card'", Toolbar.class);
            target.tb_analyze = finder.findRequiredViewAsType(source, R.id.tb_analyze, "field 'tb_analyze'", Toolbar.class);
            target.tb_correct_error = finder.findRequiredViewAsType(source, R.id.tb_correct_error, "field 'tb_correct_error'", Toolbar.class);
            target.rl_error_notify = finder.findRequiredViewAsType(source, R.id.rl_error_notify, "field 'rl_error_notify'", RelativeLayout.class);
            target.iv_error_notify = finder.findRequiredViewAsType(source, R.id.iv_error_notify, "field 'iv_error_notify'", ImageView.class);
            target.iv_error_network = finder.findRequiredViewAsType(source, R.id.iv_error_network, "field 'iv_error_network'", ImageView.class);
            target.tv_error_notify = finder.findRequiredViewAsType(source, R.id.tv_error_notify, "field 'tv_error_notify'", TextView.class);
            target.vp_exercise = finder.findRequiredViewAsType(source, R.id.vp_exercise, "field 'vp_exercise'", ViewPager.class);
            target.rl_back = finder.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
            target.rl_timer = finder.findRequiredViewAsType(source, R.id.rl_timer, "field 'rl_timer'", RelativeLayout.class);
            target.tv_timer = finder.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
            target.rl_answer_card = finder.findRequiredViewAsType(source, R.id.rl_answer_card, "field 'rl_answer_card'", RelativeLayout.class);
            target.rl_draft_paper = finder.findRequiredViewAsType(source, R.id.rl_draft_paper, "field 'rl_draft_paper'", RelativeLayout.class);
            target.rl_more = finder.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
            target.rl_back_answer_card = finder.findRequiredViewAsType(source, R.id.rl_back_answer_card, "field 'rl_back_answer_card'", RelativeLayout.class);
            target.tv_answer_title = finder.findRequiredViewAsType(source, R.id.tv_answer_title, "field 'tv_answer_title'", TextView.class);
            target.rl_share = finder.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
            target.rl_back_analyze = finder.findRequiredViewAsType(source, R.id.rl_back_analyze, "field 'rl_back_analyze'", RelativeLayout.class);
            target.rl_answer_card_analyze = finder.findRequiredViewAsType(source, R.id.rl_answer_card_analyze, "field 'rl_answer_card_analyze'", RelativeLayout.class);
            target.rl_correction_analyze = finder.findRequiredViewAsType(source, R.id.rl_correction_analyze, "field 'rl_correction_analyze'", RelativeLayout.class);
            target.rl_draft_paper_analyze = finder.findRequiredViewAsType(source, R.id.rl_draft_paper_analyze, "field 'rl_draft_paper_analyze'", RelativeLayout.class);
            target.rl_more_analyze = finder.findRequiredViewAsType(source, R.id.rl_more_analyze, "field 'rl_more_analyze'", RelativeLayout.class);
            target.rl_back_correct_error = finder.findRequiredViewAsType(source, R.id.rl_back_correct_error, "field 'rl_back_correct_error'", RelativeLayout.class);
            target.iv_draft_paper_analyze = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_analyze, "field 'iv_draft_paper_analyze'", ImageView.class);
            target.tv_title_correct_error = finder.findRequiredViewAsType(source, R.id.tv_title_correct_error, "field 'tv_title_correct_error'", TextView.class);
            target.image_remind = finder.findRequiredViewAsType(source, R.id.image_remind, "field 'image_remind'", ImageView.class);
            target.image_delete = finder.findRequiredViewAsType(source, R.id.image_delete, "field 'image_delete'", ImageView.class);
        }

        /**
         * Clears each field the constructor set, so the target no longer holds references to these
         * views once unbind returns.
         */
        @Override public void unbind() {
            T target = this.target;
            // A second unbind throws here instead of silently succeeding, because the first call
            // nulled target at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ll_root = null;
            target.ll_exercise_root = null;
            target.tb_exercise = null;
            target.tb_answer_card = null;
            target.tb_analyze = null;
            target.tb_correct_error = null;
            target.rl_error_notify = null;
            target.iv_error_notify = null;
            target.iv_error_network = null;
            target.tv_error_notify = null;
            target.vp_exercise = null;
            target.rl_back = null;
            target.rl_timer = null;
            target.tv_timer = null;
            target.rl_answer_card = null;
            target.rl_draft_paper = null;
            target.rl_more = null;
            target.rl_back_answer_card = null;
            target.tv_answer_title = null;
            target.rl_share = null;
            target.rl_back_analyze = null;
            target.rl_answer_card_analyze = null;
            target.rl_correction_analyze = null;
            target.rl_draft_paper_analyze = null;
            target.rl_more_analyze = null;
            target.rl_back_correct_error = null;
            target.iv_draft_paper_analyze = null;
            target.tv_title_correct_error = null;
            target.image_remind = null;
            target.image_delete = null;

            // Nulling target only after the fields are cleared is what arms the check above for
            // any later call.
            this.target = null;
        }
    }
}

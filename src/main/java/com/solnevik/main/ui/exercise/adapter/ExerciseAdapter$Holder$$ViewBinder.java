/*
 * Binds the two views of an option row onto an ExerciseAdapter.Holder through a Butter Knife
 * Finder, and clears them again on unbind. bind returns an InnerUnbinder, which fills the holder's
 * fields while it is being constructed.
 */
package com.solnevik.main.ui.exercise.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.ui.ExerciseTextView;

/** Connects an option row's bound fields to its views; unbind clears them. */
public class ExerciseAdapter$Holder$$ViewBinder<T extends ExerciseAdapter.Holder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The binding happens inside the InnerUnbinder constructor, so the returned object already
        // holds a fully bound target.
        return new InnerUnbinder<>(target, finder, source);
    }
    protected static class InnerUnbinder<T extends ExerciseAdapter.Holder> implements Unbinder {

        protected T target;
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // The quoted field name is the description Butter Knife uses in its error when this
            // required view is absent from source.
            target.etv_answer_option = finder.findRequiredViewAsType(source, R.id.etv_answer_option, "field 'etv_answer_option'", ExerciseTextView.class);
            target.iv_choice = finder.findRequiredViewAsType(source, R.id.iv_choice, "field 'iv_choice'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of doing nothing, because the first call set target
            // to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.etv_answer_option = null;
            target.iv_choice = null;
            this.target = null;
        }
    }
}

/*
 * Binds six views of a CorrectErrorFragment to its fields and later clears them. bind creates an
 * InnerUnbinder, and its constructor looks up each view by id in the given source and stores it on
 * the target. The "Required" lookup fails if a view is absent or has another type. unbind sets the
 * same six fields back to null and can succeed only once for each binding.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

public class CorrectErrorFragment$$ViewBinder<T extends CorrectErrorFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CorrectErrorFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup passes a description naming the target field, which the finder uses in its error
     * when the id is missing or the view has the wrong class.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rl_root = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
      target.tv_error_description = finder.findRequiredViewAsType(source, R.id.tv_error_description, "field 'tv_error_description'", TextView.class);
      target.et_error_description = finder.findRequiredViewAsType(source, R.id.et_error_description, "field 'et_error_description'", EditText.class);
      target.tv_contacts = finder.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tv_contacts'", TextView.class);
      target.et_contact = finder.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
      target.tv_commit_correct_error = finder.findRequiredViewAsType(source, R.id.tv_commit_correct_error, "field 'tv_commit_correct_error'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each unbinder clears its fragment
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rl_root = null;
      target.tv_error_description = null;
      target.et_error_description = null;
      target.tv_contacts = null;
      target.et_contact = null;
      target.tv_commit_correct_error = null;

      // Dropping the reference last marks this binding as spent and lets the fragment be
      // collected.
      this.target = null;
    }
  }
}

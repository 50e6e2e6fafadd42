/*
 * Binds a single text view into the holder's mTextView and sends its clicks to the holder's
 * onClick, which takes no arguments. unbind nulls the field and removes the listener.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Binds the views of TcardViewholder by id and routes their clicks.
 */
public class TcardViewholder_ViewBinding implements Unbinder {
  private TcardViewholder target;

  private View view_textview;

  @UiThread
  public TcardViewholder_ViewBinding(final TcardViewholder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textview, "field 'mTextView' and method 'onClick'");
    target.mTextView = Utils.castView(view, R.id.textview, "field 'mTextView'", TextView.class);
    view_textview = view;
    // The debouncing listener filters rapid repeated taps; the clicked view is not forwarded,
    // because onClick takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TcardViewholder target = this.target;
    // Only the first unbind passes this check; a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;

    view_textview.setOnClickListener(null);
    view_textview = null;
  }
}

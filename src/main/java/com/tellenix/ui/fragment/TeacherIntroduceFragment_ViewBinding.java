/*
 * Binds the RecyclerView with id rcv_bottom into TeacherIntroduceFragment's mRcvBottom field and
 * clears that field again in unbind.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TeacherIntroduceFragment_ViewBinding implements Unbinder {
	private TeacherIntroduceFragment target;

	@UiThread
	public TeacherIntroduceFragment_ViewBinding(TeacherIntroduceFragment target, View source) {
		this.target = target;

		// Throws if the view is missing or is not a RecyclerView, and names the field in the
		// message.
		target.mRcvBottom = Utils.findRequiredViewAsType(source, R.id.rcv_bottom, "field 'mRcvBottom'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TeacherIntroduceFragment target = this.target;
		// unbind may run only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRcvBottom = null;
	}
}

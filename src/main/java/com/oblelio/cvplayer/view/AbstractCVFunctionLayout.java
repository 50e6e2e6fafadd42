/*
 * Builds a centered vertical overlay from a layout resource holding a title and two buttons, and
 * starts it hidden. Callers describe the content in a FunctionViewState and pass it to show. show
 * fills the title, shows or hides each button by whether its listener is null, and makes the layer
 * visible; hide only removes it from view.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.cvplayer.R;
import com.oblelio.cvplayer.interfaces.ICVFunctionLayout;

/**
 * The layer over the video that tells something (trial end, error, no network, ...) and offers up
 * to two buttons.
 */
public abstract class AbstractCVFunctionLayout extends LinearLayout implements ICVFunctionLayout {

    /**
     * What the layer shows; a null button is not shown.
     */
    public static class FunctionViewState {
        public String title;
        public ButtonClickListener buttonListener1;
        public ButtonClickListener buttonListener2;
    }

    private final TextView mTvTitle;
    private final Button mButton1;
    private final Button mButton2;

    public AbstractCVFunctionLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.cv_function_background);
        // Being clickable makes the layer consume taps, so they don't reach the video beneath it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.cv_view_function_layout, this, true);
        mTvTitle = (TextView) findViewById(R.id.cv_tv_function_title);
        mButton1 = (Button) findViewById(R.id.cv_btn_function1);
        mButton2 = (Button) findViewById(R.id.cv_btn_function2);
        // Hidden until show is called.
        setVisibility(GONE);
    }

    private void setButton(Button button, @Nullable ButtonClickListener listener) {
        button.setVisibility(listener == null ? GONE : VISIBLE);
        // The listener also supplies the label, so the text belongs to the action; a null listener
        // clears it.
        button.setText(listener == null ? null : listener.getText());
        // Passing null removes any earlier listener, so a hidden button keeps no stale action.
        button.setOnClickListener(listener);
    }

    public void show(FunctionViewState functionViewState) {
        mTvTitle.setText(functionViewState.title);
        setButton(mButton1, functionViewState.buttonListener1);
        setButton(mButton2, functionViewState.buttonListener2);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

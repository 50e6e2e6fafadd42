package com.oblelio.cvplayer.interfaces;

import android.view.View;

public interface ICVFunctionLayout {

    /**
     * A button of the function layer: its text and what a click does.
     */
    abstract class ButtonClickListener implements View.OnClickListener {
        private final String mButtonText;

        public ButtonClickListener(String buttonText) {
            mButtonText = buttonText;
        }

        public String getText() {
            return mButtonText;
        }

        @Override
        public abstract void onClick(View view);
    }
}

/*
 * Builds the answer widget for one topic and keeps the topic's user answer in step with it.
 * createView picks a layout by the topic's UI type: 1 gives checkboxes with a submit button, 2
 * gives a text field with a submit button, and any other value gives radio buttons that submit on
 * click. Option views are collected in optionViews, where position i stands for OPTION_LETTERS[i].
 * After answering, updateOptionsState restyles them as correct, incorrect or unselected, so it
 * needs createView to have run first; submission itself is handed to the SubmitListener.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.Alphabet;
import com.tellenix.util.Logger;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class TopicViewFactory {
    public static final String TAG = "TopicViewFactory";
    private static final int MODE_NORMAL = 0;
    private static final int MODE_UNSELECTED = 1;
    private static final int MODE_CORRECT = 2;
    private static final int MODE_INCORRECT = 3;
    /**
     * Filled with the Alphabet constant names in declaration order. Option i maps to entry i, so a
     * topic must not have more options than Alphabet has constants.
     */
    private static String[] OPTION_LETTERS = new String[Alphabet.values().length];

    static {
        for (int i = 0; i < Alphabet.values().length; i++) {
            OPTION_LETTERS[i] = Alphabet.values()[i].name();
        }
    }

    private final boolean readOnly = false;
    /**
     * Filled by the choice builders in option order, so each index equals the view id set on that
     * option. A fill-in topic adds nothing here, which leaves only the submit button for
     * updateOptionsState to change.
     */
    private final List<CompoundButton> optionViews = new ArrayList<>();
    private final Context context;
    private final TopicEntity topic;
    private final SelectorDrawableFactory optionStyler;
    private final SubmitListener submitListener;
    /**
     * Set only by the multi-choice and fill-in builders; it stays null for single choice.
     */
    private View submitButton;

    public TopicViewFactory(Context context, TopicEntity topic, @NonNull SubmitListener submitListener) {

        this.context = context;
        this.topic = topic;
        optionStyler = new SelectorDrawableFactory(context.getApplicationContext());
        this.submitListener = submitListener;

    }

    private RadioGroup createSingleChoiceView(final TopicEntity topic) {

        // Cleared so the list indices keep matching option positions.
        optionViews.clear();
        RadioGroup radioGroup = (RadioGroup) View.inflate(context, R.layout.single_choice_view, null);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scans every button instead of using checkedId; the letter of the last checked
                // button becomes the whole answer.
                for (int i = 0; i < optionViews.size(); i++) {
                    if (optionViews.get(i).isChecked()) {
                        topic.setUserAnswerAndMarkModify(OPTION_LETTERS[i]);
                    }
                }
            }
        });
        for (int i = 0; i < topic.getOptions().size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.single_radiobuttons, null);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setId(i);
            radioButton.setChecked(topic.isUserAnswerIncludeOption(i));
            QuestionImageHelper.showTextWithPictures(radioButton, topic.getOptions().get(i));
            radioGroup.addView(radioButton);
            // CompoundButton.performClick toggles the button before calling this listener, so the
            // group listener has already stored the answer when submit fires.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitListener.onSubmit();
                }
            });
            optionViews.add(radioButton);
        }
        return radioGroup;
    }

    private void setOptionTextColor(CompoundButton optionView, int mode) {
        switch (mode) {
            case MODE_CORRECT:
                optionView.setTextColor(0xFF97C632);
                break;
            case MODE_INCORRECT:
                optionView.setTextColor(0xFFF75266);
                break;
            case MODE_NORMAL:
            case MODE_UNSELECTED:
                // Normal and unselected share the styler's state-dependent colors; only the two
                // judged modes get fixed colors.
                optionView.setTextColor(optionStyler.getTextColorsByState(readOnly));
                break;
            default:
                break;
        }
    }

    /**
     * Checkboxes and radio buttons take different drawable sets. An unknown mode passes null,
     * which removes the left drawable.
     */
    private void setOptionDrawable(CompoundButton optionView, int position, int mode) {
        boolean check = optionView instanceof CheckBox;
        Drawable drawable = null;
        switch (mode) {
            case MODE_CORRECT:
                drawable = check ? optionStyler.getIconNormal(position) : optionStyler.getIconDrawable(position);
                break;
            case MODE_INCORRECT:
                drawable = check ? optionStyler.getIconAccent(position) : optionStyler.getTextDrawable(position);
                break;
            case MODE_UNSELECTED:
                drawable = check ? optionStyler.getIconDarkSelector(readOnly, position) : optionStyler.getIconSelector(readOnly, position);
                break;
            case MODE_NORMAL:
                drawable = check ? optionStyler.getIconFocusSelector(readOnly, position) : optionStyler.getTextSelector(readOnly, position);
                break;
            default:
                break;
        }
        optionView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private View createMultiChoiceView(final TopicEntity topic) {

        optionViews.clear();
        View v = View.inflate(context, R.layout.vtype_answer_view, null);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_answer_container);
        submitButton = v.findViewById(R.id.ib_submit);
        // Submit stays disabled until at least one option is chosen; the checkbox listener
        // re-evaluates this after each change.
        submitButton.setEnabled(topic.userHasAnswer());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.onSubmit();
            }
        });

        for (int i = 0; i < topic.getOptions().size(); i++) {
            CheckBox checkBox = (CheckBox) View.inflate(context, R.layout.vtype_checkboxs, null);
            linearLayout.addView(checkBox);
            optionViews.add(checkBox);
            // Restored before the listener is attached, so bringing back saved answers does not
            // rewrite the topic.
            checkBox.setChecked(topic.isUserAnswerIncludeOption(i));
            checkBox.setId(i);
            QuestionImageHelper.showTextWithPictures(checkBox, topic.getOptions().get(i));

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int id = buttonView.getId();
                    optionViews.get(id).setChecked(isChecked);
                    // Rebuilds the answer from every checkbox, adding checked letters and removing
                    // unchecked ones. Example: with A and C checked out of four, A and C are added
                    // and B and D removed.
                    for (int j = 0; j < optionViews.size(); j++) {
                        if (((CheckBox) optionViews.get(j)).isChecked()) {
                            topic.addUserAnswer(OPTION_LETTERS[j]);
                        } else {
                            topic.removeUserAnswer(OPTION_LETTERS[j]);
                        }
                    }
                    submitButton.setEnabled(topic.userHasAnswer());
                }
            });
        }
        return v;
    }

    private View createFillinView(final TopicEntity topic) {
        View v = View.inflate(context, R.layout.analysis_view, null);
        EditText fillin = (EditText) v.findViewById(R.id.analysis_fillin);
        // The text is set before the watcher is added, so restoring the saved answer does not mark
        // the topic modified.
        fillin.setText(topic.getUserAnswer());
        submitButton = v.findViewById(R.id.ib_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.onSubmit();
            }
        });
        fillin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An emptied field stores an empty string.
                topic.setUserAnswerAndMarkModify(TextUtils.isEmpty(s) ? "" : s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return v;
    }

    public View createView() {
        Logger.d("TopicEntity", "TopicEntity" + topic);
        View topicView = null;
        // Any value other than 1 or 2, including unknown ones, falls back to single choice.
        int uiType = topic.getUiType();
        switch (uiType) {
            case 1: // 多选
                topicView = createMultiChoiceView(topic);
                break;
            case 2: // 填空
                topicView = createFillinView(topic);
                break;
            default:
                topicView = createSingleChoiceView(topic);
                break;
        }
        // Applies the unanswered styling once the option views exist.
        updateOptionsState(false);
        return topicView;
    }

    /**
     * 修改每个选项的选中状态,更新每个选项处于正确还是错误
     *
     * @param answered
     */
    public void updateOptionsState(boolean answered) {
        // Example with right answer "AC" and user answer B: once answered, A and C are marked
        // correct, B incorrect and D unselected. A correct option counts as correct whether or not
        // the user picked it, and contains() matches the letter as a substring of the right-answer
        // string.
        for (int i = 0; i < optionViews.size(); i++) {
            CompoundButton checkedTextView = optionViews.get(i);
            // Answered options stop taking clicks, so the answer cannot change after it is judged.
            checkedTextView.setClickable(!answered);
            //TODO:避免判断题目类型，应该直接维护是否正确的答案
            String optionAlbet = OPTION_LETTERS[i];
            int uiMode = MODE_NORMAL;
            if (answered) {
                if (topic.getRightAnswer().contains(optionAlbet)) {
                    uiMode = MODE_CORRECT;
                } else if (topic.isUserAnswerIncludeOption(i)) {
                    uiMode = MODE_INCORRECT;
                } else {
                    uiMode = MODE_UNSELECTED;
                }
            }
            setOptionDrawable(checkedTextView, i, uiMode);
            setOptionTextColor(checkedTextView, uiMode);
        }
        if (submitButton != null) {
            // The submit button is hidden after answering and shown otherwise.
            submitButton.setVisibility(answered ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Invoked from the views' click listeners on the UI thread; for single choice, every option
     * click submits.
     */
    public interface SubmitListener {
        void onSubmit();
    }


}

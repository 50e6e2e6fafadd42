/*
 * Declares a dialog fragment that adds nothing to BaseDialogFragment.
 */
package com.tellenix.func.answerboard;

import com.tellenix.ui.dialog.BaseDialogFragment;

public class AnswerBoardDialog extends BaseDialogFragment {
}

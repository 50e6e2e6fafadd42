package com.tellenix.callback;

/**
 * A click on a topic of the answer card.
 */
public interface OnTcardClickListener {
    /**
     * @param index the topic's 1-based index
     */
    void onTopicClick(int index);
}

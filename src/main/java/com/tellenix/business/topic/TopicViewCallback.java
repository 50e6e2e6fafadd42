/*
 * Callback through which a topic view reports a page change, with a chapter id of the
 * TopicUris.Type kind, and changes of loading state.
 */
package com.tellenix.business.topic;

import com.tellenix.db.provider.TopicUris;

public interface TopicViewCallback {

    void onPageChanged(@TopicUris.Type int chapterId);

    void onLoadingChanged(boolean flag);
}

package com.tellenix.listener;

import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TopicRole;

/**
 * A click on the access role of a ranked topic set.
 */
public interface TopicRoleListener {
    void onRoleClick(TopicRole role, NewRankingBean.WrongListBean rankInfo);
}

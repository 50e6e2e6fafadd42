/*
 * Answers questions about the current product's chapter catalogue by reading it through
 * TopicChapterLoader. getPageSet and getFreeTopicCount rescan the catalogue on every call to find
 * a chapter and classify it by role type. getSections builds an id-to-section map and caches it
 * per product type. One lazily created instance is shared by all callers.
 */
package com.tellenix.business;

import android.content.Context;
import android.graphics.Point;

import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.topic.TopicChapterLoader;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.bean.SimplifySection;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.task.ResourceManager;
import com.tellenix.util.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * 当前科目习题资源(Resource目录)的信息
 */
public class PageSetRepository {

    private static PageSetRepository instance;
    private String sectionsProductType;
    private HashMap<String, SimplifySection> sections;

    /**
     * The context argument is unused; synchronized ensures a single instance is created.
     */
    public static synchronized PageSetRepository getInstance(Context context) {
        if (instance == null) {
            instance = new PageSetRepository();
        }
        return instance;
    }

    /**
     * 本地习题资源的版本号(Resource/everstarversion.xml)
     */
    public float getVersion() {
        return ResourceManager.getLocalVersion();
    }

    /**
     * 章节所在的题目集合, point 得到它在章节目录中的位置(x 单元, y 章节)
     *
     * @return 不在章节目录中时为 null
     */
    public PageSet getPageSet(int chapterId, Point point) {
        return loadPageSet(chapterId, point);
    }

    /**
     * Taste and Pay chapters map to VipTopic, and every other found chapter to FreeTopic. The
     * point is written only when the chapter is found.
     */
    public PageSet loadPageSet(int chapterId, Point point) {
        TKItem item = findChapter(chapterId, point);
        if (item == null) {
            return null;
        }
        return isTrial(item) ? PageSet.VipTopic : PageSet.FreeTopic;
    }

    /**
     * @return 章节中非VIP用户可以做的题数
     */
    public int getFreeTopicCount(int chapterId, int topicCount) {
        // A trial chapter's count is capped by the role's extended value: 50 topics with a value
        // of 10 gives 10. A missing or non-trial chapter returns topicCount unchanged.
        TKItem item = findChapter(chapterId, new Point());
        return item != null && isTrial(item) ? Math.min(topicCount, item.getRole().getExtValue()) : topicCount;
    }

    private static boolean isTrial(TKItem item) {
        TopicRoleType type = item.getRole().getTopicRoleType();
        return type == TopicRoleType.Taste || type == TopicRoleType.Pay;
    }

    /**
     * The linear scan stops at the first matching id, so with duplicate ids the earliest unit and
     * item win. Any load or parse exception is logged and treated as not found.
     */
    private TKItem findChapter(int chapterId, Point point) {
        try {
            List<UnitTopicBean> units = TopicChapterLoader.loadChapters(null);
            for (int x = 0; x < units.size(); x++) {
                List<TKItem> items = units.get(x).getItems();
                for (int y = 0; y < items.size(); y++) {
                    if (items.get(y).getId() == chapterId) {
                        point.set(x, y);
                        return items.get(y);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("PageSetRepository", e);
        }
        return null;
    }

    /**
     * 当前科目题库的章节(章节id → 章节),读一次后缓存到切换科目;题库资源不在时为空
     */
    public synchronized HashMap<String, SimplifySection> getSections() {
        // Rebuilds when nothing is cached or the product type changed since the last build.
        String productType = AppProductManager.getCurrentProduct().getProductType();
        if (sections == null || !productType.equals(sectionsProductType)) {
            HashMap<String, SimplifySection> map = new HashMap<>();
            try {
                List<UnitTopicBean> units = TopicChapterLoader.loadChapters(null);
                for (int i = 0; i < units.size(); i++) {
                    for (TKItem item : units.get(i).getItems()) {
                        // Unit numbers are one-based, so the first unit gets "1". A repeated
                        // chapter id keeps the later entry.
                        map.put(String.valueOf(item.getId()), new SimplifySection(String.valueOf(item.getId()),
                                item.getName(), String.valueOf(i + 1), units.get(i).getName()));
                    }
                }
            } catch (Exception e) {
                // On failure the partial map is returned uncached, so the next call tries the read
                // again.
                return map;
            }
            sections = map;
            sectionsProductType = productType;
        }
        return sections;
    }
}

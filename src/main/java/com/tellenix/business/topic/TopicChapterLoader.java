/*
 * Parses the current product's chapter catalogue from its resource folder into units and chapters
 * with a streaming pull parser. Each Unit start tag opens a new unit, and later Item tags attach
 * to the most recent one, so Items before the first Unit are dropped. Tag names match
 * case-insensitively, and nesting is not checked.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.util.Xml;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.AppProductManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取题库资源中的章节目录 {@code <folderInSd>Resource/chapterinfo.xml}:
 * <pre>
 * &lt;ChapterInfo&gt;
 *     &lt;Unit name="第一单元"&gt;
 *         &lt;Item id="101" name="第一章"/&gt;
 *     &lt;/Unit&gt;
 * &lt;/ChapterInfo&gt;
 * </pre>
 * Item 的 id 为章节id(DataBaseTest.ChartperId). 可选的属性给出使用权限(TopicRole): role 为
 * TopicRoleType 的值(默认1 免费), share 为分享解锁需要的次数, message 为分享到的地方, free 为体验/购买
 * 的章节中免费的题数, url 为分享的网页.
 */
public class TopicChapterLoader {

    public static File getChapterFile() {
        return new File(AppProductManager.getCurrentProduct().getFolderInSd() + "Resource", "chapterinfo.xml");
    }

    /**
     * The context parameter is unused. A missing file or malformed XML throws, and the stream is
     * closed on every path.
     */
    public static List<UnitTopicBean> loadChapters(Context context) throws IOException, XmlPullParserException {
        InputStream in = new FileInputStream(getChapterFile());
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            List<UnitTopicBean> units = new ArrayList<>();
            UnitTopicBean unit = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Unit".equalsIgnoreCase(parser.getName())) {
                    unit = new UnitTopicBean(parser.getAttributeValue(null, "name"));
                    units.add(unit);
                } else if ("Item".equalsIgnoreCase(parser.getName()) && unit != null) {
                    // id is required: a missing or non-numeric id throws NumberFormatException,
                    // which escapes this method.
                    int id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                    // role, share and free fall back to defaults when absent or not plain digits;
                    // message and url may be null.
                    TopicRole role = new TopicRole(intAttribute(parser, "role", TopicRoleType.Free.getValue()), id,
                            intAttribute(parser, "share", 0), intAttribute(parser, "free", 0),
                            parser.getAttributeValue(null, "message"), parser.getAttributeValue(null, "url"));
                    unit.getItems().add(new TKItem(id, parser.getAttributeValue(null, "name"), role));
                }
            }
            return units;
        } finally {
            in.close();
        }
    }

    private static int intAttribute(XmlPullParser parser, String name, int defaultValue) {
        String value = parser.getAttributeValue(null, name);
        // Nine digits always fit in an int, so parseInt cannot overflow. Signs, spaces and longer
        // numbers fall back, e.g. "-1" gives defaultValue.
        return value == null || !value.matches("[0-9]{1,9}") ? defaultValue : Integer.parseInt(value);
    }
}

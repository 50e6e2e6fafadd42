package com.tellenix.business.topic;

import android.content.Context;
import android.util.Xml;

import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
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
 * Item 的 id 为章节id(DataBaseTest.ChartperId).
 */
public class TopicChapterLoader {

    public static File getChapterFile() {
        return new File(AppProductManager.getCurrentProduct().getFolderInSd() + "Resource", "chapterinfo.xml");
    }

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
                    unit.getItems().add(new TKItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                            parser.getAttributeValue(null, "name")));
                }
            }
            return units;
        } finally {
            in.close();
        }
    }
}

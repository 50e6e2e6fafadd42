/*
 * Reads one boolean from an XML resource and closes the parser whether or not parsing succeeds.
 */
package com.tellenix.share;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.sytatia.escode.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the share switch from res/xml/share_config.xml: the root element's "enabled" attribute.
 */
public class ShareConfigReader {

    public static boolean isShareEnabled(Context context) throws XmlPullParserException, IOException {
        XmlResourceParser parser = context.getResources().getXml(R.xml.share_config);
        try {
            int type = parser.next();
            // Skips ahead to the first start tag, which is the root; a document with no element
            // ends the loop at END_DOCUMENT and yields false.
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next();
            }
            // A root element without the enabled attribute yields true.
            return type == XmlPullParser.START_TAG && parser.getAttributeBooleanValue(null, "enabled", true);
        } finally {
            parser.close();
        }
    }
}

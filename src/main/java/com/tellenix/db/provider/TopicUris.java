package com.tellenix.db.provider;

import android.net.Uri;
import android.support.annotation.IntDef;

import com.tellenix.db.table.TopicWrongTable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Uri announcing changes of the topic data (wrong set), for content observers.
 */
public class TopicUris {
    public static final String AUTHORITY = "com.sytatia.escode.topic";

    public static Uri getContentUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + TopicWrongTable.TABLE_NAME);
    }

    /**
     * 错题状态, 同 {@link TopicWrongTable.WrongStatus}
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TopicWrongTable.STATUS_CORRECTED, TopicWrongTable.STATUS_WRONG, TopicWrongTable.STATUS_HANDLED})
    public @interface Type {
    }
}

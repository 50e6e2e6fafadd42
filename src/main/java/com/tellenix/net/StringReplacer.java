/*
 * Replaces a URL with the replacement from the first matching rule in a static list shared by all
 * instances, or returns it unchanged.
 */
package com.tellenix.net;

import java.util.ArrayList;
import java.util.List;

public class StringReplacer {
    private static final List<ReplaceRule> filters = new ArrayList<>();

    public String applyFilters(String remoteUrl) {
        for (int i = 0; i < filters.size(); i++) {
            ReplaceRule filter = filters.get(i);
            if (filter.matches(remoteUrl)) {
                // The whole string is swapped for the rule's replacement, and later rules are not
                // tried.
                remoteUrl = filter.replacement();
                break;
            }
        }
        return remoteUrl;
    }

    private interface ReplaceRule {

        String replacement();

        boolean matches(String url);
    }
}

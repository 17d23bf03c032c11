// Stand-in for the maker's MDM shared library: replaces start-key-end placeholders in a text.
package com.garnolor.mdm.shared;

import com.garnolor.mdm.be.shared.match.RegexMatcher;

public class ReplacementProcessor {

    private final String start;
    private final String end;

    public ReplacementProcessor(String start, String end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Replaces each placeholder (start, key, end) by the provider's value for the key; a null value
     * gives an empty text. A start without a matching end is left as it is. Null text gives null.
     */
    public String evaluate(String text, RegexMatcher matcher, IReplacementsProvider provider) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (true) {
            int s = text.indexOf(start, pos);
            int e = s < 0 ? -1 : text.indexOf(end, s + start.length());
            if (e < 0) {
                out.append(text, pos, text.length());
                return out.toString();
            }
            out.append(text, pos, s);
            Object value = provider.getValue(text.substring(s + start.length(), e));
            out.append(value == null ? "" : value.toString());
            pos = e + end.length();
        }
    }
}

/*
 * Turns text that holds emoji names into HTML by replacing each name with an img tag whose src
 * comes from a name-to-address map. TextUtil builds one alternation pattern from the map's keys
 * through namePattern. It then substitutes every match in a single left-to-right pass, so inserted
 * tags are never scanned again.
 */
package com.elraren.yiwu.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEmojiUtil {

    /** Matches any of the names, longest first (a name holding another is matched whole); null for none. */
    public static Pattern namePattern(Collection<String> keys) {
        List<String> names = new ArrayList<>(keys);
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Sorts by descending length. For keys "ha" and "haha", "haha" is tried first, so
                // the text "haha" becomes one tag rather than two. Lengths are never negative, so
                // the subtraction cannot overflow.
                return b.length() - a.length();
            }
        });
        StringBuilder regex = new StringBuilder();
        for (String name : names) {
            if (!name.isEmpty()) {
                // Pattern.quote makes regex metacharacters in a name match literally. Empty names
                // are skipped because an empty alternative would match at every position.
                regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(name));
            }
        }
        return regex.length() == 0 ? null : Pattern.compile(regex.toString());
    }

    /** Replaces every emoji name in the text by an HTML img tag with that emoji's address. */
    public static String TextUtil(String content, Map<String, String> emojiMap) {
        Pattern pattern = content == null || emojiMap == null ? null : namePattern(emojiMap.keySet());
        if (pattern == null) {
            return content;
        }
        Matcher matcher = pattern.matcher(content);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String img = "<img src=\"" + emojiMap.get(matcher.group()) + "\"/>";
            // quoteReplacement is needed because appendReplacement treats '$' and '\' specially;
            // an address containing '$' would otherwise be read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(img));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}

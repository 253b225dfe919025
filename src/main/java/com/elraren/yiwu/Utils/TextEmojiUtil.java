package com.elraren.yiwu.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEmojiUtil {

    /** Replaces every emoji name in the text by an HTML img tag with that emoji's address. */
    public static String TextUtil(String content, Map<String, String> emojiMap) {
        if (content == null || emojiMap == null || emojiMap.isEmpty()) {
            return content;
        }
        List<String> names = new ArrayList<>(emojiMap.keySet());
        // Longer names first, so a name that contains another is matched whole.
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder regex = new StringBuilder();
        for (String name : names) {
            if (name.isEmpty()) {
                continue;
            }
            regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(name));
        }
        if (regex.length() == 0) {
            return content;
        }
        Matcher matcher = Pattern.compile(regex.toString()).matcher(content);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String img = "<img src=\"" + emojiMap.get(matcher.group()) + "\"/>";
            matcher.appendReplacement(result, Matcher.quoteReplacement(img));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}

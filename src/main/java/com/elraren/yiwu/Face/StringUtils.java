/*
 * One pattern built over all known names finds each emoji name in the text. Each match is then
 * covered by an ImageSpan whose drawable comes from a URLImageGetter bound to tv. The characters
 * of the text are not changed; only how they are drawn changes.
 */
package com.elraren.yiwu.Face;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.Utils.TextEmojiUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji names in a text (as the panel inserts them) into their images.
 */
public class StringUtils {

    /**
     * Returns source with every known emoji name shown as its image, sized to tv's text. Names
     * are looked up on panel page i first, then among all emojis, so names from other pages
     * already in the text keep their images.
     */
    public static CharSequence getEmotionContent(Context context, TextView tv, String source, int i) {
        SpannableString spannable = new SpannableString(source);
        Map<String, String> all = EmotionUtils.getEmojiMap();
        // An index outside the page list, e.g. -1, falls back to the map of all names.
        Map<String, String> page = i >= 0 && i < EmotionUtils.emojiList.size() ? EmotionUtils.emojiList.get(i) : all;
        Pattern pattern = TextEmojiUtil.namePattern(all.keySet());
        // A null pattern returns the text without any spans.
        if (pattern == null) {
            return spannable;
        }
        URLImageGetter imageGetter = new URLImageGetter(context, tv);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            String name = matcher.group();
            String url = page.containsKey(name) ? page.get(name) : all.get(name);
            // EXCLUSIVE_EXCLUSIVE keeps text typed right next to a name out of that name's image
            // span.
            spannable.setSpan(new ImageSpan(imageGetter.getDrawable(url)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

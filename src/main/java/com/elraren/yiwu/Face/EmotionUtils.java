/*
 * Static holders for the emoji data, shared by EmotionGvAdapter and StringUtils. The setters
 * replace whole collections, and readers always use whatever was set last. Both start empty.
 */
package com.elraren.yiwu.Face;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji set fetched from the server (Const.faceUrl): one name-to-image-address map per panel
 * page, and one map of all names.
 */
public class EmotionUtils {
    /**
     * The position of a map in this list is the page index i that the adapters and StringUtils
     * use.
     */
    public static List<Map<String, String>> emojiList = new ArrayList<>();
    private static Map<String, String> emojiMap = new HashMap<>();

    public static void setEmojiList(List<Map<String, String>> list) {
        emojiList = list;
    }

    public static void setEmojiMap(Map<String, String> map) {
        emojiMap = map;
    }

    public static Map<String, String> getEmojiMap() {
        return emojiMap;
    }
}

/*
 * Pairs a word name with an int image id, both fixed at construction because there are no setters.
 */
package com.elraren.yiwu.Bean;

public class WordListBean {
    private String wordName;
    private int imageId;

    public WordListBean(String wordName, int imageId) {
        this.wordName = wordName;
        this.imageId = imageId;
    }

    public String getWordName() {
        return wordName;
    }

    public int getImageId() {
        return imageId;
    }
}

/*
 * Immutable pair of an image resource id and a name, set once in the constructor and read through
 * getters.
 */
package com.elraren.yiwu.Bean;

public class CliassifyBean {
    private int imageId;
    private String name;

    public CliassifyBean(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}

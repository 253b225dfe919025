/*
 * Holds an id and a description, set only through the constructor since no setters exist.
 */
package com.elraren.yiwu.Bean;

public class MarketRCBean {
    private int id;

    private String describe;
    private String name;
    private String price;


    public MarketRCBean(String describe, int id) {
        this.describe =describe;
        this.id =id;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId(){
        return id;
    }
}

/*
 * Immutable one-flag carrier: the constructor sets refresh and isRefresh only reads it.
 */
package com.elraren.yiwu.Bean;

public class RefreshBean {
    private boolean refresh;

    public RefreshBean(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}

package com.elraren.yiwu.AdapterInterface;

/**
 * Moves a channel into or out of "my channels" by position.
 */
public interface ManageItem {
    /**
     * 添加我的频道
     * @param position
     */
    void addToMyChannel(int position);



    /**
     * 删除频道
     * @param position
     */
    void deleteMyChannel(int position);

}

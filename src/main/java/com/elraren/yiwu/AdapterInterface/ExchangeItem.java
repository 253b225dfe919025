package com.elraren.yiwu.AdapterInterface;

/**
 * Lets the caller reorder items without knowing how the implementer stores them.
 */
public interface ExchangeItem {
    /**
     * 交换条目位置
     * @param fromPosition 从
     * @param toPosition 到
     */
    void exchange(int fromPosition,int toPosition);
}

// Stand-in for ZLoading's Z_TYPE (com.zyao89.view.zloading): the loading animation kinds.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /**
     * Only one of the library's many kinds.
     */
    ROTATE_CIRCLE
}

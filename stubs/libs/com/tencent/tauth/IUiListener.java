// Stand-in for the QQ SDK's IUiListener: the callbacks a QQ share reports to.
package com.tencent.tauth;

/**
 * Only onCancel is declared here, while the real interface also has onComplete and onError.
 */
public interface IUiListener {
    void onCancel();
}

// Stand-in for the QQ SDK's UiError: the error a QQ share reports (the stand-in never reports one).
package com.tencent.tauth;

public class UiError {
}

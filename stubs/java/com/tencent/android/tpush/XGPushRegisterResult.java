// Stand-in for XG push (not served): a registration result (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    XGPushRegisterResult() {
    }
}

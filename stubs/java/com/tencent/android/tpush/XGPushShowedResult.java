// Stand-in for XG push (not served): a shown notification (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushShowedResult {
    XGPushShowedResult() {
    }
}

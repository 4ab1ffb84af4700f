// Stand-in for the Tencent XG push SDK (vendor push cloud, not served): the push that opened an activity.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    /** The message's custom content (JSON text), or null when the activity was not opened by a push. */
    public String getCustomContent() {
        return customContent;
    }
}

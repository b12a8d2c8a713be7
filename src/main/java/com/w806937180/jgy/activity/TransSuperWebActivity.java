package com.w806937180.jgy.activity;

/**
 * Translucent H5 host (manifest theme TransTheme) for overlay pages such as
 * safeguardSalaryInfo_frame.html; the same bridge as SuperWebViewActivity.
 */
public class TransSuperWebActivity extends SuperWebViewActivity {
}

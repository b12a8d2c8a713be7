package com.w806937180.jgy.activity;

/**
 * H5 host for the wage, scan and QC-scan pages ("startUrl", "stateValue"); the same bridge as
 * SuperWebViewActivity.
 */
public class SuperWebScanActivity extends SuperWebViewActivity {
}

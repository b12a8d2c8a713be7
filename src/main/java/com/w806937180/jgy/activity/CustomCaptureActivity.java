package com.w806937180.jgy.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Barcode capture screen handed to IntentIntegrator.setCaptureActivity.
 */
public class CustomCaptureActivity extends CaptureActivity {
}

/*
 * Shows a menu with two rows, each opening SuperWebViewActivity on an HTML page bundled in the
 * app's assets, plus a back button. The "stateValue" extra from the launching intent is read once
 * in onCreate and forwarded only with the wages page. Both analytics agents track the page between
 * onResume and onPause.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;

public class ZFRFIDActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mSalaryQuery;
    private RelativeLayout mScan;
    private ImageView mBack;
    /**
     * The value of the launching intent's "stateValue" extra, or -1 when the extra is absent.
     */
    int state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar at alpha 40.
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 40);
        setContentView(R.layout.activity_zfrfid);

        state = getIntent().getIntExtra("stateValue",-1);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mSalaryQuery = (RelativeLayout) findViewById(R.id.rl_salary_query);
        mScan = (RelativeLayout) findViewById(R.id.rl_scan);
        mSalaryQuery.setOnClickListener(this);
        mScan.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button, which only finishes this screen.
        Intent intent = null;
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_salary_query:
                intent = new Intent(ZFRFIDActivity.this, SuperWebViewActivity.class);
                intent.putExtra("startUrl","file:///android_asset/widget/html/personal/myWages.html");
                // Only the wages page receives the state value; the scan page is opened without
                // it.
                intent.putExtra("stateValue", state);
                startActivity(intent);
                // Both pages open with the same right-enter, left-back slide animation.
                overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.rl_scan:
                intent = new Intent(ZFRFIDActivity.this, SuperWebViewActivity.class);
                intent.putExtra("startUrl","file:///android_asset/widget/html/personal/myScan.html");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts page tracking in both analytics agents under the class's simple name; onPause
        // ends it.
        TCAgent.onPageStart(this,this.getClass().getSimpleName());
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this,this.getClass().getSimpleName());
    }
}

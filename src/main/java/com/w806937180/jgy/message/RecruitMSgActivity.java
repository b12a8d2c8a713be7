/*
 * Shows the recruit message screen by inflating activity_recruit_msg, with no further logic or
 * data loading.
 */
package com.w806937180.jgy.message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.w806937180.jgy.R;

public class RecruitMSgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_msg);
    }
}

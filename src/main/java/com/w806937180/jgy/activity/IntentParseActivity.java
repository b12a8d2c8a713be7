/*
 * Opens the screen an incoming URI points to, then closes itself. JumpUtils turns the URI into an
 * intent; when MainActivity is not running, the target is launched with its declared parent
 * activities beneath it, so Back leads into the app rather than out of it.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.w806937180.jgy.R;
import com.w806937180.jgy.utils.JumpUtils;
import com.w806937180.jgy.utils.ViewUtils;

public class IntentParseActivity extends AppCompatActivity {
    private String TAG = IntentParseActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_parse);
        Intent intent = getIntent();
        if(intent!=null){
            Uri uri = intent.getData();
            if(uri!= null) {
                try {
                    Log.i(TAG,"url: "+uri.toString());
                    Intent parseIntent = JumpUtils.parseIntent(this, uri.toString(), null);
                    // A null result means the URI maps to no screen, so nothing is launched.
                    if (parseIntent == null) {
                        finish();
                    } else {
                        // setFlags replaces any flags parseIntent set, leaving only NEW_TASK.
                        parseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (ViewUtils.isLaunchedActivity(this, MainActivity.class)) {
                            startActivity(parseIntent);
                        } else {
                            // addParentStack reads the parent chain declared for the target
                            // component and places those activities below it.
                            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this).addParentStack(parseIntent.getComponent()).addNextIntent(parseIntent);
                            taskStackBuilder.startActivities();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
    }

}

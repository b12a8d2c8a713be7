package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.w806937180.jgy.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Links into the app: the screen a link names opens, any other link just closes. */
public class IntentParseActivityTest extends AppTestCase {

    private static IntentParseActivity follow(String link) {
        return Robolectric.buildActivity(IntentParseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void aJobLinkOpensTheJobsDetails() {
        IntentParseActivity link = follow("jgy://com.w806937180.jgy/job?jobPublishPk=1001");
        Intent job = nextStarted(link, JobDetailActivity.class);
        assertEquals("1001", job.getStringExtra("jobPublishPk"));
        assertTrue((job.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(link.isFinishing());
    }

    @Test
    public void anUnknownOrIncompleteLinkOnlyCloses() {
        for (String unknown : new String[]{"jgy://com.w806937180.jgy/wallet?pk=1", "jgy://com.w806937180.jgy/job",
                "jgy://other.host/job?jobPublishPk=1001"}) {
            IntentParseActivity link = follow(unknown);
            assertTrue(link.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}

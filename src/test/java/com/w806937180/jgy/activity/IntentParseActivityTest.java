/*
 * Tests IntentParseActivity with VIEW intents for jgy links. A job link with a jobPublishPk starts
 * JobDetailActivity in a new task and closes itself. The details opened that way then reach the
 * publisher's card and chat through the link's userId and userName. An unknown path, a job link
 * without its pk, or another host only closes and starts nothing.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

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
    public void aJobLinkOpensTheJobWithItsPublisher() {
        signIn(WORKER_PHONE, PASSWORD);
        launch();
        // userName is URI-encoded so that Uri decodes it back to exactly the HUAYI title the chat
        // expects.
        IntentParseActivity link = follow("jgy://com.w806937180.jgy/job?jobPublishPk=1001&userId=c-huayi&userName="
                + Uri.encode(ConversationActivityTest.HUAYI));
        Intent open = nextStarted(link, JobDetailActivity.class);
        assertEquals("1001", open.getStringExtra("jobPublishPk"));
        // The link screen starts the details with FLAG_ACTIVITY_NEW_TASK set and finishes itself.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(link.isFinishing());

        JobDetailActivity job = Robolectric.buildActivity(JobDetailActivity.class, open).setup().get();
        waitForText(job, R.id.tv_job_name, "平车工");
        click(job.findViewById(R.id.rl_company_detail));
        assertEquals("c-huayi", nextStarted(job, CompanyCardActivity.class).getStringExtra("userPk"));
        waitOutDoubleTap();
        click(job.findViewById(R.id.tv_chat));
        ConversationActivity chat = ConversationActivityTest.chat(job, "c-huayi", ConversationActivityTest.HUAYI).get();
        assertEquals(ConversationActivityTest.HUAYI, textOf(chat, R.id.tv_title));
    }

    @Test
    public void anUnknownOrIncompleteLinkOnlyCloses() {
        for (String unknown : new String[]{"jgy://com.w806937180.jgy/wallet?pk=1", "jgy://com.w806937180.jgy/job",
                "jgy://other.host/job?jobPublishPk=1001"}) {
            IntentParseActivity link = follow(unknown);
            assertTrue(link.isFinishing());
            // Nothing is started through the application either, so each link in the loop is
            // dropped.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}

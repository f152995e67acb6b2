/*
 * Checks that the plans screen, reached through a button on the login screen, lists the plans from
 * the login reply and that tapping a plan starts a view intent for that plan's link on the
 * backend.
 */
package com.privotia.smart.session;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.PlansActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The plans screen, as the login screen's button opens it, filled from the login reply. */
public class PlansTest extends SessionTestBase {

    @Test
    public void thePlansOfTheReplyAreListedAndATapOpensThePlansLink() throws Exception {
        launch();
        // The splash screen must open the login screen first, and its backButton is what leads to
        // the plans screen here.
        host.screen(LoginActivity.class).findViewById(R.id.backButton).performClick();
        RecyclerView list = host.screen(PlansActivity.class).findViewById(R.id.planRecyclerView);
        // Pumping lets the adapter lay out its rows before getChildCount is read, and the
        // assertions index rows by position, so row 1 is the second plan.
        host.pump();
        assertEquals(3, list.getChildCount());
        TextView duration = list.getChildAt(1).findViewById(R.id.planDurationText);
        assertEquals("3 Months", duration.getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(base + "/site/plan-3-months", startedLink());
    }
}

/*
 * Handles a tap on a server row in the expandable list. It stores the tapped child item and closes
 * ServerActivity with RESULT_OK, which returns control to the screen that opened it.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import app.core.ConfigHolder;

import app.list.ServerListAdapter;

import com.privotia.smart.activities.ServerActivity;

import runtime.KotlinIntrinsics;

public final class ServerChildClickListener implements ExpandableListView.OnChildClickListener {

    public final ServerListAdapter adapter;

    public final ServerActivity activity;

    public ServerChildClickListener(ServerListAdapter serverListAdapter, ServerActivity serverActivity) {
        this.adapter = serverListAdapter;
        this.activity = serverActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        ServerListAdapter serverListAdapter = this.adapter;
        ServerActivity serverActivity = this.activity;
        KotlinIntrinsics.checkNotNullParameter("this$0", serverActivity);
        // The choice travels through the static ConfigHolder.selectedServer, not through the
        // result intent. The caller reads it after RESULT_OK.
        ConfigHolder.selectedServer = serverListAdapter.getChild(groupPosition, childPosition);
        serverActivity.setResult(Activity.RESULT_OK);
        serverActivity.finish();
        // Returning false reports the click to the list view as not handled; by then the activity
        // is already finishing.
        return false;
    }
}

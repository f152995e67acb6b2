/*
 * Expandable list adapter built once from a ServiceInfo's servers object. The constructor fills
 * two parallel lists, the group names and their server arrays, at the same index, and every count,
 * lookup and row view reads them by position. Group rows show the key; child rows read each server
 * object's _gid, ServerName and Recommended fields.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AndroidHelpers;
import app.model.ServiceInfo;

import com.privotia.smart.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server picker's list: one group per key of the service's servers (e.g. a country), and one
 * child row per server (flag, ServerName and the "recommended" mark).
 */
public final class ServerListAdapter extends BaseExpandableListAdapter {
    public final Context context;
    /**
     * groups.get(i) and children.get(i) always describe the same group.
     */
    public final List<String> groups = new ArrayList<>();
    public final List<JSONArray> children = new ArrayList<>();

    public ServerListAdapter(Context context, ServiceInfo service) {
        this.context = context;
        // A service with no servers object gives zero groups.
        if (service.servers != null) {
            Iterator<String> keys = service.servers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray servers = service.servers.optJSONArray(key);
                groups.add(key);
                // A key whose value is not an array still gets an empty array, so both lists stay
                // the same length and the group shows with no rows.
                children.add(servers != null ? servers : new JSONArray());
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).length();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JSONObject getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).optJSONObject(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every field is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_server_group, parent, false);
        ((TextView) view.findViewById(R.id.rowGroupName)).setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_server_child, parent, false);
        JSONObject server = getChild(groupPosition, childPosition);
        ((ImageView) view.findViewById(R.id.rowServerFlag))
                .setImageDrawable(AndroidHelpers.loadFlagDrawable(context, server.optString("_gid")));
        ((TextView) view.findViewById(R.id.rowServerName)).setText(server.optString("ServerName", "Unknown"));
        // The same rule as the main screen: Recommended "1" shows the mark.
        view.findViewById(R.id.rowServerRecommended)
                .setVisibility("1".equals(server.optString("Recommended", "0")) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on server rows reach the list's child click listener.
        return true;
    }
}

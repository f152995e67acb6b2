/*
 * Immutable holder that ServiceRepository builds from one entry of the login reply. Its fields are
 * set once and never changed.
 */
package app.model;

import org.json.JSONObject;

/**
 * One service of the login reply: its name, whether its label shows, and its servers by group.
 */
public final class ServiceInfo {
    public final String name;
    /** Group name (e.g. a country) to a JSONArray of server objects; null when the entry has none. */
    public final JSONObject servers;
    /**
     * False when the reply entry has no Visible flag, because ServiceRepository reads it with a
     * false default.
     */
    public final boolean visible;

    public ServiceInfo(String name, JSONObject servers, boolean visible) {
        this.name = name;
        this.servers = servers;
        this.visible = visible;
    }
}

/*
 * Keeps process-wide static state shared across the app: the selected tunneling service, the last
 * loaded JSON replies and the server URLs. Every field is public and not final, so any caller may
 * reassign it. The URL fields are resolved once, in declaration order, when the class is first
 * initialized.
 */
package net.melvono.tunnelingbase.tools;

import app.listeners2.NetworkClient;

import net.melvono.tunnelingbase.R;

import org.json.JSONObject;

public class Constants {

    /**
     * the available service names
     */
    public enum ServiceName {
        /**
         * NONE is the starting value of CurrentService, meaning no service has been picked yet.
         */
        Cisco, OpenVPN, Stunnel,NONE
    }

    /**
     * the value for the current (selected) service name
     */
    public static ServiceName CurrentService = ServiceName.NONE;

    /**
     * the state a service starts in (BaseService)
     */
    public enum State {
        INIT
    }

    /**
     * the last Config.json reply and the last user ticket (auth_app.php), null until loaded
     */
    public static JSONObject API_Object;
    public static JSONObject Sys;

    /**
     * the server addresses, read from the string settings (res/values/strings_old_urls.xml); a
     * system property of the same name overrides each, and tests may assign them directly
     */
    public static String AuthUrl = NetworkClient.setting(R.string.old_auth_url);
    public static String TicketUrl = NetworkClient.setting(R.string.old_ticket_url);
    public static String ConfigUrl = NetworkClient.setting(R.string.old_config_url);
    public static String ConfigBackupUrl = NetworkClient.setting(R.string.old_config_backup_url);
    public static String StatusUrl = NetworkClient.setting(R.string.old_status_url);
}

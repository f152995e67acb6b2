/*
 * Lets the user pick a tunnel type and a server from the lists in StaticContext.Services, starts
 * that tunnel, and moves to ConnectedActivity once a connected state is reported. onCreate fills
 * the two spinners. onResume binds the proxy service, the OpenVPN service and a VPNConnector and
 * registers an OpenVPN state listener; onPause undoes each of these. A connect request stops every
 * tunnel, asks for VPN permission, and then onActivityResult resolves the chosen server and
 * dispatches on Constants.CurrentService. Status from all three back ends flows into
 * onVPNMessageRecieved or onMessage, which share the mInited flag and the two progress dialogs.
 */
package net.melvono.tunnelingbase;

import app.core.PasswordCipher;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.openconnect.core.OpenVpnService;
import app.openconnect.core.VPNConnector;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.melvono.tunnelingbase.events.VPNMessage;
import net.melvono.tunnelingbase.services.Cisco;
import net.melvono.tunnelingbase.services.IVpnCallback;
import net.melvono.tunnelingbase.services.OpenVPN;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.services.ProxyBinder;
import com.privotia.smart.activities.PerAppActivity;
import net.melvono.tunnelingbase.tools.Connectivity;
import net.melvono.tunnelingbase.tools.Constants;
import net.melvono.tunnelingbase.tools.SharedPreferenceHelper;
import net.melvono.tunnelingbase.tools.Utils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Implements IVpnCallback so that back ends can report status strings through onMessage, and acts
 * as the drawer's item listener.
 */
public class SelectServiceActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, IVpnCallback {
    /**
     * A new connector is built on every onResume and unbound in onPause, so it is only bound
     * between those two calls; onDestroy stops it and drops the reference.
     */
    private VPNConnector mCiscoConnector;


    Spinner spnServices;
    Spinner spnServers;

    /**
     * Built lazily by showConnecting and then reused; cancelling it stops every tunnel through
     * stopVPN.
     */
    ProgressDialog mConnectingDialog;
    /**
     * Rebuilt by showLoading whenever it is not showing, and dismissed once the OpenVPN profile
     * download finishes or fails.
     */
    ProgressDialog mLoadingDialog;


    /**
     * Set when the bound ProxyVPNService connects and cleared when it disconnects; it is null
     * before binding completes, which stopVPN tolerates through its try block.
     */
    protected ProxyVPNService mProxyService;
    /**
     * Holds the binder from OpenVPNService while it is bound, otherwise null; stopVPN only uses it
     * when it is non-null.
     */
    protected IOpenVPNServiceInternal openVPNService;

    List<String> servers_list = new ArrayList<>();

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each drawer id either shows a dialog, starts an activity or hands a fixed key to
        // HttpService.performAction; ids with no match fall through to the drawer close below.
        int id = item.getItemId();

        if(id == R.id.nav_userpanel){
            LayoutInflater inflater = getLayoutInflater();
            // Inflated without a parent because the view becomes the content of an AlertDialog
            // rather than part of this layout.
            View view = inflater.inflate(R.layout.user_panel, null);
            TextView txtRemain = view.findViewById(R.id.txtRemain);
            TextView txtUsername = view.findViewById(R.id.txtUsername);
            txtUsername.setText(SharedPreferenceHelper.getSharedPreferenceString(this,"USERNAME", ""));
            TextView txtExpire = view.findViewById(R.id.txtExpire);

            // StaticContext.User is a JSON object; the first missing key throws, which skips both
            // assignments and leaves the text views with their layout text.
            try {
                // The value of ExpireAt is shown followed by a fixed unit suffix.
                txtRemain.setText(StaticContext.User.getString("ExpireAt") + " روز ");
                txtExpire.setText(StaticContext.User.getString("ExpireDate"));
            }catch (Exception e){

            }


            // The positive button hands the RechargeUrl key to HttpService; the negative button
            // only closes the dialog.
            new AlertDialog.Builder(this).setView(view).setPositiveButton("تمدید اکانت", (dialog, which) -> {
                HttpService.performAction(this, "RechargeUrl");
            }).setNegativeButton("بستن", (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        }else  if (id == R.id.nav_logout) {
            // Logout happens only after confirmation, through logout(), which clears the stored
            // credentials.
            new AlertDialog.Builder(this).setTitle("خروج از حساب کاربری").setMessage("آیا مایلید از حساب کاربری خود خارج شوید ؟").setPositiveButton("بله", (dialog, which) -> {
                logout();
            }).setNegativeButton("خیر", (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        } else if (id == R.id.nav_share) {
            try {
                Utils.ShareApp(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_website) {
            HttpService.performAction(this, "HomePage");
        } else if (id == R.id.nav_contact) {
            HttpService.performAction(this, "Email");
        } else if (id == R.id.nav_perapp) {
            startActivity(new Intent(this, PerAppActivity.class));
        }

        // Runs for every id, including unmatched ones, so the drawer always closes, and returning
        // true marks the item as handled.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {

        super.onPause();

        // stopActiveDialog is only called when the connector has a bound service, but unbind
        // always runs because onResume builds a fresh connector each time.
        if (mCiscoConnector.service != null) {
            mCiscoConnector.stopActiveDialog();
            Log.d("TAG", String.valueOf(mCiscoConnector.service.getConnectionState()));
        }
        mCiscoConnector.unbind();

        // Pairs with addStateListener in onResume, so a paused activity receives no OpenVPN state
        // changes.
        VpnStatus.removeStateListener(OpenVPNListener);

        // unbindService throws if the connection was never bound; the exception is caught so that
        // the OpenVPN unbind below still runs.
        try {
            if (mProxyService != null) mProxyService.unregisterCallback();
            this.unbindService(mProxyServiceConnection);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            this.unbindService(mOpenVPNConnection);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Dropping the dialog references lets showConnecting and showLoading start from scratch if
        // they are called again.
        mLoadingDialog = null;

        mConnectingDialog = null;

        // Any exception from stop is ignored so the connector field is still cleared.
        try {
            mCiscoConnector.stop();
        } catch (Exception e) {

        }

        mCiscoConnector = null;
    }

    @Override
    public void onMessage(String ServiceName, String Message) {
        if (Message.equals("EVENT_SUCCESS"))
            ShowConnectedActivity();
        else if (Message.equals("EVENT_ERROR")) {
            hideConnecting();
            hideLoading();
            // On error both dialogs are dismissed before the error dialog appears, so the user is
            // not left with a spinner behind it.
            showError("Unable to establish VPN Connection", (dialog, which) ->
            {
                dialog.dismiss();
            });
        }
    }

    /**
     * Maps OpenVPN ConnectionStatus levels to VPNMessage events. LEVEL_START sets mInited, and
     * only after that does LEVEL_NOTCONNECTED count as a disconnect, so a not-connected state
     * reported before any start is ignored. Auth failure is always reported as a disconnect.
     */
    VpnStatus.StateListener OpenVPNListener = new VpnStatus.StateListener() {
        @Override
        public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
            Log.d("OpenVPN", state);

            if (level == ConnectionStatus.LEVEL_CONNECTED) {
                onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Connected));
            } else if (level == ConnectionStatus.LEVEL_AUTH_FAILED) {
                onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Disconnected));
            } else if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
                if (mInited)
                    onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Disconnected));
            } else if (level == ConnectionStatus.LEVEL_START) {
                mInited = true;
            }
        }

        @Override
        public void setConnectedVPN(String uuid) {

        }
    };


    @Override
    protected void onResume() {
        super.onResume();


        // Forwards Cisco state updates only while Cisco is the selected service, so updates from
        // an idle Cisco service do not disturb an OpenVPN or Stunnel attempt.
        mCiscoConnector = new VPNConnector(this, true) {
            @Override
            public void onUpdate(final OpenVpnService service) {
                int connectionState = service.getConnectionState();
                Log.d("Cisco", service.getConnectionStateName());
                if (Constants.CurrentService == Constants.ServiceName.Cisco) {
                    // State 5 is reported as connected. State 6 counts as a disconnect only after
                    // one of states 1, 3 or 4 has set mInited, which matches the gating in
                    // OpenVPNListener.
                    if (connectionState == 5) {
                        onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Connected));
                    } else if (connectionState == 6) {
                        if (mInited)
                            onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Disconnected));
                    } else if (connectionState == 3 || connectionState == 4 || connectionState == 1) {
                        mInited = true;
                    }

                }
            }
        };


        try {
            // Registered on every resume and removed in onPause, so the listener is attached only
            // while the activity is in the foreground.
            VpnStatus.addStateListener(OpenVPNListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // BIND_AUTO_CREATE creates the service if it is not running; mProxyService becomes
        // available later, when mProxyServiceConnection is called back.
        this.bindService(new Intent(this, ProxyVPNService.class), mProxyServiceConnection, Context.BIND_AUTO_CREATE);

        // The binder delivered for this intent is cast to IOpenVPNServiceInternal in
        // mOpenVPNConnection.
        Intent new_intent = new Intent(this, OpenVPNService.class);
        new_intent.setAction(OpenVPNService.START_SERVICE);
        this.bindService(new_intent, mOpenVPNConnection, Context.BIND_AUTO_CREATE);
        // Runs on every resume, so a screen resumed an hour or more after the last refresh returns
        // to the splash screen.
        checkLastSeen();
    }

    private void showSplash() {
        Intent intent = new Intent(SelectServiceActivity.this, SplashScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // Goes back to the splash screen once the last refresh is an hour old or more
    void checkLastSeen() {
        // With the empty default, parse throws ParseException and lastSeenDate stays at the
        // current time, so the difference is about zero and no redirect happens.
        String stringDate = SharedPreferenceHelper.getSharedPreferenceString(getBaseContext(),SharedPreferenceHelper.LAST_SEEN, "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date lastSeenDate = new Date();
        try {
            lastSeenDate = sdf.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example: last seen at 10:00:00 and now 10:59:59 gives 3599000 ms, which toHours
        // truncates to 0, so the screen stays. At 11:00:00 the result is 1 and the splash screen
        // opens. A stored time in the future gives a negative difference and never triggers.
        long diff = new Date().getTime() - lastSeenDate.getTime();

        if (TimeUnit.MILLISECONDS.toHours(diff) >= 1) {
            showSplash();
            finish();
        }


    }

    private ServiceConnection mProxyServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to ProxyBinder requires the service to run in this process, since the
            // binder exposes the service object directly.
            ProxyBinder binder = (ProxyBinder) service;
            mProxyService = binder.service;
            // Every line the service reports is passed to onMessage tagged "ProxyVPNService";
            // onPause unregisters this callback before unbinding.
            mProxyService.registerCallback(line -> onMessage("ProxyVPNService", line));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service's connection is lost unexpectedly, not as a
            // result of unbindService in onPause.
            mProxyService.unregisterCallback();
            mProxyService = null;
        }
    };
    private ServiceConnection mOpenVPNConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            openVPNService = (IOpenVPNServiceInternal) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            openVPNService = null;
        }
    };

    /**
     * Reset to 0 on each connect request.
     */
    int mFailedTries = 0;
    /**
     * False until a back end reports an in-progress state. It keeps an early "not connected"
     * report during a fresh attempt from being treated as a disconnect. onConnectClicked clears
     * it.
     */
    boolean mInited = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privotia_service_activity);

        // If Settings, Services or User is missing, the activity cannot fill its spinners or user
        // panel, so it restarts from the splash screen and returns before any views are bound.
        if (StaticContext.Settings == null || StaticContext.Services == null || StaticContext.User == null) {
            showSplash();
            finish();
            return;
        }


        ButterKnife.bind(this);

        Fabric.with(this, new Answers());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer show its icons in their own colors instead of a
        // uniform tint.
        navigationView.setItemIconTintList(null);

        // The per-app entry is hidden below API 21 (Lollipop).
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            navigationView.getMenu().findItem(R.id.nav_perapp).setVisible(false);
        }

        // Fills the service spinner, which in turn fills the server spinner, and then checks for
        // an app update.
        bindControls();



        // Asks for exemption from battery optimizations whenever the app is not already exempt.
        if (!checkBattryIgnoring()) {
            requestBatteryPermission();
        }

        // With no network the error dialog cannot be cancelled, and its OK button closes the
        // activity.
        if (!Connectivity.isConnected(this)) {
            showError("برای استفاده از این برنامه باید به اینترنت متصل باشید", (dialog, id) ->
            {
                finish();
            });
        }

    }

    /**
     * Before API 23 there are no battery optimizations to ignore, so the method reports true and
     * no request is made.
     */
    boolean checkBattryIgnoring() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return powerManager.isIgnoringBatteryOptimizations(getPackageName());
        } else
            return true;
    }

    /**
     * If the app is already exempt, the general optimization settings screen opens; otherwise this
     * package is asked about directly through a package: URI. Any failure, such as no activity
     * handling the intent, is swallowed.
     */
    void requestBatteryPermission() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent();
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

                if (pm.isIgnoringBatteryOptimizations(packageName))
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                else {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                }

                startActivity(intent);
            } catch (Exception ex) {

            }
        }
    }


    /**
     * The selected label is compared case-insensitively with the three known names to set the
     * global Constants.CurrentService, and an unknown label keeps the previous value. The label in
     * its original case is then used as the JSON key for the server list.
     */
    private AdapterView.OnItemSelectedListener onServiceChanged() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                if (spnServices.getItemAtPosition(position).toString().toLowerCase().equals("cisco"))
                    Constants.CurrentService = Constants.ServiceName.Cisco;
                else if (spnServices.getItemAtPosition(position).toString().toLowerCase().equals("openvpn"))
                    Constants.CurrentService = Constants.ServiceName.OpenVPN;
                else if (spnServices.getItemAtPosition(position).toString().toLowerCase().equals("stunnel"))
                    Constants.CurrentService = Constants.ServiceName.Stunnel;

                bindServers(spnServices.getItemAtPosition(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Position 0 is a synthetic "Random Server" entry and position i+1 maps to element i of the
     * service's JSON array; onActivityResult relies on this offset when it subtracts one. A JSON
     * error before setAdapter leaves the previous adapter in place.
     */
    void bindServers(String ServiceName) {
        try {
            JSONArray serversArray = null;
            List<String> list = new ArrayList<String>();
            serversArray = StaticContext.Services.getJSONArray(ServiceName);
            list.add("Random Server");
            for (int i = 0; i < serversArray.length(); i++) {
                JSONObject jsonObject = serversArray.getJSONObject(i);
                list.add(jsonObject.getString("ServerName"));
            }
            String[] serversnames = list.toArray(new String[0]);
            ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item, serversnames);
            spnServers.setAdapter(dataAdapter);

            // Restores the server saved after the last connect attempt by exact name match; if
            // nothing matches, the spinner stays at position 0, the random entry.
            String server = SharedPreferenceHelper.getSharedPreferenceString(this,SharedPreferenceHelper.CURRENT_SERVER, "");
            if (!server.isEmpty())
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(server)) {
                        spnServers.setSelection(i);
                        break;
                    }
                }
        } catch (Exception e) {

        }
    }

    void bindServices() {

        if (StaticContext.Services == null) {
            showSplash();
            finish();
            return;

        }
        // Each top-level key of StaticContext.Services is a service name, and its value is the
        // server array that bindServers reads.
        Iterator<String> keys = StaticContext.Services.keys();
        List<String> list = new ArrayList<String>();

        while (keys.hasNext()) {
            String Service = keys.next();

            // Stunnel is offered only above API 21, which means from API 22 on.
            if (Service.toLowerCase().equals("stunnel")) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                    list.add(Service);
            } else
                list.add(Service);



        }


        String[] categories = list.toArray(new String[0]);
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item, categories);

        // The saved service defaults to the first listed key and is matched case-insensitively
        // against the list below.
        String service = SharedPreferenceHelper.getSharedPreferenceString(this,SharedPreferenceHelper.CURRENT_SERVICE, list.get(0));

        spnServices.setAdapter(dataAdapter);
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).toLowerCase().equals(service.toLowerCase())) {
                spnServices.setSelection(i);
                break;
            }


        // bindServers is only reached through this listener, so the server list is filled when the
        // service spinner reports its selection.
        spnServices.setOnItemSelectedListener(onServiceChanged());
    }

    void bindControls() {
        bindServices();
        checkForNewVersion();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The drawer opens from the END side, so Back closes it first and leaves the activity only
        // when it is already closed.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }


    }

    private okhttp3.Callback getOpenVPNResponseCallback() {
        // OkHttp calls these methods off the main thread, so all UI work here goes through
        // runOnUiThread or helpers that post to it.
        return new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideConnecting();
                hideLoading();
                showError("عدم برقراری ارتباط با سرور VPN\r\n" + e.getMessage(), (dialog, which) ->
                {
                    dialog.dismiss();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The loading dialog is dismissed before the body is read; any body, whatever the
                // HTTP status, is then passed to the parser.
                hideLoading();
                try {
                    // string() reads the whole body on this background thread; only parsing and
                    // connecting move to the UI thread.
                    String RespnoseText = response.body().string();

                    SelectServiceActivity.this.runOnUiThread(() -> {
                        try {

                            InputStream conf = new ByteArrayInputStream(RespnoseText.getBytes());
                            InputStreamReader isr = new InputStreamReader(conf);
                            BufferedReader br = new BufferedReader(isr);
                            // ConfigParser turns the downloaded config text into a VpnProfile, and
                            // the stored username and password are added to it; the password is
                            // kept encrypted in preferences and is decrypted only at this point.
                            ConfigParser cp = new ConfigParser();
                            cp.parseConfig(br);
                            VpnProfile vp = cp.convertProfile();
                            vp.mUsername = SharedPreferenceHelper.getSharedPreferenceString(SelectServiceActivity.this,"USERNAME", "");
                            vp.mPassword = PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(SelectServiceActivity.this,"PASSWORD", ""));
                            showConnecting();
                            // The connecting dialog is already showing by now; its outcome arrives
                            // later through OpenVPNListener.
                            OpenVPN.Connect(SelectServiceActivity.this, "PrivoTia - Smart Connection", vp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideConnecting();
                            showError("Unable to establish VPN Connection", (dialog, which) -> dialog.dismiss());
                        }
                    });

                } catch (Exception ex) {

                }
            }
        };

    }

    /**
     * These handlers only forward a fixed action key to HttpService.performAction.
     */
    void onCall() {

        HttpService.performAction(this, "DirectCall");

    }

    void onTelegram() {
        HttpService.performAction(this, "Telegram");
    }

    void onEmail() {
        HttpService.performAction(this, "Email");
    }

    void onWebsite() {
        HttpService.performAction(this, "HomePage");
    }

    void onConnectClicked() {

        // Every running tunnel is stopped first, so switching server or service never leaves two
        // back ends active.
        stopVPN();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        // Stored in the same pattern that checkLastSeen parses.
        SharedPreferenceHelper.setSharedPreferenceString(getBaseContext(),SharedPreferenceHelper.CONNECTION_TIME, currentDateandTime);
        mInited = false;
        mFailedTries = 0;
        // VpnService.prepare returns null when permission is already granted; the direct call with
        // RESULT_OK then lets both paths share the connection code in onActivityResult.
        Intent vpnIntent = VpnService.prepare(getBaseContext());
        if (vpnIntent != null)
            startActivityForResult(vpnIntent, vpnRequestCode);
        else
            onActivityResult(vpnRequestCode, Activity.RESULT_OK, null);
    }

    /**
     * Matches the drawer's END gravity used in onBackPressed and onNavigationItemSelected.
     */
    void OnMenuClicked() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.END);
    }

    void ShowConnectedActivity() {
        // Finishing here means Back from ConnectedActivity does not return to this screen.
        startActivity(new Intent(SelectServiceActivity.this, ConnectedActivity.class));
        finish();
    }

    void checkForNewVersion() {
        try {
            // The settings values are strings. A missing or non-numeric Version throws, is logged,
            // and no dialog appears.
            int version = Integer.parseInt(StaticContext.Settings.getString("Version"));
            String url = StaticContext.Settings.getString("AppUrl");
            Boolean forceUpdate = Boolean.parseBoolean(StaticContext.Settings.getString("ForceUpdate"));
            // The dialog appears only when the server's version is greater than 137. With
            // ForceUpdate true it cannot be cancelled, and the download button also finishes this
            // activity; otherwise Back dismisses it.
            if (137 < version)
                new AlertDialog.Builder(this).setTitle("به روز رسانی نرم افزار")
                        .setMessage("نسخه جدید PrivoTia آماده دانلود میباشد ؛ لطفا جهت دانلود این نسخه اقدام نمایید.")
                        .setCancelable(!forceUpdate)
                        .setPositiveButton("دانلود", (dialog, which) ->
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            if (forceUpdate)
                                finish();
                        }).setCancelable(!forceUpdate).create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void logout() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Both stored credentials are cleared before LoginActivity opens, and this activity
        // finishes so it cannot be returned to.
        SharedPreferenceHelper.setSharedPreferenceString(this,"USERNAME","");
        SharedPreferenceHelper.setSharedPreferenceString(this,"PASSWORD","");
        startActivity(intent);
        finish();
    }

    public void onVPNMessageRecieved(VPNMessage vpnMessage) {
        // On Connected, ConnectedActivity is started and this activity finishes; hideConnecting
        // still runs because it only posts to the UI thread.
        if (vpnMessage.getState().equals(VPNMessage.MessageType.Connected)) {

            ShowConnectedActivity();
            hideConnecting();
        } else if (vpnMessage.getState().equals(VPNMessage.MessageType.Disconnected)) {
            hideConnecting();
        } else if (vpnMessage.getState().equals(VPNMessage.MessageType.Connecting)) {
            showConnecting();
        }
    }

    void showError(String error, DialogInterface.OnClickListener onPositive) {
        // Posted to the UI thread so it can be called from OkHttp or service callbacks. The dialog
        // cannot be cancelled, so onPositive always decides what happens next. Nothing is shown
        // while the activity is finishing.
        runOnUiThread(() -> {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("خطا")
                    .setMessage(error)
                    .setCancelable(false)
                    .setPositiveButton("OK", onPositive).create();
            if (!isFinishing())
                alertDialog.show();
        });


    }

    void showLoading() {
        runOnUiThread(() ->
        {
            // Returns early if the dialog is already visible, so repeated calls do not stack
            // dialogs; otherwise any old instance is dismissed and replaced.
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                return;

            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();

            mLoadingDialog = new ProgressDialog(SelectServiceActivity.this);

            mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setMessage("در حال بارگذاری");
            if (!mLoadingDialog.isShowing() && !isFinishing())
                mLoadingDialog.show();

        });
    }

    void hideLoading() {
        runOnUiThread(() -> {

            // Only dismisses the dialog; the instance is kept, and showLoading replaces it next
            // time.
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();

        });
    }


    void hideConnecting() {
        runOnUiThread(() -> {
            if (mConnectingDialog != null)
                mConnectingDialog.dismiss();
        });
    }

    void showConnecting() {
        runOnUiThread(() ->
        {
            // Built once and reused. Cancelling through Back or a touch outside stops every
            // tunnel.
            if (mConnectingDialog == null) {
                mConnectingDialog = new ProgressDialog(SelectServiceActivity.this);
                mConnectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mConnectingDialog.setCancelable(true);
                mConnectingDialog.setCanceledOnTouchOutside(true);
                mConnectingDialog.setOnCancelListener((dialog) -> {
                    stopVPN();
                });
                mConnectingDialog.setMessage("درحال اتصال");
            }
            if (!mConnectingDialog.isShowing() && !isFinishing())
                mConnectingDialog.show();
        });
    }

    void stopVPN() {
        // Each back end is stopped inside its own try, so a failure in one, such as mProxyService
        // still being null before binding, does not prevent the others from stopping.
        try {
            mProxyService.killProcesses();
            mProxyService.stopSelf();
        } catch (Exception ex) {

        }

        try {
            if (mCiscoConnector.service != null) {
                mCiscoConnector.service.stopVPN();
            }
        } catch (Exception ex) {

        }

        try {
            if (openVPNService != null) {
                openVPNService.stopVPN(false);
            }
        } catch (Exception ex) {

        }

        try {

            // Marks the OpenVPN profile disconnected and stops OpenVPNService with the
            // DISCONNECT_VPN action, even if the binder above was never obtained.
            ProfileManager.setConntectedVpnProfileDisconnected(this);
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction(OpenVPNService.DISCONNECT_VPN);
            this.stopService(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * Shared by startActivityForResult and the direct call in onConnectClicked so both reach the
     * same branch.
     */
    final private int vpnRequestCode = 10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a granted VPN permission starts a connection; a denied request does nothing.
        if (requestCode == vpnRequestCode && resultCode == Activity.RESULT_OK) {

            int serverIndex = spnServers.getSelectedItemPosition();

            // Entry 0 is "Random Server": pick one of the real servers after it
            if (serverIndex == 0 && spnServers.getAdapter().getCount() > 1) {
                // Example: with four entries (random plus three servers), nextInt(4) yields 0 to
                // 3; 0 is drawn again, so 1, 2 and 3 are equally likely. With only the random
                // entry the loop is skipped.
                Random rand = new Random();
                while (serverIndex == 0)
                    serverIndex = rand.nextInt(spnServers.getAdapter().getCount());
            }
            // Converts the spinner position to the array index, so position 2 becomes element 1.
            // With only the random entry this gives -1, and the lookup below throws into the
            // catch.
            serverIndex--;

            String service_name = spnServices.getSelectedItem().toString();

            showConnecting();
            try {
                // Dispatches on the global service type set by the service spinner, while
                // service_name is the spinner label used as the JSON key.
                switch (Constants.CurrentService) {
                    case Cisco:
                        Cisco.Connect(SelectServiceActivity.this, StaticContext.Services.getJSONArray(service_name).getJSONObject(serverIndex).getString("Address"));
                        break;
                    case OpenVPN:
                        // For OpenVPN the server entry holds a profile URL; the text is fetched
                        // asynchronously, and the connection continues in
                        // getOpenVPNResponseCallback.
                        String vpn_url = StaticContext.Services.getJSONArray(service_name).getJSONObject(serverIndex).getString("Profile");

                        Request request = new Request.Builder()
                                .url(vpn_url)
                                .build();
                        okhttp3.Callback callback = getOpenVPNResponseCallback();

                        HttpService.getHttpClientClearText().newCall(request).enqueue(callback);
                        break;
                    case Stunnel:
                        try {
                            // The extras carry the server address, the port and the stored
                            // credentials with the password decrypted; ProxyVPNService reports its
                            // progress through the callback that leads to onMessage.
                            Intent intent = new Intent(SelectServiceActivity.this, ProxyVPNService.class);
                            intent.putExtra("EVENT_KEY", "CONNECT");
                            intent.putExtra("MODE_KEY", "CONNECT_STUNNEL");
                            intent.putExtra("REMOTE_SERVER", StaticContext.Services.getJSONArray(service_name).getJSONObject(serverIndex).getString("Address"));
                            intent.putExtra("REMOTE_PORT", StaticContext.Services.getJSONArray(service_name).getJSONObject(serverIndex).getInt("Port"));
                            intent.putExtra("LOCAL_USERNAME", SharedPreferenceHelper.getSharedPreferenceString(this,"USERNAME", ""));
                            intent.putExtra("LOCAL_PASSWORD", PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(this,"PASSWORD", "")));
                            startService(intent);
                        } catch (Exception ex) {
                            hideConnecting();
                            showError("Unable to establish VPN Connection", (dialog, which) -> dialog.dismiss());
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // Runs even when connecting failed. It saves the resolved server at position
                    // serverIndex + 1, the actual server even when Random was chosen, together
                    // with the service, so that bindServices and bindServers preselect them next
                    // time.
                    SharedPreferenceHelper.setSharedPreferenceString(this,SharedPreferenceHelper.CURRENT_SERVER, spnServers.getItemAtPosition(serverIndex + 1).toString());
                    SharedPreferenceHelper.setSharedPreferenceString(this,SharedPreferenceHelper.CURRENT_SERVICE, spnServices.getSelectedItem().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}

/*
 * Lets a signed-in user pick a VPN protocol (Cisco or OpenVPN) and a country server from a remote
 * JSON config, then starts a connection. onCreate loads the account ticket into the static
 * Constants.Sys and the config into Constants.API_Object over HTTP. The config is tried from a
 * primary URL, then a backup URL, then a copy cached by PopulateObject, which also fills the
 * server spinner through GetServiceServers. The connect button re-checks the ticket, asks for VPN
 * permission, and onActivityResult hands the selected entry to Cisco.Connect or to a downloaded
 * OpenVPN profile. Connection state arrives from the Cisco VPNConnector, the OpenVPN VpnStatus
 * listener and EventBus, and all three funnel into onVPNMessageRecieved, which opens
 * ConnectedActivity once connected.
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
import android.os.Bundle;
import android.os.IBinder;
import com.google.android.material.navigation.NavigationView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.openconnect.core.OpenVpnService;
import app.openconnect.core.VPNConnector;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.melvono.tunnelingbase.events.DisconnectVPNMessage;
import net.melvono.tunnelingbase.events.VPNMessage;
import net.melvono.tunnelingbase.services.Cisco;
import net.melvono.tunnelingbase.services.OpenVPN;
import com.privotia.smart.services.ProxyVPNService;
import net.melvono.tunnelingbase.tools.Connectivity;
import net.melvono.tunnelingbase.tools.Constants;
import net.melvono.tunnelingbase.tools.SharedPreferenceHelper;
import net.melvono.tunnelingbase.tools.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Implements the drawer listener so taps on navigation menu items land in
 * onNavigationItemSelected.
 */
public class SelectService extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Lists country names in the same order as the JSON array of the current service, so its
     * selected position doubles as the index into that array in onActivityResult.
     */
    @BindView(R.id.spinner)
    Spinner Servers;
    /**
     * Position 0 is Cisco and position 1 is OpenVPN, matching the items array built in onCreate.
     */
    @BindView(R.id.mode)
    Spinner Services;

    /**
     * Backing list for the server spinner, cleared and rebuilt by GetServiceServers on every
     * service change.
     */
    List<String> servers = new ArrayList<>();
    /**
     * Single spinner dialog shared by every HTTP request; ShowLoading reuses it while it is
     * showing, so one HideLoading call closes it for all requests in flight.
     */
    ProgressDialog loadingDialog;
    /**
     * Created lazily once by ShowConnecting and kept for reuse; its cancel listener is the only
     * place that tears down a connection from this screen.
     */
    ProgressDialog ConnectingDialog;

    /**
     * Lets anonymous listeners reach the activity, where a bare this would mean the inner class.
     */
    SelectService self = this;
    /**
     * Filled and cleared by mConnection; stays null until a bind delivers the binder, and the
     * cancel listener checks for that.
     */
    protected OpenVPNService openVPNService;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onPause() {
        // Mirrors onResume: the connector built there is unbound and the listener added there is
        // removed, so callbacks never reach a paused screen and the listener is never registered
        // twice.
        super.onPause();
        if (ciscoConnector.service != null)
            Log.d("TAG", String.valueOf(ciscoConnector.service.getConnectionState()));
        ciscoConnector.unbind();
        VpnStatus.removeStateListener(OpenVPNListener);
    }

    /**
     * Rebuilt on every onResume, so onPause always finds the instance from the matching resume.
     */
    private VPNConnector ciscoConnector;

    @Override
    protected void onResume() {
        super.onResume();
        ciscoConnector = new VPNConnector(this, false) {
            @Override
            public void onUpdate(OpenVpnService service) {
                // The state codes are read from the connected service on every update.
                int status = service.getConnectionState();

                Log.d("CISCO", String.valueOf(status));

                // Updates are ignored while OpenVPN is the chosen service, so a Cisco state cannot
                // be reported as the OpenVPN session's state.
                if (Constants.CurrentService.equals(Constants.ServiceName.Cisco)) {
                    // 5: connected, 6: disconnected, 1/3/4: connection in progress
                    if (status == 5) {
                        // Reuses the EventBus handler directly, so these calls run on the
                        // connector's calling thread rather than under the subscriber's MAIN
                        // thread mode.
                        onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Connected));
                    } else if (status == 6) {
                        onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Disconnected));

                    } else if (status == 3 || status == 4 || status == 1) {
                        // While a connection is in progress the generic loading dialog is shown; a
                        // later connected or disconnected status closes only the connecting
                        // dialog.
                        ShowLoading();
                    }
                }
            }
        };

        try {
            // Any failure while registering is only logged, so the screen still works without
            // OpenVPN state updates.
            VpnStatus.addStateListener(OpenVPNListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed before the window goes away and nulled so later hide calls
        // see nothing to dismiss.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (ConnectingDialog != null) ConnectingDialog.dismiss();
        loadingDialog = null;
        ConnectingDialog = null;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so posted VPN messages reach
        // onVPNMessageRecieved only while the screen is visible; the pair must stay balanced
        // because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView so the @BindView fields and @OnClick
        // targets can find their views.
        setContentView(R.layout.privotia_service_activity);
        ButterKnife.bind(this);


        // Starts the Answers kit before the spinner listener logs its custom events.
        Fabric.with(this, new Answers());


        // When the proxy service reports a live connection, the user is sent straight to the
        // connected screen and this activity finishes.
        if (ProxyVPNService.isConnected) {
            ShowConnectedActivity();
            finish();
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);


        // The order here fixes the positions checked in onItemSelected: 0 for Cisco, 1 for
        // OpenVPN.
        String[] items = new String[]{"Cisco", "OpenVPN"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, items);
        Services.setAdapter(adapter);


        // Set before any config arrives so PopulateObject knows which server list to show first.
        Constants.CurrentService = Constants.ServiceName.Cisco;
        Services.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner reports its initial selection when laid out; until the config is loaded
                // there is nothing to list, and PopulateObject fills the list later for
                // CurrentService.
                if (Constants.API_Object == null)
                    return;


                if (position == 0) {
                    GetServiceServers(Constants.ServiceName.Cisco);
                    Answers.getInstance().logCustom(new CustomEvent("Selected Service").putCustomAttribute("Selected Service", "Cisco"));


                } else if (position == 1) {
                    GetServiceServers(Constants.ServiceName.OpenVPN);
                    Answers.getInstance().logCustom(new CustomEvent("Selected Service").putCustomAttribute("Selected Service", "OpenVPN"));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Without connectivity an error dialog is shown whose OK button closes the activity; the
        // rest of onCreate still runs meanwhile.
        if (!Connectivity.isConnected(this))
            ShowError("برای استفاده از این برنامه باید به اینترنت متصل باشید", "خطا", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });


        // A null Sys means no ticket has been fetched in this process, so one is requested;
        // otherwise the ticket already in memory is checked for expiry.
        if (Constants.Sys == null) {
            ObtainUserTicket();
        } else {
            CheckForUserExpire();
        }

        // With the config already in memory only the version check runs; the spinner's first
        // selection callback then builds the server list from it.
        if (Constants.API_Object == null)
            LoadServerObject();
        else CheckForNewVersion();

        // If the status response contains a STOPPED_WORKING key the activity closes; a failed
        // request is left to the default handler and the screen stays open.
        new AsyncHttpClient().get(Constants.StatusUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response.has("STOPPED_WORKING")) {
                    finish();
                }
            }
        });

    }


    /**
     * Treats the account as expired when Status is "Expired" or ExpireAt is zero or less; for
     * example ExpireAt 0 shows the expiry dialog and ExpireAt 3 does nothing. A null Sys or a
     * missing key throws inside the try and is swallowed, so no dialog appears.
     */
    void CheckForUserExpire() {
        try {
            if (Constants.Sys.getString("Status").equals("Expired"))
                ShowExpired();
            else {
                final int remain = Constants.Sys.getInt("ExpireAt");
                if (remain <= 0)
                    ShowExpired();

            }
        } catch (Exception ex) {
        }

    }

    /**
     * Offline fallback for the ticket: restores the JSON saved by SaveUserDetails into
     * Constants.Sys. An empty stored value means nothing was ever saved, and the error dialog's OK
     * logs the user out; a parse failure is only logged and Sys keeps its old value.
     */
    void LoadUserTicket() {
        String user = SharedPreferenceHelper.getSharedPreferenceString(this, "user", "");
        if (user.equals(""))
            ShowError("داده های برنامه پاک شده است.", "خطا", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Logout();
                }
            });
        else try {
            Constants.Sys = new JSONObject(user);
            CheckForUserExpire();

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Compares the config's General.Version with the fixed local VersionApp; any missing key
     * throws and no dialog is shown.
     */
    void CheckForNewVersion() {
        try {
            final int version = Constants.API_Object.getJSONObject("General").getInt("Version");
            final String LatestLink = Constants.API_Object.getJSONObject("General").getString("AppUrl");
            final Boolean IsMandatory = Constants.API_Object.getJSONObject("General").getBoolean("ForceUpdate");

            int VersionApp = 103;
            // For example a config Version of 104 is greater than the local 103, so the update
            // dialog appears; an equal or lower value shows nothing.
            if (VersionApp < version) {
                new AlertDialog.Builder(this)
                        .setTitle("به روز رسانی نرم افزار")
                        .setMessage("نسخه جدید PrivoTia آماده دانلود میباشد ؛ لطفا جهت دانلود این نسخه اقدام نمایید.")
                        .setCancelable(!IsMandatory)
                        .setPositiveButton("دانلود", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LatestLink));
                                startActivity(browserIntent);

                                if (IsMandatory)
                                    finish();
                            }
                        }).create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the raw ticket JSON under the "user" key, which LoadUserTicket reads back when the
     * server cannot be reached.
     */
    private void SaveUserDetails(final String user) {
        SharedPreferenceHelper.setSharedPreferenceString(this, "user", user);
    }


    /**
     * Fetches the ticket with the stored username and the PasswordCipher-decrypted password, both
     * URL-encoded into the query string.
     */
    void ObtainUserTicket() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = String.format(Constants.TicketUrl + "?username=%s&password=%s", Uri.encode(SharedPreferenceHelper.getSharedPreferenceString(this, "USERNAME", "")), Uri.encode(PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(this, "PASSWORD", ""))));
        client.get(this, url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String status = response.getString("Status");
                    // OK and FirstUse both mean a valid ticket, which is cached and made current
                    // before its expiry is checked; any other status except Expired re-checks
                    // whatever Sys already holds.
                    if (status.equals("OK") || status.equals("FirstUse")) {
                        SaveUserDetails(response.toString());
                        Constants.Sys = response;
                        CheckForUserExpire();

                    } else if (status.equals("Expired"))
                        ShowExpired();
                    else CheckForUserExpire();



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On a network failure a toast is shown and the cached ticket is used instead.
                ShowToast("عدم برقراری ارتباط با سرور");
                LoadUserTicket();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ShowToast("عدم برقراری ارتباط با سرور");
                LoadUserTicket();

            }

            @Override
            public void onStart() {
                // onStart and onFinish bracket the request with the loading dialog; onFinish runs
                // after success and after failure alike, so the dialog always closes.
                super.onStart();
                ShowLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                HideLoading();
            }
        });

    }

    /**
     * Both buttons end in Logout. The renew button first opens General.RechargeUrl; if the config
     * is not loaded that lookup throws, the catch swallows it, and Logout is skipped.
     */
    void ShowExpired() {
        new AlertDialog.Builder(self)
                .setMessage("اعتبار اکانت شما به پایان رسیده است")
                .setTitle("خطا")
                .setPositiveButton("تمدید اکانت", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            final String RechargeUrl = Constants.API_Object.getJSONObject("General").getString("RechargeUrl");
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RechargeUrl));
                            startActivity(browserIntent);
                            Logout();
                        } catch (Exception e) {
                        }

                    }
                })
                .setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Logout();
                    }
                })
                .create().show();

    }


    @Override
    public void onBackPressed() {
        // Back closes the end-side drawer first and only leaves the screen when the drawer is
        // already shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }


    @OnClick(R.id.call)
    void onCall() {
        // The contact handlers do nothing until the config is loaded, and a missing General key is
        // caught silently.
        if (Constants.API_Object == null)
            return;
        try {
            String phone = Constants.API_Object.getJSONObject("General").getString("DirectCall");

            // The DirectCall value is handed to ACTION_VIEW as-is, so its URI scheme decides which
            // app opens it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phone));
            startActivity(intent);

        } catch (Exception e) {
        }
    }

    @OnClick(R.id.telegram)
    void onTelegram() {
        if (Constants.API_Object == null)
            return;
        try {
            String telegram = Constants.API_Object.getJSONObject("General").getString("Telegram");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegram));
            startActivity(intent);

        } catch (Exception e) {
        }
    }


    @OnClick(R.id.email)
    void onEmail() {

        if (Constants.API_Object == null)
            return;
        try {
            String Email = Constants.API_Object.getJSONObject("General").getString("Email");

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The address is wrapped in a mailto URI and offered through a chooser so the user
            // picks the mail app.
            intent.setData(Uri.parse(String.format("mailto: %s", Email)));
            startActivity(Intent.createChooser(intent, "Send feedback"));

        } catch (Exception e) {
        }


    }


    @OnClick(R.id.website)
    void onWebsite() {
        if (Constants.API_Object == null)
            return;
        try {
            String url = Constants.API_Object.getJSONObject("General").getString("HomePage");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

        } catch (Exception e) {
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Requests a fresh ticket only for display; unlike ObtainUserTicket it never stores the
        // response in Sys or in preferences.
        if (id == R.id.nav_userpanel) {
            AsyncHttpClient client = new AsyncHttpClient();
            String url = String.format(Constants.TicketUrl + "?username=%s&password=%s", Uri.encode(SharedPreferenceHelper.getSharedPreferenceString(this, "USERNAME", "")), Uri.encode(PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(this, "PASSWORD", ""))));
            client.get(this, url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    LayoutInflater layoutInflater = getLayoutInflater();
                    // Inflated with no parent because the AlertDialog below hosts the view.
                    final View view = layoutInflater.inflate(R.layout.user_panel, null);
                    TextView txtRemain = (TextView) view.findViewById(R.id.txtRemain);
                    TextView txtExpire = (TextView) view.findViewById(R.id.txtExpire);
                    try {
                        // ExpireAt is shown with a day-unit suffix; a missing field leaves the
                        // layout's default text in place.
                        txtRemain.setText(response.getString("ExpireAt") + " روز ");
                        txtExpire.setText(response.getString("ExpireDate"));

                    } catch (Exception e) {
                    }


                    new AlertDialog.Builder(self)
                            .setView(view)
                            .setPositiveButton("تمدید اکانت", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        final String RechargeUrl = Constants.API_Object.getJSONObject("General").getString("RechargeUrl");
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RechargeUrl));
                                        startActivity(browserIntent);
                                    } catch (Exception e) {
                                    }

                                }
                            })
                            .setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Both failure overloads show the same dismissible error, since the async
                    // client calls one or the other depending on the body it receives.
                    ShowError("عدم برقراری ارتباط با سرور", "خطا", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    ShowError("عدم برقراری ارتباط با سرور", "خطا", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                }

                @Override
                public void onStart() {
                    super.onStart();
                    ShowLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    HideLoading();
                }
            });


        } else if (id == R.id.nav_website) {
            if (Constants.API_Object != null) {
                try {
                    String url = Constants.API_Object.getJSONObject("General").getString("HomePage");

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } catch (Exception e) {
                }
            }

        } else if (id == R.id.nav_contact) {
            // Same mail flow as onEmail but with no null check; any failure, including a config
            // that is not loaded, is caught by the empty handler.
            try {
                String Email = Constants.API_Object.getJSONObject("General").getString("Email");

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(String.format("mailto: %s", Email)));
                startActivity(Intent.createChooser(intent, "Send feedback"));

            } catch (Exception e) {
            }


        } else if (id == R.id.nav_share) {

            try {
                Utils.ShareApp(this);
            } catch (Exception e) {

            }


        } else if (id == R.id.nav_logout) {
            // Confirmation repeats the steps in Logout: credentials are blanked while the cached
            // "user" ticket and Constants.Sys are left as they are.
            new AlertDialog.Builder(this)
                    .setTitle("خروج از حساب کاربری")
                    .setMessage("آیا مایلید از حساب کاربری خود خارج شوید ؟")
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(self, LoginActivity.class);
                            startActivity(intent);
                            SharedPreferenceHelper.setSharedPreferenceString(self, "USERNAME", "");
                            SharedPreferenceHelper.setSharedPreferenceString(self, "PASSWORD", "");
                            finish();

                        }
                    })
                    .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();


        }


        // The drawer closes after any item, and returning true marks the tap as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Opens the login screen, blanks the stored username and password so they are not reused, and
     * finishes this activity.
     */
    void Logout() {

        Intent intent = new Intent(self, LoginActivity.class);
        startActivity(intent);
        SharedPreferenceHelper.setSharedPreferenceString(self, "USERNAME", "");
        SharedPreferenceHelper.setSharedPreferenceString(self, "PASSWORD", "");
        finish();
    }


    @OnClick(R.id.connect)
    void onConnectClicked() {
        // Connecting always goes through a fresh ticket check first, so an account that expired
        // since launch is caught.
        ObtainUserTicketAndConnect();
    }


    /**
     * Any status other than Expired proceeds to connect. A network failure shows a toast and loads
     * the cached ticket but makes no connection attempt.
     */
    private void ObtainUserTicketAndConnect() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = String.format(Constants.TicketUrl + "?username=%s&password=%s", Uri.encode(SharedPreferenceHelper.getSharedPreferenceString(this, "USERNAME", "")), Uri.encode(PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(this, "PASSWORD", ""))));
        client.get(this, url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String status = response.getString("Status");
                    if (status.equals("Expired"))
                        ShowExpired();
                    else {
                        // Records when the attempt started as a "yyyy-MM-dd HH:mm:ss" string under
                        // connection_time.
                        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        SharedPreferenceHelper.setSharedPreferenceString(getBaseContext(), "connection_time", currentTime);

                        // prepare returns an intent when the user still has to grant VPN
                        // permission; its result comes back through onActivityResult. A null means
                        // permission is already held, so onActivityResult is called directly with
                        // RESULT_OK and both paths meet there.
                        Intent intent = VpnService.prepare(getBaseContext());
                        if (intent != null) {
                            startActivityForResult(intent, 0);
                        } else onActivityResult(0, Activity.RESULT_OK, null);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                ShowToast("عدم برقراری ارتباط با سرور");
                LoadUserTicket();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ShowToast("عدم برقراری ارتباط با سرور");
                LoadUserTicket();

            }

            @Override
            public void onStart() {
                super.onStart();
                ShowLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                HideLoading();
            }
        });

    }

    @OnClick(R.id.menu)
    void OnMenuClicked() {
        // Opens the drawer from the end side, the same side onBackPressed and
        // onNavigationItemSelected close.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END);
    }


    /**
     * Connected closes the connecting dialog and moves to ConnectedActivity, which finishes this
     * screen; Disconnected only closes the dialog so the user can pick again. Other message types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVPNMessageRecieved(VPNMessage vpnMessage) {
        if (vpnMessage.getState().equals(VPNMessage.MessageType.Connected)) {
            HideConnecting();
            ShowConnectedActivity();

        } else if (vpnMessage.getState().equals(VPNMessage.MessageType.Disconnected))
            HideConnecting();

    }


    /**
     * First link of the config chain: a success stores the static API_Object, runs the version
     * check and fills the server list, while either failure overload moves on to the backup URL.
     */
    void LoadServerObject() {
        new AsyncHttpClient().get(Constants.ConfigUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Constants.API_Object = response;
                CheckForNewVersion();
                PopulateObject(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                BackupServerObject();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                BackupServerObject();
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                HideLoading();
            }
        });
    }


    /**
     * Second link of the config chain, the same as LoadServerObject but against the backup URL;
     * failure falls through to the cached copy.
     */
    void BackupServerObject() {
        new AsyncHttpClient().get(Constants.ConfigBackupUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Constants.API_Object = response;
                CheckForNewVersion();
                PopulateObject(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                OfflineObject();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OfflineObject();
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                HideLoading();
            }
        });
    }

    /**
     * Last link of the config chain: uses the copy PopulateObject saved under "server". With
     * nothing saved the error dialog's OK closes the activity, and a corrupt copy is only logged.
     */
    private void OfflineObject() {
        String server = SharedPreferenceHelper.getSharedPreferenceString(this, "server", "");
        if (server.equals(""))
            ShowError("عدم برقراری ارتباط با سرور", "خطا", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        else try {
            PopulateObject(new JSONObject(server));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped while the activity is finishing, since a dialog cannot be shown then. It is
     * non-cancelable, so only the OK button and its listener close it.
     */
    void ShowError(final String error, final String title, DialogInterface.OnClickListener listener) {
        if (self.isFinishing())
            return;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("OK", listener)
                .create()
                .show();
    }


    void ShowLoading() {
        // An already visible dialog is reused, so overlapping requests such as the ticket and
        // config loads share one spinner.
        if (loadingDialog != null && loadingDialog.isShowing())
            return;

        // A stale dialog that exists but is hidden is dismissed before a new one replaces it.
        if (loadingDialog != null)
            loadingDialog.dismiss();

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("در حال بارگذاری");
        if (!loadingDialog.isShowing() && !isFinishing())
            loadingDialog.show();

    }


    void HideLoading() {
        // Skipped while finishing; onDestroy dismisses and nulls the dialog itself.
        if (!self.isFinishing() && loadingDialog != null)
            loadingDialog.dismiss();

    }

    void HideConnecting() {
        if (!self.isFinishing() && ConnectingDialog != null)
            ConnectingDialog.dismiss();

    }

    void ShowConnecting() {


        // Built once and reused, so the cancel listener is attached only a single time.
        if (ConnectingDialog == null) {
            ConnectingDialog = new ProgressDialog(this);
            ConnectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            ConnectingDialog.setCancelable(false);
            // Back does not cancel the dialog, but a tap outside does, and that runs the cancel
            // listener below.
            ConnectingDialog.setCanceledOnTouchOutside(true);
            // The listener tears down every way a connection could be running: the Cisco service,
            // EventBus subscribers, and the OpenVPN management link and service. Each step has its
            // own try so a failure in one, such as an unbound connector, does not skip the rest.
            ConnectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        ciscoConnector.service.stopVPN();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posts a disconnect request for other EventBus subscribers that own a
                    // connection.
                    EventBus.getDefault().post(new DisconnectVPNMessage());

                    try {
                        if (openVPNService != null && openVPNService.getManagement() != null) {
                            openVPNService.getManagement().stopVPN(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Marks the connected OpenVPN profile as disconnected before the service
                        // is stopped with the DISCONNECT_VPN action.
                        ProfileManager.setConntectedVpnProfileDisconnected(self);

                        Intent intent = new Intent(self, OpenVPNService.class);
                        intent.setAction(OpenVPNService.DISCONNECT_VPN);

                        stopService(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ConnectingDialog.setMessage("درحال اتصال");
        }

        if (!ConnectingDialog.isShowing() && !isFinishing())
            ConnectingDialog.show();


    }

    void ShowToast(String text) {
        // Skipped while finishing; toasts use the long duration.
        if (self.isFinishing())
            return;
        Toast.makeText(self, text, Toast.LENGTH_LONG).show();
    }


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The binder is cast to OpenVPNService's LocalBinder to reach the service instance the
            // cancel listener needs.
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            openVPNService = binder.getService();
        }


        @Override
        public void onServiceDisconnected(ComponentName className) {
            openVPNService = null;
        }
    };


    /**
     * Maps OpenVPN levels onto the shared handler: CONNECTED becomes Connected, AUTH_FAILED and
     * NOTCONNECTED become Disconnected, and every other level is ignored. Unlike the Cisco updates
     * it does not check CurrentService.
     */
    VpnStatus.StateListener OpenVPNListener = new VpnStatus.StateListener() {
        @Override
        public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
            if (level == ConnectionStatus.LEVEL_CONNECTED) {
                onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Connected));
            } else if (level == ConnectionStatus.LEVEL_AUTH_FAILED) {
                onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Disconnected));

            } else if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
                onVPNMessageRecieved(new VPNMessage(VPNMessage.MessageType.Disconnected));
            }


        }

        @Override
        public void setConnectedVPN(String uuid) {
        }
    };


    /**
     * Sets CurrentService before reading the config, so the service choice sticks even when the
     * lookup fails. Each entry's Country fills the spinner in array order; for example an OpenVPN
     * array with countries A and B shows A then B, and choosing B later reads the second entry's
     * Profile. If the lookup throws, the list stays cleared and the spinner keeps its previous
     * adapter.
     */
    private void GetServiceServers(Constants.ServiceName serviceName) {
        Constants.CurrentService = serviceName;
        servers.clear();

        try {
            JSONArray ServicesArray = null;
            if (serviceName.equals(Constants.ServiceName.Cisco))
                ServicesArray = Constants.API_Object.getJSONArray("Cisco");
            else if (serviceName.equals(Constants.ServiceName.OpenVPN))
                ServicesArray = Constants.API_Object.getJSONArray("OpenVPN");


            for (int index = 0; index < ServicesArray.length(); index++) {
                String name = ServicesArray.getJSONObject(index).getString("Country");
                servers.add(name);

            }

            // The adapter receives an array copy, so later changes to servers do not show up until
            // a new adapter is set.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, servers.toArray(new String[0]));
            Servers.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Saves the whole config for OfflineObject before refreshing the server list of the current
     * service.
     */
    private void PopulateObject(JSONObject api_object) {

        // Cache the config for offline use.
        SharedPreferenceHelper.setSharedPreferenceString(this, "server", api_object.toString());


        if (Constants.CurrentService.equals(Constants.ServiceName.Cisco))
            GetServiceServers(Constants.ServiceName.Cisco);

        else if (Constants.CurrentService.equals(Constants.ServiceName.OpenVPN))
            GetServiceServers(Constants.ServiceName.OpenVPN);


    }

    /**
     * The request code is not checked; any result other than RESULT_OK, such as the user refusing
     * VPN permission, leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        String username = SharedPreferenceHelper.getSharedPreferenceString(this, "USERNAME", "");
        String password = PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(this, "PASSWORD", ""));
        // The spinner position indexes the JSON array of the current service, relying on the order
        // GetServiceServers used to fill it.
        int position = Servers.getSelectedItemPosition();


        if (result == RESULT_OK) {
            ShowConnecting();

            try {
                // Saves the labels of the chosen service and server under the
                // SharedPreferenceHelper keys.
                SharedPreferenceHelper.setSharedPreferenceString(this, SharedPreferenceHelper.CURRENT_SERVICE, Services.getSelectedItem().toString());
                SharedPreferenceHelper.setSharedPreferenceString(this, SharedPreferenceHelper.CURRENT_SERVER, Servers.getSelectedItem().toString());
                switch (Constants.CurrentService) {
                    case Cisco:
                        // Cisco entries carry a Server field that is passed straight to
                        // Cisco.Connect.
                        final String Server = Constants.API_Object.getJSONArray("Cisco")
                                .getJSONObject(position).getString("Server");

                        Cisco.Connect(this, Server);
                        break;


                    case OpenVPN:
                        // OpenVPN entries carry a Profile URL, and the profile text is downloaded
                        // from it before connecting.
                        final String url = Constants.API_Object.getJSONArray("OpenVPN")
                                .getJSONObject(position).getString("Profile");

                        new AsyncHttpClient().get(this, url, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // A failed download closes the connecting dialog so the user can
                                // try again.
                                Toast.makeText(self, "Unable connect to server", Toast.LENGTH_LONG).show();
                                HideConnecting();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                // Appends an inline auth-user-pass block holding the username and
                                // decrypted password on separate lines, so the parsed profile
                                // carries the credentials. The leading line break keeps the block
                                // on its own line even when the download has no trailing newline.
                                String profile = responseString + "\r\n<auth-user-pass>\n"
                                        + SharedPreferenceHelper.getSharedPreferenceString(self, "USERNAME", "") + "\n"
                                        + PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(self, "PASSWORD", "")) + "\n</auth-user-pass>";

                                try {
                                    ConfigParser configParser = new ConfigParser();
                                    InputStream is = new ByteArrayInputStream(profile.getBytes());
                                    InputStreamReader isr = new InputStreamReader(is);
                                    BufferedReader br = new BufferedReader(isr);


                                    // The text is read through a BufferedReader because
                                    // ConfigParser consumes the config as a stream of lines.
                                    configParser.parseConfig(br);
                                    VpnProfile vpn = configParser.convertProfile();
                                    OpenVPN.Connect(self, "PrivoTia - Smart Connection", vpn);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A profile that fails to parse or convert closes the
                                    // connecting dialog and shows the connection error toast.
                                    HideConnecting();
                                    ShowToast("عدم برقراری ارتباط با سرور");
                                }


                            }


                        });

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }


    /**
     * Finishes this activity after starting the connected screen, so back does not return to
     * server selection.
     */
    void ShowConnectedActivity() {
        Intent intent = new Intent(this, ConnectedActivity.class);
        startActivity(intent);
        finish();
    }
}

/*
 * Shows the status screen for an active tunnel: username, current server, expiry date, days left,
 * and an elapsed-connection clock that ticks every 100 ms. While resumed, it watches three tunnel
 * types at once: the OpenVPN status listener, the VPNConnector service and the ProxyVPNService
 * callback. When the type named by the CURRENT_SERVICE preference reports not connected, it leaves
 * for SelectServiceActivity. onResume registers the listener, creates the connector and binds both
 * services, and onPause undoes each of these. The disconnect button stops every tunnel type,
 * whichever one is active.
 */
package net.melvono.tunnelingbase;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import app.openconnect.core.OpenVpnService;
import app.openconnect.core.VPNConnector;

import butterknife.ButterKnife;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.melvono.tunnelingbase.services.IVpnCallback;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.services.ProxyBinder;
import net.melvono.tunnelingbase.tools.SharedPreferenceHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * IVpnCallback is implemented so that lines from the proxy service arrive through onMessage.
 */
public class ConnectedActivity extends AppCompatActivity implements IVpnCallback {
    /**
     * Refers to the same object as this; onDisconnected uses both forms.
     */
    ConnectedActivity self = this;
    TextView dayLeft;
    TextView connectionTime;
    TextView expireDate;
    TextView username;
    TextView txtCurrentServer;

    final Context mContext = this;
    ProgressDialog loadingDialog;
    /**
     * Replaced with a new connector on every onResume and unbound on every onPause; its service
     * field is non-null only while bound.
     */
    private VPNConnector mConn;
    /**
     * Set by mConnection when the OpenVPN service binds, and cleared when it disconnects.
     */
    protected IOpenVPNServiceInternal mOpenVPNService;
    /**
     * Set by mProxyServiceConnection when the proxy service binds; it holds the callback that
     * feeds onMessage.
     */
    protected ProxyVPNService mProxyService;

    /**
     * Target of the proxy callback lambda; it is this activity.
     */
    private IVpnCallback mActivity=this;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that ViewPump interceptors see every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog = null;
        // Any exception from stop is swallowed, so destruction still completes if the connector is
        // absent or already unbound.
        try {
            mConn.stop();
        }catch (Exception ignored){}
        mConn = null;
    }

    /**
     * Reached from the disconnect button. It tears down every tunnel type regardless of
     * CURRENT_SERVICE, each in its own try block so that one failure cannot skip the others, then
     * leaves the screen.
     */
    void onDisconnected() {
        try {
            // Marks the stored profile as disconnected and sends the DISCONNECT_VPN action through
            // stopService.
            ProfileManager.setConntectedVpnProfileDisconnected(this);
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction(OpenVPNService.DISCONNECT_VPN);
            stopService(intent);
        }catch (Exception ignored){

        }

        try {
            // Stops the tunnel held by the VPNConnector, if that service is currently bound.
            if (mConn.service!=null)
                mConn.service.stopVPN();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Stops the tunnel through the bound OpenVPN binder; the flag passed is false.
            if (mOpenVPNService != null)
                mOpenVPNService.stopVPN(false);
        } catch (Exception error) {
            error.printStackTrace();
        }

        try {
            ProfileManager.setConntectedVpnProfileDisconnected(self);
            Intent intent = new Intent(self, OpenVPNService.class);
            intent.setAction(OpenVPNService.DISCONNECT_VPN);
            self.stopService(intent);
        } catch (Exception error) {
            error.printStackTrace();
        }

        try {
            // Throws NullPointerException when the proxy service is not bound; that case is
            // silently ignored.
            mProxyService.killProcesses();
            mProxyService.stopSelf();
        }catch (Exception ignored){

        }
        ShowNotConntected();
    }

    /**
     * The flags clear the whole task, so the splash screen becomes its only activity.
     */
    private void showSplash() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privotia_connected_activity);

        // Any missing static session object sends the user back through the splash screen.
        if (StaticContext.Settings == null || StaticContext.Services == null || StaticContext.User == null) {
            showSplash();
            finish();
        }
        // Fills the view fields through ConnectedActivity_ViewBinding; this must follow
        // setContentView and precede the setText calls.
        ButterKnife.bind(this);
        username.setText(SharedPreferenceHelper.getSharedPreferenceString(this, "USERNAME", ""));
        txtCurrentServer.setText(SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.CURRENT_SERVER, "Not Available"));
        try {
            // getString and getInt throw on a missing key; that is caught, and the labels keep
            // their layout text.
            expireDate.setText(StaticContext.User.getString("ExpireDate"));
            dayLeft.setText(StaticContext.User.getInt("ExpireAt") + " روز ");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Several sources can report not connected, and the isFinishing guard makes only the first of
     * them launch SelectServiceActivity.
     */
    void ShowNotConntected() {
        if(!isFinishing()) {
             Intent intent = new Intent(this, SelectServiceActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Acts only when OpenVPN reaches LEVEL_NOTCONNECTED and the saved service, compared
     * case-insensitively, is openvpn.
     */
    VpnStatus.StateListener stateListener = new VpnStatus.StateListener() {
        @Override
        public void updateState(String state, String msg, int resId, ConnectionStatus level) {
            if (level == ConnectionStatus.LEVEL_NOTCONNECTED && SharedPreferenceHelper.getSharedPreferenceString(ConnectedActivity.this, SharedPreferenceHelper.CURRENT_SERVICE, "").toLowerCase().equals("openvpn")) {
                ShowNotConntected();
            }
        }

        @Override
        public void setConnectedVPN(String uuid) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the clock. The runnable reschedules itself until onPause removes it.
        timer.postDelayed(updateConnectionTime, 100);

        // A fresh connector is made per resume. onUpdate leaves only when the state is 6 and the
        // saved service is cisco.
        mConn = new VPNConnector(this, false) {

            @Override
            public void onUpdate(OpenVpnService service) {
                int state = service.getConnectionState();
                Log.e("Status", String.valueOf(state));
                if (state == 6 && SharedPreferenceHelper.getSharedPreferenceString(ConnectedActivity.this, SharedPreferenceHelper.CURRENT_SERVICE, "").toLowerCase().equals("cisco")) {
                    ShowNotConntected();
                }
            }
        };

        try {
            // Checks the last known OpenVPN level immediately, so a tunnel that is already down is
            // handled without waiting for a state change.
            if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_NOTCONNECTED && SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.CURRENT_SERVICE, "").toLowerCase().equals("openvpn")) {
                ShowNotConntected();
            }
            VpnStatus.addStateListener(stateListener);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // Binding with the START_SERVICE action delivers the binder to mConnection.
            Intent service = new Intent(this, OpenVPNService.class);
            service.setAction(OpenVPNService.START_SERVICE);
            bindService(service, mConnection, Context.BIND_AUTO_CREATE);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // The callback is registered in mProxyServiceConnection once the bind completes.
            Intent intent=new Intent(this,ProxyVPNService.class);
            bindService(intent,mProxyServiceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception ignored){

        }
    }

    @Override
    public void onMessage(String tag, String msg) {
        // The line must equal EVENT_NOTCONNECTED exactly, and the saved service must be stunnel.
        if(msg.equals("EVENT_NOTCONNECTED") && SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.CURRENT_SERVICE, "").toLowerCase().equals("stunnel")){
            ShowNotConntected();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the clock so that it does not keep updating the label while paused.
        timer.removeCallbacks(updateConnectionTime);

        try {
            VpnStatus.removeStateListener(stateListener);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if (mConn.service != null) {
            Log.d("TAG", String.valueOf(mConn.service.getConnectionState()));
        }

        // The dialog is closed before unbinding, while the connector is still usable.
        mConn.stopActiveDialog();

        mConn.unbind();

        try {
            // unbindService throws if the bind never succeeded; this is caught so that the proxy
            // cleanup below still runs.
            unbindService(mConnection);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The callback is removed first, so no proxy lines reach this activity after it
            // pauses.
            if (mProxyService != null) mProxyService.unregisterCallback();
            unbindService(mProxyServiceConnection);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Created during construction on the main thread, so posted runnables run on the main looper
     * and may touch views.
     */
    Handler timer = new Handler();

    /**
     * CONNECTION_TIME is read as yyyy-MM-dd HH:mm:ss, and the default "0" means now, which shows
     * 00:00:00. Example: start 10:00:00, now 11:02:05, difference 3725000 ms, giving hours 1,
     * minutes 62-60=2, seconds 3725-3720=5, so 01:02:05. Hours do not wrap at 24.
     */
    Runnable updateConnectionTime = new Runnable() {
        @Override
        public void run() {
            String currentDateTime = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

            String savedDate = SharedPreferenceHelper.getSharedPreferenceString(ConnectedActivity.this.getBaseContext(), SharedPreferenceHelper.CONNECTION_TIME, "0");

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date startDate = new Date();
            try {
                // If parsing fails, startDate stays at the moment of the call, so the clock shows
                // about 00:00:00.
                startDate = savedDate.equals("0") ? sdf.parse(currentDateTime) : sdf.parse(savedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date now = new Date();
            long difference = now.getTime() - startDate.getTime();

            String elapsed = String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(difference),
                    TimeUnit.MILLISECONDS.toMinutes(difference) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(difference)),
                    TimeUnit.MILLISECONDS.toSeconds(difference) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(difference)));
            connectionTime.setText(elapsed);
            timer.postDelayed(this, 100);
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is cast to the internal OpenVPN interface used by onDisconnected.
            mOpenVPNService = (IOpenVPNServiceInternal) binder;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mOpenVPNService = null;

        }
    };

    private ServiceConnection mProxyServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // ProxyBinder exposes the running service directly through its service field.
            ProxyBinder binder=(ProxyBinder)service;
            mProxyService=binder.service;
            // Each output line is forwarded to onMessage with the tag ProxyVPNService.
            mProxyService.registerCallback(line -> mActivity.onMessage("ProxyVPNService", line));
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Removes the callback before the reference is cleared.
            mProxyService.unregisterCallback();
            mProxyService = null;
        }
    };
}

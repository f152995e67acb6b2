package app.listeners;

import android.content.Intent;

import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.WireguardKeys;
import com.privotia.smart.services.WireguardService;

/**
 * Main-thread step that hands the downloaded config text to WireguardService in connect mode.
 */
public final class StartWireguardCoroutine implements Runnable {

    public final MainActivity activity;

    public final String data;

    public StartWireguardCoroutine(MainActivity mainActivity, String config) {
        this.activity = mainActivity;
        this.data = config;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        try {
            Intent intent = new Intent(mainActivity, WireguardService.class);
            intent.putExtra(WireguardKeys.modeKey, WireguardKeys.modeConnect);
            // Only run by FetchProfileCoroutine after it checked this value is non-null.
            intent.putExtra(WireguardKeys.configKey, this.data);
            mainActivity.startService(intent);
        } catch (Exception e8) {
            int i9 = MainActivity.INITIAL_VALUE;
            mainActivity.resetState();
        }
    }
}

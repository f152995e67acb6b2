/*
 * Checks the connected screen's labels, icons, elapsed-time text and drawer. It also checks that
 * every engine stopped from outside brings back the main screen. Time is moved by advance, and the
 * drawer's animation is driven by drawing frames.
 */
package com.privotia.smart.engines;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import com.belvetec.ang.service.V2RayServiceManager;
import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;
import org.strongswan.android.logic.VpnStateService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The connected screen: what it shows, its drawer, and its return when the engine drops. */
public class ConnectedScreenTest extends ConnectTestBase {

    private static int imageOf(ConnectedActivity screen, int id) {
        // Reads the drawable's source resource id through its Robolectric shadow, so icons compare
        // as R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The drawer slides while the screen is drawn, as the display does about every 16 ms. */
    private static void drawFrames(ConnectedActivity screen, int frames) {
        // A 1×1 bitmap is enough because the draw pass, not the pixels, moves the drawer's
        // animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            advance(16);
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void showsTheServiceTheServerAndTheTimeSinceConnecting() throws Exception {
        ConnectedActivity screen = connect("Kerio Connect", 9);
        assertEquals("Kerio Connect", text(screen, R.id.serviceName));
        assertEquals(R.drawable.starkeriovpn, imageOf(screen, R.id.serviceImageView));
        assertEquals("Zurich 1", text(screen, R.id.serverName));
        assertEquals(R.drawable.flag_ch, imageOf(screen, R.id.flagImageView));
        // 3_725_000 ms is 1 h 2 min 5 s before now. The duration therefore reads 01:02 plus
        // seconds that may have moved on, hence the \d\d pattern.
        String started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - 3_725_000));
        // Overwrites the stored start after connecting, so the next timer tick uses this value.
        prefs().edit().putString("CONNECTION_TIME", started).commit();
        // 100 ms lets the screen's timer refresh the text.
        advance(100);
        assertTrue(text(screen, R.id.durationTextView).matches("01:02:\\d\\d"));
        screen.findViewById(R.id.menuImageView).performClick();
        // 40 frames of 16 ms give 640 ms for the slide to finish.
        drawFrames(screen, 40);
        assertTrue(screen.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aDroppedEngineReturnsToTheMainScreen() throws Exception {
        // Each engine stopped from outside the app's screens, as its notification or the system would.
        Object[][] drops = {
                {"OpenVPN", 1, (Runnable) () -> host.app.startService(
                        new Intent(host.app, OpenVPNService.class).setAction(OpenVPNService.DISCONNECT_VPN))},
                {"Cisco", 3, (Runnable) () -> host.service(app.openconnect.core.OpenVpnService.class).stopVPN()},
                {"IKEv2", 5, (Runnable) () -> host.service(VpnStateService.class).disconnect()},
                {"Kerio Connect", 9, (Runnable) () -> V2RayServiceManager.INSTANCE.stopVService(host.app)},
        };
        // Each row holds the service, the server id and the outside stop. Closing screens between
        // rows keeps each wait from matching an earlier main screen.
        for (Object[] drop : drops) {
            connect((String) drop[0], (Integer) drop[1]);
            ((Runnable) drop[2]).run();
            // The stop never touched the connected screen, so this main screen can only come from
            // the engine's own watcher.
            host.screen(MainActivity.class);
            host.closeScreens();
        }
    }
}

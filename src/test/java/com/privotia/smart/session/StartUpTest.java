package com.privotia.smart.session;

import android.widget.TextView;

import com.privotia.smart.Application;
import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The process start (Application.onCreate) as Robolectric runs it for every test. */
public class StartUpTest extends SessionTestBase {

    @Test
    public void theAppStartsWithItsContextFirebaseTokenAndDefaultFont() {
        assertSame(host.app, Application.getAppContext());
        assertNotNull(host.app.getSharedPreferences("com.google.android.gms.appid", 0).getString("token", null));
        TextView field = open(LoginActivity.class).findViewById(R.id.usernameField);
        assertSame(TypefaceUtils.load(host.app.getAssets(), "AirbnbCerealRegular.ttf"), field.getTypeface());
    }
}

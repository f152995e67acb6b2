package com.privotia.smart.session;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The backend's own change-password checks, which the app's screen never lets a request reach. */
public class BackendPasswordRulesTest {
    private int port;

    @After
    public void stop() {
        BackendServer.stop();
    }

    private String get(int code, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        assertEquals(path, code, c.getResponseCode());
        try (InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void mismatchedOrNonAlphanumericNewPasswordsAreRefusedAndChangeNothing() throws Exception {
        port = BackendServer.start(0, Paths.get("stubs/server/data.json"));
        String change = "/change_password?username=demo&old_password=demo1234";
        get(400, change + "&new_password1=Secret1&new_password2=Secret2");
        get(400, change + "&new_password1=new%20pass&new_password2=new%20pass");
        assertTrue(get(200, "/login?username=demo&password=demo1234").contains("\"Status\":\"ok\""));
    }
}

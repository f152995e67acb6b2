// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package barcodeimpl;

import android.graphics.Point;
import android.graphics.Rect;

import app.core2.DetailRecord;
import app.splash.bridge.ValueHolder;
import barcode.Email;
import barcode.GeoPoint;
import barcode.Phone;
import barcodewifi.WiFi;
import com.google.android.gms.internal.measurement.H1_2;

public interface BarcodeSource {
    String getRawValue();

    DetailRecord getCalendarEvent();

    int getValueType();

    Point[] getCornerPoints();

    Email getEmail();

    GeoPoint getGeoPoint();

    ValueHolder getUrl();

    H1_2 getSms();

    WiFi getWifi();

    DetailRecord getContactInfo();

    int getFormat();

    Phone getPhone();

    Rect getBoundingBox();

    byte[] getRawBytes();
}

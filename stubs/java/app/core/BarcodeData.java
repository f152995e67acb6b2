// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

import android.graphics.Point;

public class BarcodeData {
    public String rawValue;
    public CalendarEventData calendarEvent;
    public int valueType;
    public Point[] cornerPoints;
    public EmailData email;
    public GeoPointData geoPoint;
    public UrlData url;
    public SmsData sms;
    public WifiData wifi;
    public ContactData contactInfo;
    public int format;
    public PhoneData phone;
    public byte[] rawBytes;
}

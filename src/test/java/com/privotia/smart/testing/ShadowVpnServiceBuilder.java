/*
 * Stands in for the device-bound parts of VpnService.Builder: establish() runs the onEstablish
 * probe, checks permission through the owning service, then returns a read-write descriptor on a
 * fresh temporary file and records it with its builder. Those records are static, shared by every
 * test in the JVM until reset() clears them; the owning service is read from the inner Builder's
 * this$0 field.
 */
package com.privotia.smart.testing;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * VpnService.Builder.establish() for Robolectric, which has no tun device: like the platform it
 * returns null while the app holds no VPN permission (VpnService.prepare() != null), else a
 * descriptor (a temporary file) standing for the interface. Package checks of
 * add(Dis)allowedApplication go to the PackageManager. The String forms of addAddress,
 * addRoute and addDnsServer parse the address here and go on to the real InetAddress forms; the
 * builder keeps the settings in its VpnConfig, which lastEstablished() and the helpers expose.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static volatile VpnService.Builder lastEstablished;
    private static volatile ParcelFileDescriptor lastInterface;
    /** Run by each establish() on the app's thread, to look at the app's state at that moment. */
    public static volatile Runnable onEstablish;

    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected ParcelFileDescriptor establish() {
        // The probe runs before the permission check, so it also sees calls that end in null.
        if (onEstablish != null) {
            onEstablish.run();
        }
        // A non-null prepare intent means VPN permission is not granted yet; then nothing is
        // created or recorded, so the previous record stays.
        if (VpnService.prepare(service()) != null) {
            return null;
        }
        try {
            // Each call makes a new empty file, so repeated establish() calls give distinct
            // descriptors; the file is removed only when the JVM exits.
            File tun = File.createTempFile("tun", ".fd");
            tun.deleteOnExit();
            lastEstablished = realBuilder;
            // Only the newest descriptor is remembered; older ones stay open unless their holder
            // closes them.
            lastInterface = ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
            return lastInterface;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The platform asks the package service, which Robolectric lacks; its PackageManager knows the packages. */
    @Implementation
    protected void verifyApp(String packageName) throws PackageManager.NameNotFoundException {
        // An unknown package makes getApplicationInfo throw NameNotFoundException, which fails the
        // calling builder method; the info itself is discarded.
        service().getPackageManager().getApplicationInfo(packageName, 0);
    }

    private VpnService service() {
        return ReflectionHelpers.getField(realBuilder, "this$0");
    }

    // The String forms parse with InetAddress.parseNumericAddress, which only Android's libcore has.

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
        return realBuilder.addAddress(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws UnknownHostException {
        return realBuilder.addRoute(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws UnknownHostException {
        return realBuilder.addDnsServer(numeric(address));
    }

    private static InetAddress numeric(String address) throws UnknownHostException {
        if (!address.matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*")) {
            throw new IllegalArgumentException("Bad address " + address);
        }
        return InetAddress.getByName(address);
    }

    /** The builder of the last established interface, or null. */
    public static VpnService.Builder lastEstablished() {
        return lastEstablished;
    }

    /** The descriptor of the last established interface, or null. */
    public static ParcelFileDescriptor lastInterface() {
        return lastInterface;
    }

    /** The packages the builder left out of the VPN (addDisallowedApplication), in call order. */
    public static List<String> disallowedApplications(VpnService.Builder builder) {
        List<String> apps = ReflectionHelpers.getField(ReflectionHelpers.getField(builder, "mConfig"), "disallowedApplications");
        // A null list gives an empty result.
        return apps != null ? apps : new ArrayList<>();
    }

    /** Routes as "address/prefix". */
    public static List<String> routes(VpnService.Builder builder) {
        List<String> routes = new ArrayList<>();
        for (Object route : builder.routes()) {
            routes.add(ReflectionHelpers.callInstanceMethod(route, "getDestination").toString());
        }
        return routes;
    }

    /**
     * Nothing else clears these statics, so without this a test can see the previous test's
     * builder, descriptor or probe.
     */
    public static void reset() {
        lastEstablished = null;
        lastInterface = null;
        onEstablish = null;
    }
}

/*
 * A Robolectric shadow of ParcelFileDescriptor that replaces two methods. dup(FileDescriptor)
 * wraps the same descriptor when it is a socket and leaves other descriptors to Robolectric's
 * copy. getFd() falls back to the number held in the wrapped FileDescriptor.
 */
package com.privotia.smart.testing;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Robolectric's ParcelFileDescriptor.dup(FileDescriptor) returns a descriptor whose getFd() fails
 * (its shadow keeps no file for it). This one answers getFd() from the wrapped descriptor, as the
 * platform does. Needs --add-opens java.base/java.io=ALL-UNNAMED, like getFd() itself.
 * Robolectric's dup(FileDescriptor) copies a file's content, which fails for a socket; a socket is
 * shared here instead (a JVM cannot make a second descriptor number for it).
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowDupParcelFileDescriptor extends ShadowParcelFileDescriptor {
    @RealObject
    private ParcelFileDescriptor realDescriptor;

    @Implementation
    protected static ParcelFileDescriptor dup(FileDescriptor orig) throws IOException {
        // The descriptor number is read by reflection from the private fd field of
        // java.io.FileDescriptor.
        int fd = ReflectionHelpers.getField(orig, "fd");
        try {
            // On Linux, /proc/self/fd/N is a symbolic link whose target starts with socket: for a
            // socket, which tells sockets from files without touching them.
            if (Files.readSymbolicLink(Paths.get("/proc/self/fd/" + fd)).toString().startsWith("socket:")) {
                return new ParcelFileDescriptor(orig);
            }
        } catch (IOException notALink) {
        }
        // When the link cannot be read, the descriptor goes to the default dup, just like a file.
        return ShadowParcelFileDescriptor.dup(orig);
    }

    @Implementation
    @Override
    protected int getFd() {
        try {
            return super.getFd();
        } catch (NullPointerException noFile) {
            FileDescriptor fd = ReflectionHelpers.getField(realDescriptor, "mFd");
            return ReflectionHelpers.getField(fd, "fd");
        }
    }
}

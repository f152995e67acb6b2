package com.privotia.smart.testing;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;

/**
 * Robolectric's ParcelFileDescriptor.dup(FileDescriptor) returns a descriptor whose getFd() fails
 * (its shadow keeps no file for it). This one answers getFd() from the wrapped descriptor, as the
 * platform does. Needs --add-opens java.base/java.io=ALL-UNNAMED, like getFd() itself.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowDupParcelFileDescriptor extends ShadowParcelFileDescriptor {
    @RealObject
    private ParcelFileDescriptor realDescriptor;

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

/*
 * Answers protect() from Linux procfs: an open socket descriptor links to "socket:[inode]", so
 * only a live socket of this process gives true; a closed number, a file or a pipe gives false.
 */
package com.privotia.smart.testing;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * VpnService.protect(int) for Robolectric, which leaves the native call out (it answers false): as
 * on the platform, protecting works for an open socket descriptor of this process and fails for
 * anything else. The rest is Robolectric's ShadowVpnService.
 */
@Implements(VpnService.class)
public class ShadowProtectingVpnService extends ShadowVpnService {
    @Implementation
    protected boolean protect(int socket) {
        try {
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + socket)).toString().startsWith("socket:");
        } catch (Exception notOpen) {
            // A missing link, or a host without /proc, ends here with false.
            return false;
        }
    }
}

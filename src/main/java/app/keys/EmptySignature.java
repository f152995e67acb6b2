/*
 * A singleton key that adds no bytes to a message digest, so hashing it is the same as adding
 * nothing.
 */
package app.keys;

import F1.e;

import java.security.MessageDigest;

public final class EmptySignature implements e {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void b(final MessageDigest digest) {
        // Adds nothing to the digest.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}

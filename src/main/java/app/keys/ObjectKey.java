/*
 * A key wrapping one non-null object: it feeds the object's toString bytes into a digest and
 * delegates equality and hashing to the object itself.
 */
package app.keys;

import F1.e;

import P2.E6_2;

import java.security.MessageDigest;

public final class ObjectKey implements e {

    public final Object object;

    public ObjectKey(Object object) {
        E6_2.c("Argument must not be null", object);
        this.object = object;
    }

    @Override
    public void b(MessageDigest digest) {
        // The bytes use the charset in e.a, so two objects with the same toString text write
        // identical bytes even when equals says they differ.
        digest.update(object.toString().getBytes(e.a));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) obj;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + "}";
    }
}

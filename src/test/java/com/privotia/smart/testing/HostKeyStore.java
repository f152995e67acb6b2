/*
 * Registers a JCA provider named AndroidKeyStore that offers one KeyStore type and an AES
 * KeyGenerator. Both share the static KEYS map, so a key the generator makes is afterwards found
 * in the store under the same alias. The generator must be initialised with a KeyGenParameterSpec
 * before it generates. The store is read-only apart from deleting entries, and loading it does
 * nothing because the map itself is the storage.
 */
package com.privotia.smart.testing;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's "AndroidKeyStore", which Robolectric leaves out: secret keys made by its AES key
 * generator under the alias of their KeyGenParameterSpec, kept for the JVM's life and handed out
 * only through the key store.
 */
public final class HostKeyStore extends Provider {
    /**
     * The map is static, so keys survive from one host and test to the next, and concurrent, so
     * the generator and the store can be reached from any thread.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private HostKeyStore() {
        super("AndroidKeyStore", "1.0", "host key store");
        // Services name their implementation classes, and the JCA creates them by reflection,
        // which is why Store and Generator are public with no-argument constructors.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null));
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null));
    }

    /** Adds the provider once, last, so that only calls naming it reach it. */
    static void install() {
        // Each AndroidHost calls this method, so the lookup by name makes every call after the
        // first do nothing.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new HostKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        private final SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom ignored) {
            // The cast makes any other parameter type fail with ClassCastException, and the alias
            // read here is where the next generated key is saved.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom ignored) {
            throw new IllegalStateException("the key store makes keys only for an alias");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom ignored) {
            // A size alone carries no alias, so it is refused like the random-only form.
            engineInit(ignored);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The key is always 256 bits, whatever size the spec asks for, and generating again
            // under an alias replaces the stored key.
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * Holds secret keys only: entries exist just for aliases the generator filled, certificate
     * queries give null or false, and password arguments are ignored.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        /**
         * The stream and password are ignored, since the keys live only in KEYS.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Keys enter the map only through engineGenerateKey, so setting or importing an entry
            // is refused.
            throw new UnsupportedOperationException("keys are made by the key generator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the key generator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("nothing leaves the key store");
        }
    }
}

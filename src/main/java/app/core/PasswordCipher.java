/*
 * Seals and opens saved passwords with an AES key kept in the Android key store, which is created
 * the first time it is needed. Both directions catch every failure and return "", so callers get
 * an empty string rather than an exception.
 */
package app.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keeps the saved passwords unreadable in the preferences files: AES-GCM under a key that the
 * Android key store holds and never hands out. A stored value is Base64 of the 12-byte IV followed
 * by the sealed password; an empty password stays empty.
 */
public final class PasswordCipher {
    private static final String STORE = "AndroidKeyStore";
    private static final String ALIAS = "saved_password";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    private static SecretKey key() throws Exception {
        KeyStore store = KeyStore.getInstance(STORE);
        // The key store must be loaded before use; load(null) reads no file.
        store.load(null);
        // Later calls reuse the key made on the first call. If that key were removed, a new one
        // would be made, and it could not open values sealed before.
        if (store.containsAlias(ALIAS)) {
            return (SecretKey) store.getKey(ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, STORE);
        generator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /** The value to store for this password; "" when the key store cannot seal it, so nothing readable is kept. */
    public static String encrypt(String password) {
        if (password == null || password.isEmpty()) {
            // Null and "" pass through unchanged, so an unset password stays unset.
            return password;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is given, so the key store picks a random one on each call; getIV reads it
            // back below.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // GCM appends a 16-byte tag: an 8-character ASCII password seals to 24 bytes, which
            // are stored as 36 bytes, or 48 Base64 characters.
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(cipher.getIV(), 0, stored, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, stored, IV_LENGTH, sealed.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The password behind a stored value; "" when it cannot be opened (as after a plain one). */
    public static String decrypt(String stored) {
        if (stored == null || stored.isEmpty()) {
            return stored;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 128 is the tag length in bits and matches the 16-byte tag that encrypt wrote. A
            // changed or foreign value fails the tag check and ends in "".
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}

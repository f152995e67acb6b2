/*
 * Encrypts and decrypts one string under a key derived from a fixed text, so a value written in
 * one run opens in the next. encrypt draws a fresh IV on each call and stores the IV, then the
 * cipher text, in one Base64 string; decrypt splits that same layout back apart.
 */
package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the cached login reply (CONNECTION_DATA): AES/CBC with a random IV written before the
 * cipher text, all in Base64.
 */
public final class AesStringCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SOURCE = "com.privotia.smart/APPDATA/CONNECTION_DATA";
    private static final int IV_LENGTH = 16;

    private AesStringCipher() {
    }

    private static SecretKeySpec key() throws Exception {
        // SHA-256 gives 32 bytes, so the cipher runs as AES-256, and the same input always yields
        // the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte text becomes 16 bytes, the
        // stored array 32 bytes and the Base64 result 44 characters.
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Throws for the empty string (no cached reply) and for text that is not Base64. */
    public static String decrypt(String encoded) throws Exception {
        byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are the IV that encrypt wrote; input shorter than that cannot
        // form an IV and throws.
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}

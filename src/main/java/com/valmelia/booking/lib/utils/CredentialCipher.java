/*
 * Each encrypt call draws a fresh 12-byte IV from the shared SecureRandom and puts it in front of
 * the GCM output; decrypt splits it off again and lets the tag check reject anything else. The key
 * is loaded or created once in the constructor and serves both directions, so values only read
 * back while the same stored key exists. Encrypt failures become unchecked exceptions, while
 * decrypt reports all bad input as GeneralSecurityException.
 */
package com.valmelia.booking.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored credentials with AES-GCM. The key is made on first use and kept in the app's
 * private preferences. Encrypted text is the Base64 of the IV followed by the cipher text.
 */
public class CredentialCipher {

    private static final String PREFERENCES = "credential_cipher";

    private static final String KEY = "key";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private final SecretKey key;

    private final SecureRandom random = new SecureRandom();

    public CredentialCipher(Context context) {
        key = loadKey(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
    }

    private static SecretKey loadKey(SharedPreferences preferences) {
        // A stored key is reused, so every instance shares it; if these preferences are cleared,
        // values encrypted earlier no longer decrypt.
        String stored = preferences.getString(KEY, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            preferences.edit().putString(KEY, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV for each call, because GCM must never reuse an IV under one key; it also
            // makes equal inputs give different outputs.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For a 5-byte UTF-8 value, doFinal returns 5 + 16 tag bytes, so result holds 12 + 21
            // = 33 bytes before Base64.
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fails for text this cipher did not write, for example a value stored before encryption.
     */
    public String decrypt(String value) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException(e);
        }
        // Data of 12 bytes or fewer holds no cipher text after the IV; anything longer that lacks
        // a valid tag fails in doFinal instead.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}

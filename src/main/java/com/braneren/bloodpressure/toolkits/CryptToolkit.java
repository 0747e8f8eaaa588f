/*
 * Encrypts and decrypts strings with one AES key shared by both directions through getKey, which
 * loads it from preferences or creates and stores it on first use, then caches it in a static
 * field for the process. encrypt draws a fresh IV for each call and puts it in front of the
 * ciphertext; decrypt splits the decoded bytes at the same offset, so both must use the same
 * IV_LENGTH and TAG_LENGTH_BITS. Cryptographic failures come out as an unchecked
 * IllegalStateException.
 */
package com.braneren.bloodpressure.toolkits;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.braneren.bloodpressure.managers.SharedContextManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM encryption of short strings. The key is generated on first use and kept in the
 * private "cryptdata" preferences. The result is Base64 of the 12-byte IV followed by the
 * ciphertext. Null stays null in both directions.
 */
public class CryptToolkit
{
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String KEY_PREFERENCE = "key";
    /**
     * decrypt reads the IV at this fixed offset, so changing it makes stored values unreadable.
     */
    private static final int IV_LENGTH = 12;
    /**
     * doFinal appends a 16-byte tag, so "abc" gives 12 + 3 + 16 = 31 bytes before Base64.
     */
    private static final int TAG_LENGTH_BITS = 128;

    private static SecretKey secretKey;

    public static String encrypt(String value)
    {
        if (value == null)
            return null;

        try
        {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV per call means the same text encrypts differently each time; GCM
            // must not reuse an IV with one key.
            new SecureRandom().nextBytes(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

            // copyOf keeps the IV in the first 12 bytes and makes room after it, which arraycopy
            // then fills with the ciphertext and tag.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws when the value was not encrypted with the stored key.
     */
    public static String decrypt(String value)
    {
        if (value == null)
            return null;

        try
        {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            // doFinal checks the tag, so altered or truncated data throws here instead of
            // returning garbage.
            byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);

            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so two threads cannot each generate a key and overwrite each other's stored
     * one.
     */
    private static synchronized SecretKey getKey() throws GeneralSecurityException
    {
        if (secretKey == null)
        {
            SharedPreferences preferences = SharedContextManager.getDefaultSharedContext()
                    .getSharedPreferences("cryptdata", Context.MODE_PRIVATE);
            String storedKey = preferences.getString(KEY_PREFERENCE, null);

            if (Toolkit.isNotEmpty(storedKey))
            {
                secretKey = new SecretKeySpec(Base64.decode(storedKey, Base64.NO_WRAP), "AES");
            }
            else
            {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256);
                secretKey = keyGenerator.generateKey();
                // commit writes at once, so the key is on disk before encrypt returns a value made
                // with it.
                preferences.edit().putString(KEY_PREFERENCE, Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP)).commit();
            }
        }
        return secretKey;
    }
}

/*
 * Encrypts and decrypts with AES-GCM under a secret key that the constructor loads once from the
 * Android keystore. decrypt parses exactly the layout that encrypt writes, and it needs the same
 * associated data to succeed.
 */
package app.crypto;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** AES-GCM with a key kept in the Android keystore. Output: 12-byte IV, then ciphertext and 128-bit tag. */
public final class KeystoreAead {
    private static final int IV_SIZE = 12;
    private static final int TAG_SIZE = 16;
    private final SecretKey key;

    public KeystoreAead(String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore is opened with load(null), since it takes no stream or password.
        keyStore.load(null);
        Key found = keyStore.getKey(alias, null);
        // A missing alias makes getKey return null, which also fails this test, so both cases
        // throw InvalidKeyException.
        if (!(found instanceof SecretKey)) {
            throw new InvalidKeyException("no secret key in the Android keystore under " + alias);
        }
        this.key = (SecretKey) found;
    }

    public byte[] encrypt(byte[] plaintext, byte[] aad) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The cipher picks a random IV: a device keystore key refuses a caller's.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        if (aad != null) cipher.updateAAD(aad);
        byte[] sealed = cipher.doFinal(plaintext);
        // Example: a 5-byte plaintext seals to 5 + 16 tag bytes, so out is 12 + 21 = 33 bytes.
        byte[] out = new byte[IV_SIZE + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        System.arraycopy(sealed, 0, out, IV_SIZE, sealed.length);
        return out;
    }

    public byte[] decrypt(byte[] ciphertext, byte[] aad) throws GeneralSecurityException {
        // 28 bytes is the least input: an IV and a tag around an empty plaintext.
        if (ciphertext.length < IV_SIZE + TAG_SIZE) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag length is given in bits (16 * 8 = 128), and the IV is taken from the first 12
        // bytes.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_SIZE * 8, ciphertext, 0, IV_SIZE));
        if (aad != null) cipher.updateAAD(aad);
        return cipher.doFinal(ciphertext, IV_SIZE, ciphertext.length - IV_SIZE);
    }
}

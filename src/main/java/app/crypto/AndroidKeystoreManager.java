/*
 * Manages keys held in the Android Keystore under one shared static LOCK. generateKeyIfMissing
 * strips the key URI prefix, loads the "AndroidKeyStore" provider and creates a key only when the
 * alias is absent. getOrCreateAead wraps the stripped alias in a KeystoreAead and returns it only
 * after an encrypt-then-decrypt round trip succeeds. Both methods hold LOCK for their whole body,
 * so they never run at the same time as each other, and both rethrow IOException as
 * GeneralSecurityException.
 */
package app.crypto;

import app.helpers.RoundingHelper;
import app.random.RandomBytes;
import app.validation.KeyUriValidator;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Arrays;

public final class AndroidKeystoreManager {
    public static final Object LOCK = new Object();

    /**
     * Returns true only when it created a key and false when the alias already existed; the check
     * and the creation sit under LOCK, so two callers cannot both create the same alias.
     */
    public static boolean generateKeyIfMissing(String keyAlias) throws GeneralSecurityException {
        synchronized (LOCK) {
            String keystoreAlias = KeyUriValidator.stripPrefix(keyAlias);
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The Android keystore type must be loaded before any query, and load(null) reads
                // no stream.
                keyStore.load(null);
                if (keyStore.containsAlias(keystoreAlias)) {
                    return false;
                }
                RoundingHelper.generateKey(keystoreAlias);
                return true;
            } catch (IOException cause) {
                throw new GeneralSecurityException(cause);
            }
        }
    }

    /**
     * Probes the key with a random 10-byte message and empty associated data; a mismatch throws
     * KeyStoreException, so a caller never receives an AEAD whose round trip gave a different
     * result.
     */
    public final KeystoreAead getOrCreateAead(String keyAlias) throws GeneralSecurityException {
        synchronized (LOCK) {
            try {
                KeystoreAead keystore = new KeystoreAead(KeyUriValidator.stripPrefix(keyAlias));
                byte[] plaintext = RandomBytes.generate(10);
                byte[] emptyAad = new byte[0];
                byte[] decrypted = keystore.decrypt(keystore.encrypt(plaintext, emptyAad), emptyAad);
                if (!Arrays.equals(plaintext, decrypted)) {
                    throw new KeyStoreException("cannot use Android Keystore: encryption/decryption of non-empty message and empty aad returns an incorrect result");
                }
                return keystore;
            } catch (IOException e) {
                throw new GeneralSecurityException(e);
            }
        }
    }
}

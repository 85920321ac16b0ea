package app.crypto;

import static org.junit.Assert.*;

import app.config.KeysetSettings;
import app.keyset.KeysetEditor;
import app.proto.KeysetBuilder;
import devicekeystore.AndroidKeyStoreProvider;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeystoreTest {
    @Test
    public void keyIsMadeOnceAndItsAeadRoundTrips() throws Exception {
        // Each test installs the provider before any key call.
        AndroidKeyStoreProvider.install();
        // True when a key was made, false on the second call because the key already exists.
        assertTrue(AndroidKeystoreManager.generateKeyIfMissing("android-keystore://a1"));
        assertFalse(AndroidKeystoreManager.generateKeyIfMissing("android-keystore://a1"));
        KeystoreAead aead = new AndroidKeystoreManager().getOrCreateAead("android-keystore://a1");
        byte[] aad = {7};
        byte[] sealed = aead.encrypt(new byte[] {1, 2, 3}, aad);
        // Three plaintext bytes seal to 12 + 3 + 16 = 31 bytes.
        assertEquals(12 + 3 + 16, sealed.length);
        assertArrayEquals(new byte[] {1, 2, 3}, aead.decrypt(sealed, aad));
    }

    @Test
    public void aeadRefusesWrongAadTamperingAndShortInput() throws Exception {
        AndroidKeyStoreProvider.install();
        AndroidKeystoreManager.generateKeyIfMissing("android-keystore://a2");
        KeystoreAead aead = new AndroidKeystoreManager().getOrCreateAead("android-keystore://a2");
        byte[] sealed = aead.encrypt(new byte[] {1, 2, 3}, new byte[] {7});
        byte[] tampered = sealed.clone();
        // Index 13 lies among bytes 12 to 14, the span after the first twelve, so one bit there is
        // flipped.
        tampered[13] ^= 1;
        // Three bad inputs: the correct bytes with AAD {8}, the flipped copy, and the first 27 of
        // the 31 bytes; each must throw.
        for (byte[][] bad : new byte[][][] {{sealed, {8}}, {tampered, {7}}, {Arrays.copyOf(sealed, 27), {7}}}) {
            assertThrows(GeneralSecurityException.class, () -> aead.decrypt(bad[0], bad[1]));
        }
    }

    @Test
    public void keyUriWithoutPrefixOrMissingKeyIsRefused() {
        AndroidKeyStoreProvider.install();
        assertThrows(IllegalArgumentException.class, () -> AndroidKeystoreManager.generateKeyIfMissing("a3"));
        assertThrows(IllegalArgumentException.class, () -> new AndroidKeystoreManager().getOrCreateAead("a3"));
        assertThrows(GeneralSecurityException.class, () -> new AndroidKeystoreManager().getOrCreateAead("android-keystore://none"));
    }

    @Test
    public void handleFollowsTheEditorsKeyset() throws Exception {
        KeysetBuilder builder = new KeysetBuilder();
        // The store reads through the editor, so keys added to the builder later appear in the
        // next handle.
        KeysetHandleStore store = new KeysetHandleStore(new KeysetSettings(RuntimeEnvironment.getApplication(), "k", null, new KeysetEditor(builder)));
        // With no keys yet, no handle can be made.
        assertThrows(GeneralSecurityException.class, store::getKeysetHandle);
        builder.addKey("x");
        assertEquals(1, store.getKeysetHandle().keyset.keys.size());
        builder.addKey("y");
        assertEquals(Arrays.asList("x", "y"), store.getKeysetHandle().keyset.keys);
        // Settings built with nulls are refused as soon as the store is made.
        assertThrows(IllegalArgumentException.class, () -> new KeysetHandleStore(new KeysetSettings(RuntimeEnvironment.getApplication(), null, null, null)));
    }
}

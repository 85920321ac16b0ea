// Stand-in for the device's Android keystore: the JCA provider "AndroidKeyStore" (a KeyStore and an
// AES KeyGenerator taking KeyGenParameterSpec), keys held in memory. A device's system installs the
// real one at process start; on the JVM a test calls AndroidKeyStoreProvider.install() first.
package devicekeystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
    // The keys, shared by every KeyStore instance as on a device; they last as long as this class.
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "Android keystore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Adds the provider once. One left by another class loader (another test sandbox) is replaced. */
    public static synchronized void install() {
        Provider present = Security.getProvider("AndroidKeyStore");
        if (present instanceof AndroidKeyStoreProvider) return;
        if (present != null) Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** Secret keys only; load(null) is all a device keystore takes. */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }

        @Override public KeyStore.Entry engineGetEntry(String a, KeyStore.ProtectionParameter pp) {
            SecretKey key = KEYS.get(a);
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }

        @Override public Certificate[] engineGetCertificateChain(String a) { return null; }
        @Override public Certificate engineGetCertificate(String a) { return null; }
        @Override public Date engineGetCreationDate(String a) { return null; }

        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) throws KeyStoreException {
            if (!(k instanceof SecretKey)) throw new KeyStoreException("secret keys only");
            KEYS.put(a, (SecretKey) k);
        }

        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) throws KeyStoreException {
            throw new KeyStoreException("secret keys only");
        }

        @Override public void engineSetCertificateEntry(String a, Certificate c) throws KeyStoreException {
            throw new KeyStoreException("secret keys only");
        }

        @Override public void engineDeleteEntry(String a) { KEYS.remove(a); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(new ArrayList<>(KEYS.keySet())); }
        @Override public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
        @Override public boolean engineIsCertificateEntry(String a) { return false; }
        @Override public String engineGetCertificateAlias(Certificate c) { return null; }
        @Override public void engineStore(OutputStream o, char[] p) { throw new UnsupportedOperationException(); }

        // Nothing to read: the keys live in memory.
        @Override public void engineLoad(InputStream i, char[] p) {}
    }

    /** Makes an AES key of the spec's size and keeps it under the spec's alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        // A device key needs its KeyGenParameterSpec (alias, purposes).
        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }
        @Override protected void engineInit(int keySize, SecureRandom random) { throw new UnsupportedOperationException(); }

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("needs a KeyGenParameterSpec");
            int size = ((KeyGenParameterSpec) params).getKeySize();
            // -1 means unset; the device then makes a 128-bit key.
            if (size != -1 && size != 128 && size != 192 && size != 256) throw new InvalidAlgorithmParameterException("AES key size " + size);
            this.spec = (KeyGenParameterSpec) params;
            this.random = random != null ? random : new SecureRandom();
        }

        @Override protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("not initialized");
            byte[] material = new byte[(spec.getKeySize() == -1 ? 128 : spec.getKeySize()) / 8];
            random.nextBytes(material);
            SecretKey key = new SecretKeySpec(material, "AES");
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }
}

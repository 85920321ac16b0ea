// Stand-in for the device's Android keystore: the JCA provider "AndroidKeyStore" (a KeyStore and an
// AES KeyGenerator taking KeyGenParameterSpec), keys held in memory. A device's system installs the
// real one at process start; on the JVM a test calls AndroidKeyStoreProvider.install() first.
package devicekeystore;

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

    /** Adds the provider; Security ignores a second one of the same name. */
    public static void install() {
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not used by the app");
    }

    /** Secret keys only; load(null), containsAlias and getKey are what the app calls. */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
        @Override public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        // Nothing to read: the keys live in memory.
        @Override public void engineLoad(InputStream i, char[] p) {}

        @Override public Certificate[] engineGetCertificateChain(String a) { throw unused(); }
        @Override public Certificate engineGetCertificate(String a) { throw unused(); }
        @Override public Date engineGetCreationDate(String a) { throw unused(); }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { throw unused(); }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw unused(); }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { throw unused(); }
        @Override public void engineDeleteEntry(String a) { throw unused(); }
        @Override public Enumeration<String> engineAliases() { throw unused(); }
        @Override public int engineSize() { throw unused(); }
        @Override public boolean engineIsKeyEntry(String a) { throw unused(); }
        @Override public boolean engineIsCertificateEntry(String a) { throw unused(); }
        @Override public String engineGetCertificateAlias(Certificate c) { throw unused(); }
        @Override public void engineStore(OutputStream o, char[] p) { throw unused(); }
    }

    /** Makes an AES key of the spec's size (128 when unset) and keeps it under the spec's alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            this.spec = (KeyGenParameterSpec) params;
            this.random = random;
        }

        @Override protected SecretKey engineGenerateKey() {
            byte[] material = new byte[(spec.getKeySize() == -1 ? 128 : spec.getKeySize()) / 8];
            random.nextBytes(material);
            SecretKey key = new SecretKeySpec(material, "AES");
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }

        // A device key needs its KeyGenParameterSpec (alias, purposes).
        @Override protected void engineInit(SecureRandom random) { throw unused(); }
        @Override protected void engineInit(int keySize, SecureRandom random) { throw unused(); }
    }
}

/*
 * Checks the crypto and encoding helpers with fixed inputs and round trips: DES and AES on text
 * and files, MD5, SHA-1 and SM3 digests, bit strings, random strings, signed URLs and masking.
 * Further tests read back ASN.1 structures built with Bouncy Castle, decode an EC point, and match
 * an issuer-and-serial key against a self-signed certificate. Another asks TlsConnection for a
 * channel binding through a provider stub. The two helpers at the end generate a P-256 key pair
 * and a one-hour self-signed certificate for the ASN.1 test.
 */
package com.pd.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.ntt.NTTObjectIdentifiers;
import org.bouncycastle.asn1.sec.SECObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.ReasonFlags;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void desTextRoundTrip() throws Exception {
        DesCoder coder = new DesCoder("12345678");
        // Encrypting changes the text, and decrypting with the same eight-byte key gives it back.
        String secret = coder.encryptString("hello, DES");
        assertNotEquals("hello, DES", secret);
        assertEquals("hello, DES", coder.decryptString(secret));
        // DesUtil takes the same key in Base64
        assertEquals("hello, DES", DesUtil.decryptDes(secret, "MTIzNDU2Nzg="));
        // A different Base64 key fails the padding check and throws.
        assertThrows(BadPaddingException.class, () -> DesUtil.decryptDes(secret, "ODc2NTQzMjE="));
        // DesCoder behaves differently: with the wrong key it returns the input unchanged rather
        // than throwing.
        assertEquals(secret, new DesCoder("87654321").decryptString(secret));
        // a key under eight bytes cannot encrypt: no text comes back as if it were ciphertext
        assertNull(new DesCoder("short").encryptString("hello, DES"));
    }

    @Test
    public void desFileRoundTrip() throws Exception {
        byte[] data = new byte[3000];
        // Fills 3000 bytes whose values vary, so any byte out of place breaks the equality check.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        File plain = tmp.newFile(), enc = tmp.newFile(), dec = tmp.newFile();
        Files.write(plain.toPath(), data);
        DesCoder coder = new DesCoder("12345678");
        coder.encryptFile(plain.getPath(), enc.getPath());
        coder.decryptFile(enc.getPath(), dec.getPath());
        assertArrayEquals(data, Files.readAllBytes(dec.toPath()));
        // A missing source file throws instead of producing an empty result.
        assertThrows(java.io.FileNotFoundException.class, () -> coder.encryptFile(plain.getPath() + ".missing", enc.getPath()));
        // The stream variants must give the same round trip over the same files.
        coder.encryptFileStream(plain.getPath(), enc.getPath());
        coder.decryptFileStream(enc.getPath(), dec.getPath());
        assertArrayEquals(data, Files.readAllBytes(dec.toPath()));
    }

    @Test
    public void aesTextRoundTrip() throws Exception {
        String key = AesUtil.generateKey();
        // Keys are 32 random bytes in Base64, the key size for AES-256.
        assertEquals(32, org.bouncycastle.util.encoders.Base64.decode(key).length);
        String secret = AesUtil.encrypt(key, "hello, AES");
        // The cipher text contains the %IV1% marker alongside the encrypted data.
        assertTrue(secret.contains("%IV1%"));
        assertEquals("hello, AES", AesUtil.decrypt(key, secret));
        // A wrong key gives back some other text instead of throwing.
        assertNotEquals("hello, AES", AesUtil.decrypt(AesUtil.generateKey(), secret));
        // bad key size: the placeholder default key, or 5 bytes
        assertEquals("", AesUtil.decryptDefault(secret));
        assertThrows(java.security.InvalidKeyException.class, () -> AesUtil.encrypt("AQIDBAU=", "x"));
    }

    @Test
    public void digestsOfKnownStrings() throws Exception {
        // This is the MD5 of "abc"; the same value must come from the string and from a file
        // holding those three bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5String("abc"));
        // A blank string gives null, not the hash of a space.
        assertNull(Md5Utils.md5String(" "));
        File f = tmp.newFile();
        Files.write(f.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5File(f.getPath()));
        // md5Upper gives the same digest in upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SignCodeUtils.md5Upper("abc"));
        // The expected SHA-1 of "abc".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hex.toHexString(DesCoder.sha1("abc".getBytes())));
        // SM3 test vector (GB/T 32905)
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", DigestUtils.digestHex("abc", "UTF-8"));
        // The bytes 1 and 0x80 become 16 characters of 0 and 1, and decodeBitString turns them
        // back into the same two bytes.
        assertEquals("1000000000000001", BitCodec.toBitString(new byte[]{1, (byte) 0x80}));
        assertArrayEquals(new byte[]{1, (byte) 0x80}, new BitCodec().decodeBitString("1000000000000001"));
    }

    @Test
    public void randomStringsOfEachKind() {
        RandomStringGenerator gen = new RandomStringGenerator();
        // Each letter in the second argument adds one character set: i for digits, l for lower
        // case, u for upper case. Combined letters draw from the union of their sets.
        assertTrue(gen.generate(12, "i").matches("[0-9]{12}"));
        assertTrue(gen.generate(12, "l").matches("[a-z]{12}"));
        assertTrue(gen.generate(12, "u").matches("[A-Z]{12}"));
        assertTrue(gen.generate(12, "ilu").matches("[0-9a-zA-Z]{12}"));
        // the special-character set is blank: it adds nothing and does not throw
        assertTrue(gen.generate(8, "is").matches("[0-9]{8}"));
    }

    @Test
    public void signedUrlAndMasking() {
        // The URL already has b=2 and a=1; buildSignedUrl adds appkey, timestamp and signcode.
        String url = SignCodeUtils.buildSignedUrl("k1", "s3cret", "1700000000", "http://127.0.0.1/api?b=2&a=1");
        assertTrue(url.startsWith("http://127.0.0.1/api?"));
        // The expected sign is the secret, then each parameter name and value in name order (a,
        // appkey, b, timestamp), then the secret again. The whole string is upper-cased, and its
        // MD5 is taken in lower-case hex.
        String sign = Md5Utils.md5String("S3HFRWI4DCDVION1C6FWSDSZCCR2897218678P4OQIB");
        // Parameters may come in any order, so each one is matched as a whole query item.
        for (String param : new String[]{"signcode=" + sign, "appkey=k1", "timestamp=1700000000", "a=1"})
            assertTrue(url, url.matches(".*[?&]" + param + "(&.*)?"));
        // Characters from index 3 up to but not including 7 become asterisks: 138 + **** + 5678.
        assertEquals("138****5678", SignCodeUtils.maskRange("13812345678", 3, 7, 0));
        assertEquals("1**8", SignCodeUtils.maskRange("1238", 1, 3, 2));
        // A start index after the end leaves the string unchanged.
        assertEquals("1238", SignCodeUtils.maskRange("1238", 3, 1, 0));
    }

    @Test
    public void asn1StructuresBuiltAndReadBack() throws Exception {
        DEROctetString priv = new DEROctetString(new byte[]{1, 2}), pub = new DEROctetString(new byte[]{3});
        EcPrivateKeyStructure ec = EcPrivateKeyStructure.getInstance(
                new EcPrivateKeyStructure(priv, pub, SECObjectIdentifiers.secp256r1).getEncoded());
        assertEquals(priv, ec.getPrivateKey());
        assertEquals(pub, ec.getPublicKey());
        assertEquals(SECObjectIdentifiers.secp256r1, ec.getParameters());
        // Built without a private key, the structure reads back null for it.
        assertNull(EcPrivateKeyStructure.getInstance(new EcPrivateKeyStructure(pub, SECObjectIdentifiers.secp256r1).getEncoded()).getPrivateKey());

        TaggedKeyStructure tk = TaggedKeyStructure.getInstance(new TaggedKeyStructure(SECObjectIdentifiers.secp256r1, priv,
                new ASN1Integer(7), new DERSequence(pub)).getEncoded());
        assertEquals(new ASN1Integer(7), tk.getSecondValue());
        assertEquals(new DERSequence(pub), tk.getTaggedValue());

        GeneralNames names = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, "http://127.0.0.1/crl"));
        TaggedSequence dp = TaggedSequence.getInstance(new TaggedSequence(new DistributionPointName(names),
                new ReasonFlags(ReasonFlags.keyCompromise), names).getEncoded());
        assertEquals(names, dp.getDistributionPoint().getName());
        assertEquals(ReasonFlags.keyCompromise, dp.getReasons().intValue());
        assertEquals(names, dp.getCRLIssuer());
        // Tag 3 is not one this sequence accepts, so getInstance rejects it.
        assertThrows(IllegalArgumentException.class,
                () -> TaggedSequence.getInstance(new DERSequence(new DERTaggedObject(true, 3, pub))));
        // A sequence holding only an integer cannot be read as an EC private key.
        assertThrows(RuntimeException.class, () -> EcPrivateKeyStructure.getInstance(new DERSequence(new ASN1Integer(0))));

        // A 24-byte key selects the 192-bit Camellia key-wrap identifier, while 10 bytes match no
        // Camellia key size and throw.
        assertEquals(NTTObjectIdentifiers.id_camellia192_wrap, CamelliaKeys.wrapperFor(new KeyParameter(new byte[24])).getAlgorithm());
        assertThrows(IllegalArgumentException.class, () -> CamelliaKeys.wrapperFor(new KeyParameter(new byte[10])));

        KeyPair pair = ecKeyPair();
        ECPublicKey key = (ECPublicKey) pair.getPublic();
        // Uses the uncompressed point encoding: the 0x04 prefix, then X and Y each padded to 32
        // bytes, 65 bytes in all.
        byte[] point = org.bouncycastle.util.Arrays.concatenate(new byte[]{4},
                BigIntegers.asUnsignedByteArray(32, key.getW().getAffineX()), BigIntegers.asUnsignedByteArray(32, key.getW().getAffineY()));
        assertEquals(key.getW(), EcPointDecoder.decodePoint(key.getParams().getCurve(), point));

        X509CertificateHolder cert = selfSigned(pair);
        EncodedKey id = new EncodedKey(cert.getIssuer(), cert.getSerialNumber());
        // The issuer and serial taken from the certificate match it, and a clone equals the
        // original. Serial 10 against the certificate's serial 1 fails to match.
        assertTrue(id.match(cert));
        assertEquals(id, id.clone());
        assertFalse(new EncodedKey(cert.getIssuer(), BigInteger.TEN).match(cert));
    }

    @Test
    public void tlsConnectionAsksItsProviderForTlsUnique() throws Exception {
        SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        boolean[] bound = {false};
        String[] asked = new String[1];
        TlsConnection connection = new TlsConnection(socket, new TlsBindingProvider() {
            @Override
            public byte[] getBindingData(SSLSocket s, String type) {
                asked[0] = type;
                return new byte[]{1, 2};
            }

            @Override
            public boolean supportsBinding(SSLSocket s) {
                // Reports support only for the very socket the connection wraps, and only once
                // bound is set, so the first call sees no support.
                return s == socket && bound[0];
            }
        }, 1L);
        // Without provider support, the binding request throws IllegalStateException.
        assertThrows(IllegalStateException.class, connection::getChannelBinding);
        bound[0] = true;
        assertArrayEquals(new byte[]{1, 2}, connection.getChannelBinding());
        // The connection requests the tls-unique binding type.
        assertEquals("tls-unique", asked[0]);
        connection.close();
        // Closing the connection closes the wrapped socket.
        assertTrue(socket.isClosed());
    }

    private static KeyPair ecKeyPair() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        // secp256r1 gives 32-byte coordinates, which the point encoding above relies on.
        gen.initialize(new ECGenParameterSpec("secp256r1"));
        return gen.generateKeyPair();
    }

    private static X509CertificateHolder selfSigned(KeyPair pair) throws Exception {
        X500Name name = new X500Name("CN=127.0.0.1");
        // Issuer and subject are the same name, the serial is 1, and the certificate is valid from
        // one minute ago to one hour ahead.
        return new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - 60000),
                new Date(System.currentTimeMillis() + 3600000), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate()));
    }
}

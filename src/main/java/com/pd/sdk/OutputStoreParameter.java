/*
 * Bundles the output stream, PBKDF settings and protection parameter that
 * KeyStore.store(LoadStoreParameter) reads when writing a keystore out; the values are set at
 * construction and only read back through getters.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.util.PBKDFConfig;

import java.io.OutputStream;
import java.security.KeyStore;

/** Parameter for storing a keystore to a stream.
 *
 * @see KeyStore#store(KeyStore.LoadStoreParameter)
 */
public class OutputStoreParameter implements KeyStore.LoadStoreParameter {
	private final PBKDFConfig settings;
	private final KeyStore.ProtectionParameter protection;
	private OutputStream stream;

	public OutputStoreParameter(OutputStream stream, PBKDFConfig settings, KeyStore.ProtectionParameter protection) {
		this.stream = stream;
		this.settings = settings;
		this.protection = protection;
	}

	public OutputStoreParameter(OutputStream stream, PBKDFConfig settings, char[] password) {
		// The password is wrapped in KeyStore.PasswordProtection, so both constructors expose it
		// the same way through getProtectionParameter.
		this(stream, settings, new KeyStore.PasswordProtection(password));
	}

	public OutputStream getStream() {
		return stream;
	}

	public PBKDFConfig getSettings() {
		return settings;
	}

	/** {@inheritDoc} */
	@Override
	public KeyStore.ProtectionParameter getProtectionParameter() {
		return protection;
	}
}

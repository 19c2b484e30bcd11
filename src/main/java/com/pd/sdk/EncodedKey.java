package com.pd.sdk;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.selector.X509CertificateHolderSelector;
import org.bouncycastle.cms.KeyAgreeRecipientInformation;
import org.bouncycastle.cms.RecipientId;

import java.math.BigInteger;

/**
 * A key value with an optional algorithm and an optional encoding.
 */
public class EncodedKey extends RecipientId {
	private X509CertificateHolderSelector data;

	/**
	 * Used by clone(), so the copy shares this selector instance and stays equal with the same
	 * hash.
	 */
	private EncodedKey(X509CertificateHolderSelector data) {
		super(2);
		this.data = data;
	}

	public EncodedKey(X500Name transportAlgorithm, BigInteger secretValue) {
		this(transportAlgorithm, secretValue, null);
	}

	public EncodedKey(X500Name transportAlgorithm, BigInteger secretValue, byte[] encoded) {
		this(new X509CertificateHolderSelector(transportAlgorithm, secretValue, encoded));
	}

	/**
	 * Encoding-only key; algorithm and value are passed as null.
	 */
	public EncodedKey(byte[] encoded) {
		this(null, null, encoded);
	}

	public BigInteger getValue() {
		return data.getSerialNumber();
	}

	public byte[] getEncoding() {
		return data.getSubjectKeyIdentifier();
	}

	@Override
	public boolean match(Object o) {
		// A recipient information matches when its id equals this key; anything else is judged by
		// the selector's match.
		if (o instanceof KeyAgreeRecipientInformation) {
			return ((KeyAgreeRecipientInformation)o).getRID().equals(this);
		}
		return data.match(o);
	}

	@Override
	public Object clone() {
		return new EncodedKey(data);
	}

	@Override
	public boolean equals(Object o) {
		// Null fails instanceof, so equals(null) returns false.
		if (!(o instanceof EncodedKey)) {
			return false;
		}
		EncodedKey other = (EncodedKey) o;
		return data.equals(other.data);
	}

	@Override
	public int hashCode() {
		return data.hashCode();
	}
}

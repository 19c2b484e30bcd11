package com.pd.sdk;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.selector.X509CertificateHolderSelector;
import org.bouncycastle.cms.KeyAgreeRecipientInformation;
import org.bouncycastle.cms.RecipientId;

import java.math.BigInteger;

/**
 * A key-agreement recipient id: an issuer and serial number, a subject key identifier, or both.
 */
public class EncodedKey extends RecipientId {
	private X509CertificateHolderSelector selector;

	/**
	 * Used by clone(), so the copy shares this selector instance and stays equal with the same
	 * hash.
	 */
	private EncodedKey(X509CertificateHolderSelector selector) {
		super(2);
		this.selector = selector;
	}

	public EncodedKey(X500Name issuer, BigInteger serialNumber) {
		this(issuer, serialNumber, null);
	}

	public EncodedKey(X500Name issuer, BigInteger serialNumber, byte[] subjectKeyId) {
		this(new X509CertificateHolderSelector(issuer, serialNumber, subjectKeyId));
	}

	/**
	 * Subject-key-identifier-only id; issuer and serial number are passed as null.
	 */
	public EncodedKey(byte[] subjectKeyId) {
		this(null, null, subjectKeyId);
	}

	public BigInteger getSerialNumber() {
		return selector.getSerialNumber();
	}

	public byte[] getSubjectKeyIdentifier() {
		return selector.getSubjectKeyIdentifier();
	}

	@Override
	public boolean match(Object o) {
		// A recipient information matches when its id equals this key; anything else is judged by
		// the selector's match.
		if (o instanceof KeyAgreeRecipientInformation) {
			return ((KeyAgreeRecipientInformation)o).getRID().equals(this);
		}
		return selector.match(o);
	}

	@Override
	public Object clone() {
		return new EncodedKey(selector);
	}

	@Override
	public boolean equals(Object o) {
		// Null fails instanceof, so equals(null) returns false.
		if (!(o instanceof EncodedKey)) {
			return false;
		}
		EncodedKey other = (EncodedKey) o;
		return selector.equals(other.selector);
	}

	@Override
	public int hashCode() {
		return selector.hashCode();
	}
}

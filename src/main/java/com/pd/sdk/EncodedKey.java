package com.pd.sdk;

import java.math.BigInteger;

/**
 * A key value with an optional algorithm and an optional encoding.
 */
public class EncodedKey extends KeyObject {
	private KeyData data;

	/**
	 * Used by clone(), so the copy shares this KeyData instance and stays equal with the same
	 * hash.
	 */
	private EncodedKey(KeyData data) {
		super(2);
		this.data = data;
	}

	public EncodedKey(KeyAlgorithm transportAlgorithm, BigInteger secretValue) {
		this(transportAlgorithm, secretValue, null);
	}

	public EncodedKey(KeyAlgorithm transportAlgorithm, BigInteger secretValue, byte[] encoded) {
		this(new KeyData(transportAlgorithm, secretValue, encoded));
	}

	/**
	 * Encoding-only key; algorithm and value are passed as null.
	 */
	public EncodedKey(byte[] encoded) {
		this(null, null, encoded);
	}

	public BigInteger getValue() {
		return data.getValue();
	}

	public byte[] getEncoding() {
		return data.getEncoding();
	}

	@Override
	public boolean matches(Object o) {
		// A KeyHolder matches when its held key equals this key; anything else is judged by
		// KeyData.matches.
		if (o instanceof KeyHolder) {
			return ((KeyHolder)o).getKey().equals(this);
		}
		return data.matches(o);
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

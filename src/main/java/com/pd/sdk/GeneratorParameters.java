package com.pd.sdk;

import java.security.SecureRandom;

/**
 * Generator parameters for code generation.
 */
public class GeneratorParameters {

	/**
	 * Version 1.
	 */
	public final static int VERSION_1 = 1;

	/**
	 * Version 2.
	 */
	public final static int VERSION_2 = 2;

	private final int size;

	private final int count;

	private final int version;

	private final int tag;

	private final SecureRandom random;

	/**
	 * Constructor (default tag: -1).
	 * 
	 * @param size
	 *            code size
	 * @param count
	 *            count of code values
	 * @param version
	 *            code algorithm version
	 * @param random
	 *            source of randomness
	 */
	public GeneratorParameters(int size, int count, int version, SecureRandom random) {
		this(size, count, version, random, -1);
	}

	/**
	 * Constructor.
	 * 
	 * @param size
	 *            code size
	 * @param count
	 *            count of code values
	 * @param version
	 *            code algorithm version
	 * @param random
	 *            source of randomness
	 * @param tag
	 *            code tag
	 */
	public GeneratorParameters(int size, int count, int version, SecureRandom random, int tag) {

		// No argument is checked; size, count, version and tag are kept exactly as passed.
		this.size = size;
		this.count = count;
		this.version = version;
		this.tag = tag;
		// The same SecureRandom object is kept and returned, so callers share its state.
		this.random = random;
	}

	/**
	 * Returns code algorithm version.
	 * 
	 * @return code algorithm version.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Returns code size.
	 * 
	 * @return code size.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Returns count of code values.
	 * 
	 * @return count of code values.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Returns source of randomness.
	 * 
	 * @return source of randomness.
	 */
	public SecureRandom getRandom() {
		return random;
	}

	/**
	 * Returns code tag.
	 * 
	 * @return code tag.
	 */
	public int getTag() {
		return tag;
	}
}

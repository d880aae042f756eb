/*
 * Checks the hashing helpers. md5 and sha1 of a string give lowercase hex digests, which are
 * compared against fixed values. randomHash gives 32 hex characters that differ between calls, and
 * md5 of null returns null rather than throwing.
 */
package com.fourmob.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HashUtilsTest {

	@Test
	public void hashesToHexDigests() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.sha1("abc"));
	}

	@Test
	public void randomHashesDiffer() {
		String first = HashUtils.randomHash();
		assertTrue(first.matches("[0-9a-f]{32}"));
		assertNotEquals(first, HashUtils.randomHash());
	}

	@Test
	public void nullGivesNull() {
		assertNull(HashUtils.md5(null));
	}
}

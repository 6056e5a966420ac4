package com.velrenex.jarvis.blzx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The saved password is encrypted and read back with the same key. */
public class AESEncryptorTest {

	@Test
	public void decryptGivesBackWhatEncryptHid() throws Exception {
		String saved = AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "pass 密码1");
		assertNotEquals("pass 密码1", saved);
		assertEquals("pass 密码1", AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", saved));
	}
}

package com.mv.notas.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** MainLogin only takes a stored password of 32 characters, and compares the typed one's md5 with it. */
public class EncryptorTest {

    @Test
    public void md5IsThirtyTwoLowercaseHexDigitsWithLeadingZeros() {
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", Encryptor.md5("1234"));
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", Encryptor.md5("168"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Encryptor.md5(""));
    }
}

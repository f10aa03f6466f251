package com.fentafen.core.cipher;

import java.nio.charset.StandardCharsets;

/**
 * The RC4 stream cipher with a text key (used on upload replies when the upload server encrypts them).
 */
public class RC4 {
    private final byte[] key;

    public RC4(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** Deciphers text whose characters carry one byte each (ISO-8859-1) and reads the result as UTF-8. */
    public String decrypt(String data) {
        return new String(crypt(data.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8);
    }

    private byte[] crypt(byte[] input) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}

/*
 * Hash and AES helpers. Digests of UTF-8 text come back as raw bytes or lowercase hex. A shared
 * AES-CBC-PKCS5 wrapper routes encode and decrypt through one doFinal path. Digest failures throw
 * IllegalStateException, while cipher failures print the stack trace and return null, so callers
 * of the AES methods must check for null.
 */
package com.torritor.sy.sdk.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要与 AES 加解密
 */
public final class Safe {
    private static final Aes AES = new Aes();

    private Safe() {
    }

    /**
     * Maps each choice to the standard algorithm name passed to MessageDigest.
     */
    public enum Type {
        MD5("MD5"),
        SHA_256("SHA-256");

        private final String algorithm;

        Type(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    public static Aes aes() {
        return AES;
    }

    public static byte[] calculateToByte(String value, Type type) {
        try {
            // UTF-8 fixes the input bytes whatever the platform charset is, and an unknown
            // algorithm is rethrown as an unchecked exception.
            return MessageDigest.getInstance(type.algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 摘要的小写十六进制
     */
    public static String calculate(String value, Type type) {
        StringBuilder builder = new StringBuilder();
        for (byte b : calculateToByte(value, type)) {
            // %02x keeps leading zeros and prints the byte as unsigned: byte -1 becomes "ff" and
            // 10 becomes "0a". MD5 therefore gives 32 characters and SHA-256 gives 64.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * AES/CBC/PKCS5Padding，密钥长度由调用方给出（SHA-256 摘要为 32 字节）
     */
    public static final class Aes {
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

        public IvParameterSpec defaultIv() {
            // A new 16-byte IV, the AES block size, made on each call; decrypting needs the same
            // IV that was used to encode.
            return new IvParameterSpec(new byte[16]);
        }

        public byte[] encode(byte[] data, byte[] key, IvParameterSpec iv) {
            return doFinal(Cipher.ENCRYPT_MODE, data, key, iv);
        }

        public byte[] decrypt(byte[] data, byte[] key, IvParameterSpec iv) {
            return doFinal(Cipher.DECRYPT_MODE, data, key, iv);
        }

        private byte[] doFinal(int mode, byte[] data, byte[] key, IvParameterSpec iv) {
            try {
                // A new Cipher on each call, because a Cipher holds state and this Aes object is
                // shared by all callers.
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                // The key length picks AES-128, 192 or 256 (16, 24 or 32 bytes); any other length
                // fails here and yields null.
                cipher.init(mode, new SecretKeySpec(key, "AES"), iv);
                return cipher.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}

/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 hex digits; MD5
 * lowercases the result of getMD5.
 */
package com.valneria.vkan.common.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class MD5Tool {

    /**
     * 32 位大写十六进制 MD5（UTF-8 编码）
     */
    public static String getMD5(String source) {
        // Null is hashed the same way as the empty string.
        if (source == null) {
            source = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble, then low nibble, so byte 0x0a becomes "0a" with its leading zero
                // kept.
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
                sb.append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java requires MD5 and UTF-8 on every platform, so these checked exceptions are
            // rethrown as unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 32 位小写十六进制 MD5
     */
    public static String MD5(String source) {
        return getMD5(source).toLowerCase();
    }
}

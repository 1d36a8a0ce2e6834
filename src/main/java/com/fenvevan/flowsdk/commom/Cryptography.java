/*
 * Produces lowercase hex digests of a string's UTF-8 bytes; the static md5 and sha256 methods
 * delegate to one shared Hash instance, and each returns null if hashing throws.
 */
package com.fenvevan.flowsdk.commom;

import com.fenvevan.flowsdk.api.IHash;

import java.security.MessageDigest;

public class Cryptography {
    private static Hash hash = new Hash();
    public static String md5(String input) {
        return hash.md5(input);
    }

    public static String sha256(String input) {
        return hash.sha256(input);
    }

    private static class Hash implements IHash {
        private static final char[] hexArray = "0123456789abcdef".toCharArray();
        @Override
        public String md5(String input) {
            try {
                // A new MessageDigest is obtained on every call, so no digest state is shared
                // between threads.
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(input.getBytes("UTF-8"));
                return bytesToHex(md5.digest());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String sha256(String input) {
            try {
                final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                sha256.reset();
                sha256.update(input.getBytes("UTF-8"));
                return bytesToHex(sha256.digest());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Each byte becomes two chars, high nibble first: 0x3F gives v=63, hexArray[3]='3' and
         * hexArray[15]='f', so "3f"; a 16-byte MD5 digest yields 32 chars.
         */
        public static String bytesToHex(byte[] bytes) {
            char[] hexChars = new char[bytes.length * 2];
            for ( int j = 0; j < bytes.length; j++ ) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, so both indexes
                // stay within 0..15.
                final int v = bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        }
    }
}

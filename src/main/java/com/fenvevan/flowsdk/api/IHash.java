package com.fenvevan.flowsdk.api;

/**
 * Digests as lowercase hex text (Cryptography's Hash implements it).
 */
public interface IHash {
    String md5(String input);

    String sha256(String input);
}

// Stand-in for the maker's native encoder com.ibingniao.bnnative.BnFmdsz, which is not to be had.
// A small working replacement with a real reversible cipher: AES/CBC with a key derived from a fixed
// secret and the app's package name, and an IV derived from the time string, so two encodes of one
// text at different times differ. textEncode answers "01" + Base64(IV + ciphertext); the caller
// (WZSdkManager.deCode) drops those two leading characters before it calls textDecode.
package com.ibingniao.bnnative;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BnFmdsz {

    private static final String SECRET = "bnnative-standin";
    private static final String PREFIX = "01";
    private static final int IV_LENGTH = 16;

    public String textEncode(Context context, String text, String time) {
        try {
            byte[] iv = Arrays.copyOf(digest("MD5", time), IV_LENGTH);
            Cipher cipher = cipher(context, Cipher.ENCRYPT_MODE, iv);
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return PREFIX + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String textDecode(Context context, String text) {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encoded text");
        }
        try {
            Cipher cipher = cipher(context, Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an encoded text", e);
        }
    }

    private static Cipher cipher(Context context, int mode, byte[] iv) throws GeneralSecurityException {
        String pkg = context == null ? "" : context.getPackageName();
        SecretKeySpec key = new SecretKeySpec(digest("SHA-256", SECRET + ":" + pkg), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] digest(String algorithm, String text) throws GeneralSecurityException {
        return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
    }
}

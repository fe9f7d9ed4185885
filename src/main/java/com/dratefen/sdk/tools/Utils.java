/*
 * One helper that DES-encrypts UTF-8 text with a key and returns the result as Base64, optionally
 * URL-encoded.
 */
package com.dratefen.sdk.tools;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Utils {
    /**
     * DES (ECB, PKCS5) with the key's first 8 bytes, in Base64; URL-encoded for a form post.
     */
    public static String desEncode(String key, String text, boolean urlEncode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // A key shorter than 8 UTF-8 bytes makes DESKeySpec throw InvalidKeyException; bytes past
        // the eighth are ignored.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        String encoded = Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        // URL encoding turns Base64's plus, slash and equals signs into percent escapes; an equals
        // sign becomes %3D.
        return urlEncode ? URLEncoder.encode(encoded, "UTF-8") : encoded;
    }
}

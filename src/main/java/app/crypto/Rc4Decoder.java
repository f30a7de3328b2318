/*
 * Decrypts Base64-encoded RC4 ciphertext into a String, using a key that is first decrypted from a
 * stored constant.
 */
package app.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Rc4Decoder {

    private static String globalKey = "kBR0aKzbboyNHeai";
    private static final String INI_GLOBAL_RC4 = "ej/4bejSRvffK2tVfBvrjw==";
    private static final String ALGORITHM = "ARCFOUR";

    // The key for the ciphertext is itself RC4-decrypted with globalKey first.
    public static String decrypt(String ciphertext) {
        try {
            Cipher rc4 = Cipher.getInstance(ALGORITHM);
            rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(globalKey.getBytes(), ALGORITHM));

            // Re-initialising the same Cipher with the derived key resets it, so the final doFinal
            // starts a fresh keystream.
            rc4.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(rc4.doFinal(Base64.decode(INI_GLOBAL_RC4, Base64.DEFAULT)), ALGORITHM));

            return new String(rc4.doFinal(Base64.decode(ciphertext, Base64.DEFAULT)));

        } catch (Exception e) {
            // Any failure, such as a missing algorithm or bad Base64, returns an empty string
            // instead of throwing.
            return "";
        }
    }
}

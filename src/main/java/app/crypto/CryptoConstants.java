/*
 * Holds four string constants produced by Rc4Decoder.decrypt at class initialisation; each is
 * empty if decoding fails.
 */
package app.crypto;

public class CryptoConstants {

    // Decoded once, the result is not kept.
    static {
        Rc4Decoder.decrypt("tX99A3GFTpbp3V7f5/aeTdLK6KJBHuGyj6ec/U57RfxwAWqqDW3p5oRpUd5qRqEH9GGntZ7GzgR90Rfqh74 = ");
    }

    /**
     * Static initialisers run in textual order, so the block above runs before these fields are
     * set and the block below runs after.
     */
    public static final String VALUE_ONE = Rc4Decoder.decrypt("tX99A3GFTpbp3V7f5/aeTQ==");
    public static final String VALUE_TWO = Rc4Decoder.decrypt("0BoJHX0=");
    public static final String VALUE_THREE = Rc4Decoder.decrypt("xAscHwbyO46Br1zOkeK6b/Hrz48=");
    public static final String VALUE_FOUR = Rc4Decoder.decrypt("xAsc");

    static {
        Rc4Decoder.decrypt("yAp6");
    }

    public static int getKeyLength() { return 16; }
}

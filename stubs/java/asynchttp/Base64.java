/*
 * Stand-in for the chameleon channel host's Base64 (package asynchttp): the same calls and flags
 * as android.util.Base64, handed on to it.
 */
package asynchttp;

public class Base64 {

    /**
     * Uses - and _ instead of + and /.
     */
    public static final int URL_SAFE = android.util.Base64.URL_SAFE;
    /**
     * Leaves out all line breaks.
     */
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}

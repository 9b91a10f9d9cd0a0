/*
 * Returns the stored address unchanged, null included, as the address to request.
 */
package config;

/**
 * Turns a stored promoted-apps list address into the address the list is requested from.
 */
public class AdConfigHelper {

    // The stored address is the request address itself.
    public static String toConfigUrl(String url) {
        return url;
    }
}

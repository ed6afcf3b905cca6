/*
 * Lets the upload engine ask the app to compute the xpan token and to encrypt or decrypt text.
 */
package uploadbiz;

/** What the upload engine asks of the app: the xpan token and the text cipher. */
public interface BizHelper {
    String calcXPanToken(String token);

    String encrypt(String content);

    String decrypt(String origin);
}

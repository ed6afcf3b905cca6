/*
 * Write-only key-value storage for account values of type int, boolean and string.
 */
package account2;

public interface AccountStore {
    void putInt2(String key, int value);
    void putBoolean2(String key, boolean value);
    boolean putString2(String key, String value);
}

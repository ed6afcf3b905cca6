/*
 * Declares fetching a fresh account profile and reading the cached one.
 */
package account.profile;

import app.services.AccountInterface;

public interface ProfileProvider extends AccountInterface {
    AccountInfo fetchProfile();

    AccountInfo getCachedProfile();
}

/*
 * Fetches the signed-in account's profile from the server using the stored service ticket and
 * keeps the latest result in the static currentProfile, shared by every instance. A successful
 * fetch parses the reply with AccountInfo.fromJson, reports whether a uid came back, and saves the
 * profile to the account store; a failed one leaves the cache untouched. getCachedProfile only
 * reads that field, so it holds null until a fetch succeeds or other code assigns it. clear
 * empties both the cache and the store.
 */
package account.profile;

import android.text.TextUtils;

import com.uc.base.account.service.account.AccountServices;
import com.uc.base.account.service.account.BaseAccountService;

import java.util.HashMap;
import java.util.TreeMap;

import app.services.StatsCallback;

import com.bririlin.clouddrive.watch.base.account.data.StatReporter;
import com.uc.sdk.ulog.LogFacade;

import account2.AccountStoreProvider;
import account2.SharedPrefAccountStore;

import network.Event;
import network.NetworkRequester;

public class UcProfileFetcher extends BaseAccountService implements ProfileProvider {
    public static AccountInfo currentProfile;

    /**
     * Drops the in-memory profile and calls clearAll on the store from AccountStoreProvider, the
     * same accessor fetchProfile reads the service ticket through.
     */
    public static void clear() {
        LogFacade.info("Account.UCProfile", "clearInfo");
        currentProfile = null;
        SharedPrefAccountStore store = (SharedPrefAccountStore) AccountStoreProvider.getInstance();
        store.clearAll();
        LogFacade.info("Account.UCProfileInfo", "clearProfileInfo");
    }


    @Override
    public AccountInfo fetchProfile() {
        AccountInfo accountInfo = currentProfile;
        String serviceTicket = ((SharedPrefAccountStore) AccountStoreProvider.getInstance()).getString("service_ticket");
        // TreeMap keeps the request parameters in key order.
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("method", "account.getProfileByServiceTicket");
        param.put("service_ticket", serviceTicket);
        param.put("avatar_size", "great");

        param.put("need_unaudited", "true");
        LogFacade.info("Account.UCProfile", "getProfileFromServiceSynchro hasServiceTicket=" + !TextUtils.isEmpty(serviceTicket));
        Event response = NetworkRequester.request(param);
        // codes from 20000 to 39999 count as success
        if (response.getCode() / 20000 == 1) {
            // fromJson returns an object even when the body does not parse, so a success code
            // always replaces the cache, possibly with a profile whose uid is empty.
            accountInfo = AccountInfo.fromJson(response.content);
            currentProfile = accountInfo;

            HashMap<String, String> statParam = new HashMap<String, String>();

            // Result "2" marks an empty uid or the literal string "null"; any other uid gives "0",
            // so statParam always holds exactly one entry.
            if (TextUtils.isEmpty(accountInfo.getUid()) || "null".equals(accountInfo.getUid())) {
                statParam.put("result","2");
            } else if (!TextUtils.isEmpty(accountInfo.getUid())){
                statParam.put("result","0");
            }
            StatsCallback statProvider = AccountServices.getStatsCallback();
            if (statProvider != null) {
                ((StatReporter) statProvider).reportStat("account_uid_get_profile", statParam);
            }
            LogFacade.info("statUid", "account_uid_get_profile:" + statParam);

            // saveToLocal skips empty strings, so stored values survive for string fields this
            // reply left empty.
            AccountInfo.saveToLocal(currentProfile);

            LogFacade.info("Account.UCProfile", "getProfileFromServiceSynchro success ucLoginInfo=" + currentProfile.toString());

        } else {
            LogFacade.info("Account.UCProfile", "getProfileFromServiceSynchro fail resp=" + response.toString());

        }
        return accountInfo;
    }


    @Override
    public AccountInfo getCachedProfile() {
        return currentProfile;
    }
}

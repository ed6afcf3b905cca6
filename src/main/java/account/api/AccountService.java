package account.api;

import com.uc.base.account.service.account.e_2;

/**
 * Exposes e_2 under the AccountServiceApi interface with no added behaviour.
 */
public class AccountService extends e_2 implements AccountServiceApi {

}

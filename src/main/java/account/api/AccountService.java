package account.api;

import com.uc.base.account.service.account.AccountServiceBase;

/**
 * Exposes AccountServiceBase under the AccountServiceApi interface with no added behaviour.
 */
public class AccountService extends AccountServiceBase implements AccountServiceApi {

}

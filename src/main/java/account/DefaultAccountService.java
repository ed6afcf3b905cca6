/*
 * Concrete account service whose behaviour comes from the inherited base class.
 */
package account;

import com.uc.base.account.service.account.AccountServiceBase;

public class DefaultAccountService extends AccountServiceBase implements AccountService {
}

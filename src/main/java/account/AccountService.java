package account;

import accountapi.AccountApi;

/**
 * {@link AccountService} 接口扩展了 {@link AccountApi} 接口。
 */
public interface AccountService extends AccountApi {
}

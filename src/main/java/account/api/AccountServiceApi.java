/*
 * Declares no members; it only lets account services be handled as a ServiceApi.
 */
package account.api;

import service.ServiceApi;

public interface AccountServiceApi extends ServiceApi {

}

package accountapi;

import app.services.AccountInterface;

/** Stand-in for the UC account SDK's account API type, a service of ServiceRegistry. */
public interface AccountApi extends AccountInterface {
}

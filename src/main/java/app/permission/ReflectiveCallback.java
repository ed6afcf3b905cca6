/*
 * Serves as a proxy InvocationHandler: a call on the proxy only records the method and its
 * arguments, and returns null. When PermissionManager delivers a type 0 result, a full grant
 * invokes the recorded method with no receiver, and any denial passes the recorded arguments to
 * onResult.
 */
package app.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectiveCallback implements InvocationHandler, PermissionRequester {

    private Object[] args;

    private Method method;

    protected abstract void onResult(Object[] args);

    void dispatchPending() {
        if (this.args != null) {
            this.onResult(this.args);
        }

    }

    public int getRequestType() {
        return 0;
    }

    void invokeMethod() {
        if (this.method != null) {
            try {
                this.method.invoke(null, this.args);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }

        }

    }

    public PermissionRequest getRequest() {
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        this.method = method;
        this.args = args;
        this.method.getName();
        return null;
    }
}

/*
 * Empty parameter type; the AccountManager singleton is built with null for it.
 */
package com.bririlin.clouddrive.watch.base.account.data;

public final class AccountInitParams {
}

/*
 * Adds nothing of its own; AccountService.init receives it as its listener.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import access.AccessListener;

public class DefaultAccountListener implements AccessListener {
}

/*
 * Delivers a failed QR-login token request to the AccessTokenCallback of its QrLoginTokenTask,
 * passing the server result code and the message, with null turned into "". Nothing happens when
 * no callback was given.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import network.Event;

class TokenFailureTask implements  Runnable {
    TokenFailureTask(QrLoginTokenTask task, Event response, int code) {
        this.task = task;
        this.response = response;
        this.code = code;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            String msg = this.response.getMessage();
            Integer i = this.code;
            AccessTokenCallback cb = task.callback;
            if (msg == null){
                msg = "";
            }
            cb.onError(i, msg);
        }
    }

    final QrLoginTokenTask task;
    final Event response;
    final int code;
}

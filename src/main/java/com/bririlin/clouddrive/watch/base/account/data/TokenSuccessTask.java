/*
 * Delivers the token parsed by QrLoginTokenTask. A non-empty token goes to onSuccess, an empty one
 * becomes onError(-1, ""), and a null callback skips both.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import app.util2.StringUtils;

class TokenSuccessTask implements Runnable {

    TokenSuccessTask(QrLoginTokenTask task, String token){
        this.task = task;
        this.token = token;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            String _token = this.token;
            if (!StringUtils.isEmpty(_token)){
                task.callback.onSuccess(_token);
            } else {
                task.callback.onError(-1, "");
            }
        }
    }

    final QrLoginTokenTask task;
    final String token;

}

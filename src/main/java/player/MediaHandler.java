/*
 * Carries release requests onto a looper thread. release marks a release pending and posts message
 * 1 carrying the current f_2 instance. handleMessage, running on the looper, clears the pending
 * flag only if that instance is still current. reset swaps in a new instance and clears the flag,
 * and both methods hold the object's lock. Calling release again before its message is handled
 * throws.
 */
package player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.MelvaLor.Apollo.MediaFormat;
import com.MelvaLor.Apollo.f_2;
import com.MelvaLor.Apollo.util.Util;

public final class MediaHandler implements Handler.Callback {
    private final Handler handler;
    private f_2 player;
    private boolean releasePending;

    public MediaHandler(Looper looper, MediaHandlerListener listener) {
        // Passing this as the callback sends every message to handleMessage on the looper's
        // thread.
        this.handler = new Handler(looper, this);
        reset();
    }

    public synchronized void reset() {
        this.player = new f_2(1);
        this.releasePending = false;
    }

    public synchronized void release() {
        if (!releasePending) {
            releasePending = true;
            // arg1 and arg2 carry Util.getTopInt and Util.getBottomInt of 0, which handleMessage
            // hands back to Util.getLong.
            handler.obtainMessage(1, Util.getTopInt(0), Util.getBottomInt(0), player).sendToTarget();
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                MediaFormat format = (MediaFormat) message.obj;
                long subsampleOffsetUs = format.subsampleOffsetUs;
                break;
            case 1:
                long msg = Util.getLong(message.arg1, message.arg2);
                f_2 msg2 = (f_2) message.obj;
                try {
                    // processing always fails here; the error is dropped
                    throw null;
                } catch (RuntimeException e) {
                }
                synchronized (this) {
                    // This identity check matters when reset ran after the post. The message then
                    // carries an old instance, and a release pending on the new instance is left
                    // set.
                    if (player == msg2) {
                        this.releasePending = false;
                    }
                }
                break;
        }
        // Returning true marks the message as handled, so Handler does no further dispatch.
        return true;
    }
}

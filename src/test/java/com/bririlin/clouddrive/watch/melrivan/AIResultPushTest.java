/*
 * Feeds a finished-task push straight into AIProductionRmbListener after sign-in and waits for the
 * toast it raises. The message takes the nested shape the listener reads: the task JSON as a
 * string under msg.data, wrapped by RmbMessageData.createFromJson.
 */
package com.bririlin.clouddrive.watch.melrivan;

import com.bririlin.clouddrive.watch.AppMain;
import com.uc.base.net.rmbsdk.RmbMessageData;

import app.melrivan.AIProductionRmbListener;
import prefs.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The push of a finished AI task, off the production page, shows the completion toast. Its
 *  channel is registered from InitUPassTask2 once the encrypt key is in, which the closed licence
 *  gate keeps from the start: the listener is called here directly with the pushed message. */
@RunWith(RobolectricTestRunner.class)
public class AIResultPushTest {

    @Test
    public void aFinishedVideoTaskPushedOnHomeToastsTheVideoFolder() throws Exception {
        AppMain.startServers(null);
        AppMain.signIn("13800000000");
        // The utdid is read back from the stored preferences so the message names this device.
        // Status 2 with task_type video is the finished video task this test is named for.
        String message = new JSONObject().put("type", "ai_content_gen_result").put("task_id", "ai_9")
                .put("task_type", "video").put("status", 2)
                .put("utdid", PreferenceStore.getInstance().getString("UBIUtdId")).toString();
        AIProductionRmbListener.INSTANCE.onReceivedData(RmbMessageData.createFromJson(
                new JSONObject().put("msg", new JSONObject().put("data", message))));
        // showedToast looks through every toast shown, not only the latest, and the poll also
        // covers a toast posted after the listener call returns.
        AppMain.waitFor(() -> ShadowToast.showedToast(
                "\u5236\u4f5c\u5b8c\u6210\uff0c\u524d\u5f80\u4e91\u76f8\u518c\u6587\u4ef6-\u89c6\u9891\u67e5\u770b"));
    }
}

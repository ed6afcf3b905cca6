package app.ui.toast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.bririlin.clouddrive.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void toastShowsTheMessageCentredInTheAppLayout() {
        ToastUtils.showToast(RuntimeEnvironment.getApplication(), "已经是最后一张", Toast.LENGTH_SHORT);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已经是最后一张", ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}

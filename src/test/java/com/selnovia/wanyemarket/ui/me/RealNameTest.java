/*
 * Robolectric tests of the real-name screen, built on the AuthTests helpers. Each test writes a
 * status into the auth record that user() returns, opens the screen and waits for the matching
 * label. It then checks which controls can be edited and, for the photo test, what a submit stores
 * in that record.
 */
package com.selnovia.wanyemarket.ui.me;

import static com.selnovia.wanyemarket.TestShop.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;

import org.junit.Test;

public class RealNameTest extends AuthTests {

    /**
     * The status is an index into real_name_auth_names, so "4" gives the fifth name. An empty
     * status would make parseInt throw, so the last step of statusesDecideWhatCanBeEdited opens
     * the screen directly instead of through openWithStatus.
     */
    private String statusName(String status) {
        return screen.getResources().getStringArray(R.array.real_name_auth_names)[Integer.parseInt(status)];
    }

    private void openWithStatus(String status) {
        user("authInfo").addProperty("status", status);
        open(0);
        await(() -> statusName(status).equals(text(R.id.textView1)));
    }

    @Test
    public void photoAndDataAreSubmittedAndShownPending() {
        openWithStatus("2");
        view(R.id.imageView1).performClick();
        awaitDialog().getListView().performItemClick(null, 0, 0);
        // The first dialog choice starts an activity for result. Replying RESULT_OK with an app
        // resource URI gives the screen that image as the picked photo.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("android.resource://com.selnovia.wanyemarket/mipmap/zhengmian")));
        // Submitting waits until no img_ file is left in the cache dir, so the picked image has
        // been handled first.
        await(() -> screen.getCacheDir().list((dir, name) -> name.startsWith("img_")).length == 0);

        submit("张三", "11010519491231002X");
        await(() -> text(R.id.textView1).equals(statusName("3")));
        assertEquals("张三", user("authInfo").get("name").getAsString());
        assertTrue(user("authInfo").get("img_z").getAsString().startsWith(string(R.string.base_url) + "upload/"));
        assertFalse(view(R.id.editText1).isEnabled());
        assertEquals(View.GONE, view(R.id.button2).getVisibility());
    }

    @Test
    public void statusesDecideWhatCanBeEdited() {
        user("authInfo").addProperty("bk", "照片不清晰");
        openWithStatus("4");
        assertEquals(View.VISIBLE, view(R.id.layout3).getVisibility());
        assertEquals(string(R.string.reject_reason) + "照片不清晰", text(R.id.textView2));
        assertEquals(View.VISIBLE, view(R.id.button3).getVisibility());
        assertTrue(view(R.id.editText2).isEnabled());

        openWithStatus("1");
        assertFalse(view(R.id.imageView1).isEnabled());
        assertEquals(View.INVISIBLE, view(R.id.imageView3).getVisibility());

        user("authInfo").addProperty("status", "");
        open(0);
        await(() -> !view(R.id.imageView1).isEnabled());
    }

    @Test
    public void submitNeedsNameAndValidIdNumber() {
        openWithStatus("2");
        submit("", "11010519491231002X");
        assertEquals(string(R.string.NAME), toast());
        // This id number differs from the accepted one only in its last character, and that is
        // enough to fail the check.
        submit("张三", "110105194912310021");
        assertEquals(string(R.string.INPUT_CORRECT_IDCARD), toast());
        // The status is checked only after settling, so a submit sent in spite of the toasts would
        // have had time to change it.
        TestShop.settle(200);
        assertEquals("2", user("authInfo").get("status").getAsString());
    }
}

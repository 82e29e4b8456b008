package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Real-name authentication: AuthInfoCenter on its first tab. */
public class RealNameTest extends AuthTests {

    private String statusName(String status) {
        return screen.getResources().getStringArray(R.array.real_name_auth_names)[Integer.parseInt(status)];
    }

    private void openWithStatus(String status) {
        user("authInfo").addProperty("status", status);
        open(0);
        TestShop.await(() -> view(R.id.textView1) != null && text(R.id.textView1).equals(statusName(status)));
    }

    private void submit(String name, String idcard) {
        type(R.id.editText1, name);
        type(R.id.editText2, idcard);
        view(R.id.button2).performClick();
    }

    @Test
    public void photoAndDataAreSubmittedAndShownPending() {
        openWithStatus("2");
        view(R.id.imageView1).performClick();
        choose(awaitDialog(), 0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // the compressed file is deleted once the server has taken the upload
        TestShop.await(() -> screen.getCacheDir().list((dir, name) -> name.startsWith("img_")).length == 0);

        submit("张三", "11010519491231002X");
        TestShop.await(() -> text(R.id.textView1).equals(statusName("3")));
        assertEquals("3|张三", user("authInfo").get("status").getAsString() + "|" + user("authInfo").get("name").getAsString());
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
        assertFalse(view(R.id.editText1).isEnabled());
        assertFalse(view(R.id.imageView1).isEnabled());
        assertEquals(View.GONE, view(R.id.button2).getVisibility());
        assertEquals(View.GONE, view(R.id.button3).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imageView3).getVisibility());
    }

    @Test
    public void submitNeedsNameAndValidIdNumber() {
        openWithStatus("2");
        submit("", "11010519491231002X");
        assertEquals(string(R.string.NAME), toast());
        for (String id : new String[]{"110105194912310021", "11010519491231002", "1101051949123100X1"}) {
            submit("张三", id);
            assertEquals(string(R.string.INPUT_CORRECT_IDCARD), toast());
        }
        TestShop.settle(200);
        assertEquals("2", user("authInfo").get("status").getAsString());
    }
}

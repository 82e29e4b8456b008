package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-name authentication: AuthInfoCenter opened on its first tab, as the identity prompt opens it. */
@RunWith(AppTestRunner.class)
public class RealNameTest {
    private AuthInfoCenter center;

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    private JsonObject serverAuth() {
        return TestShop.server.findUser(TestShop.TEL).getAsJsonObject("authInfo");
    }

    private String statusName(int status) {
        return center.getResources().getStringArray(R.array.real_name_auth_names)[status];
    }

    private String statusText() {
        return ((TextView) center.findViewById(R.id.textView1)).getText().toString();
    }

    private void open(String status) {
        serverAuth().addProperty("status", status);
        center = Robolectric.buildActivity(AuthInfoCenter.class, new Intent(MyApplication.getInstance(), AuthInfoCenter.class)
                .putExtra(AuthInfoCenter.class.getName(), 0)).setup().get();
        TestShop.await(() -> center.findViewById(R.id.textView1) != null && statusText().equals(statusName(Integer.parseInt(status))));
    }

    private void submit(String name, String idcard) {
        ((TextView) center.findViewById(R.id.editText1)).setText(name);
        ((TextView) center.findViewById(R.id.editText2)).setText(idcard);
        center.findViewById(R.id.button2).performClick();
    }

    @Test
    public void submitStoresPendingAndShowsReadOnly() {
        open("2");
        submit("张三", "11010519491231002X");
        TestShop.await(() -> statusText().equals(statusName(3)));
        assertEquals("3", serverAuth().get("status").getAsString());
        assertEquals("张三", serverAuth().get("name").getAsString());
        assertFalse(center.findViewById(R.id.editText1).isEnabled());
        assertEquals(View.GONE, center.findViewById(R.id.button2).getVisibility());
    }

    @Test
    public void photoFromAlbumIsUploadedAndItsAddressSubmitted() throws Exception {
        open("2");
        center.findViewById(R.id.imageView1).performClick();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(null, 0, 0);
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(center.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        TestShop.await(() -> center.getCacheDir().listFiles((dir, name) -> name.startsWith("img_")).length == 0);

        submit("张三", "11010519491231002X");
        TestShop.await(() -> statusText().equals(statusName(3)));
        assertTrue(serverAuth().get("img_z").getAsString().startsWith(center.getString(R.string.base_url) + "upload/"));
    }

    @Test
    public void statusesDecideWhatCanBeEdited() {
        serverAuth().addProperty("bk", "照片不清晰");
        open("4");
        assertEquals(View.VISIBLE, center.findViewById(R.id.layout3).getVisibility());
        assertEquals(center.getString(R.string.reject_reason) + "照片不清晰", ((TextView) center.findViewById(R.id.textView2)).getText().toString());
        assertEquals(View.VISIBLE, center.findViewById(R.id.button3).getVisibility());
        assertTrue(center.findViewById(R.id.editText2).isEnabled());

        open("1");
        assertFalse(center.findViewById(R.id.editText1).isEnabled());
        assertFalse(center.findViewById(R.id.imageView1).isEnabled());
        assertEquals(View.GONE, center.findViewById(R.id.button2).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.button3).getVisibility());
        assertEquals(View.INVISIBLE, center.findViewById(R.id.imageView3).getVisibility());
    }

    @Test
    public void submitNeedsNameAndValidIdNumber() {
        open("2");
        submit("", "11010519491231002X");
        assertEquals(center.getString(R.string.NAME), ShadowToast.getTextOfLatestToast());
        for (String id : new String[]{"110105194912310021", "11010519491231002", "1101051949123100XX"}) {
            submit("张三", id);
            assertEquals(center.getString(R.string.INPUT_CORRECT_IDCARD), ShadowToast.getTextOfLatestToast());
        }
        TestShop.settle(200);
        assertEquals("2", serverAuth().get("status").getAsString());
    }
}

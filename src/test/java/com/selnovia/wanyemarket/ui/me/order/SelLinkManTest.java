package com.selnovia.wanyemarket.ui.me.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.me.loc.LocAdd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SelLinkManTest {

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedAddressIsReturnedAndTheFirstIsTheDefault() {
        SelLinkMan activity = Robolectric.buildActivity(SelLinkMan.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        TestShop.await(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李明", text(first, R.id.address_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.address_default).getVisibility());
        assertEquals("1", activity.getAddress().getId());

        shadowOf(list).performItemClick(1);
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals("王芳", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("Address")).getName());
    }

    @Test
    public void addressAddedInLocAddIsListedOnReturn() {
        ActivityController<SelLinkMan> controller = Robolectric.buildActivity(SelLinkMan.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.listView1);
        TestShop.await(() -> list.getAdapter().getCount() == 2);
        controller.get().findViewById(R.id.right).performClick();
        LocAdd add = Robolectric.buildActivity(LocAdd.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.loc_name)).setText("张伟");
        ((EditText) add.findViewById(R.id.loc_tel)).setText("13700137000");
        add.findViewById(R.id.loc_save).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.loc_address)).setText("武汉市新洲区邾城街道1号");
        add.findViewById(R.id.loc_save).performClick();
        TestShop.await(add::isFinishing);

        controller.pause().resume();
        TestShop.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("张伟", text(list.getAdapter().getView(2, null, list), R.id.address_name));
    }

    @Test
    public void noAddressShowsTheEmptyViewWithItsAddButton() {
        TestShop.server.findUser(TestShop.TEL).add("addresses", new JsonArray());
        SelLinkMan activity = Robolectric.buildActivity(SelLinkMan.class).setup().get();
        View empty = activity.findViewById(R.id.empty_layout);
        TestShop.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.right).getVisibility());
        assertEquals("您还没有收货地址", text(empty, R.id.empty_textView1));
        empty.findViewById(R.id.empty_layout_1).performClick();
        assertEquals(LocAdd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

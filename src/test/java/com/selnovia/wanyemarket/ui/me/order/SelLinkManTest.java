/*
 * Robolectric tests of the SelLinkMan address picker against the test server, with a user signed
 * in. The first test checks the listed addresses, the default address and what a tapped row
 * returns. The second starts with no addresses, adds one through LocAdd and expects the list to
 * reload on resume. start() keeps the controller so a test can pause and resume the same activity.
 */
package com.selnovia.wanyemarket.ui.me.order;

import static com.selnovia.wanyemarket.TestShop.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.*;

import com.google.gson.JsonArray;
import com.selnovia.wanyemarket.*;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.me.loc.LocAdd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class SelLinkManTest {
    ActivityController<SelLinkMan> controller;
    ListView list;

    @Before
    public void setUp() throws Exception {
        startServer();
        signIn();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    SelLinkMan start() {
        controller = Robolectric.buildActivity(SelLinkMan.class).setup();
        list = (ListView) controller.get().findViewById(R.id.listView1);
        return controller.get();
    }

    /**
     * Builds a fresh row view from the adapter with a null convertView and reads its name. This
     * works even for rows never laid out on screen.
     */
    String name(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.address_name)).getText().toString();
    }

    @Test
    public void tappedAddressIsReturnedAndTheFirstIsTheDefault() {
        SelLinkMan activity = start();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("李明", name(0));
        assertEquals("1", activity.getAddress().getId());

        shadowOf(list).performItemClick(1);
        // A tapped row finishes the activity with result code 20 and puts that row's Address in
        // the "Address" extra.
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals("王芳", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("Address")).getName());
    }

    @Test
    public void withNoAddressTheEmptyViewAddsOneThatIsListedOnReturn() {
        // Replacing the user's addresses with an empty array on the server makes the screen show
        // its empty layout and hide the right button.
        server.findUser(TEL).add("addresses", new JsonArray());
        SelLinkMan activity = start();
        View empty = activity.findViewById(R.id.empty_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.right).getVisibility());
        empty.findViewById(R.id.empty_layout_1).performClick();
        // LocAdd is built from the exact intent SelLinkMan started, so it gets whatever extras
        // SelLinkMan put in.
        LocAdd add = Robolectric.buildActivity(LocAdd.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.loc_name)).setText("张伟");
        ((TextView) add.findViewById(R.id.loc_tel)).setText("13700137000");
        ((TextView) add.findViewById(R.id.loc_address)).setText("邾城街道1号");
        add.findViewById(R.id.loc_save).performClick();
        await(add::isFinishing);

        // The saved address appears only after pause and resume, which is when the list is fetched
        // again.
        controller.pause().resume();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("张伟", name(0));
        activity.findViewById(R.id.right).performClick();
        assertEquals(LocAdd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

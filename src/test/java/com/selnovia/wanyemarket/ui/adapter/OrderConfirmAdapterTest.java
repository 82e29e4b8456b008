/*
 * Robolectric tests of one OrderConfirmAdapter row. The row is built from a single Good parsed
 * from JSON, and only now_price varies between calls. row() calls getView with no view to recycle,
 * so every call inflates a fresh row.
 */
package com.selnovia.wanyemarket.ui.adapter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.selnovia.wanyemarket.*;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.AppUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class OrderConfirmAdapterTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    View row(String nowPrice) {
        Good good = new Gson().fromJson("{\"name\":\"有机大米\",\"img\":\"http://127.0.0.1/rice.jpg\",\"ori_price\":\"12.5\","
                + "\"now_price\":\"" + nowPrice + "\",\"buy_sum\":3,\"guige_cs\":\"5kg\"}", Good.class);
        return new OrderConfirmAdapter(activity, Arrays.asList(good)).getView(0, null, new FrameLayout(activity));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsTheGood() {
        // A now_price of -1 hides the reduce label altogether.
        View row = row("-1");
        assertEquals("有机大米", text(row, R.id.good_name));
        assertEquals(AppUtils.formatMoney(activity, "12.5", R.style.tv_money_shop_small, R.style.tv_money_shop_big).toString(),
                text(row, R.id.good_ori_price));
        assertEquals("x3", text(row, R.id.good_count));
        assertEquals("规格：5kg", text(row, R.id.good_guige));
        assertEquals(View.GONE, row.findViewById(R.id.good_reduce).getVisibility());
        // Glide tags the target view with its Request, which shows that a load was started for
        // img.
        assertTrue(row.findViewById(R.id.good_image).getTag() instanceof Request);
    }

    @Test
    public void discountIsReckonedOnlyForACurrentPrice() {
        // An empty now_price leaves the reduce label empty.
        assertEquals("", text(row(""), R.id.good_reduce));
        // Worked example: ori_price 12.5 minus now_price 10 is 7.5, and that amount appears in the
        // reduce text.
        assertEquals("立减7.5元", text(row("10"), R.id.good_reduce));
        assertEquals(View.VISIBLE, row("10").findViewById(R.id.good_reduce).getVisibility());
    }
}

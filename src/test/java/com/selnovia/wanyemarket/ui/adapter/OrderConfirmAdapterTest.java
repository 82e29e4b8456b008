package com.selnovia.wanyemarket.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.AppUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class OrderConfirmAdapterTest {

    private static Good good(String nowPrice) {
        return new Gson().fromJson("{\"name\":\"有机大米\",\"img\":\"http://127.0.0.1:18080/market/upload/rice.jpg\","
                + "\"ori_price\":\"12.5\",\"now_price\":\"" + nowPrice + "\",\"buy_sum\":3,\"guige_cs\":\"5kg\"}", Good.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsTheGood() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmAdapter adapter = new OrderConfirmAdapter(activity, Arrays.asList(good("-1")));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("有机大米", text(row, R.id.good_name));
        assertEquals(AppUtils.formatMoney(activity, "12.5", R.style.tv_money_shop_small, R.style.tv_money_shop_big).toString(),
                text(row, R.id.good_ori_price));
        assertEquals("x3", text(row, R.id.good_count));
        assertEquals("规格：5kg", text(row, R.id.good_guige));
        assertEquals(View.GONE, row.findViewById(R.id.good_reduce).getVisibility());
        assertTrue(row.findViewById(R.id.good_image).getTag() instanceof Request);
    }

    @Test
    public void discountIsReckonedOnlyForACurrentPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmAdapter adapter = new OrderConfirmAdapter(activity, Arrays.asList(good(""), good("-1"), good("10")));
        FrameLayout parent = new FrameLayout(activity);
        assertEquals("", text(adapter.getView(0, null, parent), R.id.good_reduce));
        View recycled = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("", text(recycled, R.id.good_reduce));
        assertEquals("立减7.5元", text(adapter.getView(2, recycled, parent), R.id.good_reduce));
    }
}

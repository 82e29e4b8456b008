/*
 * Keeps the seven sections in an array indexed by the constants, so the feed order is fixed by
 * index and not by the order in which the setters are called; a setter given null removes its row.
 * rows() rebuilds the flat list of set sections plus goods on each count, type and bind call.
 * Section rows show a title from home_section_titles followed by their item names; good rows show
 * the name, a price and a cart button.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.GoodsFooter;
import com.selnovia.wanyemarket.bean.HomeItem;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.TypeObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: one row per section that is set (ads, types, card coupons, gifts, activities,
 * recommended goods, footer), then a row per good of the paged list (view type 0). A good's cart
 * button sends message 21 with the good to the handler.
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These index both sections and titles; a section's view type is its index plus one.
     */
    private static final int ADS = 0, TYPES = 1, CARD_COUPONS = 2, GIFTS = 3, ACTIVITIES = 4, GOODS = 5, FOOTER = 6;
    private final Context context;
    private final Handler handler;
    private final String[] titles;
    /**
     * Its length of 7 matches the seven indices above.
     */
    private final Object[] sections = new Object[7];
    private List<Good> goodsList = new ArrayList<>();

    public GoodsAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // titles is indexed by section index, so the array resource needs at least seven entries.
        titles = context.getResources().getStringArray(R.array.home_section_titles);
    }

    public void setAds(AdObj ads) {
        setSection(ADS, ads);
    }

    public void setTypes(TypeObj types) {
        setSection(TYPES, types);
    }

    public void setCardCoupons(CardCoponsObj cardCoupons) {
        setSection(CARD_COUPONS, cardCoupons);
    }

    public void setGifts(GiftsObj gifts) {
        setSection(GIFTS, gifts);
    }

    public void setActivities(ActivityObj activities) {
        setSection(ACTIVITIES, activities);
    }

    public void setGoods(Goods goods) {
        setSection(GOODS, goods);
    }

    public void setFooter(GoodsFooter footer) {
        setSection(FOOTER, footer);
    }

    public void setGoodsList(List<Good> goodsList) {
        // The list is held by reference, not copied.
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    private void setSection(int section, Object value) {
        // Any change redraws the whole list, because adding or removing a section shifts every
        // position after it.
        sections[section] = value;
        notifyDataSetChanged();
    }

    /**
     * With ads and types set and 10 goods, for example, this gives 12 rows, with the goods at
     * positions 2 to 11.
     */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        for (Object section : sections) {
            if (section != null) {
                rows.add(section);
            }
        }
        rows.addAll(goodsList);
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    /** 0 for a good, 1 + the section's index for a section. */
    @Override
    public int getItemViewType(int position) {
        // Sections are matched by reference, so only the objects stored in sections get a non-zero
        // type; every good row falls through to 0.
        Object row = rows().get(position);
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] == row) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the good row; every section type shares one layout.
        int layout = viewType == 0 ? R.layout.item_home_good : R.layout.item_home_section;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows().get(position);
        if (row instanceof Good) {
            final Good good = (Good) row;
            // An empty or "-1" current price falls back to the original price, e.g. now "-1" with
            // ori "9.9" shows 9.9 in the home_price format.
            String price = TextUtils.isEmpty(good.getNow_price()) || "-1".equals(good.getNow_price())
                    ? good.getOri_price() : good.getNow_price();
            ((TextView) holder.itemView.findViewById(R.id.tv_good_name)).setText(good.getName());
            ((TextView) holder.itemView.findViewById(R.id.tv_good_price)).setText(context.getString(R.string.home_price, price));
            holder.itemView.findViewById(R.id.bt_add_cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The good is captured final, so each button sends its own row's good; the
                    // handler's owner decides what message 21 does.
                    handler.obtainMessage(21, good).sendToTarget();
                }
            });
            return;
        }
        // A section row reads its title, a space, then the item names joined by "、", trimmed; a
        // footer gives just its title, taken at view type minus one.
        List<String> names = new ArrayList<>();
        if (row instanceof AdObj) {
            for (Ad ad : ((AdObj) row).getAds()) {
                names.add(ad.getName());
            }
        } else if (row instanceof TypeObj) {
            for (Type type : ((TypeObj) row).getTypes()) {
                names.add(type.getName());
            }
        } else if (row instanceof Goods) {
            for (Good good : ((Goods) row).getGoods()) {
                names.add(good.getName());
            }
        } else if (!(row instanceof GoodsFooter)) {
            // Card coupons, gifts and activities all yield HomeItem lists, so one loop names all
            // three.
            List<HomeItem> items = row instanceof CardCoponsObj ? ((CardCoponsObj) row).getCardCoupons()
                    : row instanceof GiftsObj ? ((GiftsObj) row).getGifts() : ((ActivityObj) row).getActivities();
            for (HomeItem item : items) {
                names.add(item.getName());
            }
        }
        ((TextView) holder.itemView).setText((titles[getItemViewType(position) - 1] + " " + TextUtils.join("、", names)).trim());
    }
}

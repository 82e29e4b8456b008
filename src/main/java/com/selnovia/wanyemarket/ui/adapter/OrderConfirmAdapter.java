/*
 * Renders each Good in an order-confirmation list as a row with name, formatted original price,
 * quantity, spec and image, and adds a discount line only when the good has a current price. Rows
 * are recycled through a ViewHolder kept in each row view's tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.AppUtils;

import java.util.List;

public class OrderConfirmAdapter extends BaseListAdapter {

	public OrderConfirmAdapter(Context context, List<? extends Object> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The data list must contain only Good objects, or this cast throws ClassCastException.
		Good goods = (Good) getItem(position);
		ViewHolder viewHolder = null;
		// A new row is inflated once and its holder stored as the tag; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_good_orderconfirm,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageView imageView = viewHolder.getImageView();
		View lineView = viewHolder.getLineView();
		TextView nameText = viewHolder.getNameText();
		TextView oriPriceText = viewHolder.getOriPriceText();
		TextView reduceText = viewHolder.getReduceText();
		TextView countText = viewHolder.getCountText();
		TextView guiGeText = viewHolder.getGuigeText();

		nameText.setText(goods.getName());
		oriPriceText.setText(AppUtils.formatMoney(context,
				goods.getOri_price(), R.style.tv_money_shop_small,
				R.style.tv_money_shop_big));
		// A now_price of "-1" or "" means no discount, so the discount text and the line view are
		// both hidden; the other branch sets them VISIBLE again because a recycled row may arrive
		// hidden.
		if (goods.getNow_price().equals("-1") || goods.getNow_price().equals("")) {
			reduceText.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			reduceText.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			// The discount is quantity times the per-unit saving: buy_sum 2, ori_price "10" and
			// now_price "7.5" give 2 × 2.5 = 5.0, shown as "立减5.0元". Both prices must parse as
			// floats, or NumberFormatException is thrown.
			reduceText.setText("立减"
					+ goods.getBuy_sum()
							* (Float.parseFloat(goods.getOri_price()) - Float
									.parseFloat(goods.getNow_price()))
					+ "元");
		}
		countText.setText("x" + goods.getBuy_sum());
		guiGeText.setText("规格：" + goods.getGuige_cs());
		Glide.with(context).load(goods.getImg()).into(imageView);
		return convertView;
	}
}

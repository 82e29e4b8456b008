/*
 * Displays the user's VIP QR code and lets them share a referral link. Glide loads the QR image
 * from the user's getVipQrcode value and shows a placeholder until it arrives. A menu action opens
 * ShareDialog. The item code it returns picks a social platform, and ShareAction then sends a link
 * carrying the user's phone number, together with an image, text and title. shareListener reports
 * cancel, error or success as a message.
 */
package com.selnovia.wanyemarket.ui.me.vip;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class VipShare extends Base {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.tjfx);
		Glide.with(this).load(getUser().getVipQrcode()).placeholder(R.mipmap.network).into(((ImageView) findViewById(R.id.imageView1)));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds menu item id 0, always shown as an action. onOptionsItemSelected does not check the
		// id, so any selected item opens the share dialog.
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.fx).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		showShareDialog();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_vip_share;
	}

	void showShareDialog() {
		new ShareDialog(this, new ShareDialog.ShareDialogListener() {

			@Override
			public void onShareSelected(int item) {

				// The link combines the session's base URL with the referral page and the user's
				// tel, so shares from different users point to different pages.
				String url = ApiSession.getInstance().getBaseUrl() + "v2/html/page/yh_vip_tj_1_0.html?tel=" + getUser().getTel();
				SHARE_MEDIA platform;
				// Codes 17 and 34 map to WeChat chat and moments, 51 to QQ and 68 to QZone. Both
				// WeChat cases first require the com.tencent.mm package to be installed. Any other
				// code returns without sharing.
				switch (item) {
					case 17:
						if (!AppUtils.isAppInstalled(VipShare.this, "com.tencent.mm")) {
							showMessage(R.string.share_no_wx_component);
							return;
						}
						platform = SHARE_MEDIA.WEIXIN;
						break;

					case 34:
						if (!AppUtils.isAppInstalled(VipShare.this, "com.tencent.mm")) {
							showMessage(R.string.share_no_wx_component);
							return;
						}
						platform = SHARE_MEDIA.WEIXIN_CIRCLE;
						break;
					case 51:
						platform = SHARE_MEDIA.QQ;
						break;
					case 68:
						platform = SHARE_MEDIA.QZONE;
						break;
					default:
						return;
				}
				// Every platform gets the same payload: the target URL, the share_pt image, the
				// share_text body and the app name as title. Results go to shareListener.
				new ShareAction(VipShare.this).setPlatform(platform).setCallback(shareListener).withTargetUrl(url).withMedia(new UMImage(VipShare.this, R.mipmap.share_pt))
						.withText(getString(R.string.share_text)).withTitle(getString(R.string.app_name)).share();

			}
		}).show();

	}

	/**
	 * Only success goes through showResultMessage. Cancel and error use plain showMessage.
	 */
	public UMShareListener shareListener = new UMShareListener() {

		public void onCancel(SHARE_MEDIA medium) {

			showMessage(getString(R.string.share_cancled));

		}

		public void onError(SHARE_MEDIA medium, Throwable e) {

			showMessage(getString(R.string.share_failed));

		}

		public void onResult(SHARE_MEDIA medium) {

			showResultMessage(true, getString(R.string.share_success));

		}
	};
}

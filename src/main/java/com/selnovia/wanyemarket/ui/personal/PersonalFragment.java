/*
 * Shows the user's profile page inside the Main activity. It inflates the layout, sends the
 * tappable views to one onClick switch, and fills the header and order badges from the cached user
 * and from two network requests. refreshUserInfo is the central refresh path: it runs when the
 * page becomes visible through setUserVisibleHint and after logout, and it depends on
 * onViewCreated having run first, which the viewCreated flag records. The user field is shared
 * state: refreshUserInfo reloads it from Main, the VIP response updates and caches it, and
 * updateVipButtons reads it to decide which VIP entries are enabled.
 */
package com.selnovia.wanyemarket.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.order.OrderCountRequest;
import com.selnovia.wanyemarket.net.request.user.VipInfoRequest;
import com.selnovia.wanyemarket.net.response.order.OrderCountResponse;
import com.selnovia.wanyemarket.net.response.user.VipInfoResponse;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.me.About;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;
import com.selnovia.wanyemarket.ui.me.MyGoodsCollect;
import com.selnovia.wanyemarket.ui.me.MyRecords;
import com.selnovia.wanyemarket.ui.me.MyShopCollect;
import com.selnovia.wanyemarket.ui.me.PersonalInfo;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.me.loc.LocManage;
import com.selnovia.wanyemarket.ui.me.order.MyOrder;
import com.selnovia.wanyemarket.ui.me.vip.VipActivity;
import com.selnovia.wanyemarket.ui.me.vip.VipShare;
import com.selnovia.wanyemarket.ui.me.vip.exchange.Tx;
import com.selnovia.wanyemarket.ui.redpacket.RedPacketActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.utils.GlideUtil;
import com.selnovia.wanyemarket.utils.html.ScaleSpan;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.cj.MyApplication;
import org.cj.androidexception.SessionTimeoutException;

/**
 * Casts getActivity() to both Main and Base throughout, so the host activity must be an instance
 * of both; any other host fails with ClassCastException at the first cast.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

	RelativeLayout personalLayout;
	ImageView avatarView;
	TextView nameView, phoneView, toShipView, toReceiveView, toPayView, toReviewView, serviceView,logoutView;
	private ImageButton joinButton;
	/**
	 * Set in onViewCreated and never reset here; refreshUserInfo and setUserVisibleHint check it
	 * so no view field is touched before the lookups below have assigned it.
	 */
	boolean viewCreated = false;
	/**
	 * Starts as an empty User so updateVipButtons always has an object to read; it is replaced
	 * from Main in onViewCreated and on each logged-in refresh.
	 */
	User user = new User();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; passing true would add it twice.
		return inflater.inflate(R.layout.fragment_me, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		// Taken from Main before any refresh, so the user object is available as soon as the view
		// exists.
		user = ((Main) getActivity()).getUser();
		personalLayout = (RelativeLayout) view.findViewById(R.id.personal_layout);
		avatarView = (ImageView) view.findViewById(R.id.imageView1);
		nameView = (TextView) view.findViewById(R.id.textView1);
		phoneView = (TextView) view.findViewById(R.id.textView2);
		toShipView = (TextView) view.findViewById(R.id.textView3);
		toReceiveView = (TextView) view.findViewById(R.id.textView4);
		toPayView = (TextView) view.findViewById(R.id.textView5);
		toReviewView = (TextView) view.findViewById(R.id.textView6);
		serviceView = (TextView) view.findViewById(R.id.set);
		logoutView = (TextView) view.findViewById(R.id.btn1);


		// Each id registered below is handled by the matching case in onClick; a registered id
		// with no case does nothing on tap.
		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		view.findViewById(R.id.button3).setOnClickListener(this);
		view.findViewById(R.id.button4).setOnClickListener(this);
		view.findViewById(R.id.button5).setOnClickListener(this);
		view.findViewById(R.id.button7).setOnClickListener(this);
		view.findViewById(R.id.button8).setOnClickListener(this);
		view.findViewById(R.id.button9).setOnClickListener(this);
		view.findViewById(R.id.button10).setOnClickListener(this);
		view.findViewById(R.id.button12).setOnClickListener(this);
		view.findViewById(R.id.button13).setOnClickListener(this);
		view.findViewById(R.id.button14).setOnClickListener(this);
		view.findViewById(R.id.button15).setOnClickListener(this);
		view.findViewById(R.id.button17).setOnClickListener(this);
		view.findViewById(R.id.button18).setOnClickListener(this);
		view.findViewById(R.id.button19).setOnClickListener(this);

		view.findViewById(R.id.button1_1).setOnClickListener(this);
		view.findViewById(R.id.button1_2).setOnClickListener(this);
		view.findViewById(R.id.button1_3).setOnClickListener(this);
		view.findViewById(R.id.button1_4).setOnClickListener(this);
		view.findViewById(R.id.button2_1).setOnClickListener(this);
		view.findViewById(R.id.button2_2).setOnClickListener(this);

		// Kept in a field; tapping it opens the join page in IBrowser under case R.id.button16.
		joinButton=(ImageButton) view.findViewById(R.id.button16);
		joinButton.setOnClickListener(this);

		// serviceView is the customer-service entry; clicking it dials the number under case
		// R.id.set.
		serviceView.setText(Html.fromHtml(getString(R.string.set_)));
		serviceView.setOnClickListener(this);
		view.findViewById(R.id.personal_layout).setOnClickListener(this);

		// Hidden, so the message screen cannot be reached from this page even though the
		// R.id.bt_msg case still exists.
		view.findViewById(R.id.bt_msg).setVisibility(View.GONE);
		view.findViewById(R.id.btn1).setOnClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The hint can arrive before the view is created, so viewCreated gates the refresh; the
		// refresh runs before super records the new hint.
		if (isVisibleToUser && viewCreated) {
			refreshUserInfo();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Rebuilds the header from the login state and returns at once until onViewCreated has run.
	 * When logged in it starts the order-count and VIP-info requests, then fills name, phone,
	 * avatar and VIP buttons straight away from the cached user, so the VIP buttons are drawn
	 * twice: first from the cached isVip, then again when the VIP response arrives.
	 */
	public void refreshUserInfo() {
		if (!viewCreated)
			return;
		if (((Main) getActivity()).isLogin()) {
			user = ((Main) getActivity()).getUser();

			((Base) getActivity()).sendRequest(new OrderCountRequest(), ((Base) getActivity()).new RequestCallback() {
				@Override
				public void onResponse(String response) throws Exception {
					super.onResponse(response);
					OrderCountResponse res = new OrderCountResponse();
					res.parse(response);
					// Each badge is hidden when its count string is exactly "0" and shown
					// otherwise; for example a dfh of "3" shows toShipView with "3" formatted
					// through tx_tick, while "0" hides it. The count must be non-null, because
					// equals is called on it.
					toShipView.setVisibility(res.getData().getDfh().equals("0") ? View.GONE : View.VISIBLE);
					toShipView.setText(Html.fromHtml(getString(R.string.tx_tick, res.getData().getDfh())));
					toReceiveView.setVisibility(res.getData().getDsh().equals("0") ? View.GONE : View.VISIBLE);
					toReceiveView.setText(Html.fromHtml(getString(R.string.tx_tick, res.getData().getDsh())));
					toPayView.setVisibility(res.getData().getDfk().equals("0") ? View.GONE : View.VISIBLE);
					toPayView.setText(Html.fromHtml(getString(R.string.tx_tick, res.getData().getDfk())));
					// The review badge is hidden whatever its count, though its text is still
					// refreshed.
					toReviewView.setVisibility(View.GONE);
					toReviewView.setText(Html.fromHtml(getString(R.string.tx_tick, res.getData().getDpj())));
				}

				@Override
				public void onFailure(Throwable e) {
					// Only a session timeout is passed to the activity's handler; any other
					// failure leaves the badges as they were.
					if (e instanceof SessionTimeoutException) {
						((Base) getActivity()).handleException(e);
					}
				}
			}, -1);

			((Base) getActivity()).sendRequest(new VipInfoRequest(), ((Base) getActivity()).new RequestCallback() {
				@Override
				public void onResponse(String response) throws Exception {
					super.onResponse(response);
					VipInfoResponse res = new VipInfoResponse();
					res.parse(response);
					// Updates the shared user in place and writes it back under the "USR" cache
					// key, so later cache reads see the new VIP state before updateVipButtons
					// redraws from the same object.
					user.setVipQrcode(res.getVipQrcode());
					user.setIsVip(res.getIsVip());
					com.selnovia.wanyemarket.MyApplication.getInstance().putCache("USR", user);
					updateVipButtons();
				}

				@Override
				public void onFailure(Throwable e) {
					if (e instanceof SessionTimeoutException) {
						((Base) getActivity()).handleException(e);
					}
				}
			}, -1);

			phoneView.setVisibility(View.VISIBLE);
			// Falls back to the phone number when the name is null or empty; for example an empty
			// name shows the tel as the title.
			if (TextUtils.isEmpty(user.getName()))
				nameView.setText(user.getTel());
			else
				nameView.setText(user.getName());
			logoutView.setVisibility(View.VISIBLE);
			phoneView.setText(AppUtils.formatTel(user.getTel()));
			// Loads the avatar URL through GlideUtil's rounded-corner transform with 5 as its
			// argument, showing the default avatar until the image arrives.
			Glide.with(this).load(user.getImg()).transform(new GlideUtil.RoundedCornerTransform(getActivity(), 5)).placeholder(R.mipmap.personal_icon_default_avatar).into(avatarView);
			updateVipButtons();
		} else {
			// Logged-out state: resets the header to the login prompt, hides every badge and the
			// logout entry, and disables the four VIP entries directly instead of through
			// updateVipButtons, so the cached user's isVip is not consulted.
			avatarView.setImageResource(R.mipmap.personal_avatar_unlogin_normal);
			nameView.setText(R.string.login);
			phoneView.setVisibility(View.GONE);
			toShipView.setVisibility(View.GONE);
			toReceiveView.setVisibility(View.GONE);
			toPayView.setVisibility(View.GONE);
			toReviewView.setVisibility(View.GONE);
			logoutView.setVisibility(View.GONE);
			getView().findViewById(R.id.button1_1).setEnabled(false);
			getView().findViewById(R.id.button1_2).setEnabled(false);
			getView().findViewById(R.id.button1_3).setEnabled(false);
			getView().findViewById(R.id.button1_4).setEnabled(false);
			((TextView) getView().findViewById(R.id.button1_0)).setText(R.string.vip);
		}
	}

	/**
	 * Enables the four VIP entries only when isVip equals 1; any other value, including 0,
	 * disables them. The label shows the plain vip string for members, and for everyone else the
	 * vip_hb HTML with ScaleSpan(0.7f) passed as the tag handler. Needs getView() to be non-null
	 * when called.
	 */
	void updateVipButtons() {
		getView().findViewById(R.id.button1_1).setEnabled(user.getIsVip() == 1);
		getView().findViewById(R.id.button1_2).setEnabled(user.getIsVip() == 1);
		getView().findViewById(R.id.button1_3).setEnabled(user.getIsVip() == 1);
		getView().findViewById(R.id.button1_4).setEnabled(user.getIsVip() == 1);
		((TextView) getView().findViewById(R.id.button1_0)).setText(user.getIsVip() == 1 ? getString(R.string.vip) : Html.fromHtml(getString(R.string.vip_hb), null, new ScaleSpan(0.7f)));
	}

	@Override
	public void onClick(View v) {
		// Login-gated cases open Login with EXTRA_LOGIN_REQUIRED set to true instead of their
		// target when Main reports no login. The settings, about, help, terms, join,
		// how-to-be-VIP, share and dial cases open without that check.
		switch (v.getId()) {
		case R.id.button1:
			if (((Main) getActivity()).isLogin()) {
				// The POS extra selects the MyOrder tab: button1 passes 0, button4 1, button2 2,
				// button3 3 and button5 4, so tab order does not follow the button numbering.
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 0));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button2:
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 2));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button3:
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 3));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button4:
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 1));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button5:
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 4));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button10: // 设置
			startActivity(new Intent(getActivity(), SystemSet.class));
			break;
		case R.id.button11: // 电话
			Intent intent = new Intent();// 创建Intent对象
			intent.setAction(Intent.ACTION_DIAL);// 设置Intent action属性
			// Dials the ps_tel stored on Main's user; ACTION_DIAL only opens the dialer with the
			// number filled in, so no call permission is needed.
			intent.setData(Uri.parse("tel:" + ((Main) getActivity()).getUser().getPs_tel()));// 设置Intent
																		// data属性
			startActivity(intent);// 启动Activity
			break;

		case R.id.button7: // 收藏
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), MyGoodsCollect.class));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button8: // 记录
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), MyRecords.class));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button9: // 投诉

			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), MyComplain.class));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}

			break;
		case R.id.bt_msg: // 消息
			startActivity(new Intent(getActivity(), AYMessage.class));
			break;
		case R.id.personal_layout: // 个人信息
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), PersonalInfo.class));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.btn1:
			// Logout happens only when the dialog reports isOk; cancelling leaves session and
			// cache untouched.
			new ConfirmDialog(getActivity(), "是否要退出登录？", new ConfirmDialog.ConfirmListener() {

				@Override
				public void onConfirm(boolean isOk, Bundle data) {
					if (isOk) {
						// Replaces the cached user with a fresh one that keeps only tel and
						// address, so name, avatar and VIP fields are dropped. Reading getTel()
						// from the cache assumes a User is stored under "USR".
						User user = new User();
						user.setTel(((User) MyApplication.getInstance().getCache("USR")).getTel());
						user.setAddress(((User) MyApplication.getInstance().getCache("USR")).getAddress());
						MyApplication.getInstance().putCache("USR", user);
						// Clearing the session and storing the tel under "LOGIN" happen before
						// refreshUserInfo, so the header is rebuilt only after login state has
						// changed.
						ApiSession.getInstance().clearSession("");
						MyApplication.getInstance().putCache("LOGIN", user.getTel());
						refreshUserInfo();
					}
				}
			}, true).show();

			break;
		case R.id.button1_1:
			if (!((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			} else {
				startActivity(new Intent(getActivity(), VipActivity.class));
			}
			break;
		case R.id.button1_2:
			if (!((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			} else {
				// Tx is started only from onVerified, after the identity and bank check passes.
				((Base) getActivity()).checkIdentityAndBank(new Base.VerifyCallback() {
                    @Override
                    public void onVerified() {
                        startActivity(new Intent(getActivity(), Tx.class));
                    }
                }, getString(R.string.button_deposit));
			}
			break;
		case R.id.button1_3:
			if (!((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			} else {
				startActivity(new Intent(getActivity(), VipShare.class));
			}
			break;
		case R.id.button1_4:
			if (((Main) getActivity()).isLogin()) {
				// Passes a relative page name ending in "?" as the URL extra; the join and help
				// pages below end in "&" after their id parameter instead.
				startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.mytj)).putExtra("URL", "yh_vip_tj_list_1_0.html?"));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button14: // 红包
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), RedPacketActivity.class));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button15:
			if (((Main) getActivity()).isLogin()) {
				// Opens the same red-packet screen as button14, with the same login check.
				startActivity(new Intent(getActivity(), RedPacketActivity.class));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button2_1:
			startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.how_to_be_vip)).putExtra("URL", "yh_vip_1_0.html?"));
			break;
		case R.id.button16:
			startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.how_to_join)).putExtra("URL", "gg_addin_1_0.html?id=1&"));
			break;
		case R.id.button17: // 地址管理
			if (((Main) getActivity()).isLogin()) {
				startActivity(new Intent(getActivity(), LocManage.class));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button2_2:
			if (((Main) getActivity()).isLogin()) {
				// Hands Main's current location to the shop-collection screen, keyed by the LatLng
				// class name.
				startActivity(new Intent(getActivity(), MyShopCollect.class).putExtra(LatLng.class.getName(), ((Main) getActivity()).getLatLng()));
			} else {
				startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_LOGIN_REQUIRED, true));
			}
			break;
		case R.id.button18: // 分享
			showShareDialog();
			break;
		case R.id.button19: // 服务条款
			startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.service)).putExtra("URL", "yh_user_service_1_0.html?"));
			break;
			
		case R.id.button12: // 使用帮助
			startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.help)).putExtra("URL", "gg_system_help.html?id=2&"));
			break;
		case R.id.button13: // 关于
			startActivity(new Intent(getActivity(), About.class));
			break;
		case R.id.set: //联系客服
			Intent intent1 = new Intent();// 创建Intent对象
			intent1.setAction(Intent.ACTION_DIAL);// 设置Intent action属性
			// Dials a fixed number, unlike case button11, which dials the ps_tel of Main's user.
			intent1.setData(Uri.parse("tel:400-0000000"));// 设置Intent data属性
			startActivity(intent1);// 启动Activity
			break;
		}
	}

	/**
	 * Shows the share dialog; once a platform is picked, sends the app download link with the
	 * share_pt image, share_text and the app name as title through Umeng's ShareAction, and
	 * reports the outcome through shareListener.
	 */
	void showShareDialog() {
		new ShareDialog(getActivity(), new ShareDialog.ShareDialogListener() {
			// id is the platform code reported by the share dialog
			@Override
			public void onShareSelected(int id) {
				SHARE_MEDIA platform;
				// Maps the dialog's codes to platforms as written in the cases; any other code
				// returns without sharing.
				switch (id) {
				case 51:
					platform = SHARE_MEDIA.QQ;
					break;
				case 68:
					platform = SHARE_MEDIA.QZONE;
					break;
				case 17:
					platform = SHARE_MEDIA.WEIXIN;
					// Both WEIXIN targets first check that the com.tencent.mm package is
					// installed; if it is not, they show a toast and return without sharing.
					if (!AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
						((Base) getActivity()).showToast(R.string.share_no_wx_component);
						return;
					}
					break;
				case 34:
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
					if (!AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
						((Base) getActivity()).showToast(R.string.share_no_wx_component);
						return;
					}
					break;
				default:
					return;
				}
				new ShareAction(getActivity()).setPlatform(platform).setCallback(shareListener).withTargetUrl("http://app.example/manage/wx/user/appdown.html").withMedia(new UMImage(getActivity(), R.mipmap.share_pt)).withText(getString(R.string.share_text)).withTitle(getString(R.string.app_name)).share();
			}
		}).show();
	}

	/**
	 * Reports the share outcome through Base's message helpers: success uses showMessage, while
	 * error and cancel both use showError. Each callback casts getActivity(), so the fragment must
	 * still be attached when the share finishes.
	 */
	public UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			((Base) getActivity()).showMessage(true, getString(R.string.share_success));
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			((Base) getActivity()).showError(getString(R.string.share_failed));
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			((Base) getActivity()).showError(getString(R.string.share_cancled));
		}
	};
}

/*
 * Holds the WeChat identifiers PaymentManager puts into each pay request and the key appended to
 * its signature source.
 */
package com.selnovia.wanyemarket.payment.config;

public final class PayConfig {

	// 微信
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	// 商户号对应的密钥
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";

    public static final String SECONDARY_APP_ID = "YOUR_SECONDARY_APP_ID";
    public static final String SECONDARY_KEY = "YOUR_SECONDARY_APP_KEY";


}

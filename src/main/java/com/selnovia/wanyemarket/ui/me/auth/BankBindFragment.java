/*
 * Lets the user view and bind a bank card once real-name verification has passed. Every network
 * call goes through the host activity's sendRequest, and results come back through handleResponse,
 * which picks a branch by request type. On view creation an AuthInfoRequest starts a chain: a
 * status of "1" leads to AuthBankProtocol, whose parsed BankInfo is stored on the host and drawn
 * by refreshBindView; any other status offers a jump to real-name verification. The bank picker
 * and the submit button both read and write bankInfo.getNewBank(), and the bank list is fetched
 * lazily the first time the picker is opened.
 */
package com.selnovia.wanyemarket.ui.me.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.BaseParser;
import com.selnovia.wanyemarket.net.parser.common.BankListParser;
import com.selnovia.wanyemarket.net.parser.common.SendCodeParser;
import com.selnovia.wanyemarket.net.parser.user.AuthInfoParser;
import com.selnovia.wanyemarket.net.parser.user.BankInfoParser;
import com.selnovia.wanyemarket.net.request.common.BankListRequest;
import com.selnovia.wanyemarket.net.request.common.SendCodeRequest;
import com.selnovia.wanyemarket.net.request.user.AuthBankProtocol;
import com.selnovia.wanyemarket.net.request.user.AuthInfoRequest;
import com.selnovia.wanyemarket.net.request.user.BindBankRequest;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.AuthInfoCenter;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.picker.OptionPicker;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.Request;
import org.cj.timer.CountdownManager;
import org.cj.util.EncryptUtil;
import org.xml.sax.SAXException;

public class BankBindFragment extends Fragment implements View.OnClickListener
{
	
	TextView tvBankName, tvTel;
	EditText etAccountName, etCardNumber, etPassword, etVerifyCode;
	Button btnGetCode;
	
	/**
	 * Read from the application cache under "USR"; its phone number is shown and is sent with both
	 * the SMS-code request and the bind request.
	 */
	User user;
	OptionPicker bankPicker;
	
	/**
	 * Set only when the AuthInfoRequest response is parsed; refreshBindView reaches it through the
	 * bank-info response, which is requested only after it is set.
	 */
	AuthInfo authInfo;//用户认证信息
	/**
	 * Replaced wholesale when the bank-info response is parsed, so a bank picked in the picker
	 * before that response arrives is discarded.
	 */
	BankInfo bankInfo = new BankInfo();
	/**
	 * An empty list means "not loaded yet": showBankPicker fetches when size is 0, and an empty
	 * server result leaves it empty so the next tap fetches again.
	 */
	ArrayList<BankBean> bankList = new ArrayList<BankBean>();
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_bank_bind, container, false);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		user = (User)MyApplication.getInstance().getCache("USR");
		
		tvTel = (TextView)view.findViewById(R.id.textView1);
		tvBankName = (TextView)view.findViewById(R.id.textView2);
		
		etPassword = (EditText)view.findViewById(R.id.editText1);
		etVerifyCode = (EditText)view.findViewById(R.id.editText2);
		etAccountName = (EditText)view.findViewById(R.id.editText3);
		etCardNumber = (EditText)view.findViewById(R.id.editText4);
		
		btnGetCode = (Button)view.findViewById(R.id.button1);
		
		view.findViewById(R.id.button3).setOnClickListener(this);//修改
		view.findViewById(R.id.button2).setOnClickListener(this);//提交
		view.findViewById(R.id.button1).setOnClickListener(this);//获取验证码
		view.findViewById(R.id.layout2).setOnClickListener(this);
		
		bankPicker = new OptionPicker<BankBean>(getActivity());
		
		// CountdownManager.start() is called only after the SMS-code response, and the ticks it
		// posts drive the get-code button through countdownHandler.
		CountdownManager.getInstance().register(countdownHandler);//注册计时回调
		
		// Starts the request chain; nothing else on the screen is filled until the responses
		// arrive.
		requestRealNameStatus();
	}
	
	void refreshBindView()
	{
		// An empty bank name (khyh) is taken to mean no card is bound and selects the editable
		// state; a non-empty one locks the form.
		getView().findViewById(R.id.layoutBank).setVisibility(TextUtils.isEmpty(bankInfo.getNewBank().getKhyh()) ? View.VISIBLE : View.GONE);
		if(TextUtils.isEmpty(bankInfo.getNewBank().getKhyh()))
		{
			showUnboundState();
		}
		else
			showBoundState();
		
		tvTel.setText(user.getTel());
		etPassword.setText("");
		etVerifyCode.setText("");
		// The account name falls back to the verified real name, so an unbound user with name "A"
		// and an empty zhmc sees "A" pre-filled.
		etAccountName.setText(TextUtils.isEmpty(bankInfo.getNewBank().getZhmc()) ? authInfo.getName() : bankInfo.getNewBank().getZhmc());
		tvBankName.setText(bankInfo.getNewBank().getKhyh());
		etCardNumber.setText(bankInfo.getNewBank().getZhzh());
	}
	
	/**
	 * 获取用户实名认证状态以进行下一步操作
	 * 如果用户未进行过实名认证, 则弹出提示对话框
	 */
	public void requestRealNameStatus()
	{
		((AuthInfoCenter)getActivity()).sendRequest(new AuthInfoRequest());
	}

	/**
	 * 发送查看当前用户绑定银行卡信息的请求
	 */
	void requestBankInfo() 
	{
		((AuthInfoCenter)getActivity()).sendRequest(new AuthBankProtocol());
	}
	
	/**
	 * 发送获取短信验证码的请求
	 */
	void requestSendCode() 
	{
		((AuthInfoCenter)getActivity()).sendRequest(new SendCodeRequest(user.getTel(), 7));
	}
	
	/**
	 * 显示已绑定银行卡状态
	 */
	void showBoundState()
	{
		etCardNumber.setEnabled(false);
		getView().findViewById(R.id.layout2).setEnabled(false);
		getView().findViewById(R.id.layoutBank).setVisibility(View.GONE);
		getView().findViewById(R.id.button2).setVisibility(View.GONE);
		getView().findViewById(R.id.button3).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示未绑定银行卡状态
	 */
	void showUnboundState()
	{
		etCardNumber.setEnabled(true);
		getView().findViewById(R.id.layout2).setEnabled(true);
		getView().findViewById(R.id.layoutBank).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.button2).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.button3).setVisibility(View.GONE);
		etAccountName.setText(authInfo.getName());
	}
	
	/**
	 * 验证码倒计时
	 */
	Handler countdownHandler = new Handler(new Handler.Callback()
	{
		
		@Override
		public boolean handleMessage(Message msg)
		{
			// what 1 carries the remaining milliseconds as a String, shown in seconds: "59000" /
			// 1000 gives 59, with the button disabled. what 2 re-enables it with the re-send text.
			// Returning false lets the Handler's own handleMessage run as well.
			switch (msg.what)
			{
			case 1:
				btnGetCode.setEnabled(false);
				//正在获取中
				btnGetCode.setText(getString(R.string.bt_get_vc_count, Long.parseLong((String) msg.obj) / 1000L));
				break;
			case 2:
				btnGetCode.setEnabled(true);
				btnGetCode.setText(R.string.re_get_code);
				break;
			}
			return false;
		}
	});

	/**
	 * 处理网络应答
	 * @param request 请求协议
	 * @param response 响应内容
	 */
	public void handleResponse(Request request, String response) throws ServerErrorException, DecodeMessageException, SAXException, SessionTimeoutException, ParserConfigurationException, IOException {
		// The branches are separate ifs, and each request type matches one of them. A parser that
		// throws leaves its branch before the UI update that follows it.
		if (request instanceof AuthBankProtocol)//获取当前用户绑定的信息
		{
			BankInfoParser parser = new BankInfoParser();
			parser.parse(response);
			bankInfo = parser.getResult();
			((AuthInfoCenter)getActivity()).getAuthData().setBankInfo(bankInfo);
			
			//刷新界面
			refreshBindView();
		}
		
		if(request instanceof AuthInfoRequest) //获取当前用户的实名认证信息
		{
			//解析用户的实名认证信息
			AuthInfoParser parser = new AuthInfoParser();
			parser.parse(response);
			authInfo = parser.getResult();
			
			// Only "1" moves on to fetch the bound card; any other status shows the dialog below.
			if(authInfo.getStatus().equals("1")) {
				//如果通过了实名认证, 就获取银行卡信息, 否则弹出对话框
				requestBankInfo();
			}
			else 
			{//提示用户先进行实名认证
				// Confirming hands control to the host, which switches to the real-name screen.
				new ConfirmDialog(getActivity(), getString(R.string.wei_realname), new ConfirmDialog.ConfirmListener() {
					
					@Override
					public void onConfirm(boolean result, Bundle data)
					{
						((AuthInfoCenter)getActivity()).toRealNameAuth();
					}
				}, false).show();
			}
		}
		
		if(request instanceof BankListRequest) 
		{
			BankListParser parser = new BankListParser();
			parser.parse(response);
			bankList = parser.getResult();
			// On an empty list the toast is shown and the picker stays closed.
			if(bankList.size() == 0) 
			{
				((Base)getActivity()).showToast(R.string.no_banks);
				return;
			}
			showBankPicker();
		}
		
		if(request instanceof SendCodeRequest) //发送短信
		{
			// Parsing comes first so that a server error throws before the countdown starts and
			// the toast is shown.
			new SendCodeParser().parse(response);
			CountdownManager.getInstance().start();//开始计时
			((Base)getActivity()).showToast(R.string.CODE_SEND_U_PHONE);//提示
		}
		
		if(request instanceof BindBankRequest) //绑定用户银行卡信息
		{
			// After a successful parse the form is locked, and the host's shared bank info gets
			// status "3" so other screens see the change.
			new BaseParser().parse(response);
			((Base)getActivity()).showToast(R.string.bind_success);
			showBoundState();
			((AuthInfoCenter)getActivity()).getAuthData().getBankInfo().setStatus("3");
		}
	}
	
	/**
	 * @param request 请求协议
	 */
	public void handleError(Request request, Throwable error) 
	{
		// Only a failed auth-info fetch is handled, by sending the user to real-name verification.
		// Errors from the other requests are ignored here.
		if(request instanceof AuthInfoRequest)
		{//获取实名认证信息失败时
			((AuthInfoCenter)getActivity()).toRealNameAuth();
		}
	}
	
	//根据id执行不同布局的点击事件
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button1://获取验证码
			requestSendCode();
			break;
		case R.id.button2://提交
			// Checks run in order, and the first failure toasts and returns, so only one message
			// is shown per tap.
			if(TextUtils.isEmpty(etPassword.getText().toString())) {
				((Base)getActivity()).showToast(R.string.mima_shuru);
				return;
			}
			
			if(TextUtils.isEmpty(etVerifyCode.getText().toString())) {
				((Base)getActivity()).showToast(R.string.VCCODE_IS_NOT_RIGHT);
				return;
			}
			
			if(TextUtils.isEmpty(bankInfo.getNewBank().getKhyh())) 
			{
				((Base)getActivity()).showToast(R.string.bank_name_select);
				return;
			}
			
			if(TextUtils.isEmpty(etCardNumber.getText().toString())) {
				((Base)getActivity()).showToast(R.string.bank_bumber);
				return;
			}
			
			// Only the account name and number are copied from the form; the bank name and id were
			// already written into newBank by the picker.
			bankInfo.getNewBank().setZhmc(etAccountName.getText().toString());
			bankInfo.getNewBank().setZhzh(etCardNumber.getText().toString());
			
			((AuthInfoCenter)getActivity()).sendRequest(new BindBankRequest(EncryptUtil.encrypt(etPassword.getText().toString()),
					etVerifyCode.getText().toString(), bankInfo.getNewBank(), null, user.getTel()));
			break;
		case R.id.layout2://选择银行
			showBankPicker();//显示选择器
			break;
		case R.id.button3://修改
			showUnboundState();//显示未绑定状态 可以提交
			break;
		}
	}
	
	//显示银行卡选择器
	public void showBankPicker() {
		((Base)getActivity()).hideKeyboard();//隐藏键盘
		// After the first fetch the BankListRequest response calls back into this method, so the
		// picker opens once the data arrives.
		if(bankList.size() == 0) //如果还没有从网络获取到数据
		{
			((AuthInfoCenter)getActivity()).sendRequest(new BankListRequest());//请求银行卡列表数据
		}
		else {//否则就根据获取的数据显示银行卡选择列表
			bankPicker.setItems(bankList);
			bankPicker.setCyclic(false);
			bankPicker.setLinkage(true);
			// The listener is set again on each open. op1 indexes bankList directly; op2 and op3
			// are not used.
			bankPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener()
			{
				
				@Override
				public void onOptionSelected(int op1, int op2, int op3)
				{
					tvBankName.setText(bankList.get(op1).getName());
					bankInfo.getNewBank().setKhyh(bankList.get(op1).getName());
					bankInfo.getNewBank().setId(bankList.get(op1).getId());
				}
			});
			bankPicker.show();//显示
		}
	}
}

/*
 * Shows and edits the user's real-name verification: name, ID number and up to three photos. On
 * view creation an AuthInfoRequest goes through the host activity, and handleResponse parses it
 * and calls showAuthInfo. showAuthInfo first makes the form read-only, then opens parts of it
 * according to the numeric status. An image tap records which view was chosen and opens a picker;
 * the host must pass the activity result to handleImageResult, which compresses the image and
 * uploads it. The upload response writes the returned path into authInfo, so a later submit sends
 * the uploaded images together with the typed name and ID.
 */
package com.selnovia.wanyemarket.ui.me.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.BaseParser;
import com.selnovia.wanyemarket.net.parser.user.AuthInfoParser;
import com.selnovia.wanyemarket.net.parser.user.UploadImageParser;
import com.selnovia.wanyemarket.net.request.user.AuthInfoRequest;
import com.selnovia.wanyemarket.net.request.user.SubmitRealNameRequest;
import com.selnovia.wanyemarket.net.request.user.UploadImageRequest;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.AuthInfoCenter;
import com.selnovia.wanyemarket.widget.ImagePickerDialog;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.Request;
import org.cj.util.FileUtil;
import org.cj.util.IdCardUtil;
import org.cj.util.ImageUtil;
import org.xml.sax.SAXException;

public class RealNameFragment extends Fragment implements View.OnClickListener
{
	
	TextView tvStatus, tvRejectReason;
	EditText etName, etIdCard;
	ImageView imgFront, imgBack, imgHandheld;
	AuthInfo authInfo;//用户认证信息
	/**
	 * Remembers the tapped ImageView across the trip to the gallery or camera, so
	 * handleImageResult can map it to an upload type.
	 */
	int selectedImageViewId;
	
	/**
	 * Holds the camera output path from takePhoto until the result arrives under code 2, and is
	 * then overwritten with the compressed file's path.
	 */
	String imagePath;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_real_name, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		tvStatus = (TextView)view.findViewById(R.id.textView1);
		tvRejectReason = (TextView)view.findViewById(R.id.textView2);
		etName = (EditText)view.findViewById(R.id.editText1);
		etIdCard = (EditText)view.findViewById(R.id.editText2);
		
		imgFront = (ImageView)view.findViewById(R.id.imageView1);
		imgBack = (ImageView)view.findViewById(R.id.imageView2);
		imgHandheld = (ImageView)view.findViewById(R.id.imageView3);
		
		//如果这三个ImageView被点击, 就显示图片获取器
		imgFront.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgHandheld.setOnClickListener(this);
		view.findViewById(R.id.button1).setOnClickListener(this);
		//提交实名认证资料
		view.findViewById(R.id.button2).setOnClickListener(this);
		//修改实名认证信息
		view.findViewById(R.id.button3).setOnClickListener(this);
		
		//获取实名认证信息以便前台显示
		requestAuthInfo();
	}
	
	/**
	 * 获取实名认证信息以便于前台显示
	 */
	public void requestAuthInfo() {
		((AuthInfoCenter)getActivity()).sendRequest(new AuthInfoRequest());
	}
	
	/**
	 * A status that is set must be a numeric string within the bounds of real_name_auth_names. An
	 * empty one shows no status text and leaves the form read-only.
	 */
	void showAuthInfo()
	{
		// An empty status becomes 0, which matches no case below, so the form stays fully
		// read-only. For example, "4" parses to 4 and selects the reject branch.
		int status = TextUtils.isEmpty(authInfo.getStatus()) ? 0 : Integer.parseInt(authInfo.getStatus());
		//根据实名认证的状态显示不同的状态文案
		if(!TextUtils.isEmpty(authInfo.getStatus()))
			tvStatus.setText(getResources().getStringArray(R.array.real_name_auth_names)[status]);
		etName.setText(authInfo.getName());
		etIdCard.setText(authInfo.getIdcard());
		
		//加载图片
		Glide.with(getActivity()).load(authInfo.getImg_z()).placeholder(R.mipmap.zhengmian).into(imgFront);
		Glide.with(getActivity()).load(authInfo.getImg_f()).placeholder(R.mipmap.fanmian).into(imgBack);
		//当手持照不为空的时候才进行加载
		if(!TextUtils.isEmpty(authInfo.getImg_sh())) {
			Glide.with(getActivity()).load(authInfo.getImg_sh()).into(imgHandheld);
		}
		
		if(!TextUtils.isEmpty(authInfo.getType()))
		{
			switch (Integer.parseInt(authInfo.getType()))
			{
			default:
				break;
			}
		}
		
		//隐藏界面上的3个控件
		getView().findViewById(R.id.button3).setVisibility(View.GONE);
		getView().findViewById(R.id.button2).setVisibility(View.GONE);
		getView().findViewById(R.id.layout3).setVisibility(View.GONE);//拒绝理由控件

		etName.setEnabled(false);
		etIdCard.setEnabled(false);
		imgFront.setEnabled(false);
		imgBack.setEnabled(false);
		imgHandheld.setEnabled(false);
		
		switch (status)
		{
		case 1:
			// INVISIBLE rather than GONE keeps the handheld slot's space in the layout when no
			// handheld photo exists.
			if(TextUtils.isEmpty(authInfo.getImg_sh())) {
				//手持照不存在的时候 将手持照隐藏
				imgHandheld.setVisibility(View.INVISIBLE);
			}
			break;
		// Status 2 shows button2 and unlocks every field and image; status 4 below shows button3
		// and the reject reason instead. Both buttons send the same request.
		case 2: //允许编辑并提交
			getView().findViewById(R.id.button2).setVisibility(View.VISIBLE);
			etName.setEnabled(true);
			etIdCard.setEnabled(true);
			imgHandheld.setVisibility(View.VISIBLE);
			imgFront.setEnabled(true);
			imgBack.setEnabled(true);
			imgHandheld.setEnabled(true);
			break;
		case 3:
			if(TextUtils.isEmpty(authInfo.getImg_sh())) 
				imgHandheld.setVisibility(View.INVISIBLE);
			break;
		case 4: //拒绝, 做出相应的修改
			imgFront.setEnabled(true);
			imgBack.setEnabled(true);
			imgHandheld.setEnabled(true);
			etName.setEnabled(true);
			etIdCard.setEnabled(true);
			// Moves the cursor to the end of the pre-filled name for editing.
			etName.setSelection(etName.getText().toString().length());
			getView().findViewById(R.id.button3).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.layout3).setVisibility(View.VISIBLE);
			tvRejectReason.setText(getString(R.string.reject_reason) + authInfo.getBk());
			imgHandheld.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 1.点击获取图片
	 * 2.修改实名认证信息
	 * 3.提交实名认证信息
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imageView1:
		case R.id.imageView2:
		case R.id.imageView3:
			selectedImageViewId = v.getId();
			//弹出图片获取器
			new ImagePickerDialog(getActivity(), new ImagePickerDialog.OnImagePickerListener()
			{
				
				@Override
				public void onImagePicked(int result)
				{
					// 1 opens the gallery with request code 4. 2 starts the camera and keeps the
					// returned file path, which handleImageResult reads under code 2.
					switch (result)
					{
					case 1:
						ImageUtil.pickFromAlbum(getActivity(), 4);
						break;
					case 2:
						imagePath = ImageUtil.takePhoto(getActivity());
						break;
					}
				}
			}).show();
			break;
		case R.id.button3: //一键修改 或者 提交实名认证
		case R.id.button2:
			// Submit is blocked unless the name is non-empty and IdCardUtil accepts the ID number.
			if(TextUtils.isEmpty(etName.getText().toString()))
			{
				((Base)getActivity()).showToast(R.string.NAME);
				return;
			}
			
			if(!IdCardUtil.isValid(etIdCard.getText().toString())) {
				((Base)getActivity()).showToast(R.string.INPUT_CORRECT_IDCARD);
				return;
			}
			
			// Only the name and ID are copied here; image paths were already stored on authInfo by
			// the upload responses.
			authInfo.setName(etName.getText().toString());
			authInfo.setIdcard(etIdCard.getText().toString());
			((AuthInfoCenter)getActivity()).sendRequest(new SubmitRealNameRequest(authInfo));
			break;
		}
	}
	
	/**
	 * 处理拍照或选图的结果, 压缩后上传
	 * 
	 * @param requestCode 请求码
	 * @param data 返回的数据
	 */
	public void handleImageResult(int requestCode, Intent data) {
		switch (requestCode)
		{
		case 2:
			// The camera file is compressed to fit within 1200 by 1200 before upload.
			imagePath = ImageUtil.compressFile(imagePath, 1200, 1200);
			break;
		case 4:
			// A null intent means no image was returned, so nothing is uploaded.
			if(data != null)
				imagePath = ImageUtil.compressUri(getActivity(), data.getData(), 1200, 1200);
			else
				return;
			break;
		default:
			return;
		}
		
		// An empty path after compression skips the upload.
		if(!TextUtils.isEmpty(imagePath))
		{
			// imageView1, 2 and 3 map to types 1, 2 and 3; an unknown id returns without
			// uploading.
			int type = 0;
			switch (selectedImageViewId)
			{
			case R.id.imageView1:
				type = 1;//正面
				break;
			case R.id.imageView2:
				type = 2;//反面
				break;
			case R.id.imageView3:
				type = 3;//手持照
				break;
			case R.id.imageView4:
				type = 4;
				break;
			default:
				return;
			}
			((AuthInfoCenter)getActivity()).sendRequest(new UploadImageRequest(type, imagePath));
		}
	}
	
	/**
	 * @param request 请求协议
	 * @param response 响应内容
	 */
	public void handleResponse(Request request, String response) throws ServerErrorException, DecodeMessageException, SAXException, SessionTimeoutException, ParserConfigurationException, IOException
	{
		if (request instanceof AuthInfoRequest)
		{
			//显示状态信息, 使用户输入信息
			AuthInfoParser parser = new AuthInfoParser();
			parser.parse(response);
			authInfo = parser.getResult();
			((AuthInfoCenter)getActivity()).getAuthData().setAuthInfo(authInfo);
			showAuthInfo();
		}
		
		if(request instanceof SubmitRealNameRequest) //提交实名认证信息
		{
			new BaseParser().parse(response);
			// After a successful submit, the status is set locally to "3" and the view is redrawn,
			// which leaves the form read-only and the handheld slot hidden if it has no photo.
			authInfo.setStatus("3");
			showAuthInfo();
		}
	
		if(request instanceof UploadImageRequest) //上传图片到服务器
		{
			UploadImageParser parser = new UploadImageParser();
			parser.parse(response);
			// The local compressed file is deleted only after the response parses; if parsing
			// throws, the file is kept.
			FileUtil.delete(((UploadImageRequest)request).getImagePath()); //删除图片
			
			// This local variable shadows the field and holds the server-side path returned for
			// the uploaded image.
			String imagePath = parser.getResult();
			// The type is read from the request, not from selectedImageViewId, so a tap on another
			// image while the upload is in flight does not misroute the result.
			switch (((UploadImageRequest)request).getImageType())
			{
			case 1: //正面
				authInfo.setImg_z(imagePath);
				Glide.with(getActivity()).load(imagePath).placeholder(R.mipmap.zhengmian).into(imgFront);
				break;
			case 2://反面
				authInfo.setImg_f(imagePath);
				Glide.with(getActivity()).load(imagePath).placeholder(R.mipmap.fanmian).into(imgBack);
				break;
			case 3:// 手持照
				authInfo.setImg_sh(imagePath);
				Glide.with(getActivity()).load(imagePath).placeholder(R.mipmap.shouchi).into(imgHandheld);
				break;
			}
		}
	}
}

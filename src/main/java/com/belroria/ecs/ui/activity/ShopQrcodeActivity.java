/*
 * Shows the merchant's QR code image on a screen titled for member scanning. initData reads
 * merchant info from stored preferences, preferring a saved GetBaseInfoResponse and falling back
 * to a saved LoginResponse. initViewComponent then builds the image file name from that info and
 * loads the image from the server with the image loader. merchantBaseInfo is the only state the
 * two steps share, so the image loads only if initData has already run and found stored info.
 */
package com.belroria.ecs.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belroria.ecs.R;
import com.belroria.ecs.commons.ServiceUrl;
import com.belroria.ecs.uo.vo.MerchantBaseInfo;
import com.belroria.ecs.uo.vo.reponse.GetBaseInfoResponse;
import com.belroria.ecs.uo.vo.reponse.LoginResponse;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ShopQrcodeActivity extends BaseActivity {

	private MerchantBaseInfo merchantBaseInfo;//商户信息
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;//加载图片
	
	@Override
	protected void initData() {
		
		//商户信息
		GetBaseInfoResponse getBaseInfoResponse = StorePrfeUtils.getObject(this,GetBaseInfoResponse.class);
		// Both the response and its result must be present; otherwise the login response is tried,
		// and if that also lacks a result merchantBaseInfo stays null.
		if(getBaseInfoResponse != null && getBaseInfoResponse.getResult() != null){
			merchantBaseInfo = getBaseInfoResponse.getResult();
		}
		else{
	         LoginResponse loginResponse = StorePrfeUtils.getObject(this, LoginResponse.class);
	         if(loginResponse != null && loginResponse.getResult() != null){
		           merchantBaseInfo = loginResponse.getResult();
		     }
		}
	}
	
	@Override
	protected void setContentView() {
		
		setContentView(R.layout.shop_qrcode);
	}

	@Override
	protected void initViewComponent() {
		changeTitle("会员扫码");
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));//初始化
        
		// No placeholder drawable is set for an empty URI or a failed load; RGB_565 uses two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(null)
		.showImageOnFail(null)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Without merchant info no image is requested. The name is number, underscore, name and
		// .jpg, so number 1001 and name Shop give 1001_Shop.jpg, which ServiceUrl turns into the
		// download URL.
		if(merchantBaseInfo != null){
			//二维码文件名: 编号_名称.jpg
			StringBuilder fileNameBuilder = new  StringBuilder();
			
			fileNameBuilder.append(merchantBaseInfo.getNo()).append("_").append(merchantBaseInfo.getName()).append(".jpg");
			
	        imageLoader.displayImage(ServiceUrl.getQrcodeFileUrl(this,fileNameBuilder.toString()), (ImageView)getViewById(R.id.img_shop_qrcode), options);
		}
	}

	@Override
	protected void setIFeature() {
		

	}

	@Override
	protected void initEnd() {
		

	}
	
	@Override
	protected void doBack() {
		finish();
	}
}

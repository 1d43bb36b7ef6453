/*
 * Base callback for web-service tasks whose result is a CompositeResponse; a subclass fixes the
 * Response and Result types and implements finish and doBizSucceed. On success it logs server
 * metadata, stores any new service URL, saves the response as JSON when caching is on, and passes
 * the result on. On an error response it toasts the first sub-error and logs out when the key
 * check fails. A failed request falls back to the last saved response of the same type.
 */
package com.belroria.ecs.ayc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.belroria.ecs.commons.PrfeKey;
import com.belroria.ecs.ui.activity.LoginActivity;
import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.belroria.ecs.webservice.client.CompositeResponse;
import com.belroria.ecs.webservice.response.ErrorResponse;

import java.lang.reflect.ParameterizedType;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.util.CollectionUtils;

public abstract class WSCallback<Response extends BaseResponse, Result>
		implements Callback<CompositeResponse> {
	private final String TAG = getClass().getName();

	protected final Context context;

	/**
	 * True when the result given to doBizSucceed came from the cache, or when a fresh response had
	 * a null result while caching was on.
	 */
	private boolean usedCache = false;

	/**
	 * On by default; when false, responses are neither saved nor used as a fallback.
	 */
	private boolean enableCache = true;

	public WSCallback(Context context) {
		this.context = context;
	}

	public abstract void doBizSucceed(Result result);

	protected abstract void finish();

	@Override
	public void doSucceed(CompositeResponse compositeResponse) {
		// finish runs first on every path, including the null-response toast.
		finish();

		if (compositeResponse == null) {
			Toast.makeText(context, "请求失败请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			if (compositeResponse.isSuccessful()) {
				@SuppressWarnings("unchecked")
				Response response = (Response) compositeResponse
						.getSuccessResponse();
				if (response.getServTime() != null) {
					Log.d(TAG, "servTime = "
							+ DateFormatUtils.format(
									response.getServTime().longValue(),
									"yyyy-MM-dd HH:mm:ss"));
				}

				if (response.getServLog() != null) {
					Log.d(TAG, "servLog = " + response.getServLog());
				}

				// A non-blank servUrl overwrites the stored service URL, which
				// ServiceUrl.getCurrentServiceUrl reads when building later URLs.
				if (StringUtils.isNotBlank(response.getServUrl())) {
					Log.w(TAG, "servUrl = " + response.getServUrl());
					StorePrfeUtils.putText(context,
							PrfeKey.CACHE_APP_SERVICE_URL,
							response.getServUrl());
				}

				if (isEnableCache()) {
					// The saved response is what doBizFailureUseCache later reads back with the
					// response class.
					StorePrfeUtils.put2Json(context, response);
					setUsedCache(response.getResult() == null ? true : false);
				}

				doBizSucceed((Result) response.getResult());
			} else {
				// An unsuccessful response without an ErrorResponse produces nothing beyond
				// finish.
				if (compositeResponse.getErrorResponse() != null) {
					doBizFailure(compositeResponse.getErrorResponse());
				}
			}
		}
	}

	protected void doBizFailure(ErrorResponse errorResponse) {
		if (errorResponse != null) {
			if (!CollectionUtils.isEmpty(errorResponse.getSubErrors())) {
				// Only the first sub-error is used.
				String message = errorResponse.getSubErrors().get(0).getMessage();

				String subErrorCode = errorResponse.getSubErrors().get(0).getCode();
				
				// A message under 36 characters is shown as is; for example, a 20-character
				// message is toasted, while a 40-character one is replaced by a generic toast.
				if(message.length() <36){
					Toast.makeText(context, errorResponse.getSubErrors().get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "请求异常请稍后重试", Toast.LENGTH_SHORT).show();
				}
				
				//密钥校验失败时退出登录
				if("isv.ecs-merchant-keyverify-service-error:ERR_0".equals(subErrorCode)){
					doLogout();
				}
			}else{
				Log.w(TAG, errorResponse.getMessage());
			}
		}else{
			Log.w(TAG, " errorResponse 对象为空");
		}
	}

	/**
	 * 应用退出
	 */
	private void doLogout(){
		// Cancelling every registered task first keeps in-flight requests from calling back after
		// the stored preferences are cleared.
		TaskContainer.getInstance().removeAllAndCancel();
		StorePrfeUtils.removeAll(context);
		
		Intent intent = new Intent(context, LoginActivity.class);
		// These flags start LoginActivity in a new task and clear the existing one, so Back does
		// not return to earlier screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
		
		// When reached from doSucceed, this is the second call to finish for the same outcome.
		this.finish();
		
	}
	
	/**
	 * The cache is used only if a saved response exists and has a non-null result; otherwise the
	 * subclass gets no further call.
	 */
	protected void doBizFailureUseCache() {
		Response response = StorePrfeUtils.getObject(context,
				getClazzResponse());
		if (response != null && response.getResult() != null) {
			Log.v(TAG, "使用缓存的数据进行处理...");
			setUsedCache(true);
			doBizSucceed((Result) response.getResult());
		}
	}

	@Override
	public void doFailure() {
		finish();
		Log.d(TAG, "doFailure ...");
		// The toast appears even when cached data is then delivered.
		Toast.makeText(context, "请求异常请稍后重试", Toast.LENGTH_SHORT).show();
		
		if (isEnableCache()) {
			doBizFailureUseCache();
		}

	}

	@SuppressWarnings("unchecked")
	private Class<Response> getClazzResponse() {
		// Reads the first type argument of the direct superclass, so the concrete class must
		// itself extend WSCallback<R, T> with real types; a class one level further down makes the
		// ParameterizedType cast throw ClassCastException.
		ParameterizedType pt = (ParameterizedType) getClass()
				.getGenericSuperclass();
		return (Class<Response>) pt.getActualTypeArguments()[0];
	}

	public boolean isUsedCache() {
		return usedCache;
	}

	public void setUsedCache(boolean usedCache) {
		this.usedCache = usedCache;
	}

	public boolean isEnableCache() {
		return enableCache;
	}

	public void setEnableCache(boolean enableCache) {
		this.enableCache = enableCache;
	}

}

/*
 * Shows the merchant's base information. initData takes the cached base-info response, or falls
 * back to the cached login response. initViewComponent sets up the logo loader, binds that cached
 * data at once, and wires logout. It then starts a background base-info request whose callback
 * binds the fresh result over the same views. Logout cancels the container's tasks, clears stored
 * data, and opens login in a cleared task.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetBaseInfoAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.commons.ServiceUrl;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.activity.LoginActivity;
import com.belroria.ecs.uo.vo.MerchantBaseInfo;
import com.belroria.ecs.uo.vo.reponse.GetBaseInfoResponse;
import com.belroria.ecs.uo.vo.reponse.LoginResponse;
import com.belroria.ecs.uo.vo.request.MerchantRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

/**
 * 商户基本信息
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Bound labels keyed by view id. ViewDataBindUtils fills them from the MerchantBaseInfo
     * fields.
     */
    private Map<Integer, TextView> userInfoLabels;
    /**
     * Cached info from initData. It may stay null, and then nothing is bound until the request
     * answers.
     */
    private MerchantBaseInfo merchantBaseInfo;
    private WSCallback callback;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected int getRootViewId() {
        return R.layout.user_info;
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(containerActivity));
        // The logo shows nothing for an empty URI and the default logo on failure, and is cached
        // in memory and on disk. RGB_565 takes 2 bytes per pixel, against 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(getResources().getDrawable(R.drawable.s_default_logo))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        callback = new WSCallbackImpl(containerActivity);

        userInfoLabels = ViewDataBindUtils.findBindTextViews(getView());
        // Binding the cached data first fills the screen before the network result comes back. A
        // null value binds nothing.
        doBindViewData(merchantBaseInfo);
        getViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tasks are cancelled before the stored data is cleared. This includes the
                // base-info request registered under TAG.
                TaskContainer.getInstance().removeAllAndCancel();
                // 清空原保存的个人信息
                StorePrfeUtils.removeAll(containerActivity);

                Intent intent = new Intent(containerActivity, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task, so Back cannot
                // return to merchant screens after logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                containerActivity.startActivity(intent);
                containerActivity.finish();
            }
        });

        doGetBaseInfo();
    }

    @Override
    protected void initData() {
        GetBaseInfoResponse getBaseInfoResponse = StorePrfeUtils.getObject(containerActivity,
                GetBaseInfoResponse.class);
        // A cached base-info result is preferred. The login response is used only when that result
        // or its payload is missing.
        if (getBaseInfoResponse != null && getBaseInfoResponse.getResult() != null) {
            merchantBaseInfo = getBaseInfoResponse.getResult();
        } else {
            LoginResponse loginResponse = StorePrfeUtils.getObject(containerActivity, LoginResponse.class);
            if (loginResponse != null && loginResponse.getResult() != null) {
                merchantBaseInfo = loginResponse.getResult();
            }
        }
    }

    private void doBindViewData(MerchantBaseInfo result) {
        if (result != null) {
            ViewDataBindUtils.dataBindTextView(userInfoLabels.values(), result);

            // 银行名称与尾号单独拼接显示
            TextView labelBlank = getViewById(R.id.label_blank);
            // Bank name and account tail are joined. For example, a name "B" and an account "1234"
            // give "B（尾号1234）".
            labelBlank.setText(result.getBankName() + "（尾号" + result.getBankAccount() + "）");

            // The stored image name gets an "s_" prefix before the URL is built. For example,
            // "a.png" becomes "s_a.png".
            imageLoader.displayImage(ServiceUrl.getLogoFileUrl(containerActivity, "s_" + result.getImageUrl()),
                    (ImageView) getViewById(R.id.image_logo), options);
        }
    }

    private void doGetBaseInfo() {
        MerchantRequest merchantRequest = new MerchantRequest();
        // The auth key is read from the store under "APP_AUTHKEY_CACHE" and sent with the request.
        String authKey = StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE");
        merchantRequest.setAuthKey(authKey);
        Access ao = new GetBaseInfoAccess(merchantRequest, containerActivity);
        TaskParameter taskParameter = new TaskParameter(ao, null, callback);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
        // Registered under TAG, which makes this task one of those cancelled by logout.
        TaskContainer.getInstance().addAndRun(TAG, task);
    }

    /**
     * Binds the MerchantBaseInfo handed to doBizSucceed onto the views. It does not replace the
     * merchantBaseInfo field or the cached response, so the next initData still reads the older
     * stored data.
     */
    class WSCallbackImpl extends WSCallback<GetBaseInfoResponse, MerchantBaseInfo> {

        public WSCallbackImpl(Context context) {
            super(context);
        }

        @Override
        public void doBizSucceed(MerchantBaseInfo result) {
            doBindViewData(result);
        }

        @Override
        protected void finish() {

        }
    }
}

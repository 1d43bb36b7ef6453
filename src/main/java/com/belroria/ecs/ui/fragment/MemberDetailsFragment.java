/*
 * Shows a member's details on bound labels and lets the merchant edit a remark on that member. The
 * member arrives in the arguments as JSON and is bound once in initViewComponent. Tapping the
 * remark label opens ChangeMemberMarkDialogFragment, whose OK button writes the new text into the
 * label and calls doSubmitMark. doSubmitMark sends the member id, the remark and the stored auth
 * key as a task under TAG, with a progress dialog. The callback's doBizSucceed passes the reply to
 * doSetResult, which shows a toast.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetMarkAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.Member;
import com.belroria.ecs.uo.vo.reponse.GetMarkResponse;
import com.belroria.ecs.uo.vo.request.UpdateMemberMemoRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;

public class MemberDetailsFragment extends BaseFragment {

    private Member member;//会员个人信息

    /**
     * Label text read once in initViewComponent and handed to each dialog as its starting text;
     * new text set on the label does not update it.
     */
    private String oldremark;
    private WSCallback callback;
    private TextView label_merchant_to_remark;//备注显示框
    /**
     * Text views found in the root view and bound from member when it was parsed; with a null
     * member they keep their layout text.
     */
    private Map<Integer,TextView> detailLabels;
    @Override
    protected int getRootViewId() {
        return R.layout.member_person_info;
    }

    /**
     * Reads the member JSON from the arguments under Member's class name, the same key the list
     * fragments use.
     */
    @Override
    protected void initData() {
        //获取传递过来的用户信息
        member = JsonUtils.unmarshaller(this.getArguments().getString(Member.class.getName(),""), Member.class);

    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();

        detailLabels = ViewDataBindUtils.findBindTextViews(this.getView());
        if(member != null){
            ViewDataBindUtils.dataBindTextView(this.detailLabels.values(),member);
        }

        //初始化异步调用
        callback = new WSCallbackImpl(containerActivity);
        //关闭远端缓存
        callback.setEnableCache(false);

        //获取备注显示框
        label_merchant_to_remark = (TextView) this.getViewById(R.id.label_merchant_to_remark);
        //备注
        oldremark  = label_merchant_to_remark.getText().toString();

        //给显示框设置监听
        label_merchant_to_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a member there is no id to send the remark for.
                if (member == null) {
                    return;
                }
                System.out.println("会员ID是:" + member.getMemberId());
                // doSubmitMark reads member's id, which the null check above guarantees. The
                // dialog starts from oldremark rather than from the label, so a later edit opens
                // with the remark as first loaded.
                ChangeMemberMarkDialogFragment changeMemberMarkDialogFragment = new ChangeMemberMarkDialogFragment(oldremark);
                changeMemberMarkDialogFragment.setOkBtnClickListener(new ChangeMemberMarkDialogFragment.OnBtnClickListener() {
                    @Override
                    public void onClick(Object... params) {
                        // The commons-lang isNotEmpty check is false for null or zero-length
                        // params, so such a reply changes neither the label nor the server.
                        // Otherwise params[0] is turned into a string, with null giving an empty
                        // one. The label shows the new text before the server answers and keeps it
                        // whatever the reply.
                        if (ArrayUtils.isNotEmpty(params))//如果参数组不为空
                        {
                            //设置显示框备注
                            label_merchant_to_remark.setText(ObjectUtils.toString(params[0]));
                            //提交修改备注
                            doSubmitMark(ObjectUtils.toString(params[0]));
                        }
                    }
                });
                //显示对话框,设置对话框标签
                changeMemberMarkDialogFragment.show(MemberDetailsFragment.this.getFragmentManager(), MemberDetailsFragment.this.TAG);
            }
        });

    }
    /**
     *提交会员修改后的备注
     */
    private void doSubmitMark(String s) {
        //构建参数实体
        UpdateMemberMemoRequest request = new UpdateMemberMemoRequest();
        //设置会员Id
        request.setMid(member.getMemberId());
        //设置备注参数
        request.setMemo(s);
        //设置鉴权码
        request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));

        //构建access
        Access access = new GetMarkAccess(request, containerActivity);
        //定义自定义进度对话框
        DialogFragmentProgress dialogProcess = new DialogFragmentProgress(containerActivity).setMessage("提交中...");
        //创建任务参数
        TaskParameter param = new TaskParameter(access,dialogProcess,callback);
        //创建任务
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(param);
        //放入容器
        TaskContainer.getInstance().addAndRun(this.TAG, task);

    }

    /**
     * Only the exact string OK counts as success; null or any other reply shows the failure toast.
     */
    public void doSetResult(String result) {
       //如果返回OK
        if("OK".equals(result)){
            Toast.makeText(containerActivity,"备注修改成功",Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(containerActivity,"备注修改失败",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 异步返回
     */
    class WSCallbackImpl extends WSCallback<GetMarkResponse, String> {

        /**
         * Constructor
         *
         * @param parent - activity context
         */
        public WSCallbackImpl(Context parent) {
            super(parent);
        }

        @Override
        public void doBizSucceed(String result) {
            doSetResult(result);
        }

        /**
         * Nothing to end here, as this fragment has no pull-to-refresh list.
         */
        @Override
        protected void finish() {

        }
    }
}

/*
 * Lets the user search members by keyword, lists the first page of matches and opens a member's
 * details on tap. The code needs initData to bind ib before initViewComponent attaches the search
 * button's listener. Each search builds a request for page 1 with 10 rows, attaches the cached
 * auth key and runs it as a background task stored under TAG. The reply goes through
 * WSCallbackImpl.doBizSucceed into doSetResult, which installs a new adapter. Going back cancels
 * the container's tasks before closing.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetSearchMembersAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.ui.adapter.MemberAdapter;
import com.belroria.ecs.ui.widget.ClearableEditText;
import com.belroria.ecs.uo.vo.Member;
import com.belroria.ecs.uo.vo.MembersInfo;
import com.belroria.ecs.uo.vo.reponse.GetMembersResponse;
import com.belroria.ecs.uo.vo.request.SearchInfoByKeyRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.List;
import java.util.Map;

public class SearchMemberActivity extends
		BaseFragmentActivity {
	private Map<Integer, TextView> statisticsLabels;
	private Bundle bundle = new Bundle();
	private ClearableEditText editText;
	private ImageButton ib;
	private List<Member> list;
	private ListView list_member_search;
	private TextView textView;
	private String key;
   private WSCallback callback;
   private MembersInfo mResult;
	/**
	 * Binds the search field, button and result list; initViewComponent reads ib, so this must
	 * already have run.
	 */
	protected void initData() {
		editText= getViewById(R.id.edit_searche_text);
		ib=getViewById(R.id.btn_search_member);
		list_member_search=getViewById(R.id.list_member_search);
	}
	 /**
	  * A search from the button is never a pull refresh, so the progress dialog is always shown
	  * for it.
	  */
	 protected void doSearchMember(String keyword) {
	  doGetMembers(false,keyword);
	 
	 }
	 /**
	  * Only the first page is ever requested; for example keyword "li" becomes key "li", page 1,
	  * page size 10.
	  */
	 public void doGetMembers(boolean isPull, String keyword) {
			SearchInfoByKeyRequest request = new SearchInfoByKeyRequest();
			request.setKey(keyword);
			request.setPage(1);
			request.setPageSize(10);
			doGetMembers(request,isPull);
		}
	 // A pull refresh runs without the progress dialog
	 private void doGetMembers(SearchInfoByKeyRequest request, boolean isPull) {
			// The auth key is read from preferences at send time, so a key rewritten by
			// SettingChangePwdActivity after a login password change is used by the next search.
			request.setAuthKey(StorePrfeUtils.getText(this, "APP_AUTHKEY_CACHE"));
			Access access=new GetSearchMembersAccess( request, this);
			// callback is only assigned in initViewComponent, so no search may start before that
			// method has run.
			TaskParameter taskParameter = new TaskParameter( access,(isPull? null : new DialogFragmentProgress(this).setMessage("提交中...")), callback);
			AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
			// Registering under TAG puts the task in the shared container that doBack empties with
			// removeAllAndCancel.
			TaskContainer.getInstance().addAndRun(TAG, task);
		}
	@Override
	protected void setContentView() {
		setContentView(R.layout.input_title);
	}

	@Override
	protected void initViewComponent() {
		  callback = new WSCallbackImpl(this);
		 // Set before the button listener exists, so every search made from this screen runs with
		 // caching disabled.
		 callback.setEnableCache(false);
		
		ib.setOnClickListener(new View.OnClickListener() {
             
			@Override
			public void onClick(View v) {
				  // The text is kept in key as typed; TextUtils.isEmpty rejects only an empty
				  // string, so a keyword made only of spaces is still sent.
				  key= editText.getText().toString();
				if(TextUtils.isEmpty(key)){
			     Toast.makeText(getApplicationContext(), "请输入搜索的内容", Toast.LENGTH_SHORT).show();
				}else{
					 
					doSearchMember(key);
					
				}
			
			}
		});
	}
	@Override
	protected void setIFeature() {
	}

	@Override
	protected void initEnd() {
	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return null;

	}

	@Override
	protected void doBack() {
		TaskContainer.getInstance().removeAllAndCancel();
		finish();
		

	}

	class WSCallbackImpl extends WSCallback<GetMembersResponse, MembersInfo> {
		public WSCallbackImpl(Context context) {
			super(context);
		}

		@Override
		public void doBizSucceed(MembersInfo result) {
		     doSetResult(result);
			
		}
		@Override
		protected void finish() {};
	}

	/**
	 * Each result builds a fresh adapter over result.getMembers() instead of appending, so the
	 * list shows only the latest search. A tap marshals the tapped adapter item to JSON and passes
	 * it to MemberDetailsActivity, using the Member class name as the extra key.
	 */
	public void doSetResult(MembersInfo result) {
		list= result.getMembers();
		final MemberAdapter adapter=new MemberAdapter(getApplicationContext(), list);
	if("没有匹配条件记录".equals(result)){
		
	     adapter.notifyDataSetChanged();
	     list.clear();
	}
	   // The click listener is set again on every result, so it always reads from the adapter
	   // created in this call.
	   list_member_search.setAdapter(adapter);
		list_member_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(), MemberDetailsActivity.class);
				intent.putExtra(Member.class.getName(), JsonUtils
						.marshaller(adapter.getItem(position)));
				startActivity(intent);
				
			}
		});
		
	}
}

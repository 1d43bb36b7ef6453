/*
 * Lets the user search orders by keyword, lists the first page of matches and opens an order's
 * detail screen on tap. initData binds the views, and initViewComponent then creates the callback
 * and hooks the search button. Each search builds a page 1, size 10 request with the cached auth
 * key and runs it as a background task under TAG. WSCallbackImpl.doBizSucceed passes the
 * OrdersWrap to doSetResult, which replaces the list adapter and, on an empty result, shows a
 * no-match toast. Going back cancels the container's tasks before closing.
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
import com.belroria.ecs.ao.GetSearchOrdersAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.ui.adapter.OrderAdapter;
import com.belroria.ecs.ui.fragment.BaseFragment;
import com.belroria.ecs.ui.widget.ClearableEditText;
import com.belroria.ecs.uo.vo.MembersInfo;
import com.belroria.ecs.uo.vo.OrderDetails;
import com.belroria.ecs.uo.vo.OrdersWrap;
import com.belroria.ecs.uo.vo.reponse.GetSearchOrdersResponse;
import com.belroria.ecs.uo.vo.request.SearchInfoByKeyRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.List;
import java.util.Map;

public class SearchOrdersActivity extends
		BaseFragmentActivity {
	private Map<Integer, TextView> statisticsLabels;
	private BaseFragment bg;
	private Bundle bundle = new Bundle();
	private ClearableEditText editText;
	private ImageButton ib;
	
	/**
	 * Extra key under which the tapped order's id is handed to OrderDetailActivity as an int.
	 */
	public static final String ORDER_ID_KEY = "orderId";
	private List<OrderDetails> list;
	private ListView list_member_search;
	private TextView textView;
	private String key;
   private WSCallback callback;
   private MembersInfo mResult;
	/**
	 * Uses the same layout ids as the member search, since both screens inflate input_title.
	 */
	protected void initData() {
		editText= getViewById(R.id.edit_searche_text);
		ib=getViewById(R.id.btn_search_member);
		list_member_search=getViewById(R.id.list_member_search);
	}
	 /**
	  * A button search is never a pull refresh, so the progress dialog is shown.
	  */
	 protected void doSearchOrders(String keyword) {
	  doGetOrders(false,keyword);
	 
	 }
	 /**
	  * Only page 1 with up to 10 orders is requested; keyword "A100" becomes key "A100", page 1,
	  * page size 10.
	  */
	 public void doGetOrders(boolean isPull, String keyword) {
			SearchInfoByKeyRequest request = new SearchInfoByKeyRequest();
			request.setKey(keyword);
			request.setPage(1);
			request.setPageSize(10);
			doGetOrders(request,isPull);
		}

		
	 // A pull refresh runs without the progress dialog
	 private void doGetOrders(SearchInfoByKeyRequest request, boolean isPull) {
			// The auth key is read fresh from preferences for each request rather than held in a
			// field.
			request.setAuthKey(StorePrfeUtils.getText(this, "APP_AUTHKEY_CACHE"));
			Access access=new GetSearchOrdersAccess( request, this);
			// Passing null instead of a progress dialog is what makes a pull refresh silent;
			// callback must already exist from initViewComponent.
			TaskParameter taskParameter = new TaskParameter( access,(isPull? null : new DialogFragmentProgress(this).setMessage("提交中...")), callback);
			AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
			TaskContainer.getInstance().addAndRun(TAG, task);
		}
	@Override
	protected void setContentView() {
		setContentView(R.layout.input_title);
	}
	

	@Override
	protected void initViewComponent() {
		  callback = new WSCallbackImpl(this);
		 // Configured before the button listener is attached, so every search from this screen
		 // runs with caching disabled.
		 callback.setEnableCache(false);
		
		ib.setOnClickListener(new View.OnClickListener() {
             
			@Override
			public void onClick(View v) {
				  // Only an empty string is rejected; whitespace-only text passes
				  // TextUtils.isEmpty and is sent.
				  key= editText.getText().toString();
				if(TextUtils.isEmpty(key)){
			     Toast.makeText(getApplicationContext(), "请输入搜索的内容", Toast.LENGTH_SHORT).show();
				}else{
					 
					doSearchOrders(key);
					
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

	class WSCallbackImpl extends WSCallback<GetSearchOrdersResponse, OrdersWrap> {
		public WSCallbackImpl(Context context) {
			super(context);
		}

		@Override
		public void doBizSucceed(OrdersWrap result) {
		     doSetResult(result);
			
		}
		@Override
		protected void finish() {};
	}
	/**
	 * Each result replaces the adapter rather than appending, so the list holds only the latest
	 * search's orders.
	 */
	public void doSetResult(OrdersWrap result) {
		list= result.getOrders();
		OrderAdapter adapter=new OrderAdapter(getApplicationContext(), list);
	// With zero orders, a toast reports no match, but the empty adapter is still installed below,
	// which clears the previous search's rows.
	if(list.size()==0){
		
	  adapter.notifyDataSetChanged();
	   list.clear();
	   Toast.makeText(getApplicationContext(), "没有匹配条件记录", Toast.LENGTH_SHORT).show();
	}
	   list_member_search.setAdapter(adapter);
		list_member_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
			
	// getItemAtPosition reads from the adapter installed in this call, so position 0 is the first
	// order returned.
	OrderDetails orderDetails = (OrderDetails) list_member_search.getItemAtPosition(position);
		System.out.println("neirongshi:"+orderDetails);
			 Intent intent = new Intent(SearchOrdersActivity.this, OrderDetailActivity.class);   
			  Bundle bundle = new Bundle();
			  // Only the order id is passed to the detail screen, unlike the member search, which
			  // sends the whole object as JSON.
			  bundle.putInt(ORDER_ID_KEY, orderDetails.getOrderId());
			  intent.putExtras(bundle);  
			  startActivity(intent);
		
				
			}
		});
				
		
	}
	
}

/*
 * Adds a per-row cache of child views on top of LineAdapter. The first time a row view is bound,
 * each configured id is looked up once and stored in a ViewHolder kept in the view's tag, and
 * later bindings of the recycled view reuse that holder. Subclasses implement the holder-based
 * setItemViewContent instead of the view-based one.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * 数据集Adapter 支持行布局布局id 和viewHolder 缓存
 */
public abstract class LineAndViewHolderAdapter<T> extends LineAdapter<T> {

	//布局中控件id
	protected final  int[]  holderIds;
	
	protected final  int  holderIdsSize;
	
	/**
	 * @param context
	 * @param datas
	 * @param holderIds
	 */
	public LineAndViewHolderAdapter(Context context,List<T> datas,int[] holderIds){
		
		super(context,datas);
		
		//holder子控件ids
		this.holderIds = holderIds;
		// The array is kept, not copied, and its length sets the initial capacity of each new
		// holder.
		this.holderIdsSize = this.holderIds.length;
	}



	@Override
	protected void setItemViewContent(View view, T vo,int position) {
		
		
		Object  holderObj = view.getTag();
		
		ViewHolder  holder = null;
		
		//控制刷新
		if(holderObj==null ||  !(holderObj instanceof ViewHolder)){
			
			// A tag that is missing or is not a ViewHolder gets a new holder; an id that is absent
			// from the layout is stored with a null view.
			holder = new ViewHolder(holderIdsSize);
			
            for(int key : holderIds ){
            	holder.put(key, getViewById(key,view));
            }
			view.setTag(holder);
			
			Log.d(TAG, "holder new set view");
		}
		else{
			holder = (ViewHolder) holderObj;
			Log.d(TAG, "holder in cache");
		}
		
		setItemViewContent(holder,vo,position);
	}
	
	/**
	 * 为item view 设置内容
	 * @param holder
	 * @param vo
	 * @param position
	 */
	protected  abstract  void  setItemViewContent(ViewHolder holder,T vo,int position);
	
	/**
	 * view  holder
	 */
	public static class  ViewHolder extends  HashMap<Integer, View>{
		   
		public ViewHolder(){
			
		}
		
		public ViewHolder(int initialCapacity) {
			super(initialCapacity);
		}

		/**
		 * Casts to whatever view type the caller assigns to, so a mismatched type fails with a
		 * ClassCastException at the caller, and an unknown key gives null.
		 */
		@SuppressWarnings("unchecked")
		public <V extends  View> V getViewByKey(Integer key){
			return  (V) get(key);
		}
	}
}

/*
 * Base list adapter that inflates one row layout per new view and passes each non-null item to
 * setItemViewContent. When the list supplies a recycled view, that view is reused instead.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 数据集Adapter 支持行布局布局id
 */
public abstract class LineAdapter<T> extends ArrayAdapter<T> {

	protected final String  TAG = getClass().getName();
	
	protected final  LayoutInflater mInflater;
	protected final  Context mContext;
	protected final  int mViewId;
	
	public LineAdapter(Context context,List<T> datas){
		
		// Resource id 0 is never used for inflation, because getView is overridden.
		super(context,0, datas);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// getViewId runs inside this constructor, before subclass fields are set, so it must
		// return a value that does not depend on them.
		this.mViewId =  getViewId();
	}
	
	/**
	 * @return 行布局id
	 */
	protected  abstract  int  getViewId();
	
	/**
	 * 为item view 设置内容
	 * @param view
	 * @param vo
	 * @param position
	 */
	protected  abstract  void  setItemViewContent(View view,T vo,int position);
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		    View view = convertView;
		    
		    if (view == null) {
                // Inflated without a parent, so layout parameters on the row's root are not
                // resolved against the list.
                view = mInflater.inflate(mViewId, null);          
		    } 
      
		    T  itemVO = getItem(position);
		    
		     // A null item leaves the view as it is, which can still show content from an earlier
		     // item.
		     if(itemVO != null) {
		    	 setItemViewContent(view, itemVO,position);
		    }
		    
		    return view;
	}
	
	public  <V extends  View> V getViewById(int id,View view){
		
		return view.findViewById(id);
	}

	
}

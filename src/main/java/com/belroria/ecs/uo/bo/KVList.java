/*
 * Key-value entry that also holds a list of child KVList entries, so entries can nest as a tree;
 * getList and getKvlist return that same list.
 */
package com.belroria.ecs.uo.bo;

import java.util.List;

public class KVList extends KeyValue implements KVInface{

	private List<KVList> kvlist;

	public KVList() {
		super();
	}

	public KVList(Integer key, String value, List<KVList> list) {
		super(key, value);
		this.kvlist = list;
	}
	public void setKvlist(List<KVList> kvlist) {
		this.kvlist = kvlist;
	}
	public List<KVList> getKvlist() {
		return kvlist;
	}

	@Override
	public List<? extends KeyValue> getList() {
		return kvlist;
	}
	
	
}

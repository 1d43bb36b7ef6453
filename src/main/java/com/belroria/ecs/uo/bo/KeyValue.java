/*
 * Holds an Integer key and a String label behind KVInface. getList returns null rather than an
 * empty list, so this entry carries no nested entries.
 */
package com.belroria.ecs.uo.bo;

import java.util.List;

public class KeyValue implements KVInface {

	private Integer key;
	private String value;

	public KeyValue() {
	}

	public KeyValue(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public List<? extends KVInface> getList() {
		return null;
	}
}

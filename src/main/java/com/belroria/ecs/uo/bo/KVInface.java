/*
 * Contract for keyed entries: integer key, string value, nested child entries.
 */
package com.belroria.ecs.uo.bo;

import java.util.List;

public interface KVInface {

	public String getValue();

	public Integer getKey();

	public List<? extends KVInface> getList();
	
}

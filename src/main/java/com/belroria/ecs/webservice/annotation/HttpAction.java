/*
 * Maps a verb string to GET only on a case-insensitive match, and anything else, null included,
 * yields POST.
 */
package com.belroria.ecs.webservice.annotation;

public enum HttpAction {
	GET, POST;
	
	public static HttpAction fromValue(String value) {
		return (GET.name().equalsIgnoreCase(value) ? HttpAction.GET :
					(POST.name().equalsIgnoreCase(value) ? HttpAction.POST :
						HttpAction.POST));
	}
}

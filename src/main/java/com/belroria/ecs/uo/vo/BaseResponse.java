/*
 * Generic envelope that pairs a typed result payload with server time, log text and URL fields;
 * each is a plain mutable property, and result stays null until it is set.
 */
package com.belroria.ecs.uo.vo;

public class BaseResponse<T>{
	
	private Long servTime;
	private String servLog;
	private String servUrl;
	private T result;

	public Long getServTime() {
		return servTime;
	}

	public void setServTime(Long servTime) {
		this.servTime = servTime;
	}

	public String getServLog() {
		return servLog;
	}

	public void setServLog(String servLog) {
		this.servLog = servLog;
	}

	public String getServUrl() {
		return servUrl;
	}

	public void setServUrl(String servUrl) {
		this.servUrl = servUrl;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}

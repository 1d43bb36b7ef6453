/*
 * Adds a single safe password string to MerchantRequest and stores it as given.
 */
package com.belroria.ecs.uo.vo.request;

public class SafeVerifyRequest extends MerchantRequest{
	private String safe;

	public String getSafe() {
		return safe;
	}

	public void setSafe(String safe) {
		this.safe = safe;
	}
	
}

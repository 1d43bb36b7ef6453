/*
 * Plain bean for a merchant's profile: auth key, number, name, phone, image URL, bank name and
 * bank account. All are strings, stored without any validation.
 */
package com.belroria.ecs.uo.vo;

/**
 * 商户基本信息
 */
public class MerchantBaseInfo {

	/**
	 * Shares its name and type with the authKey field that MerchantRequest sends as a parameter on
	 * each merchant call.
	 */
	private String authKey;
	private String no;
	private String name;
	private String phone;
	private String imageUrl;
	private String bankName;
	private String bankAccount;

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
}

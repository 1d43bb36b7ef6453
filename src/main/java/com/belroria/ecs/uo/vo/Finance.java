/*
 * Account summary of total sales, total bonus, balance, withdrawn amount and minimum withdrawal
 * amount, all held as strings. The five-argument constructor fills them, and the setters change
 * them later. hashCode and equals use all five plus additionalProperties.
 */
package com.belroria.ecs.uo.vo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Finance {
	public Finance(){}
	/**
	 * The last value goes through setMinMoney while the rest are assigned directly; setMinMoney
	 * only assigns, so the effect is the same.
	 */
	public Finance(String totalSale, String totalBonus, String accountBalance, String withdrawMoney, String minMoney){
		this.totalSale = totalSale;
		this.totalBonus = totalBonus;
		this.accountBalance = accountBalance;
		this.withdrawMoney = withdrawMoney;
		this.setMinMoney(minMoney);
	}
    private String totalSale;
    
    private String totalBonus;
    private String accountBalance;
    
    private String withdrawMoney;
    
    /**
    * 最小可提现额度
    */
    private String minMoney;
    

	public String getTotalSale() {
		return totalSale;
	}

	public void setTotalSale(String totalSale) {
		this.totalSale = totalSale;
	}

	public String getTotalBonus() {
		return totalBonus;
	}

	public void setTotalBonus(String totalBonus) {
		this.totalBonus = totalBonus;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}
	
	@Override
	public String toString() {
		// Reflection prints every field, including additionalProperties.
		return ToStringBuilder.reflectionToString(this);
	}

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	
	/**
	 * 
	 * @return
	 * The additionalProperties
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * Puts into the map the getter returns; a repeated name overwrites the previous value, and the
	 * entry then affects equality and hashing.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(totalSale).append(totalBonus).append(accountBalance).append(withdrawMoney).append(minMoney).append(additionalProperties).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof Finance) == false) {
			return false;
		}
		Finance rhs = ((Finance) other);
		// Amounts compare as text, not as numbers, so an accountBalance of "100" and one of
		// "100.00" make two objects unequal. The field order differs from hashCode, which changes
		// no result.
		return new EqualsBuilder().append(totalSale, rhs.totalSale).append(totalBonus, rhs.totalBonus).append(withdrawMoney, rhs.withdrawMoney).append(accountBalance, rhs.accountBalance).append(minMoney, rhs.minMoney).append(additionalProperties, rhs.additionalProperties).isEquals();
	}



	public String getWithdrawMoney() {
		return withdrawMoney;
	}



	public void setWithdrawMoney(String withdrawMoney) {
		this.withdrawMoney = withdrawMoney;
	}



	public String getMinMoney() {
		return minMoney;
	}



	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}
}

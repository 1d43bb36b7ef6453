/*
 * Holds one period's bonus flows with a time title and a total amount kept as text, and exposes
 * the flows as money flows through getMoneyFlows. Extra named values collect in
 * additionalProperties, which also takes part in hashCode, equals and the reflective toString.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class BonusFlowInfo implements IMoneyFlowInfo{
	
	/**
	 * Starts empty, so the getter returns a non-null list until a setter passes null.
	 */
	private List<BonusFlow> bonusFlows = new ArrayList<BonusFlow>();
	
	private String timeTitle;
	
	/**
	 * 收益总额
	 */
	private String totalAmount;
	
	public List<BonusFlow> getBonusFlows(){
		return this.bonusFlows;
	}
	public void setBonusFlows(List<BonusFlow> bonusFlows){
		this.bonusFlows = bonusFlows;
	}
	public String getTimeTitle() {
		return timeTitle;
	}
	public void setTimeTitle(String timeTitle) {
		this.timeTitle = timeTitle;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * setAdditionalProperty puts into this map, so a repeated name replaces the earlier value.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	
	/**
	 * 
	 * @return
	 * The additionalProperties
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(bonusFlows).append(totalAmount).append(timeTitle).append(additionalProperties).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof BonusFlowInfo) == false) {
			return false;
		}
		BonusFlowInfo rhs = ((BonusFlowInfo) other);
		// Lists compare element by element in order, so the same flows in another order make two
		// infos unequal.
		return new EqualsBuilder().append(bonusFlows, rhs.bonusFlows).append(totalAmount, rhs.totalAmount).append(timeTitle,rhs.timeTitle).append(additionalProperties, rhs.additionalProperties).isEquals();
	}
	@Override
	public List<? extends MoneyFlow> getMoneyFlows() {
		return this.getBonusFlows();
	}
}

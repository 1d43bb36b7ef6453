/*
 * Groups the members a coupon was allotted to into three lists: allotted, used and unused. Each
 * list starts empty and can be replaced through the constructor or the setters; the class does not
 * check that the three lists agree with each other. Equality, hashing and toString cover all three
 * lists plus additionalProperties.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 会员优惠券
 */
public class CouponMemberAllot {

	public CouponMemberAllot(){}
	
	/**
	 * Field initializers run first, then these assignments replace the empty lists with the given
	 * ones as passed, so a null argument leaves that field null.
	 */
	public CouponMemberAllot(List<AllottMember> allottedMembers,List<AllottMember> usedMembers,List<AllottMember> unusedMembers){
		this.allottedMembers = allottedMembers;
		this.usedMembers = usedMembers;
		this.unusedMembers = unusedMembers;
	}
	
    /**
     * These defaults keep the getters non-null for objects built with the no-argument constructor.
     */
    private List<AllottMember> allottedMembers = new ArrayList<AllottMember>();
    private List<AllottMember> usedMembers = new ArrayList<AllottMember>();
    private List<AllottMember> unusedMembers = new ArrayList<AllottMember>();

	public List<AllottMember> getAllottedMembers() {
		return allottedMembers;
	}

	public void setAllottedMembers(List<AllottMember> allottedMembers) {
		this.allottedMembers = allottedMembers;
	}


	public List<AllottMember> getUsedMembers() {
		return usedMembers;
	}

	public void setUsedMembers(List<AllottMember> usedMembers) {
		this.usedMembers = usedMembers;
	}

	public List<AllottMember> getUnusedMembers() {
		return unusedMembers;
	}

	public void setUnusedMembers(List<AllottMember> unusedMembers) {
		this.unusedMembers = unusedMembers;
	}
	

	
	
	@Override
	public String toString() {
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

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(allottedMembers).append(usedMembers).append(unusedMembers).append(additionalProperties).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof CouponMemberAllot) == false) {
			return false;
		}
		CouponMemberAllot rhs = ((CouponMemberAllot) other);
		// List equality is ordered, so the same members in another order make the objects unequal;
		// a null list equals only another null list.
		return new EqualsBuilder().append(allottedMembers, rhs.allottedMembers).append(usedMembers, rhs.usedMembers).append(unusedMembers, rhs.unusedMembers).append(additionalProperties, rhs.additionalProperties).isEquals();
	}
}

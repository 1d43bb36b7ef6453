/*
 * Plain coupon record: id, face value, service and coupon type codes, expiry, shop limit, remark,
 * used amount, and delete and expiry flags, held as strings or Integer codes. Values arrive
 * through the setters or the ten-argument constructor, and extra named values collect in
 * additionalProperties. hashCode and equals cover the same fields and leave out shopUseLimit and
 * couponRemark.
 */
package com.belroria.ecs.uo.vo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 优惠券
 */
public class Coupon {
	
	public Coupon(){}
	/**
	 * Arguments are assigned by position, so swapping any of the adjacent String or Integer
	 * parameters still compiles; additionalProperties still starts empty because its initializer
	 * runs before this body.
	 */
	public Coupon(Integer couponId,String faceValue,Integer serviceType,Integer couponType,String expiryTime,String shopUseLimit,
			String couponRemark,String sendedUsedAmount,Integer canDel,Integer expire){
		this.couponId = couponId;
		this.faceValue = faceValue;
		this.serviceType = serviceType;
		this.couponType = couponType;
		this.expiryTime = expiryTime;
		this.shopUseLimit = shopUseLimit;
		this.couponRemark = couponRemark;
		this.sendedUsedAmount = sendedUsedAmount;
		this.canDel = canDel;
		this.expire = expire;
	}
	
	
	 /**
	  * 优惠券ID
	  */
     private Integer couponId;
     
     private String shopUseLimit;
     
     private String couponRemark;
    

	public String getShopUseLimit() {
		return shopUseLimit;
	}

	public void setShopUseLimit(String shopUseLimit) {
		this.shopUseLimit = shopUseLimit;
	}

	public String getCouponRemark() {
		return couponRemark;
	}

	public void setCouponRemark(String couponRemark) {
		this.couponRemark = couponRemark;
	}

	public Integer getCouponId() {
		return couponId;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}
     
     /**
      * 面值
      */
     private String faceValue;
     
     /**
      * 服务分类
      */
     private Integer serviceType;
     
     /**
      * 优惠券分类
      */
     private Integer couponType;
     
     /**
      * 到期时间
      */
     private String expiryTime;
     
     /**
      * 已经消费额度
      */
     private String sendedUsedAmount;
     
     /**
      * 能否删除
      */
     private Integer canDel;

     /**
      * 过期否
      */
     private Integer expire;
     
     
	public String getFaceValue() {
		return faceValue;
	}
	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}
	public Integer getServiceType() {
		return serviceType;
	}
	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}
	public Integer getCouponType() {
		return couponType;
	}
	public void setCouponType(Integer couponType) {
		this.couponType = couponType;
	}
	public String getExpiryTime() {
		return expiryTime;
	}
	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}
	public String getSendedUsedAmount() {
		return sendedUsedAmount;
	}
	public void setSendedUsedAmount(String sendedUsedAmount) {
		this.sendedUsedAmount = sendedUsedAmount;
	}
	public Integer getCanDel() {
		return canDel;
	}
	public void setCanDel(Integer canDel) {
		this.canDel = canDel;
	}
	public Integer getExpire() {
		return expire;
	}
	public void setExpire(Integer expire) {
		this.expire = expire;
	}
	
	
	@Override
	public String toString() {
		// Reflection lists every field, including shopUseLimit, couponRemark and
		// additionalProperties, even the ones left out of equality.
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
	 * Entries go into the same map the getter returns; a repeated name overwrites its earlier
	 * value.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	@Override
	public int hashCode() {
		// Uses the same field set as equals so that equal coupons hash alike; two coupons that
		// differ only in shopUseLimit or couponRemark are equal and share a hash.
		return new HashCodeBuilder().append(couponId).append(faceValue).append(serviceType).append(couponType).append(expiryTime).append(sendedUsedAmount).append(canDel).append(expire).append(additionalProperties).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof Coupon) == false) {
			return false;
		}
		Coupon rhs = ((Coupon) other);
		// Amounts compare as text, so a faceValue of "10" and one of "10.00" differ; two nulls in
		// the same field count as equal.
		return new EqualsBuilder().append(couponId, rhs.couponId).append(faceValue, rhs.faceValue).append(serviceType, rhs.serviceType).append(couponType, rhs.couponType).append(expiryTime, rhs.expiryTime).append(sendedUsedAmount, rhs.sendedUsedAmount).append(canDel, rhs.canDel).append(expire, rhs.expire).append(additionalProperties, rhs.additionalProperties).isEquals();
	}
     
}

/*
 * Holds one member's record as nine values, an Integer id and eight text fields, filled either by
 * the nine-argument constructor or by setters, with no checks on format or null. Counts and
 * amounts are kept as text, so equality compares them character by character: a consume count of
 * "3" and one of "03" make two members unequal. A mutable map carries extra named values and, like
 * every declared field, takes part in equals, hashCode and the reflective toString.
 */
package com.belroria.ecs.uo.vo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Member {

    /*
    * 会员id
    */
    private Integer memberId;

    /*
    * 会员编号
    */
    private String memberNo;

    /*
    * 车牌
    */
    private String plateNumber;

    /*
    * 车型
    */
    private String carStrain;

    /*
    * 注册时间
    */
    private String regTime;

    /*
    * 累计消费
    */
    private String cumulativeAmount;

    /*
    * 消费次数
    */
    private String consumeNum;

    /*
    * 使用礼券
    */
    private String useTicket;

    /*
    * 商家备注
    */
    private String merchantToRemark;

    /**
     * Created once with the object and never reassigned, so the map returned by
     * getAdditionalProperties is always this same instance.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Member() {
    }

    /**
     * Arguments map to fields in the declared order; since eight are Strings, swapping two of them
     * compiles without error and stores values in the wrong fields.
     */
    public Member(Integer memberId, String memberNo, String plateNumber, String carStrain, String regTime, String cumulativeAmount, String consumeNum, String useTicket, String merchantToRemark) {
        super();
        this.memberId = memberId;
        this.memberNo = memberNo;
        this.plateNumber = plateNumber;
        this.carStrain = carStrain;
        this.regTime = regTime;
        this.cumulativeAmount = cumulativeAmount;
        this.consumeNum = consumeNum;
        this.useTicket = useTicket;
        this.merchantToRemark = merchantToRemark;
    }


    /**
     * 
     * 会员id
     * 
     */
    public Integer getMemberId() {
        return memberId;
    }

    /**
     * 
     * 会员id
     * 
     */
    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }


    /**
     * 
     * 会员编号
     * 
     */
    public String getMemberNo() {
        return memberNo;
    }

    /**
     * 
     * 会员编号
     * 
     */
    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }


    /**
     * 
     * 车牌
     * 
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * 
     * 车牌
     * 
     */
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }


    /**
     * 
     * 车型
     * 
     */
    public String getCarStrain() {
        return carStrain;
    }

    /**
     * 
     * 车型
     * 
     */
    public void setCarStrain(String carStrain) {
        this.carStrain = carStrain;
    }


    /**
     * 
     * 注册时间
     * 
     */
    public String getRegTime() {
        return regTime;
    }

    /**
     * 
     * 注册时间
     * 
     */
    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }


    /**
     * 
     * 累计消费
     * 
     */
    public String getCumulativeAmount() {
        return cumulativeAmount;
    }

    /**
     * 
     * 累计消费
     * 
     */
    public void setCumulativeAmount(String cumulativeAmount) {
        this.cumulativeAmount = cumulativeAmount;
    }


    /**
     * 
     * 消费次数
     * 
     */
    public String getConsumeNum() {
        return consumeNum;
    }

    /**
     * 
     * 消费次数
     * 
     */
    public void setConsumeNum(String consumeNum) {
        this.consumeNum = consumeNum;
    }


    /**
     * 
     * 使用礼券
     * 
     */
    public String getUseTicket() {
        return useTicket;
    }

    /**
     * 
     * 使用礼券
     * 
     */
    public void setUseTicket(String useTicket) {
        this.useTicket = useTicket;
    }


    /**
     * 
     * 商家备注
     * 
     */
    public String getMerchantToRemark() {
        return merchantToRemark;
    }

    /**
     * 
     * 商家备注
     * 
     */
    public void setMerchantToRemark(String merchantToRemark) {
        this.merchantToRemark = merchantToRemark;
    }

    @Override
    public String toString() {
        // Lists every field by reflection, including the extra-properties map, so any value placed
        // there appears in the output.
        return ToStringBuilder.reflectionToString(this);
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        // Puts the value under the name; a repeated name replaces the earlier value, and HashMap
        // accepts a null name or value.
        this.additionalProperties.put(name, value);
    }

    @Override
    public int hashCode() {
        // Feeds the fields in the same order equals compares them, using each field's own hashCode
        // with null contributing a fixed value, so equal members get equal hash codes.
        return new HashCodeBuilder().append(memberId).append(memberNo).append(plateNumber).append(carStrain).append(regTime).append(cumulativeAmount).append(consumeNum).append(useTicket).append(merchantToRemark).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for null; an instance of a subclass passes
        // this check.
        if ((other instanceof Member) == false) {
            return false;
        }
        Member rhs = ((Member) other);
        // Two null fields count as equal; a null against a non-null value makes the result false.
        return new EqualsBuilder().append(memberId, rhs.memberId).append(memberNo, rhs.memberNo).append(plateNumber, rhs.plateNumber).append(carStrain, rhs.carStrain).append(regTime, rhs.regTime).append(cumulativeAmount, rhs.cumulativeAmount).append(consumeNum, rhs.consumeNum).append(useTicket, rhs.useTicket).append(merchantToRemark, rhs.merchantToRemark).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}

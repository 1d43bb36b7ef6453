/*
 * Single review record: time and text as strings, an Integer score and an optional phone number.
 * The three-argument constructor leaves the phone null, while the four-argument one takes it
 * first. hashCode and equals use all four fields plus additionalProperties, and toString lists
 * every field by reflection.
 */
package com.belroria.ecs.uo.vo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Evaluate {
	
	public Evaluate(){}
	/**
	 * evaluatePhone stays null here, so such a record equals a four-argument one only if that
	 * record's phone is also null.
	 */
	public Evaluate(String evaluateTime, String evaluationContent,Integer evaluationLevel){
		this.evaluateTime = evaluateTime;
		this.evaluationContent = evaluationContent;
		this.evaluationLevel = evaluationLevel;
	}
	/**
	 * The phone comes first, ahead of the time; both are String, so swapping them still compiles.
	 */
	public Evaluate(String evaluatePhone,String evaluateTime, String evaluationContent,Integer evaluationLevel){
		this.evaluatePhone = evaluatePhone;
		this.evaluateTime = evaluateTime;
		this.evaluationContent = evaluationContent;
		this.evaluationLevel = evaluationLevel;
	}
	
    /**
     * 评价时间
     */
    private String evaluateTime;
    
    /**
     * 评价内容
     */
    private String evaluationContent;
    

    /**
     * 评价手机号码
     */
    private String evaluatePhone;
    
    /**
     * 评价总得分
     */
    private Integer evaluationLevel;

    
	/**
	 * 
	 * @return The evaluateTime
	 */
	public String getEvaluateTime() {
		return evaluateTime;
	}

	/**
	 * 
	 * @param evaluateTime
	 * The evaluateTime
	 */
	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	/**
	 * 
	 * @return The evaluationContent
	 */
	public String getEvaluationContent() {
		return evaluationContent;
	}

	/**
	 * 
	 * @param evaluationContent
	 * The evaluationContent
	 */
	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}

	/**
	 * 
	 * @return The evaluationLevel
	 */
	public Integer getEvaluationLevel() {
		return evaluationLevel;
	}

	/**
	 * 
	 * @param evaluationLevel
	 * The evaluationLevel
	 */
	public void setEvaluationLevel(Integer evaluationLevel) {
		this.evaluationLevel = evaluationLevel;
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Filled through setAdditionalProperty; a repeated name overwrites the earlier value, and the
	 * contents affect equality and hashing.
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
		// Uses the same fields as equals, so equal records hash alike; changing any of them, the
		// map included, after the object sits in a HashSet or serves as a HashMap key leaves it
		// impossible to find.
		return new HashCodeBuilder().append(evaluateTime).append(evaluationContent).append(evaluationLevel).append(evaluatePhone).append(additionalProperties).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof Evaluate) == false) {
			return false;
		}
		Evaluate rhs = ((Evaluate) other);
		// Two records with identical time, text and score but different phone numbers are unequal.
		return new EqualsBuilder().append(evaluateTime, rhs.evaluateTime).append(evaluationContent, rhs.evaluationContent).append(evaluationLevel, rhs.evaluationLevel).append(evaluatePhone, rhs.evaluatePhone).append(additionalProperties, rhs.additionalProperties).isEquals();
	}
	public String getEvaluatePhone() {
		return evaluatePhone;
	}
	public void setEvaluatePhone(String evaluatePhone) {
		this.evaluatePhone = evaluatePhone;
	}
	
}

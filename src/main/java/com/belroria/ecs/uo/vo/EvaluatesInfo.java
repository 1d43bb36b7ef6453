/*
 * Summary of reviews: a total count kept as a String, an overall Integer level and the list of
 * individual Evaluate records. The list starts empty and is replaced by the constructor or the
 * setter; the count is not derived from the list, so the two can differ. Equality, hashing and the
 * reflective toString cover all three plus additionalProperties.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class EvaluatesInfo {
	
	public EvaluatesInfo(){}
	
	/**
	 * Assigns the arguments as passed; a null evaluates argument replaces the empty default with
	 * null.
	 */
	public EvaluatesInfo(String evaluateAmount,Integer evaluationLevel,List<Evaluate> evaluates){
		this.evaluateAmount = evaluateAmount;
		this.evaluationLevel = evaluationLevel;
		this.evaluates = evaluates;
	}
		
		/**
		 * 总记录数
		 */
		private String evaluateAmount;
		 /**
		 * 总评级
		 */
		private Integer evaluationLevel;

		private List<Evaluate> evaluates = new ArrayList<Evaluate>();

		public String getEvaluateAmount() {
		    return evaluateAmount;
		}

		public void setEvaluateAmount(String evaluateAmount) {
		    this.evaluateAmount = evaluateAmount;
		}

		public Integer getEvaluationLevel() {
		    return evaluationLevel;
		}

		public void setEvaluationLevel(Integer EvaluationLevel) {
		    this.evaluationLevel = EvaluationLevel;
		}
		
		public List<Evaluate> getEvaluates() {
		    return evaluates;
		}

		public void setEvaluates(List<Evaluate> Evaluates) {
		    this.evaluates = Evaluates;
		}
		
		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}

		/**
		 * Extra named values; setAdditionalProperty overwrites a repeated name.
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
			return new HashCodeBuilder().append(evaluateAmount).append(evaluationLevel).append(evaluates).append(additionalProperties).toHashCode();
		}

		@Override
		public boolean equals(Object other) {
			if (other == this) {
				return true;
			}
			if ((other instanceof EvaluatesInfo) == false) {
				return false;
			}
			EvaluatesInfo rhs = ((EvaluatesInfo) other);
			// evaluates compare through List.equals, element by element in order via
			// Evaluate.equals, so the same reviews in another order make two summaries unequal.
			return new EqualsBuilder().append(evaluateAmount, rhs.evaluateAmount).append(evaluationLevel, rhs.evaluationLevel).append(evaluates, rhs.evaluates).append(additionalProperties, rhs.additionalProperties).isEquals();
		}
}

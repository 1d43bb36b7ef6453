/*
 * Holds a member count and a total amount, both as strings, with the list of Member entries. The
 * list starts empty, so getMembers returns a list until setMembers stores another value.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表
 */
public class MembersInfo {

	private String memberAmount;
	private String totalAmount;
	private List<Member> members = new ArrayList<Member>();

	public String getMemberAmount() {
		return memberAmount;
	}

	public void setMemberAmount(String memberAmount) {
		this.memberAmount = memberAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<Member> getMembers() {
		return members;
	}

	public void setMembers(List<Member> members) {
		this.members = members;
	}
}

/*
 * Plain bean pairing a member number with a time, both kept as unparsed strings.
 */
package com.belroria.ecs.uo.vo;

/**
 * 优惠券发放对象
 */
public class AllottMember {

	private String memberNo;
	private String time;

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

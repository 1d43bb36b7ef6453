/*
 * Holds the service method names the merchant client requests, each built by putting PREFIX before
 * a short name; for example, ECS_MERCHANT_0 is "ecs.merchant.login". The numbers in the constant
 * names do not follow any grouping by feature, and ECS_MERCHANT_KEY_ERROR is the only name outside
 * the numbered pattern.
 */
package com.belroria.ecs.commons;

public class MerchantMethodNames {
    /**
     * Every other constant starts with this value, so changing it changes every method name at
     * once.
     */
    public static final String PREFIX                     = "ecs.merchant.";

    public static final String ECS_MERCHANT_0             =PREFIX + "login";                             //商家登录
    public static final String ECS_MERCHANT_1             =PREFIX + "getFocusInfo";                      //促销信息
    public static final String ECS_MERCHANT_2             =PREFIX + "getMembers";                      //会员统计
    /**
     * Gives "ecs.merchant.keyverify", which is a different string from the sub-error code that
     * WSCallback compares to decide on logout.
     */
    public static final String ECS_MERCHANT_KEY_ERROR     =PREFIX + "keyverify";						 //key失效
	public static final String ECS_MERCHANT_3             =PREFIX + "searchMemberByKey";				 //条件检索或获取会员列表
	public static final String ECS_MERCHANT_4             =PREFIX + "getExpenseCalendar";				 //指定日/月最大消费额/指定周期内累计消费额
	public static final String ECS_MERCHANT_5             =PREFIX + "getMemberCouponUseStatus";			 //会员优惠券使用情况
	public static final String ECS_MERCHANT_6             =PREFIX + "getCoupons";						 //优惠券列表查询
	public static final String ECS_MERCHANT_7             =PREFIX + "createQuotaCoupon";				 //创建满额抵扣优惠券
	public static final String ECS_MERCHANT_8             =PREFIX + "createRemissioCoupon";				 //创建折扣优惠券
	public static final String ECS_MERCHANT_9             =PREFIX + "removeCoupon";						 //删除优惠券
	public static final String ECS_MERCHANT_10            =PREFIX + "allotCoupon";						 //会员优惠券分配
	public static final String ECS_MERCHANT_11            =PREFIX + "getCouponMemberAllot";				 //会员分配列表
	public static final String ECS_MERCHANT_12            =PREFIX + "getOrders";				 		     //订单列表
	public static final String ECS_MERCHANT_13            =PREFIX + "getOrderDetails";				 	 //订单明细
	public static final String ECS_MERCHANT_14            =PREFIX + "searchOrderByKey";				 	 //条件检索获取订单列表
	public static final String ECS_MERCHANT_15            =PREFIX + "getEvaluates";				 	     //获取评价列表

	public static final String ECS_MERCHANT_16            =PREFIX + "getBaseInfo";						 //商家基本信息
	public static final String ECS_MERCHANT_17            =PREFIX + "getFinance";						 //获取商家营收情况
	public static final String ECS_MERCHANT_18            =PREFIX + "getCashflow";						 //获取门店现金流
	public static final String ECS_MERCHANT_19            =PREFIX + "getVerificationCode";				 //重置登录密码 : 获取验证码
	public static final String ECS_MERCHANT_20            =PREFIX + "changePassword";					 //重置登录密码 : 修改新密码

	public static final String ECS_MERCHANT_21            =PREFIX + "sendMessage";					 	 //商家留言
	public static final String ECS_MERCHANT_22            =PREFIX + "shopAddMember";					 //商家创建新会员
	public static final String ECS_MERCHANT_23            =PREFIX + "updateMemberMemo";				 	 //商家编辑会员信息
	/**
	 * Gives "ecs.merchant.changeSavePassword"; this constant, like ECS_MERCHANT_26 and
	 * ECS_MERCHANT_27, has no note beside it.
	 */
	public static final String ECS_MERCHANT_24            =PREFIX + "changeSavePassword";
	public static final String ECS_MERCHANT_25            =PREFIX + "createPrechargeRecord";			 //商家会员充值
	public static final String ECS_MERCHANT_26            =PREFIX + "getRechargeStatus";
	public static final String ECS_MERCHANT_27            =PREFIX + "safeVerify";

	public static final String ECS_MERCHANT_28            =PREFIX + "applyWithdrawDeposit";			  	//申请提现
	public static final String ECS_MERCHANT_29            =PREFIX + "getFinancialBalanceFlow";			    //获取余额流水
	public static final String ECS_MERCHANT_30            =PREFIX + "getFinancialBonusFlow";				//获取红利流水
	public static final String ECS_MERCHANT_31            =PREFIX + "getFinancialSaleFlow";			    //获取营收流水
	public static final String ECS_MERCHANT_32            =PREFIX + "verificationSmsCode";			    //检验验证码
	/**
	 * Carries the same note as ECS_MERCHANT_20 but gives a different name,
	 * "ecs.merchant.rechangePassword" instead of "ecs.merchant.changePassword".
	 */
	public static final String ECS_MERCHANT_33            =PREFIX + "rechangePassword";			    	//重置登录密码 : 修改新密码
}

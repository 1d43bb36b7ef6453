/*
 * Mutable implementation of IMoneyFlowInfo backed by a MoneyFlow list that starts empty, with
 * total and time title set by plain setters. It overrides neither equals nor hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.belroria.ecs.uo.vo;

import com.google.common.collect.Lists;

import java.util.List;

public class MoneyFlowInfo implements IMoneyFlowInfo {

    private List<MoneyFlow> moneyFlows = Lists.newArrayList();
    /**
     * 订单流水总金额
     */
    private String totalAmount;
    private String timeTitle;


    @Override
    public List<MoneyFlow> getMoneyFlows() {
        return moneyFlows;
    }

    public void setMoneyFlows(List<MoneyFlow> moneyFlows) {
        this.moneyFlows = moneyFlows;
    }

    /**
     * 订单流水总金额
     */
    @Override
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }


    @Override
    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }
}

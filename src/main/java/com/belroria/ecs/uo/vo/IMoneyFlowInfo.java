/*
 * Read view over money-flow entries, their total as text, and a time title.
 */
package com.belroria.ecs.uo.vo;

import java.util.List;

public interface IMoneyFlowInfo {

    List<? extends MoneyFlow> getMoneyFlows();

    /**
     * 订单流水总金额
     */
    String getTotalAmount();


    String getTimeTitle();
}

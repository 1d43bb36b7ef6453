package com.belroria.ecs.uo.vo;

/**
 * 成员流水
 */
public class BonusFlow extends MoneyFlow {

}

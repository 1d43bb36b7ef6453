/*
 * MoneyFlow subtype adding no members; SaleFlowInfo keeps its entries as this type.
 */
package com.belroria.ecs.uo.vo;

public class SaleFlow extends MoneyFlow{
}

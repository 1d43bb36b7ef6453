/*
 * A BaseResponse whose payload type is ExpensesInfo; the class body is empty.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.ExpensesInfo;

public class GetExpenseCalendarResponse extends BaseResponse<ExpensesInfo> {
}

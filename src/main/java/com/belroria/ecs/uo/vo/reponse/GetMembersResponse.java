/*
 * A BaseResponse typed to a MembersInfo payload, with no added members.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.MembersInfo;

public class GetMembersResponse extends BaseResponse<MembersInfo>{
	

}

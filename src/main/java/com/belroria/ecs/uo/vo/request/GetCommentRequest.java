/*
 * Reuses MerchantRequest unchanged as a distinct request type with no added fields.
 */
package com.belroria.ecs.uo.vo.request;

public class GetCommentRequest extends MerchantRequest{

}

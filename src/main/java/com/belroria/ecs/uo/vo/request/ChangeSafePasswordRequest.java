/*
 * Inherits every field from ChangePasswordRequest and adds none, giving the safe-password change a
 * distinct request type.
 */
package com.belroria.ecs.uo.vo.request;

public class ChangeSafePasswordRequest extends ChangePasswordRequest {

}

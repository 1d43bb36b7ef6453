/*
 * Base for merchant calls. authKey, page and pageSize are sent with each subclass's own fields
 * because DefaultWebClient walks superclasses. Any of them left null, such as an unset page, is
 * omitted.
 */
package com.belroria.ecs.uo.vo.request;

import com.belroria.ecs.webservice.AbstractRopRequest;

public class MerchantRequest extends AbstractRopRequest {

    private String authKey;
    private Integer page;
    private Integer pageSize;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}

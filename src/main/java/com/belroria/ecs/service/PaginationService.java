/*
 * Tracks a 1-based page counter for paged requests. getPage gives the page to ask for next,
 * increasePage advances it by one, and restPage returns it to FIRST_PAGE. The page size is fixed
 * at construction and is DEFAULT_PAGE_SIZE (10) when none is given.
 */
package com.belroria.ecs.service;

/**
 * 分页：页码从1开始，getPage 为下一次要请求的页
 */
public class PaginationService<T> {

    public static final int FIRST_PAGE = 1;

    public static final int DEFAULT_PAGE_SIZE = 10;

    private final int pageSize;

    private int page = FIRST_PAGE;

    public PaginationService() {
        this(DEFAULT_PAGE_SIZE);
    }

    public PaginationService(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void restPage() {
        page = FIRST_PAGE;
    }

    public boolean isFirstPage() {
        return page == FIRST_PAGE;
    }

    public void increasePage() {
        page++;
    }
}

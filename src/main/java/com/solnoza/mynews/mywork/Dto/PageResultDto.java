/*
 * Base class for paged results. Its pageNum, hasNextPage and total are inherited by the list DTOs
 * that extend it, and each of those adds its own list.
 */
package com.solnoza.mynews.mywork.Dto;

public class PageResultDto {

    public int pageNum;
    public boolean hasNextPage;
    public int total;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * The boolean getter is named isHasNextPage, following the is-prefix pattern for boolean
     * properties, rather than getHasNextPage.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * total is an int and reads 0 when unset, which an empty result also produces.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

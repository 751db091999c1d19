/*
 * Holds the paging inputs for a request: an int columnId, a limit and a page number. None of them
 * are checked here.
 */
package com.solnoza.mynews.mywork.Dto;

public class PageDto {

    public int columnId;
    /**
     * limit and page read 0 when never set, and nothing here rejects 0 or negative values, so
     * callers must set both.
     */
    public int limit;
    public int page;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

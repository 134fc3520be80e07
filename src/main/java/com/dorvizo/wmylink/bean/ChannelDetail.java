/*
 * One page of channel results: paging counts, sort field and direction, and the ChannelRecords on
 * that page, held in public fields with matching getters.
 */
package com.dorvizo.wmylink.bean;

import java.util.List;

public class ChannelDetail {
    public int pageNo;
    public int pageRecords;
    public int pageSize;
    public String pageSortField;
    public String pageSortType;
    public int pageTotal;
    /**
     * Stays null until assigned, since nothing here initialises it.
     */
    public List<ChannelRecords> records;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageRecords() {
        return pageRecords;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPageSortField() {
        return pageSortField;
    }

    public String getPageSortType() {
        return pageSortType;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public List<ChannelRecords> getRecords() {
        return records;
    }
}

package com.lorlenia.ipcenter.model;

/**
 * The paging fields every list reply carries: index is the item offset the request asked for.
 */
public class PageList {
    private int index;
    private int pageCount;
    private long total;
    private int size;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

package com.w806937180.jgy.bean;

import java.io.Serializable;

/**
 * Response envelope shared by most server calls: code 0 is success, errmsg is shown to the user,
 * data carries the payload and page, when present, the paging of a list.
 */
public class BaseBean<T> implements Serializable {

    private int code;
    private String errmsg;
    private T data;
    private Page page;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "BaseBean{code=" + code + ", errmsg='" + errmsg + "', data=" + data + ", page=" + page + "}";
    }

    /**
     * Paging of a list: page is the current 1-based page, allpage the page count.
     */
    public class Page implements Serializable {
        private int page;
        private int rows;
        private int total;
        private int allpage;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getAllpage() {
            return allpage;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        @Override
        public String toString() {
            return "Page{page=" + page + ", rows=" + rows + ", total=" + total + ", allpage=" + allpage + "}";
        }
    }
}

package cn.com.brarelio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: records of page current (1-based) of size, total records overall.
 */
public class PageBean<T> implements Serializable {
    private List<T> records;
    private int total;
    private int size;
    private int current;

    public List<T> getRecords() { return records; }
    public int getTotal() { return total; }
}

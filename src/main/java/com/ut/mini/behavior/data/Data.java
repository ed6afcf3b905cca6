/*
 * A rule tree: group nodes hold further Data nodes, so and/or conditions can nest to any depth.
 */
package com.ut.mini.behavior.data;

import java.util.List;

/**
 * One node of a rule: a group (dataList joined by operator "and"/"or") or a leaf comparing the
 * value under key with value by operator.
 */
public class Data {
    public List<Data> dataList;
    public String operator;
    public String key;
    public Object value;
}

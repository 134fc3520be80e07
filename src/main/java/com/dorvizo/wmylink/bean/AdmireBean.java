/*
 * Holds one interaction's id, its like count and the current user's state, read through plain
 * getters.
 */
package com.dorvizo.wmylink.bean;

public class AdmireBean {
    public long bizId;//互动ID
    public int count;//点赞数量
    public int state;//当前用户状态
    public long getBizId() {
        return bizId;
    }
    public int getCount() {
        return count;
    }
    public int getState() {
        return state;
    }
}

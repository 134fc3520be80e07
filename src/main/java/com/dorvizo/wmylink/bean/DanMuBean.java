/*
 * Holds one danmu message: id, sender nickname and text. setName/getName map to nickName and
 * setInfo/getInfo map to content, so the accessor names differ from the field names.
 */
package com.dorvizo.wmylink.bean;

public class DanMuBean {
    public String nickName;
    public String content;
    public long id;


    public void setId(long id){
        this.id = id;
    }

    public void setName(String name){
        this.nickName = name;
    }

    public void setInfo(String info){
        this.content = info;
    }


    public long getId() {
        return id;
    }

    public String getName() {
        return nickName;
    }

    public String getInfo() {
        return content;
    }
}

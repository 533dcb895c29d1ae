/*
 * Plain data holder for one sign-in result: a status code, two identifiers, a click URL, an slf
 * string and a list of package names. Each field has a getter and a setter, and toString prints
 * every field for logging.
 */
package com.altavel.adsdk.entity;

import java.util.ArrayList;

public class SignInEntity {
    /**
     * Starts at -1 and stays there until setRet or a direct write changes it, so -1 means no
     * status has been stored.
     */
    public int ret = -1;
    private String aid; //sdk id
    private String rid;//slot id
    String url;//click 跳转连接
    String slf;
    /**
     * Starts as an empty list rather than null, but setPkgList replaces the reference outright and
     * can leave it null.
     */
    ArrayList<String> pkgList = new ArrayList<>();

    public String getSlf() {
        return slf;
    }

    public void setSlf(String slf) {
        this.slf = slf;
    }

    public int getRet() {
        return ret;
    }
    public void setRet(int ret) {
        this.ret = ret;
    }
    public String getAid() {
        return aid;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public String getRid() {
        return rid;
    }
    public void setRid(String rid) {
        this.rid = rid;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public ArrayList<String> getPkgList() {
        return pkgList;
    }
    public void setPkgList(ArrayList<String> pkgList) {
        this.pkgList = pkgList;
    }
    @Override
    public String toString() {
        return "SignInEntity{" +
                "ret=" + ret +
                ", aid='" + aid + '\'' +
                ", rid='" + rid + '\'' +
                ", url='" + url + '\'' +
                ", slf='" + slf + '\'' +
                ", pkgList=" + pkgList +
                '}';
    }
}

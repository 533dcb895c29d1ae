/*
 * Mutable data holder whose values are exposed both as public fields and through getters and
 * setters. It holds a numeric id, several URL and name strings, and a few int counters. Apart from
 * toString, which prints every field, it has no behaviour, so any checks on these values are left
 * to the code that uses it.
 */
package com.altavel.adsdk.utils;

public class Record {

    /**
     * Fields are public as well as having accessors, so they can be changed without going through
     * a setter; nothing in this class validates them.
     */
    public long id;

    /**
     * 服务端URL
     */
    public String url;

    public String pkgName;

    /**
     * 下载路径
     */
    public String filePath;

    /**
     * 类名
     */
    public String cname;

    /**
     * 点击动作
     */
    public String iaction;

    /**
     * 将要删除次数
     */
    public int delTimes = 0;

    /**
     * 下载成功上报连接
     */
    public String downsucc;

    /**
     * 安装成功上报连接
     */
    public String installsucc;

    /**
     * 激活上报连接
     */
    public String appactive;

    /**
     * APP名称
     */
    public String appname = "";
    /**
     * APP图标地址
     */
    public String appicon;

    public int sin;
    public int rpt;

    public String apkmd5;
    public int dayofyear;
    /**
     * The only private field, so it can be read or changed only through getReportTasksFlag and
     * setReportTasksFlag; like the other ints it starts at 0.
     */
    private int reportTasksFlag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppicon() {
        return appicon;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public String getApkmd5() {
        return apkmd5;
    }

    /**
     * delTimes starts at 0 and appname at an empty string; every other reference field starts as
     * null until it is set.
     */
    public int getDelTimes() {
        return delTimes;
    }

    public void setDelTimes(int delTimes) {
        this.delTimes = delTimes;
    }

    public void setApkmd5(String apkmd5) {
        this.apkmd5 = apkmd5;
    }

    public int getReportTasksFlag() {
        return reportTasksFlag;
    }

    public void setReportTasksFlag(int reportTasksFlag) {
        this.reportTasksFlag = reportTasksFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getIaction() {
        return iaction;
    }

    public void setIaction(String iaction) {
        this.iaction = iaction;
    }

    public String getDownsucc() {
        return downsucc;
    }

    public void setDownsucc(String downsucc) {
        this.downsucc = downsucc;
    }

    public String getInstallsucc() {
        return installsucc;
    }

    public void setInstallsucc(String installsucc) {
        this.installsucc = installsucc;
    }

    public String getAppactive() {
        return appactive;
    }

    public void setAppactive(String appactive) {
        this.appactive = appactive;
    }

    public int getSin() {
        return sin;
    }

    public void setSin(int sin) {
        this.sin = sin;
    }

    public int getRpt() {
        return rpt;
    }

    public void setRpt(int rpt) {
        this.rpt = rpt;
    }

    public int getDayofyear() {
        return dayofyear;
    }

    public void setDayofyear(int dayofyear) {
        this.dayofyear = dayofyear;
    }

    /**
     * Lists every field, including the private reportTasksFlag, with string values in single
     * quotes; null fields print as the word null, so the output suits logs rather than being
     * parsed back.
     */
    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", cname='" + cname + '\'' +
                ", iaction='" + iaction + '\'' +
                ", delTimes=" + delTimes +
                ", downsucc='" + downsucc + '\'' +
                ", installsucc='" + installsucc + '\'' +
                ", appactive='" + appactive + '\'' +
                ", appname='" + appname + '\'' +
                ", appicon='" + appicon + '\'' +
                ", sin=" + sin +
                ", rpt=" + rpt +
                ", apkmd5='" + apkmd5 + '\'' +
                ", dayofyear=" + dayofyear +
                ", reportTasksFlag=" + reportTasksFlag +
                '}';
    }
}

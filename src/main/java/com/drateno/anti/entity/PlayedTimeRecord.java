/*
 * Tracks play time for one date as two counters: time already reported and time still waiting to
 * be reported. The counters are AtomicIntegers, and the getters return the live objects, so
 * callers can update them in place. The two-argument constructor stamps happenDate with the
 * current date from TimeManager.getNow(), formatted by AntiSqlUtils.formatDate. The no-argument
 * constructor leaves the date "" and both counters at zero.
 */
package com.drateno.anti.entity;

import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.manager.TimeManager;

import java.util.concurrent.atomic.AtomicInteger;

public class PlayedTimeRecord {

    private String happenDate = "";
    private AtomicInteger timeReported = new AtomicInteger();
    private AtomicInteger timeAwait = new AtomicInteger();

    public PlayedTimeRecord(){
        super();
    }

    public PlayedTimeRecord(int timeReported, int timeAwait){
        this.timeReported = new AtomicInteger();
        this.timeAwait = new AtomicInteger();
        this.timeAwait.set(timeAwait);
        this.timeReported.set(timeReported);
        this.happenDate = AntiSqlUtils.formatDate(TimeManager.getNow());
    }

    public String getHappenDate() {
        return happenDate;
    }

    /**
     * Returns the record's own counter, not a copy, so changes made through it show up in this
     * record.
     */
    public AtomicInteger getTimeAwait() {
        return timeAwait;
    }

    public AtomicInteger getTimeReported() {
        return timeReported;
    }

    public void setHappenDate(String happenDate) {
        this.happenDate = happenDate;
    }

    /**
     * Sets the value on the existing counter rather than replacing it, so references handed out
     * earlier stay in step.
     */
    public void setTimeAwaitValue(int iTimeAwait) {
        this.timeAwait.set(iTimeAwait);
    }

    public void setTimeReportedValue(int iTimeReported) {
        this.timeReported.set(iTimeReported);
    }
}

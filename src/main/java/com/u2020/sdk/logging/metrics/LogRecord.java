/*
 * Holds one event row as written to or read from the log table. Every column except id and status
 * is fixed at construction.
 */
package com.u2020.sdk.logging.metrics;

/**
 * One stored event. Status 0: being sent now; 1: waiting for the batch push.
 */
public class LogRecord {
    /**
     * Zero until setId, which LogDao.query calls with the row's AUTOINCREMENT id.
     */
    private long id;
    private final String uid;
    private final String userName;
    private final String type;
    private final long time;
    /**
     * The only data column that changes after construction, so a record can move between the two
     * states.
     */
    private int status;
    private final String content;

    public LogRecord(String uid, String userName, String type, long time, int status, String content) {
        this.uid = uid;
        this.userName = userName;
        this.type = type;
        this.time = time;
        this.status = status;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }
}

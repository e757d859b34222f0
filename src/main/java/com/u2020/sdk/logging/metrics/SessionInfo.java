/*
 * Mutable holder for one session's ID and its start, elapsed, pause, stop and end values. The long
 * fields default to 0 and sessionId to null. It has no logic or checks, only plain getters and
 * setters. Units, and the ordering between the times, rest entirely with the callers that set
 * them.
 */
package com.u2020.sdk.logging.metrics;

public class SessionInfo {
    private String sessionId;
    private long startTime;
    private long elapsedTime;
    private long pauseTime;
    private long stopTime;
    private long endTime;

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

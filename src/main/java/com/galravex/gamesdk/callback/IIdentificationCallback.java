package com.galravex.gamesdk.callback;

/** Host callback: real-name verification passed. */
public interface IIdentificationCallback {
    void identificationSuccess(int age);
}

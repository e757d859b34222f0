package com.galravex.gamesdk.callback;

/** Host callback: the forgot-password phone code was verified. */
public interface VerificationCallback {
    void verificationSuccess(int age);
}

/*
 * A plain mutable record of a saved account, with status, phone, token and timestamp, each public
 * and also reachable through getters and setters. RegisterView.getUserList returns a list of
 * these. No field is checked, so unset fields keep Java's defaults of zero and null.
 */
package c.h.a.cache;

public final class UserInfo {
    public int status;
    public String phone;
    public String token;
    public long timestamp;

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final String getPhone() {
        return phone;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getToken() {
        return token;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

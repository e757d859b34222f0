/*
 * Same as LoginRequest, including its LoginBean response type, but for /api/user/phoneLogin.
 */
package c.h.a.login.request;

public final class PhoneLoginRequest extends LoginRequest {
    @Override
    public String getUrl() {
        return "/api/user/phoneLogin";
    }
}

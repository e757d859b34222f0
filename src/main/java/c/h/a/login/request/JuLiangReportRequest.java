/*
 * Points ApiRequest at the report path /api/report/juliang and reads the reply as
 * ResponseBean<JuLiangBean>. JuLiangReportType keeps that generic type even though the method's
 * return type is a wildcard.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.JuLiangBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class JuLiangReportRequest extends ApiRequest<ResponseBean<JuLiangBean>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new JuLiangReportType();
    }

    @Override
    public String getUrl() {
        return "/api/report/juliang";
    }

    public static final class JuLiangReportType extends TypeReference<ResponseBean<JuLiangBean>> {
    }
}

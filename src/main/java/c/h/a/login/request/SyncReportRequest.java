/*
 * Points ApiRequest at /api/report/syncreportRet; the reply is read as ResponseBean with an
 * unspecified payload, and SyncReportType keeps its generic type at runtime.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class SyncReportRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new SyncReportType();
    }

    @Override
    public String getUrl() {
        return "/api/report/syncreportRet";
    }

    public static final class SyncReportType extends TypeReference<ResponseBean<?>> {
    }
}

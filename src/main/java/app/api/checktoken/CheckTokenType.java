package app.api.checktoken;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: Token有效性校验响应
 */
public final class CheckTokenType extends TypeReference<ResponseBean<LoginBean>> {
}

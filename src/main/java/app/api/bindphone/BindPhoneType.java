package app.api.bindphone;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 绑定手机响应
 */
public final class BindPhoneType extends TypeReference<ResponseBean<?>> {
}

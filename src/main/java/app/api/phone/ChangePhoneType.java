package app.api.phone;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 更新手机号响应
 */
public final class ChangePhoneType extends TypeReference<ResponseBean<?>> {
}

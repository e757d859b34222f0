package app.api.phone;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 发送短信响应
 */
public final class SendSmsType extends TypeReference<ResponseBean<?>> {

}

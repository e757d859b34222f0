package app.api.changemb;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 更改手机号响应
 */
public final class ChangeMbType extends TypeReference<ResponseBean<?>> {

}

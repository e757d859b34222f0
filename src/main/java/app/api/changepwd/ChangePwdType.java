package app.api.changepwd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 更改密码响应
 */
public final class ChangePwdType extends TypeReference<ResponseBean<?>> {
}

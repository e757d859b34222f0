package app.api.resetpwd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 手机更改密码响应
 */
public final class ChangePwdByPhoneType extends TypeReference<ResponseBean<?>> {

}

package app.api.resetpwd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 手机账号重置密码 响应
 */
public final class ChangePwdByMbType extends TypeReference<ResponseBean<?>> {

}

/*
 * A named Jackson type token that keeps ResponseBean<PrivacyBean> available at runtime for
 * decoding.
 */
package app.user.privacy;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.PrivacyBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

public final class PrivacyResponseType extends TypeReference<ResponseBean<PrivacyBean>> {
}

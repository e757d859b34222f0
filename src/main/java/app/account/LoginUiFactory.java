/*
 * Builds the settings for the quick-login library's one-click phone login screen. createLoginUi
 * inflates a custom layout holding a text link and pins it to the bottom centre of the login
 * dialog. A click on that link opens the password login screen and then closes the quick-login
 * page. The rest of the look is set on a UnifyUiConfig.Builder: the masked number, slogan, login
 * button, background, privacy line and checkbox, and the dialog size. The result is built against
 * the application context.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppConfig;
import app.util.DensityUtil;
import app.util.ResourceUtil;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.galravex.gamesdk.login.view.PasswordLoginActivity;

public class LoginUiFactory {

    /**
     * Each call inflates a new view and returns a new config, and the click listener keeps the
     * context passed in here to start the password screen later.
     */
    public static UnifyUiConfig createLoginUi(Context context) {
        // The layout is inflated with no parent, so its root's layout parameters are dropped and
        // replaced below.
        RelativeLayout rl=(RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context,
                "custom_other_login"), null);

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is given in dp and converted to device pixels, leaving 60 dp between the view
        // and the bottom edge it is aligned to.
        layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(context, 60.0F));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.setLayoutParams(layoutParams);
        // The view is found by resource name at runtime; if the layout has no view with id title,
        // tv is null and setting the listener throws.
        TextView tv = rl.findViewById(ResourceUtil.getId(context,
                "title"));

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password screen is started first, and only then does quitActivity close the
                // quick-login page, so control passes from one screen to the other.
                Intent intent=new Intent(context, PasswordLoginActivity.class);
                context.startActivity(intent);
                AppConfig.quickLoginSdk.quitActivity();
            }
        });

        // setDialogMode shows the page as a dialog, and addCustomView places rl inside it, so rl's
        // bottom alignment and 60 dp margin are relative to that dialog. The gray colors are read
        // by resource name, while the protocol link color is parsed from a hex string.
        return new UnifyUiConfig.Builder()
                .setHideNavigation(true)
                /**
                 * 手机掩码
                 */
                .setMaskNumberColor(Color.BLACK)
                .setMaskNumberSize(22)
                .setMaskNumberTopYOffset(50)
                .setMaskNumberXOffset(0)

                /**
                 * 标语
                 */
                .setSloganSize(12)
                .setSloganColor(ResourceUtil.getColor("color_717070"))
                .setSloganTopYOffset(85)
                .setSloganXOffset(0)

                /**
                 * 一键登录按钮
                 */
                .setLoginBtnText("登录")
                .setLoginBtnTextColor(Color.WHITE)

                .setLoginBtnBackgroundRes("xqhy_bg_btn")
                .setLoginBtnWidth(250)
                .setLoginBtnHeight(36)
                .setLoginBtnTextSize(14)
                .setLoginBtnXOffset(0)
                .setLoginBtnTopYOffset(130)

                /**
                 * 背景图片
                 */
                .setBackgroundImage("xqhy_bg_dialog")

                /**
                 * 隐私条款
                 */
                .setPrivacyTextStart("我已阅读并同意")
                .setPrivacyTextEnd("")
                .setProtocolText("《用户注册协议》")
                .setProtocolLink("https://land.sdkhost.example/agreement/userRegistration.html")
                .setProtocol2Text("《用户隐私协议》")
                .setProtocol2Link("https://land.sdkhost.example/agreement/userPrivacy.html")
                .setPrivacyTextColor(ResourceUtil.getColor("color_717070"))
                .setPrivacyProtocolColor(Color.parseColor("#CDA059"))

                .setHidePrivacyCheckBox(false)
                .setPrivacyMarginLeft(0)
                .setPrivacyState(true)
                .setPrivacySize(10)
                .setPrivacyLineSpacing(1f, 1f)
                .setPrivacyBottomYOffset(10)
                .setPrivacyTextGravityCenter(false)

                .setCheckedImageName("check2")
                .setUnCheckedImageName("check1")
                .setPrivacyCheckBoxWidth(40)
                .setPrivacyCheckBoxHeight(40)

                .setProtocolPageNavColor(Color.YELLOW)

                .setDialogMode(true, 322, 278, -85, 0, false)

                /**
                 * 自定义布局
                 */
                .addCustomView(rl, "relative", 0, null)

                .build(context.getApplicationContext());
    }
}

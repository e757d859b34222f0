// Stand-in for the one-tap login SDK (sign-in service); not the real SDK.
// The stand-in draws no one-tap page, so the builder accepts the page settings and keeps none.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.view.View;

public class UnifyUiConfig {
    /** Click on a custom view of the one-tap page. */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    public static class Builder {
        public Builder setHideNavigation(boolean value) { return this; }
        public Builder setHidePrivacyCheckBox(boolean value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setPrivacyTextGravityCenter(boolean value) { return this; }
        public Builder setMaskNumberColor(int value) { return this; }
        public Builder setMaskNumberSize(int value) { return this; }
        public Builder setMaskNumberTopYOffset(int value) { return this; }
        public Builder setMaskNumberXOffset(int value) { return this; }
        public Builder setSloganSize(int value) { return this; }
        public Builder setSloganColor(int value) { return this; }
        public Builder setSloganTopYOffset(int value) { return this; }
        public Builder setSloganXOffset(int value) { return this; }
        public Builder setLoginBtnTextColor(int value) { return this; }
        public Builder setLoginBtnWidth(int value) { return this; }
        public Builder setLoginBtnHeight(int value) { return this; }
        public Builder setLoginBtnTextSize(int value) { return this; }
        public Builder setLoginBtnXOffset(int value) { return this; }
        public Builder setLoginBtnTopYOffset(int value) { return this; }
        public Builder setPrivacyTextColor(int value) { return this; }
        public Builder setPrivacyProtocolColor(int value) { return this; }
        public Builder setPrivacyMarginLeft(int value) { return this; }
        public Builder setPrivacySize(int value) { return this; }
        public Builder setPrivacyBottomYOffset(int value) { return this; }
        public Builder setPrivacyCheckBoxWidth(int value) { return this; }
        public Builder setPrivacyCheckBoxHeight(int value) { return this; }
        public Builder setProtocolPageNavColor(int value) { return this; }
        public Builder setLoginBtnText(String value) { return this; }
        public Builder setLoginBtnBackgroundRes(String value) { return this; }
        public Builder setBackgroundImage(String value) { return this; }
        public Builder setPrivacyTextStart(String value) { return this; }
        public Builder setPrivacyTextEnd(String value) { return this; }
        public Builder setProtocolText(String value) { return this; }
        public Builder setProtocolLink(String value) { return this; }
        public Builder setProtocol2Text(String value) { return this; }
        public Builder setProtocol2Link(String value) { return this; }
        public Builder setCheckedImageName(String value) { return this; }
        public Builder setUnCheckedImageName(String value) { return this; }
        public Builder setPrivacyLineSpacing(float add, float mult) { return this; }
        public Builder setDialogMode(boolean dialog, int width, int height, int x, int y, boolean bottom) { return this; }

        /**
         * The view, id and listener are dropped, so no custom view is added and
         * CustomViewListener.onClick is never called in this stub, unlike the SDK, which shows the
         * view on its one-tap page and calls the listener when the view is clicked.
         */
        public Builder addCustomView(View view, String id, int position, CustomViewListener listener) { return this; }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}

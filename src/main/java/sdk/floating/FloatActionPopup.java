/*
 * Builds a row of three image buttons (account, exit and service) inside a popup that is shown
 * beside the floating logo, and forwards each tap to one ActionListener. The constructor lays the
 * row out left to right. showAtLocation rewires the RelativeLayout rules each time the popup is
 * shown, so the account button sits at the edge named by the gravity and the other two extend away
 * from it. Taps do nothing until setListener supplies a listener.
 */
package sdk.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.util.DensityUtil;
import app.util.ResourceUtil;

public class FloatActionPopup extends PopupWindow  {

    private RelativeLayout container;

    private ImageView serviceButton;
    private ImageView exitButton;
    private ImageView accountButton;

    /**
     * Each button is 44dp square with 3dp margins on both sides, so neighbours sit 6dp apart and a
     * full row is 150dp wide; at a density of 3 a button is 132px.
     */
    private final int buttonSize = DensityUtil.dpToPx(44);
    private final int buttonMargin = DensityUtil.dpToPx(3);

    /**
     * Each click handler checks this for null, so taps made before setListener is called are
     * ignored.
     */
    private ActionListener listener;

    public interface ActionListener {
        void onServiceClick();
        void onExitClick();
        void onAccountClick();
    }

    public FloatActionPopup(Context context) {
        container = new RelativeLayout(context);

        // 账号中心
        accountButton = new ImageView(context);
        accountButton.setImageResource(ResourceUtil.getDrawableId(context, "xqhy_icon_account") );
        // Generated ids let the exit and service buttons reference this button in RIGHT_OF and
        // LEFT_OF rules.
        accountButton.setId(View.generateViewId());
        RelativeLayout.LayoutParams acctParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        // This is the default left-to-right chain, the same one showAtLocation sets for left
        // gravity.
        acctParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        acctParams.setMargins(buttonMargin, 0, buttonMargin, 0);
        accountButton.setLayoutParams(acctParams);
        container.addView(accountButton);

        // 退出
        exitButton = new ImageView(context);

        exitButton.setImageResource(ResourceUtil.getDrawableId(context, "xqhy_icon_gamesdk_exit"));
        exitButton.setId(View.generateViewId());
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        exitParams.setMargins(buttonMargin, 0, buttonMargin, 0);
        exitParams.addRule(RelativeLayout.RIGHT_OF, accountButton.getId());
        exitButton.setLayoutParams(exitParams);
        container.addView(exitButton);

        // 客服
        serviceButton = new ImageView(context);

        serviceButton.setImageResource(ResourceUtil.getDrawableId(context, "xqhy_icon_gamesdkservice"));
        // FloatLogoPopup.setServiceVisible looks up this fixed id with findViewById to show or
        // hide the service button.
        serviceButton.setId(11111);
        RelativeLayout.LayoutParams servParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        servParams.setMargins(buttonMargin, 0, buttonMargin, 0);
        servParams.addRule(RelativeLayout.RIGHT_OF, exitButton.getId());
        serviceButton.setLayoutParams(servParams);
        container.addView(serviceButton);

        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountClick();
                }
            }
        });

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onServiceClick();
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitClick();
                }
            }
        });

    }

    // 根据停靠方向调整按钮排列
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // super.showAtLocation does nothing while the popup is already showing, so it is dismissed
        // first to let a new position and gravity take effect.
        if (isShowing()) {
            dismiss();
        }
        RelativeLayout.LayoutParams acctParams = (RelativeLayout.LayoutParams) accountButton.getLayoutParams();
        RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) exitButton.getLayoutParams();
        RelativeLayout.LayoutParams servParams = (RelativeLayout.LayoutParams) serviceButton.getLayoutParams();
        // Each branch removes the opposite rule before adding its own. A view holding both
        // ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT, or both RIGHT_OF and LEFT_OF, would be
        // stretched or squeezed between the two anchors.
        if (gravity == (Gravity.LEFT | Gravity.TOP)) {
            acctParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            acctParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            exitParams.removeRule(RelativeLayout.LEFT_OF);
            exitParams.addRule(RelativeLayout.RIGHT_OF, accountButton.getId());

            servParams.removeRule(RelativeLayout.LEFT_OF);
            servParams.addRule(RelativeLayout.RIGHT_OF, exitButton.getId());

        } else if (gravity == (Gravity.RIGHT | Gravity.TOP)) {
            acctParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            acctParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            exitParams.removeRule(RelativeLayout.RIGHT_OF);
            exitParams.addRule(RelativeLayout.LEFT_OF, accountButton.getId());

            servParams.removeRule(RelativeLayout.RIGHT_OF);
            servParams.addRule(RelativeLayout.LEFT_OF, exitButton.getId());
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows four centred, fixed-size alert dialogs that the SDK uses. Each method follows the same
 * sequence: inflate a named layout, show it with DialogActivityTheme, and then make the window
 * background transparent and size it from the dp_325 and dp_136 dimensions. Touches outside the
 * dialog are disabled, so only the layout's buttons close it. These buttons may dismiss the
 * dialog, start an account activity, or hide the floating logo.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.login.UserSession;
import sdk.floating.FloatLogoPopup;
import com.galravex.gamesdk.R;
import com.galravex.gamesdk.login.view.BindPhoneActivity;
import com.galravex.gamesdk.ui.changepassword.ChangePassWordActivity;
import com.galravex.gamesdk.ui.changepassword.ChangePasswordVerificationPhone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogHelper {
    /**
     * Warns only about a weak password: one equal to the account, shorter than 6, all digits, or
     * all letters.
     */
    public static void showPasswordStrengthDialog(final Context context, String passWord, String account) {
        // The star allows zero digits, and matches() needs the whole string to fit, so only
        // all-digit passwords match; "123456" matches, "abc123" does not.
        Pattern digitPattern = Pattern.compile("[0-9]*"); // 数字
        Matcher digitMatcher = digitPattern.matcher(passWord);
        Pattern letterPattern = Pattern.compile("[a-zA-Z]*"); // 字母
        Matcher letterMatcher = letterPattern.matcher(passWord);
        // An empty password returns with no dialog, even though "[0-9]*" would match it.
        if (passWord.length()==0){
            return;
        }
        // "abc123" with a different account passes every test, so no dialog is shown; "abcdef"
        // fails the letters test and shows one.
        if (account.equals(passWord) || passWord.length() < 6 || digitMatcher.matches() || letterMatcher.matches()) {
            final View view = View.inflate(context, ResourceUtil.getLayoutId("alertpassword_easy"), null);
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogActivityTheme)
                    .setView(view)
                    .show();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_325);
                layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_136);
                // Attributes are set back after editing, so the centre gravity and fixed size take
                // effect on the shown window.
                dialog.getWindow().setAttributes(layoutParams);
            }
            // Outside touches can't dismiss it; the user must pick one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            //取消
            view.findViewById(ResourceUtil.getViewId("wait_pass")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //去修改
            view.findViewById(ResourceUtil.getViewId("change_pass")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty phone opens the plain change-password screen; any other value, null
                    // included, opens phone verification.
                    if ("".equals(UserSession.instance.getPhone())) {
                        Intent intent = new Intent(context, ChangePassWordActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChangePasswordVerificationPhone.class);
                        context.startActivity(intent);
                    }
                    dialog.dismiss();

                }
            });
        }
    }


    //网络错误弹窗
    public static void showNetworkErrorDialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogActivityTheme);
        // The view is inflated through ResourceUtil by layout name rather than by a layout id.
        View view =  ResourceUtil.inflateView(context,"alertnetwork_err");
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_325);
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_136);
            dialog.getWindow().setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Looks the button up on the dialog, which works because show() has already attached the
        // view.
        dialog.findViewById(ResourceUtil.getViewId("determine")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
        });
    }


    //绑定手机弹窗
    public static void showBindPhoneDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogActivityTheme);
        // Inflated directly so the buttons below can be found on this view before any lookup on
        // the dialog.
        final View view = View.inflate(context, ResourceUtil.getLayoutId("bind_mobile_phone"), null);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_325);
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_136);
            dialog.getWindow().setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(false);
        //取消
        view.findViewById(ResourceUtil.getViewId("wait_bind_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(ResourceUtil.getViewId("now_bind_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, BindPhoneActivity.class);
                context.startActivity(intent);
                // Dismisses after starting BindPhoneActivity, so the prompt doesn't remain behind
                // the new screen.
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the user to confirm hiding the floating logo; this layout reuses the wait_pass and
     * change_pass ids as its two buttons.
     */
    public static void showHideSuspensionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogActivityTheme);
        View view = ResourceUtil.inflateView(context,"alerthide_suspensionwindow");
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_325);
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_136);
            dialog.getWindow().setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(false);
        //继续
        dialog.findViewById(ResourceUtil.getViewId("wait_pass")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //隐藏
        dialog.findViewById(ResourceUtil.getViewId("change_pass")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then hides the floating logo through its shared FloatLogoPopup
                // instance.
                FloatLogoPopup.getInstance().hide();
            }
        });
    }
}

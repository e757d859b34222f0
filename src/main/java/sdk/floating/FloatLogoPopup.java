/*
 * Shows a draggable logo in a popup over the host activity. The logo docks to the left or right
 * screen edge, tucks half of itself past that edge after two seconds without interaction, and
 * opens the FloatActionPopup beside it when tapped. A touch interceptor handles every touch: it
 * tells taps from drags by the system touch slop, moves the popup with update while dragging, and
 * snaps it to the nearer edge on release. showX counts from whichever edge leftAligned names, so
 * every move and every popup gravity must agree with that flag. getInstance lazily keeps one
 * instance in a static field, built from the static host activity.
 */
package sdk.floating;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.util.DensityUtil;
import app.util.DialogHelper;
import app.util.GameSdk;
import app.util.ResourceUtil;
import app.util.ScreenUtil;

public class FloatLogoPopup extends PopupWindow {

    private final String tag = FloatLogoPopup.class.getSimpleName();

    private static FloatLogoPopup instance;

    private ImageView logoView;
    private FloatActionPopup actionPopup;

    private OrientationEventListener orientationListener;
    //悬浮球单边大小
    private final int logoSize = DensityUtil.dpToPx(48);
    //判断浮标当前在屏幕的哪个位置
    private boolean leftAligned = true;
    //悬浮球的出现位置
    private int showX, showY;
    //屏幕的高度
    private final int screenHeight;

    /**
     * This is set on ACTION_UP when the gesture never left the slop. slideIn's end callback reads
     * it to open the action popup once the logo is back.
     */
    private boolean tapped;

    /**
     * This is the distance in pixels a finger must travel from the down point before the gesture
     * counts as a drag.
     */
    private final int touchSlop;

    private final int screenWidth;

    //记录屏幕是否修改
    private int lastRotation = Surface.ROTATION_0;

    //屏幕全面屏高度
    private int safeHeight = 0;

    /**
     * It is static so getInstance and getActivity can reach it before any instance exists. Both
     * the constructor and setActivity overwrite it.
     */
    private static Activity hostActivity;

    public FloatLogoPopup(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        actionPopup = new FloatActionPopup(context);
        screenHeight = dm.heightPixels;
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The context must be an Activity, or the cast fails. It also replaces the static host
        // activity for every other caller.
        hostActivity = (Activity) context;
        this.logoView = new ImageView(context);
        this.logoView.setMinimumWidth(logoSize);
        this.logoView.setMinimumHeight(logoSize);
        this.logoView.setImageResource(ResourceUtil.getDrawableId(context, "xqhy_game_sdk_logo"));

        setContentView(logoView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable, outside-touchable popup receives touches outside the logo as
        // ACTION_OUTSIDE. Turning clipping off lets the logo sit half off screen when slid out.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setClippingEnabled(false);

        // The logo starts at three quarters of the screen height, for example 1440px on a
        // 1920px-tall screen. show keeps whatever showY the last drag left.
        this.showY = dm.heightPixels * 3 / 4;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();

        setupListeners();
    }

    /**
     * True once the logo is tucked half past the edge; the next ACTION_DOWN slides it back before
     * doing anything else.
     */
    private boolean slidOut = false;

    // 是否正在等待显示悬浮球（动画中）
    private boolean pendingShow = false;

    // 是否正在执行滑动动画
    private boolean sliding = false;

    /**
     * Runs slideOut when the delayed message from scheduleAutoHide arrives, unless the action
     * popup is open at that moment. The no-argument Handler is bound to the looper of the thread
     * that builds this popup.
     */
    private Handler autoHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!actionPopup.isShowing()) {
                slideOut();
            }
        }
    };

    /**
     * Returns 0 below Android P, when the decor view has no root insets yet (it is not attached),
     * or when there is no display cutout.
     */
    private int getSafeInsetLeft() {
        View decorView = hostActivity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetLeft();
                }
            }
        }
        return 0;
    }

    /**
     * Mirrors getSafeInsetLeft for the right side of the cutout.
     */
    private int getSafeInsetRight() {
        View decorView = hostActivity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetRight();
                }
            }
        }
        return 0;
    }

    /**
     * Shifts the logo logoSize/2 toward its docked edge over 200ms and fades it to half opacity.
     * showX counts from that edge, so decreasing it moves the logo outward on either side: a 48dp
     * logo at density 3 (144px) ends 72px past the edge.
     */
    private void slideOut() {
        ValueAnimator animator = ValueAnimator.ofInt(0, logoSize / 2);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Only the change since the previous frame is applied, because moveTo rewrites showX
            // every frame. Adding the absolute animated value each time would compound the shift.
            int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int offset = value - lastValue;
                lastValue = value;
                moveTo(showX - offset, showY);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting slidOut at the start means a touch during the animation already triggers
                // slideIn.
                slidOut = true;
                sliding = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sliding = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        getContentView().animate().alpha(0.5f).setDuration(200).start();
    }

    /**
     * Reverses slideOut by the same logoSize/2 and restores full opacity. pendingShow stops
     * ACTION_UP from opening the action popup while this runs; the end callback opens it instead
     * if the gesture was a tap.
     */
    private void slideIn() {
        ValueAnimator animator = ValueAnimator.ofInt(0, logoSize / 2);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int offset = value - lastValue;
                lastValue = value;
                moveTo(showX + offset, showY);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                slidOut = false;
                pendingShow = true;
                sliding = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pendingShow = false;
                sliding = false;
                if (tapped) {
                    showActionPopup();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        getContentView().animate().alpha(1f).setDuration(200).start();
    }

    private void showActionPopup() {
        if (!actionPopup.isShowing()) {
            if (leftAligned) {
                // The gravity matches the logo's side, and the offset is logoSize past showX from
                // the docked edge, so the menu sits just outside the logo. With showX 0 and a 48dp
                // logo it starts 48dp in from the edge.
                actionPopup.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, showX + logoSize, showY);
            } else {
                actionPopup.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, showX + logoSize, showY);
            }
        }
    }

    private void dismissActionPopup() {
        if (actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
    }

    /**
     * setActivity or an earlier constructor call must have supplied the host activity before the
     * first call, since the instance is built from it.
     */
    public static FloatLogoPopup getInstance() {
        if (instance == null) {
            instance = new FloatLogoPopup(hostActivity);
        }
        return instance;
    }

    /**
     * Tears down both popups, any pending auto-hide and the orientation listener that show
     * enabled.
     */
    public void hide() {
        dismiss();
        dismissActionPopup();
        autoHideHandler.removeMessages(0);
        orientationListener.disable();
    }

    /**
     * isShow is unboxed, so it must not be null.
     */
    public void setServiceVisible(Boolean isShow) {
        actionPopup.getContentView().findViewById(11111)
                .setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public static Activity getActivity() {
        return FloatLogoPopup.hostActivity;

    }

    /**
     * Does nothing while already showing. The work is posted to the decor view and runs on a later
     * pass of the main queue; before the view is attached the inset helpers see no root insets and
     * return 0.
     */
    public void show() {
        try {
            if (!isShowing()) {
                final View view = hostActivity.getWindow().getDecorView();
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Records the current rotation so the orientation listener reacts only to
                        // a later change. For rotation 90 it keeps the left cutout inset as
                        // safeHeight, and the right inset otherwise.
                        lastRotation = hostActivity.getWindowManager().getDefaultDisplay().getRotation();
                        if (lastRotation == Surface.ROTATION_90) {
                            safeHeight = getSafeInsetLeft();
                        } else {
                            safeHeight = getSafeInsetRight();
                        }
                        // Each show re-docks the logo just inside the cutout on its current side,
                        // keeps showY, and resets the slid-out state and the opacity.
                        if (leftAligned) {
                            showX = getSafeInsetLeft();
                        } else {
                            showX = getSafeInsetRight();
                        }
                        slidOut = false;
                        getContentView().setAlpha(1f);

                        try {
                            if (leftAligned) {
                                showAtLocation(view, Gravity.LEFT | Gravity.TOP, showX, showY);
                            } else {
                                showAtLocation(view, Gravity.RIGHT | Gravity.TOP, showX, showY);
                            }
                        } catch (Exception e) {
                        }
                        // Starts the two-second countdown to slideOut and enables rotation
                        // tracking where the sensor allows it.
                        scheduleAutoHide();
                        if (orientationListener.canDetectOrientation()) {
                            orientationListener.enable();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * These hold the raw screen coordinates of the latest event the touch interceptor saw.
     */
    private float rawX;
    private float rawY;

    /**
     * Wires the touch interceptor that drives drag, tap and snap, the orientation listener, and
     * the action popup's click listener.
     */
    private void setupListeners() {
        this.setTouchInterceptor(new View.OnTouchListener() {

            // lastX/lastY start at the down point and follow the finger while it stays inside the
            // slop, so the first real move is measured from there and the logo does not jump by the
            // slop distance.
            float lastX, lastY;
            float downX, downY;
            int targetX, targetY;

            // These per-gesture flags are reset on every ACTION_DOWN. wasShown means this touch
            // closed an open action popup; ignoreMove means a drag began during a slide animation;
            // moved means the finger left the slop.
            boolean wasShown = false;
            boolean ignoreMove = false;

            boolean moved = false;

            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.e(tag, "action:" + "ACTION_DOWN");
                        downX = event.getRawX();
                        downY = event.getRawY();
                        lastX = downX;
                        lastY = downY;
                        wasShown = false;
                        tapped = false;
                        ignoreMove = false;
                        moved = false;
                        // Any touch stops the pending auto-hide. A slid-out logo first slides
                        // back, and a touch while the menu is open closes it so the following up
                        // does not reopen it.
                        cancelAutoHide();
                        if (slidOut) {
                            slideIn();
                        } else if (actionPopup.isShowing()) {
                            wasShown = true;
                            dismissActionPopup();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.e(tag, "action:ACTION_MOVE:" + rawX + "," + rawY);
                        float deltaX = rawX - downX;
                        float deltaY = rawY - downY;
                        // Inside the slop the gesture still counts as a tap.
                        if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                            lastX = rawX;
                            lastY = rawY;
                            break;
                        }
                        deltaX = rawX - lastX;
                        deltaY = rawY - lastY;
                        lastX = rawX;
                        lastY = rawY;
                        moved = true;
                        // A drag that starts during slideIn or slideOut would fight the animator
                        // over showX. The rest of the gesture is therefore ignored, and no snap
                        // happens on release.
                        if (sliding) {
                          ignoreMove = true;
                          break;
                        }
                        if (ignoreMove) {
                            break;
                        }
                        // Right-docked positions count from the right edge, so moving the finger
                        // 30px right turns showX 20 into 50 when left-aligned but into -10 when
                        // right-aligned.
                        if (leftAligned) {
                            targetX = (int) (showX + deltaX);
                        } else {

                            targetX = (int) (showX - deltaX);
                        }
                        // Y is clamped so the whole logo stays vertically on screen: with a 1920px
                        // screen and a 144px logo the range is 0 to 1776.
                        if (showY + deltaY < 0) {
                            targetY = 0;
                        } else if (showY + deltaY > screenHeight - logoSize) {
                            targetY = screenHeight - logoSize;
                        } else {
                            targetY = (int) (showY + deltaY);
                        }
                        moveTo(targetX, targetY);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.e(tag, "action:" + "ACTION_UP:" + rawX + "," + rawY);
                        if (!moved) { // 手指上下抖动也可能接收到MOVE，这里做判断
                            tapped = true;
                        }

                        // A tap opens the menu unless it just closed it, or unless slideIn will
                        // open it when the animation ends. A tap that closed the menu restarts the
                        // auto-hide countdown instead.
                        if (tapped) {
                            if (!wasShown && !pendingShow) {
                                showActionPopup();
                            }
                            if (wasShown) {
                                scheduleAutoHide();
                            }
                        } else {
                            // After a real drag the logo snaps to the nearer edge by the finger's
                            // final x. On a 1080px-wide screen, rawX 500 docks it left at the left
                            // inset and rawX 600 docks it right.
                            if (!ignoreMove) {
                                boolean toLeft;
                                if (rawX < screenWidth / 2) { // 靠左
                                    targetX = getSafeInsetLeft();
                                    toLeft = true;
                                } else { // 靠右
                                    targetX = getSafeInsetRight();
                                    toLeft = false;
                                }
                                // Staying on the same side only needs update. Switching sides
                                // needs showAt, because the gravity is fixed when the popup is
                                // shown.
                                if (toLeft == leftAligned) { // 边未改变
                                    moveTo(targetX, showY);
                                } else {
                                    leftAligned = toLeft;
                                    showAt(leftAligned, targetX, showY);
                                }
                            }
                            scheduleAutoHide();
                        }
                        break;
                    }
                    // A touch elsewhere closes the open menu and restarts the countdown.
                    case MotionEvent.ACTION_OUTSIDE: {
                        if (actionPopup.isShowing()) {
                            dismissActionPopup();
                            scheduleAutoHide();
                        }
                        break;
                    }
                }

                // Every event is consumed, so the logo's own view never receives them.
                return true;
            }
        });

        // Acts only when the display rotation changes to one of the two landscape rotations. It
        // then records the new rotation, stops the auto-hide countdown and closes the action
        // popup.
        orientationListener = new OrientationEventListener(hostActivity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = FloatLogoPopup.getActivity().getWindowManager().getDefaultDisplay().getRotation();
                // 竖屏跳过
                if (lastRotation != rotation && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
                    //立刻隐藏
                    lastRotation = rotation;
                    cancelAutoHide();
                    dismissActionPopup();
                    int x = showX;
                    //横屏位移效果
                    if (rotation == Surface.ROTATION_90) {
                        Log.e("TOREATION", "safeHeight:" + safeHeight);
                        x = leftAligned ? showX + safeHeight : showX - safeHeight;
                    }
                    //横屏位移效果
                    if (rotation == Surface.ROTATION_270) {
                        Log.e("TOREATION", "safeHeight:" + safeHeight);
                        x = leftAligned ? showX - safeHeight : showX + safeHeight;
                    }
                    Log.e("TOREATION", "rotation:" + rotation + ";showx:" + x);
                    if (slidOut) {
                        return;
                    }
                }
            }
        };

        // Each action closes the menu before passing the host activity to the SDK screen or dialog
        // it opens.
        actionPopup.setListener(new FloatActionPopup.ActionListener() {
            @Override
            public void onServiceClick() {
                dismissActionPopup();
                // sdk 客户服务
                GameSdk.instance.openCustomerService(FloatLogoPopup.getActivity());
            }

            @Override
            public void onExitClick() {
                dismissActionPopup();

                // 悬浮球
                DialogHelper.showHideSuspensionDialog(FloatLogoPopup.getActivity());
            }

            @Override
            public void onAccountClick() {
                dismissActionPopup();

                GameSdk.instance.openAccountCenter(FloatLogoPopup.getActivity());
            }
        });
    }

    /**
     * Moves the already shown popup in place; x counts from the edge of the gravity it was shown
     * with. showX and showY are updated so later drags, slides and auto-hide start from here.
     */
    public void moveTo(int x, int y) {
        showX = x;
        showY = y;
        Log.e(tag, "mShowX:" + showX);
        update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * dismiss comes first because showAtLocation does nothing while the popup is showing, and
     * update cannot change the gravity.
     */
    public void showAt(boolean left, int x, int y) {
        showX = x;
        showY = y;
        Log.e(tag, "mShowX:" + showX);
        final View view = hostActivity.getWindow().getDecorView();
        if (left) {
            dismiss();
            showAtLocation(view, Gravity.LEFT | Gravity.TOP, x, y);
        } else {
            dismiss();
            showAtLocation(view, Gravity.RIGHT | Gravity.TOP, x, y);
        }
    }

    public static void setActivity(Activity activity) {
        FloatLogoPopup.hostActivity = activity;
    }

    public void cancelAutoHide(){
        if (autoHideHandler != null) {
            autoHideHandler.removeMessages(0);
        }
    }
    
    /**
     * Replaces any pending auto-hide with one due in 2000ms, so each interaction restarts the full
     * countdown.
     */
    private void scheduleAutoHide(){
        if (autoHideHandler != null) {
            autoHideHandler.removeMessages(0);
            Message newMsg = autoHideHandler.obtainMessage();
            newMsg.what = 0;
            newMsg.arg1 = showX;
            newMsg.arg2 = showY;
            autoHideHandler.sendMessageDelayed(newMsg, 2000);
        }
    }
    
}

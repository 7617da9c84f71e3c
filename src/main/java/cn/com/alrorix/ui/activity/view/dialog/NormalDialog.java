/*
 * Builds a rounded, vertically stacked dialog from stored settings. The builder methods and
 * setOnBtnClickL only record values. show() then creates fresh title, line, content, divider and
 * button views from those values on every call, before it hands the tree to the window. The public
 * fields contentView, isKongBai and isBackKey are read only inside show(), so they must be set
 * before it is called. A button click looks up the listener array by the button's index and
 * dismisses the dialog when no listener is found. Sizes given in dp go through dp(), which rounds
 * them to whole pixels.
 */
package cn.com.alrorix.ui.activity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a content view (contentView) and one or two buttons at the bottom.
 * The builder methods only store values; show() builds the views from them, so one instance can
 * be shown again with another contentView.
 */
public class NormalDialog extends Dialog {

    /** Shown between the title and the buttons. */
    public View contentView;
    /** Whether a touch outside the dialog (on the blank area) closes it. */
    public boolean isKongBai = true;
    /** Whether the back key closes the dialog. */
    public boolean isBackKey = true;

    /**
     * Kept for building the views in show() and for reading display metrics in show() and dp().
     */
    private Context context;
    /**
     * Fraction of the screen width that the window takes; with 0.8 on a screen 1080 px wide, the
     * window is 864 px wide.
     */
    private float widthScale = 0.8f;
    /**
     * Number of buttons that show() builds. It is not tied to the lengths of btnTexts or
     * onBtnClickLs, which are read by index with fallbacks.
     */
    private int btnNum = 2;
    private int bgColor = 0xffffffff;
    private String title = "";
    private float titleTextSize = 17;
    private int titleTextColor = 0xff333333;
    /**
     * In dp; show() never lets the line be thinner than one pixel.
     */
    private float titleLineHeight = 1;
    private int titleLineColor = 0xffcccccc;
    private int dividerColor = 0xffdddddd;
    private int btnPressColor = 0xffe3e3e3;
    /**
     * Read with index min(i, length - 1), so the single default colour serves every button.
     */
    private int[] btnTextColors = {0xff333333};
    /**
     * Buttons past the end of this array get an empty label; with btnNum 1 only the first text is
     * used.
     */
    private String[] btnTexts = {"取消", "确定"};
    /**
     * Empty by default, so every button dismisses the dialog until listeners are set.
     */
    private OnBtnClickL[] onBtnClickLs = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        this.context = context;
        // Removes the platform title bar; requestWindowFeature has to run before content is set,
        // which show() does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog widthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public NormalDialog titleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    /** Height of the line under the title, in dp. */
    public NormalDialog titleLineHeight(float titleLineHeight) {
        this.titleLineHeight = titleLineHeight;
        return this;
    }

    public NormalDialog titleLineColor(int titleLineColor) {
        this.titleLineColor = titleLineColor;
        return this;
    }

    public NormalDialog dividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public NormalDialog btnPressColor(int btnPressColor) {
        this.btnPressColor = btnPressColor;
        return this;
    }

    /** One colour per button from the left; the last colour is used for any further button. */
    public NormalDialog btnTextColor(int... btnTextColors) {
        // The array is stored as given and needs at least one colour, because show() indexes it
        // with length - 1.
        this.btnTextColors = btnTextColors;
        return this;
    }

    /** One text per button from the left. */
    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    /** One listener per button from the left. A button without a listener closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // Clicks read this field when they happen, so replacing the array also affects a dialog
        // that is already showing.
        this.onBtnClickLs = onBtnClickLs;
    }

    @Override
    public void show() {
        // A new view tree is built on every call, so settings changed between calls apply on the
        // next show().
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        // Corner radius of 5 dp; at density 2.0 that is (int)(10 + 0.5) = 10 px.
        bg.setCornerRadius(dp(5));
        root.setBackgroundDrawable(bg);

        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        tv_title.setTextColor(titleTextColor);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(dp(15), dp(12), dp(15), dp(12));
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View titleLine = new View(context);
        titleLine.setBackgroundColor(titleLineColor);
        // Math.max keeps a thin line visible: 0.3 dp at density 1.0 gives (int)0.8 = 0, which
        // becomes 1 px.
        root.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, dp(titleLineHeight))));

        if (contentView != null) {
            // A view can have only one parent, so a contentView still attached from an earlier
            // show() is detached first; addView would throw otherwise.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        // Always 1 px high, whatever the density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // With btnNum 0, no buttons are added.
        for (int i = 0; i < btnNum; i++) {
            // A 1 px vertical line goes before every button except the first, so two buttons get
            // one separator.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(dividerColor);
                buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView btn = new TextView(context);
            btn.setText(i < btnTexts.length ? btnTexts[i] : "");
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setTextColor(btnTextColors[Math.min(i, btnTextColors.length - 1)]);
            btn.setGravity(Gravity.CENTER);
            // The pressed state shows btnPressColor. The empty state set matches every state, so
            // it must be added after the pressed one, because the first match wins.
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            press.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            btn.setBackgroundDrawable(press);
            // Copied to a final local so the anonymous listener captures this button's position.
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An existing listener takes over the click entirely and must call dismiss()
                    // itself if the dialog should close.
                    if (index < onBtnClickLs.length && onBtnClickLs[index] != null) {
                        onBtnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among the buttons; each button is 45 dp
            // high.
            buttons.addView(btn, new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Applied on each show(), so a later change to isKongBai or isBackKey needs another show()
        // to take effect.
        setCanceledOnTouchOutside(isKongBai);
        setCancelable(isBackKey);
        // A transparent window background lets the rounded corners of root show instead of the
        // default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is a fraction of the screen's pixel width; height wraps the content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    /**
     * Converts dp to whole pixels, rounding half up for positive values: 15 dp at density 1.5
     * gives (int)(22.5 + 0.5) = 23.
     */
    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

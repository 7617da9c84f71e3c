/*
 * A small loading dialog built in code with no layout file: a vertical panel of a spinner above a
 * line of white text. The panel is mostly opaque black with rounded corners. The window background
 * is made transparent so only the rounded panel shows, not a rectangle behind it. Sizes are given
 * in dp and multiplied by the screen density; at density 2 the 16dp padding becomes 32 px and the
 * corner radius 16 px.
 */
package cn.com.alrorix.ui.activity.loadingView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small loading dialog: a spinner above a line of text.
 */
public class ShapeLoadingDialog extends Dialog {

    private TextView loadingText;

    public ShapeLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.WHITE);
        // Half the panel padding separates the text from the spinner.
        loadingText.setPadding(0, pad / 2, 0, 0);
        root.addView(loadingText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The text view exists from construction on, so this can be called before or after show().
     */
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}

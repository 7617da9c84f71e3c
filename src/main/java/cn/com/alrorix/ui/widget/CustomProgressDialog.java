/*
 * A Dialog subclass that adds nothing beyond a constructor taking a Context.
 */
package cn.com.alrorix.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog; the base screens only declare a field of this type.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}

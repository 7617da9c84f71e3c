/*
 * Single-method callback that NormalDialog runs, instead of dismissing, when its button is
 * clicked.
 */
package cn.com.alrorix.ui.activity.view.dialog;

/**
 * Click callback for one NormalDialog button.
 */
public interface OnBtnClickL {
    void onBtnClick();
}

/*
 * Activity that only runs the base class creation step and sets no layout of its own.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;

public class SelectResAdressActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

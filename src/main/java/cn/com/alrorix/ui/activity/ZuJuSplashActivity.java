/*
 * Shows the zuju_splash layout as the screen's content, with no other behavior.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;

import cn.com.alrorix.R;

public class ZuJuSplashActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuju_splash);
	}

}

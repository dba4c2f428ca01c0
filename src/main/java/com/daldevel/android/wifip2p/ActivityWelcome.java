package com.daldevel.android.wifip2p;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.daldevel.android.wifishare.R;

/**
 * 首启动自我介绍
 *
 */
public class ActivityWelcome extends android.support.v4.app.FragmentActivity {
	private WelcomePagerAdapter pagerAdapter;
	private ViewPager pager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断是否已经第一次启动过,如果不是第一次,显示Splash画面
		if (!hasLaunchedBefore()) {
		    openSplash();
		}
		
		//设置自我介绍页面
		setContentView(R.layout.activity_feature_page);
		//初始化ViewPager
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new WelcomePagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
	}

	/**打开Splash画面并关闭当前页面*/
	final void openSplash() {
	    startActivity(new Intent(this,
	            ActivitySplash.class));
	    finish();
	}

	/**
	 * 第一次使用,有过启动之后就不会再显示欢迎页面
	 * @param first 当前是否是第一次使用
	 */
	final void setFirstLaunch(boolean first) {
	    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
	    editor.putBoolean("first_launch", first);
	    editor.commit();
	}

	private boolean hasLaunchedBefore() {
	    SharedPreferences prefs = getPreferences(MODE_PRIVATE);
	    // The default is false, so with the key never written this returns true and the pager
	    // shows. Writing true (the intro's last page) makes later launches open the splash.
	    return !prefs.getBoolean("first_launch", false);
	}
}

/*
 * Shows the launch screen with a user agreement that must be accepted before the main screen
 * opens. Acceptance is stored as the boolean "user_notice" in the "preference_dialog" preferences.
 * If it was accepted before, the splash children are hidden and the timer runnable is posted after
 * 1500 ms. Otherwise the user decides with the two buttons and the checkbox. enterMain cancels the
 * pending runnable, starts ActivityMain and finishes this activity.
 */
package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

import java.util.Locale;

public class ActivitySplash extends Activity implements View.OnClickListener
{

	private final Handler handler = new Handler();
	private Runnable hideRunnable;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		initAgreementText();
		
		// Created before the agreement check so that both the timer and enterMain's
		// removeCallbacks use the same runnable.
		hideRunnable = new SplashRunnable(this);
		if (checkAgreement())
		{
			startSplashTimer();
		}
	}
	
	private boolean checkAgreement()
	{
		// Reads the stored flag, which is false on a first run, so the timer starts only after an
		// earlier acceptance.
		return isAgreementAccepted();
	}

	private void setSplashVisible(final boolean visible)
	{
		final int visibility = visible ? View.VISIBLE : View.GONE;
		
		final ViewGroup parent = (ViewGroup) findViewById(R.id.splashPicture);
		// Changes only the direct children of splashPicture, not the container itself.
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			final View child = parent.getChildAt(i);
			child.setVisibility(visibility);
		}
	}

	private void startSplashTimer()
	{
		setSplashVisible(false);
		handler.postDelayed(hideRunnable, 1500);
	}

	final void enterMain()
	{
		// Removes a pending timer callback so it does not run after this activity has already
		// moved to the main screen.
		handler.removeCallbacks(hideRunnable);
		
		startActivity(new Intent(this, ActivityMain.class));
		finish();
	}
	
	private TextView agreementCheckbox;
	/**
	 * Starts true, so pressing the right button without touching the checkbox saves acceptance.
	 */
	private boolean agreed = true;
	
	private void initAgreementText()
	{
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		agreementCheckbox = (TextView) findViewById(R.id.next_checkbox);
		agreementCheckbox.setOnClickListener(this);
		
		// The agreement link carries the default locale's language code and the app's channel name
		// as query values.
		final String agreementUrl = String.format(
				"http://share.example:8087/app/api/agreement.php?hl=%s&cp=%s",
			Locale.getDefault().getLanguage(),
			Application.getInstance()
				.getChannelName());
		final TextView textView = (TextView) findViewById(R.id.next_checkbox_text);
		final String text = getString(R.string.user_agreement);
		final String urlText = getString(R.string.user_agreement_url_text);
		textView.setText(text);
		textView.append(LinkTextBuilder.build(
			this, agreementUrl, urlText));
		// LinkMovementMethod makes the appended link in the text view respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_left:
				finish();
				break;
				
			case R.id.btn_right:
				// The main screen is started before the current checkbox state is saved.
				enterMain();
				saveAgreement(agreed);
				break;
				
			case R.id.next_checkbox:
				// Each tap flips the flag, saves it right away, and enables the right button only
				// while the agreement is accepted.
				agreed = !agreed;
				final int checkboxDrawable = agreed ? R.drawable.checkbox_sel_dark : R.drawable.checkbox_unsel_dark;
				
				agreementCheckbox.setCompoundDrawablesWithIntrinsicBounds(checkboxDrawable, 0, 0, 0);
				saveAgreement(agreed);
				
				findViewById(R.id.btn_right).setEnabled(agreed);
			default:
				break;
		}
	}
	
	public void saveAgreement(boolean isAccept)
    {
		final SharedPreferences settings = getSharedPreferences(
			"preference_dialog", 0);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("user_notice", isAccept);
		// commit writes the value synchronously, so isAgreementAccepted sees it on the next
		// launch.
		editor.commit();
    }
    
    public boolean isAgreementAccepted()
    {
        return getSharedPreferences("preference_dialog", 0).getBoolean(
			"user_notice", false);
    }
    
}

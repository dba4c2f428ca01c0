/*
 * Hosts a fragment whose class name arrives in the launch intent and shows an OK bar only while
 * the shared AppSetup selection for one section holds files. A TransferListener registered in
 * initContent keeps that bar in step with additions, removals, reloads and state changes, and
 * onDestroy unregisters it. OK finishes with RESULT_OK, while cancel clears the section's
 * selection without closing the screen. Callers should launch through start, which supplies the
 * fragment class, title and section extras and expects a result.
 */
package com.daldevel.presenter.ui.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseActivity;

public class DetailActivity extends BaseActivity {
	private static final String	EXTRA_CLZ	= "DETAIL_EXTRA_CLZ";
	private static final String	TITLE_EXTRA	= "DETAIL_TITLE";
	private static final String	EXTRA_SECTION	= "EXTRA_SECTION";
	private AppSetup.TransferListener	dataListener;
	private int sectionIndex ;
	private View okGroup;
	
	@Override
	protected void initContent (Bundle savedInstanceState) {
		setContentView (R.layout.activity_category_detail);
		
		contentFragment = createContentFragment ();
		if (contentFragment != null) {
			// The fragment tag is the EXTRA_CLZ key string itself, not the fragment's class name.
			getSupportFragmentManager ().beginTransaction ().replace (R.id.container, contentFragment, EXTRA_CLZ).commit ();
		}
		
		// title
		String title = readTitle ();
		if (title != null) setTitle (title);
		Intent intent = getIntent () ;
		// -1 marks a missing section extra; start always puts one, so only launches that bypass
		// start reach the exception.
		sectionIndex = intent.getIntExtra (EXTRA_SECTION, -1);
		if(sectionIndex == -1)
			throw  new RuntimeException("CART SECTION NOT SET");
		okGroup = findViewById(R.id.ok_group);
		// Sets the starting visibility; when the section is empty the layout's own default
		// visibility is left in place.
		if(!AppSetup.getInstance().getSelected(sectionIndex).isEmpty()){
			okGroup.setVisibility(View.VISIBLE);
		}
		dataListener = new AppSetup.TransferListener() {
			@Override
			public void onDataReload() {
				okGroup.setVisibility(View.GONE);
			}
			
			@Override
			public void onFileAdded(int ind, FileBean fb) {
				if(ind == sectionIndex)
					okGroup.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFileRemoved(int ind, FileBean fb) {
				if(ind == sectionIndex)
					if(AppSetup.getInstance ().getSelected (sectionIndex).size() == 0) okGroup.setVisibility(View.GONE);
			}

			@Override
			public void onStateChanged(int ind) {
				// Any state change for this section hides the bar, whatever files remain selected.
				if(ind == sectionIndex)
					okGroup.setVisibility(View.GONE);
			}
		} ;
		AppSetup.getInstance().addListener(dataListener);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the section but stays on screen; the activity closes only through OK or
				// back.
				AppSetup.getInstance ().clear (sectionIndex);
			}
		});
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy ();
		// initContent can throw before the listener is assigned, so the guard skips removal in
		// that case.
		if (dataListener != null)
			AppSetup.getInstance ().removeListener (dataListener);
	}
	
	private Fragment	contentFragment;
	
	@Override
	public void setViewListener (ViewListener listener) {}
	
	private Fragment createContentFragment () {
		Intent intent = getIntent ();
		// Fragment.instantiate needs a Fragment subclass with a public no-argument constructor,
		// named by the EXTRA_CLZ extra.
		return intent == null ? null : Fragment.instantiate (this, intent.getStringExtra (EXTRA_CLZ));
	}
	
	private String readTitle () {
		Intent intent = getIntent ();
		return intent == null ? null : intent.getStringExtra (TITLE_EXTRA);
	}
	
	@Override
	public void setupInteraction () {
		
	}

	@Override
	protected void onContentReady () {
		super.onContentReady();
		showAppBackIcon ();
	}

	@Override
	public void onBackPressed () {
		super.onBackPressed ();
		// RESULT_CANCELED is set explicitly only when the section still holds files; an empty
		// section leaves the result as it stood.
		if(AppSetup.getInstance ().getSelected (sectionIndex).size() > 0)
			setResult(RESULT_CANCELED);
	}

	/**
	 * resultCode is passed as the request code of startActivityForResult, so the caller's
	 * onActivityResult receives it as requestCode.
	 */
	public static void start (Activity context, int resultCode, int section, String contentClz, String title) {
		Intent intent = new Intent ();
		intent.setClass (context, DetailActivity.class);
		intent.putExtra (EXTRA_CLZ, contentClz);
		intent.putExtra (TITLE_EXTRA, title);
		intent.putExtra (EXTRA_SECTION, section);
		context.startActivityForResult (intent, resultCode);
	}
}

/*
 * Shows a tabbed file picker, with one page per FileCategory, where the user fills the shared
 * FileSelection cart before sending. Pages are kept in pageFragments, indexed by category ordinal.
 * FileSelection changes reach cartObserver, and refreshCart updates the cart and next buttons, the
 * preview action and the current tab's check mark. The "method" intent extra, set by startDefault
 * (0), startTransfer (1) and startWebShare (2), decides in dispatchMethod whether a transfer
 * screen or the web share screen comes next. The observer is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import com.daldevel.android.dlm.ActivityDownloadManager;
import com.daldevel.android.imagebrowser.ActivityImageBroswer;
import com.daldevel.android.wifishare.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrossShareHandle;
import unnamed.CrossShareHelper;

public class ActivitySend extends BaseActivity implements ViewPager.OnPageChangeListener,
		MenuItem.OnMenuItemClickListener
{

	android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	String[] pagerTitles;
	/**
	 * One fragment per FileCategory, indexed by ordinal; the OTHER slot holds a file browser, and
	 * the other slots are cast to SelectableFragment in updateTabIndicator.
	 */
	Fragment[] pageFragments;
	
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private Button cartButton;

	Button nextButton;
	CartAdapter fileAdapter;
	
	private static final int imageTabIndex = FileCategory.IMAGE.ordinal();
	private int selectedTab;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_send);
		setTitle(R.string.select_files);
		
		pageFragments = new Fragment[FileCategory.values().length];
		pageFragments[FileCategory.APPLICATION.ordinal()] = AppListFragment.newInstance();
		pageFragments[FileCategory.AUDIO.ordinal()] = MediaListFragment.newInstance(FileCategory.AUDIO);
		pageFragments[FileCategory.IMAGE.ordinal()] = MediaListFragment.newInstance(FileCategory.IMAGE);
		pageFragments[FileCategory.VIDEO.ordinal()] = MediaListFragment.newInstance(FileCategory.VIDEO);
		
		pageFragments[FileCategory.OTHER.ordinal()] = FileBrowserFragment
				.newInstance(getString(R.string.select_files));
		pagerTitles = getResources().getStringArray(R.array.pagers);
		
		pagerAdapter = new SendPagerAdapter(this, getSupportFragmentManager());
				
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);

		// Defaults to the image tab when the caller passes no "tab" extra; the value is kept so
		// onCreateOptionsMenu can decide whether preview is shown.
		selectedTab = getIntent().getIntExtra("tab", FileCategory.IMAGE.ordinal());
		viewPager.setCurrentItem(selectedTab);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.viewPagerTabs);
		tabStrip.setViewPager(viewPager);
		tabStrip.setCheckedProvider(
			new TabCheckedProvider(this));
		
		dialogFragment = new CartDialog(this);
		dialogFragment.setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, 0);
		
		fileAdapter = new CartAdapter(this, FileSelection.getInstance().getEntries(),
			dialogFragment);

		cartButton = (Button) findViewById(R.id.btnCart);		
		cartButton.setOnClickListener(new CartClickListener(this));
		
		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(new NextClickListener(this));

		setCartButtonsEnabled(true);
		cartObserver = new CartObserver(this);
		// Registered here and unregistered in onDestroy; while registered, cart changes reach this
		// activity through cartObserver.
		FileSelection.getInstance().registerObserver(cartObserver);
		
		crossShare = CrossShareHelper.attachToTabs(
			this,
			tabStrip,
			new TabCrossShareListener(this),
			new TabCrossShareListener(this)
			);
	}

	CrossShareHandle crossShare;

	/**
	 * Only has an effect in web-share mode (method 2); in other modes the buttons keep whatever
	 * state refreshCart gave them.
	 */
	private void setCartButtonsEnabled(final boolean enabled)
	{
		if (getIntent().getIntExtra("method", 0) == 2)
		{
			cartButton.setEnabled(enabled);
			nextButton.setEnabled(enabled);
		}
	}

	private android.support.v4.app.DialogFragment dialogFragment;
	private DataSetObserver cartObserver;
	
	private ArrayList getImagePaths()
	{
		// Keeps only entries whose type is "image" and returns their absolute paths; an empty cart
		// gives an empty list.
		final List entries = FileSelection.getInstance().getEntries();
		final ArrayList paths = new ArrayList();
		for (final CartEntry e : (List<CartEntry>) entries)
		{
			if (e.type.equals("image"))
			{
				paths.add(e.file.getAbsolutePath());
			}
		}
		
		return paths;
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_send_actions, menu);
		
		// Kept for refreshCart and onPageSelected, which both reach the preview item through this
		// field.
		optionsMenu = menu;
		optionsMenu.findItem(R.id.action_download).setOnMenuItemClickListener(
			this);
		optionsMenu.findItem(R.id.action_preview).setOnMenuItemClickListener(
			this);
		optionsMenu.findItem(R.id.action_preview)
			.setVisible(selectedTab == imageTabIndex);
		optionsMenu.findItem(R.id.action_preview).setEnabled(
			getImagePaths().size() > 0);
		
		// The page listener is set only after optionsMenu is assigned, because onPageSelected
		// dereferences it.
		tabStrip.setOnPageChangeListener(this);
		
		return super.onCreateOptionsMenu(menu);
	}

	final void showDialog()
	{
		dialogFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	/**
	 * For method 2, this activity finishes only when a remembered root choice is applied; the
	 * other web-share paths return without finishing, and the root remind dialog takes over when
	 * it is shown. Methods 0 and 1 always finish after starting the transport screen.
	 */
	final void dispatchMethod()
	{
		int method = getIntent().getIntExtra("method", 0);
		
		if (1 == method)
		{
			ActivityTransport.startWaiting(this);
		}
		else if (2 == method)
		{
			if (RootAccess.getInstance(this).isRootGranted())
				ActivityWebShare.start(this, true);
			else if (RootAccess.getInstance(this).isDeviceRooted())
			{
				if (RootRemindDialog.isRemembered(this, "web_share_root_remind"))
				{
					ActivityWebShare.start(this, RootRemindDialog.getPreferences(this).getBoolean(
						"use_root_for_share", false));
					finish();
				}
				else
				{
					showRootRemindDialog();
				}
			}
			else
				ActivityWebShare.start(this, false);
			
			return;
		}
		else
			ActivityTransport.startSending(this);
		
		finish();
	}

	private Menu optionsMenu;

	private void showRootRemindDialog()
	{
		final RootRemindDialog fragment = new SendRootRemindDialog(this);
		RootRemindDialog.setup(
			fragment,
			getString(R.string.webshare_root_mode),
			getString(R.string.webshare_tips),
			"web_share_root_remind",
			getString(R.string.webshare_ok),
			getString(R.string.webshare_cancel)
			);
		fragment.show(getSupportFragmentManager(), "web_share_root_remind");
	}

	final void refreshCart()
	{
		// Example: with three entries the cart button shows the count and both buttons are
		// enabled. With zero, both are disabled, but setCartButtonsEnabled(true) then turns them
		// back on in web-share mode, and an open cart dialog is dismissed.
		int cartNumber = FileSelection.getInstance().getCount();
		if (cartNumber > 0)
		{
			cartButton.setEnabled(true);
			cartButton.setText(getString(R.string.file_selected, cartNumber));
			nextButton.setEnabled(true);
		}
		else
		{
			cartButton.setEnabled(false);
			nextButton.setEnabled(false);
			setCartButtonsEnabled(true);
			cartButton.setText(getString(R.string.btn_cart_empty));
			
			if (dialogFragment != null && dialogFragment.isVisible()
				&& !isFinishing())
				dialogFragment.dismiss();
		}
		
		fileAdapter.notifyDataSetChanged();
		
		if (optionsMenu != null)
			optionsMenu.findItem(R.id.action_preview).setEnabled(
				getImagePaths().size() > 0);
		
		updateTabIndicator();
	}

	private void updateTabIndicator()
	{
		final int position = viewPager.getCurrentItem();
		// The OTHER tab is skipped because its fragment is not a SelectableFragment. For the other
		// tabs the badge is cleared and the tab is checked when its fragment has at least one
		// selection.
		if (position != FileCategory.OTHER.ordinal())
		{
			tabStrip.setTabBadge(position, 0);
			final SelectableFragment fragment = (SelectableFragment) pageFragments[position];
			tabStrip.setTabChecked(position, fragment.getSelectedCount() > 0);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		FileSelection.getInstance().unregisterObserver(cartObserver);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Recomputes the cart on every resume, so selections changed while this activity was in
		// the background are reflected.
		refreshCart();
	}
	
	@Override
	public void onPageScrollStateChanged(int value)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
		int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Preview is shown only on the image tab; as in onCreateOptionsMenu, its enabled state
		// depends on the selected images.
		if (position == imageTabIndex)
			optionsMenu.findItem(R.id.action_preview).setVisible(true);
		else
			optionsMenu.findItem(R.id.action_preview).setVisible(false);
		updateTabIndicator();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_download:
				ActivityDownloadManager.start(this);
				break;
			case R.id.action_preview:
				ActivityImageBroswer.start(this, getImagePaths());
				break;
		}
		// Returning false leaves the item unconsumed, so the normal menu handling still runs after
		// the activity is started.
		return false;
	}

	public static void startTransfer(final ActivityMain parent)
	{
		// Each starter passes its own "method" value; CLEAR_TOP with SINGLE_TOP reuses an existing
		// instance at the top instead of stacking a new one.
		final Intent intent = new Intent(parent, ActivitySend.class);
		intent.putExtra("method", 1);
		intent.setFlags(
			Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
			);
		
		parent.startActivity(intent);
	}
	
	public static void startWebShare(final Activity parent)
	{
		final Intent intent = new Intent(parent, ActivitySend.class);
		intent.putExtra("method", 2);
		intent.setFlags(
			Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
			);
		
		parent.startActivity(intent);
	}
	
	public static void startDefault(final Activity parent)
	{
		final Intent intent = new Intent(parent, ActivitySend.class);
		intent.putExtra("method", 0);
		intent.setFlags(
			Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
			);
		
		parent.startActivity(intent);
	}
	
}

/*
 * Runs the app's home screen: it restores or sets up the shared Wifi state, builds the navigation
 * drawer and action bar, and routes each home button and drawer entry to another activity. The
 * Wifi singleton receives the application context first, is set up when no access-point
 * configuration exists, and is saved to and restored from the instance bundle under "WIFI_DATA". A
 * version check runs at most daily on creation or on demand from the drawer; its result comes back
 * through VersionCheckListener into updateInfo, showUpdateDialog and showNoUpdate. onStop cancels
 * a pending check by its request tag, and onDestroy tears the Wifi configuration down.
 */
package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.android.dlm.DownloadTaskManager;
import com.daldevel.presenter.ui.qrcode.ZBarScannerActivity;
import com.daldevel.android.stat.Statistics;
import com.daldevel.android.wifishare.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.CrossShareHandle;
import unnamed.CrossShareHelper;
import unnamed.UpdateInfo;

public class ActivityMain extends BaseActivity implements View.OnClickListener
{

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Statistics.getInstance().init(this);
		
		// Wifi gets the application context rather than the activity, and this must happen before
		// setUpConfiguration or setSavedState below.
		Wifi.getInstance().setContext(getApplicationContext());
		
		if (savedInstanceState == null)
		{
			// A fresh start sets up the configuration only when the singleton has none yet, so an
			// existing configuration is kept.
			if (Wifi.getInstance().getSavedState().apConfig == null)
				Wifi.getInstance().setUpConfiguration();
		}
		else
		{
			// The restored data comes from the key onSaveInstanceState writes, so the two keys
			// must stay identical.
			final Wifi$WifiData data = savedInstanceState.getParcelable("WIFI_DATA");
			Wifi.getInstance().setSavedState(data);
		}

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("");
		
		setContentView(R.layout.activity_main);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// The adapter is both the list's data source and its item click listener; a tapped entry
		// ends up in handleMenuAction.
		menuAdapter = new DrawerMenuAdapter(this, this);
		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(menuAdapter);
		drawerList.setOnItemClickListener(menuAdapter);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(
			R.drawable.drawer_shadow,
			Gravity.START
			);
		
		// The toggle is registered as the drawer listener so it tracks open and close;
		// onPostCreate and onConfigurationChanged keep its icon in sync.
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer,
			R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		
		findViewById(R.id.inviteInstall).setOnClickListener(
			new InviteInstallClickListener(this));
		
		findViewById(R.id.appHot).setOnClickListener(this);
		findViewById(R.id.scanQR).setOnClickListener(this);
		
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.okmp).setOnClickListener(this);
		findViewById(R.id.crossShare).setOnClickListener(this);
		
		initCrossShare();
				
		// Runs on every creation, but isUpdateCheckDue limits the automatic request to one per
		// day.
		checkUpdateDaily();
	}

	private void checkUpdateDaily()
	{
		// The current time and the stored last-check time, both in milliseconds, are compared by
		// isUpdateCheckDue; a due check passes false, so no "no update" toast appears.
		final long time = System.currentTimeMillis();
		final long check = Utils.getLastUpdateCheck(this);
		
		if (isUpdateCheckDue(time, check))
			checkVersion(false);
	}

	// Due once a day; within the day only when the checkpoint is -171.
	private boolean isUpdateCheckDue(long time, long checkPoint)
	{
		// 86,400,000 ms. For example, a last check 25 hours ago gives a difference above this and
		// returns true, while one 2 hours ago returns false.
		final long oneDay = 24 * 60 * 60 * 1000;
		
		if ( time - checkPoint < oneDay )
			return checkPoint == -171;
		else
			return true;
	}

	private void showUserName()
	{
		final UserProfile act = Utils.getUserProfile(this);
		
		final TextView textView = (TextView) findViewById(R.id.name);
		textView.setText(act.name);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		// Writes the Wifi singleton's state so that onCreate can restore it after the activity is
		// recreated.
		outState.putParcelable("WIFI_DATA", Wifi.getInstance().getSavedState());
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Runs after super.onDestroy; it also clears the Application entries list.
		Wifi.getInstance().tearDownConfiguration();
		
		Application.getInstance().getEntries().clear();
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
		final Intent data)
	{
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onResume(this);
		
		// Runs on every resume, so the avatar, its listener, the user name and the drawer list are
		// re-read from the stored profile each time.
		initMainButtons();
		showUserName();
		
		menuAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPostCreate(final Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		drawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu)
	{
		// The history action is hidden while the drawer is open and shown again once it closes.
		final boolean show = drawerLayout.isDrawerOpen(drawerList);
		menu.findItem(R.id.action_history).setVisible(!show);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// The drawer toggle gets the item first, so the home button opens or closes the drawer
		// before any other handling.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;
		else if (item.getItemId() == R.id.action_history)
		{
			openHistory();
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Uses the same "check_version" tag that checkVersion gives its request, so a check still
		// in flight is dropped when the screen stops.
		Application.getInstance().cancelRequests("check_version");
	}
	
	private void initMainButtons()
	{
		final UserProfile user = Utils.getUserProfile(this);
		
		final ImageView image = (ImageView) findViewById(R.id.avatarIcon);
		image.setOnClickListener(new AvatarClickListener(this));
		
		// avatarIndex must be a valid index into Avatars.icons, or this line throws.
		image.setImageResource(Avatars.icons[user.avatarIndex]);
		
		((Button) findViewById(R.id.btnReceive)).setOnClickListener(
			new ReceiveClickListener(this));
		
		((Button) findViewById(R.id.btnSend)).setOnClickListener(
			new SendClickListener(this));
	}
	
	final void openTransport()
	{
		ActivityTransport.startReceiving(this);
	}
	
	final void openSend()
	{
		ActivitySend.startDefault(this);
	}
	
	private void openHistory()
	{
		final Intent intent = new Intent(this, ActivityHistory.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		startActivity(intent);
	}
	
	void handleMenuAction(final DrawerMenuItem action)
	{
		// A check from the drawer passes true, so the listener treats it as manual; EXIT finishes
		// this activity, and every other entry opens ActivityDrawerMenu.
		if (action == DrawerMenuItem.CHECK_UPDATE)
		{
			checkVersion(true);
		}
		else if (action == DrawerMenuItem.EXIT)
		{
			finish();
		}
		else
		{
			ActivityDrawerMenu.start(this, action);
		}
	}
	
	/**
	 * Nine drawer icon resources in a fixed order; the field is package-visible, so other classes
	 * in this package can index it.
	 */
	static final int[] drawerIcons = new int[]
		{
			R.drawable.ic_launcher,
			R.drawable.ic_move_phone,
			R.drawable.ic_action_invite,
			R.drawable.ic_action_update,
			R.drawable.ic_action_feedback,
			R.drawable.ic_action_setting,
			R.drawable.ic_action_newbie,
			R.drawable.ic_action_about,
			R.drawable.ic_action_exit
		};

	DrawerLayout drawerLayout;
	ListView drawerList;
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
	private DrawerMenuAdapter menuAdapter;
	
	/**
	 * showUpdate is true only for the drawer action and false for the daily check; it is passed on
	 * to VersionCheckListener with this activity.
	 */
	private void checkVersion(final boolean showUpdate)
	{
		final HttpRequest request = new HttpRequest("check_version");
		
		final Application instance = Application.getInstance();
		((HttpRequest) request.setUrl(
			"http://share.example:8087/app/api/version.php?hl="
			+ "zh"
			+ "&cp="
			+ instance.getChannelName()
			))
			.execute(new VersionCheckListener(this, showUpdate));
	}

	UpdateInfo updateInfo;

	/**
	 * Queues a download of the app keyed by the package name, titled with the app name and a fixed
	 * size label.
	 */
	static void downloadApp(final Context context,
		final String downloadUrl)
	{
		final String title = context.getString(R.string.app_name);
		final String size = "1.2M";
		
		DownloadTaskManager.getInstance().addDownload(
			context.getPackageName(),
			Uri.parse(downloadUrl),
			title,
			null,
			size,
			true,
			false,
			true
			);
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of this activity is brought forward and
	 * the activities above it are finished.
	 */
	public static void start(final Activity context)
	{
		final Intent intent = new Intent();
		intent.setClass(context, ActivityMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		context.startActivity(intent);
	}
	
	/**
	 * Does nothing until updateInfo has been set.
	 */
	final void showUpdateDialog()
	{
		if (updateInfo != null)
			showUpdateDialogIfNeeded();
	}
	
	final void showNoUpdate(boolean manually)
	{
		if (manually)
			Toast.makeText(
				this,
				getString(R.string.no_update),
				Toast.LENGTH_SHORT
				)
				.show();
	}
	
	/**
	 * Dereferences updateInfo, so callers must only use it after a check has filled that field.
	 */
	final boolean hasNewVersion()
	{
		final int current = Application.getInstance().getVersionCode();
		return updateInfo.getVersionCode() > current;
	}
	
	private void showUpdateDialogIfNeeded()
	{
		// Returns early while finishing, so no fragment transaction is committed on an activity
		// that is going away.
		if (isFinishing())
			return;
		
		final String dialogStateTag = "dialog";

		final android.support.v4.app.DialogFragment newFragment = UpdateDialog.newInstance(updateInfo);
		if (newFragment.isAdded() == false)
		{
			getSupportFragmentManager().beginTransaction().add(newFragment, dialogStateTag).commit();
		}
	}

	CrossShareHandle crossShareHandle;
	
	private void initCrossShare()
	{
		// The hash of the class name is passed as the identifier for this attachment, together
		// with the crossShare view id.
		crossShareHandle = CrossShareHelper.attach(
			this,
			getClass().getName().hashCode(),
			R.id.crossShare,
			new CrossShareListener(this)
			);
	}

	@Override
	public void onClick(View v)
	{
		// Ids not listed here are ignored.
		switch (v.getId())
		{
			case R.id.share:
				ActivitySend.startTransfer(this);
				break;
			case R.id.scanQR:
				ZBarScannerActivity.startScan(this);
				break;
			case R.id.appHot:
				ActivityHot.start(this);
				break;
			case R.id.okmp:
				ActivityDrawerMenu.start(this, DrawerMenuItem.PHONE_MOVE);
				break;
			case R.id.crossShare:
				ActivitySend.startWebShare(this);
				break;
		}
	}
	
}

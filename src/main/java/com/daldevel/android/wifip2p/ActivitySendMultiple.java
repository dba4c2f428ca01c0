/*
 * Receives files shared from other apps through SEND, SEND_MULTIPLE or VIEW intents, turns each
 * URI into a local file path, and fills the FileSelection cart before opening the web share
 * screen. Paths come from the URI itself, from a vCard copied into the app's file store, or from
 * the MediaStore data column; paths inside this app's own data directory are rejected. Opening web
 * share follows the same root check as ActivitySend and uses the same remembered-choice key.
 */
package com.daldevel.android.wifip2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.daldevel.android.wifishare.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ActivitySendMultiple extends BaseActivity
{

	/**
	 * The raw EXTRA_STREAM list of a multiple-send intent; its elements are treated as Uri.
	 */
	private ArrayList streams;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_send_multiple);
		
		handleIntent();
	}

	@SuppressLint("NewApi")
	public String resolveFilePath(final Context context, final Uri u)
	{
		String filePath = null;
		if (u != null)
		{
			if ("file".equals(u.getScheme()))
			{
				final String path = u.getPath();
				if (path != null && !isInDataDir(context, path))
					filePath = path;
			}
			else if ("text/x-vcard".equalsIgnoreCase(context
				.getContentResolver()
				.getType(u)))
			{
				// A vCard has no file path, so it is copied into a local file first.
				final File otherDir = new File(FileStore.getInstance().getRootDir(), "other");
				if (!otherDir.exists())
				{
					otherDir.mkdirs();
					otherDir.setReadable(true, false);
					otherDir.setExecutable(true, false);
				}

				// The file name is the URI's hash code in hex, so a hash of 255 gives "ff.vcf",
				// and sharing the same URI again overwrites the same file.
				final File targetFile = new File(otherDir,
					Integer.toHexString(u.hashCode()) + ".vcf");
				try
				{
					final InputStream inputStream = context
						.getContentResolver()
						.openInputStream(u);
					try
					{
						final OutputStream outputStream = new FileOutputStream(
							targetFile);
						try
						{
							Utils
								.copyStream(inputStream, outputStream);
						}
						finally
						{
							outputStream.close();
						}
					}
					finally
					{
						inputStream.close();
					}

					// Set only after both streams have closed without error; on IOException the
					// partial file is deleted and filePath stays null.
					filePath = targetFile.getAbsolutePath();
				}
				catch (final IOException e)
				{
					targetFile.delete();

					Log.w("wifip2p", e);
				}

			}
			else
			{
				// For other content URIs, the path is read from the first row's DATA column; a
				// missing row, a missing column or a null value leaves the result null.
				final String[] filePathColumn = { MediaStore.MediaColumns.DATA };
				final Cursor cursor = context.getContentResolver().query(u,
					filePathColumn, null, null, null);
				if (cursor != null)
				{
					try
					{
						if (cursor.moveToFirst())
						{
							final int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
							if (columnIndex >= 0)
							{
								final String path = cursor
									.getString(columnIndex);
								if (path != null && !isInDataDir(context, path))
									filePath = path;
							}
						}
					}
					finally
					{
						cursor.close();
					}
				}

			}
		}
		return filePath;
	}

	private static boolean isInDataDir(final Context context, final String path)
	{
		try
		{
			// Both paths are made canonical, so ".." parts and symbolic links cannot hide a path
			// inside the data directory. The separator suffix stops a sibling such as a directory
			// named like dataDir plus "2" from matching.
			final String dataDir = new File(context.getApplicationInfo().dataDir)
				.getCanonicalPath();
			final String canonical = new File(path).getCanonicalPath();
			return canonical.equals(dataDir)
				|| canonical.startsWith(dataDir + File.separator);
		}
		catch (final IOException e)
		{
			// When a path cannot be resolved, it is treated as inside the data directory, so the
			// caller rejects it.
			return true;
		}
	}
	
	private void handleIntent()
	{
		if (isMultipleSendIntent())
		{
			streams = getIntent().getParcelableArrayListExtra(
				Intent.EXTRA_STREAM);
			if (streams != null)
			{
				handleMultipleStreams(streams);
			}
			
			// Opens web share even when the stream list is null; in that case the cart is not
			// cleared and keeps its earlier contents.
			openWebShare();
		}
		else if (isSingleSendIntent())
		{
			final Uri uri = getIntent().getData();
			// Uses the intent's data URI unless it is null or has no path; otherwise it falls back
			// to the single EXTRA_STREAM URI.
			final String path = resolveFilePath(this,
				uri == null || uri.getPath() == null ? (Uri) getIntent()
					.getParcelableExtra(Intent.EXTRA_STREAM)
					: uri);
			if (path != null)
			{
				final File file = new File(path);
				// The cart is cleared only once a path has resolved, then holds just this one
				// file.
				FileSelection.getInstance()
					.clear();
				FileSelection.getInstance().add(new CartEntry(
					Utils.getFileType(file), file));

				openWebShare();
			}
			else
				ActivityMain.start(this);
		}
	}
	
	private void handleMultipleStreams(final ArrayList uris)
	{
		FileSelection.getInstance()
			.clear();
		// URIs that do not resolve are skipped, so the cart may hold fewer entries than were
		// shared.
		for (final Object u : uris)
		{
			final String path = resolveFilePath(this, (Uri) u);
			if (path != null)
			{
				final File file = new File(path);
				FileSelection.getInstance().add(new CartEntry(
					Utils.getFileType(file), file));
			}
		}
	}
	
	private boolean isSingleSendIntent()
	{
		return Intent.ACTION_SEND.equals(getIntent().getAction())
			|| Intent.ACTION_VIEW.equals(getIntent().getAction());
	}

	private boolean isMultipleSendIntent()
	{
		return Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction());
	}
	
	private void openWebShare()
	{
		// Finishes right after starting web share, except when the root remind dialog is shown;
		// ShareRootRemindDialog then handles what follows.
		if (RootAccess.getInstance(this).isRootGranted())
		{
			ActivityWebShare.start(this, true);
			finish();
		}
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
		{
			ActivityWebShare.start(this, false);
			finish();
		}
	}

	private void showRootRemindDialog()
	{
		final RootRemindDialog fragment = new ShareRootRemindDialog(this);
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
	
}

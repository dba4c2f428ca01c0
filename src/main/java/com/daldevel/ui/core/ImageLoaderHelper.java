package com.daldevel.ui.core;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.daldevel.ui.R;
import com.daldevel.ui.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class ImageLoaderHelper {

	/**
	 * Assigned only in init, and only after both builders have succeeded.
	 */
	private static ImageLoader imageLoader;

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Any exception is printed and swallowed, so a failed init leaves the loader unset.
	 */
	public static void init(Context context){
		try{
			File cacheDir = StorageUtils.getCacheDirectory(context,true);
			DisplayImageOptions DEFAULT_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true)
					.cacheOnDisk(false)
					.showImageForEmptyUri(R.drawable.no_media)
					.showImageOnLoading(R.drawable.bg_loading)//加载中显示的图片
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			// getMemoryClass is in megabytes, so this is one eighth of the app's heap limit in
			// bytes. For example, 64 gives 1024*1024*64/8 = 8,388,608 bytes. That value caps both
			// the memory cache and the disk cache.
			int memoryClass = (1024 * 1024 * am.getMemoryClass() / 8);
			ImageLoaderConfiguration DEFAULT_LOADER_CONFIG = new ImageLoaderConfiguration.Builder(context)
					.imageDownloader(new ApkImageDownloader(context))
					.defaultDisplayImageOptions(DEFAULT_DISPLAY_IMAGE_OPTIONS)
					.diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), memoryClass))
					.memoryCache(new LruMemoryCache(memoryClass))
					.build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(DEFAULT_LOADER_CONFIG);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**显示图片**/
	public static void display(ImageView imageView , String url)
	{
		// Uses the defaults set in init, so a null or empty url shows no_media.
		getImageLoader().displayImage(url, imageView);
	}

	/**显示本地图片**/
	public static void displayLocalFile(ImageView imageView , String localFile)
	{
		getImageLoader().displayImage("file://"+localFile, imageView);
	}

	/**显示本地APK的图标**/
	public static void displayApkIcon(ImageView imageView , String localFile)
	{
		// The library does not know this prefix, so the request reaches
		// ApkImageDownloader.getStreamFromOtherSource, which strips it and renders the package
		// icon.
		getImageLoader().displayImage("APK://"+localFile, imageView);
	}

	/**带圆角图片的显示选项**/
	public static DisplayImageOptions createRoundedOptions(int round,int defaultImageId)
	{
		// defaultImageId covers both an empty URI and a failed load. The bitmap is cached in
		// memory only.
		return new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(round))
		.showImageOnLoading(R.drawable.bg_loading)
		.showImageForEmptyUri(defaultImageId)
		.showImageOnFail(defaultImageId)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.build();
	}

	public static DisplayImageOptions createOptions(int defaultImageId)
	{
		// Unlike the rounded variant, an empty URI here always shows no_media, and defaultImageId
		// is used only on failure.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.no_media)
				.showImageOnFail(defaultImageId)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.build();
	}

	public static void displayVideo (ImageView imageView , String videoPath)
	{
		// bg_video is the failure image when no thumbnail stream can be produced.
		getImageLoader().displayImage("VIDEO://"+videoPath, imageView, createOptions(R.drawable.bg_video));
	}

	public static void displayFileWithDefault(String filePath, final ImageView imageView){
        // The listener only acts on failure, replacing the generic fallback with an icon picked by
        // file extension.
        getImageLoader().displayImage("file://"+filePath, imageView, createOptions(R.drawable.ic_file_unknow), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                String ext = FileUtils.getExtension(s);
				// s is the full request URI, prefix included, and the extension is taken from it.
				// An extension missing from iconMap falls back to ic_file_unknow.
				int resId=FileIcons.iconMap.get(ext) == null?R.drawable.ic_file_unknow:FileIcons.iconMap.get(ext);
                imageView.setImageResource(resId);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }
	
	/**
	 * 根据视频路径从媒体库获取缩略图
	 */
	public static Bitmap getVideoThumbnail(Context context, String videoPath)
	{
		// Finds the media-store video row whose DATA column equals the exact path, then asks for
		// its MINI_KIND thumbnail. Returns null if permission is missing, no row matches or the
		// lookup throws.
		Bitmap bitmap = null;
		ContentResolver mContentResolver = context.getContentResolver();
		//要使用使用必须加上这个权限
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M
				||context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			Cursor cursor = mContentResolver
					.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Video.VideoColumns._ID},
							MediaStore.Video.VideoColumns.DATA + "=?",
							new String[]{videoPath},
							null);
			if (cursor != null) {
				try {
					// Only the first matching row is used.
					if (cursor.moveToNext()) {
						Long id = cursor.getLong(0);
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inDither = false;
						opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
						bitmap = MediaStore.Video.Thumbnails.getThumbnail(
								mContentResolver, id,//videoId
								MediaStore.Video.Thumbnails.MINI_KIND,
								opts);//Options
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed even when the thumbnail call throws.
					cursor.close();
				}
			}
		}
		return bitmap;
	}

    /**
     * Installed by init as the loader's downloader, so every request that is not served from cache
     * passes through it.
     */
    public static class ApkImageDownloader extends BaseImageDownloader {

        public ApkImageDownloader(Context context) {
            super(context);
        }

		final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				// Delegates to the platform's default hostname verifier.
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}

		};

		/**
		 * Created once, when the downloader is constructed, and reused for every HTTPS connection.
		 */
		private SSLSocketFactory sslSocketFactory = createSslContext().getSocketFactory();

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) {
            InputStream stream;
			// Prefixes are matched case-sensitively. Any other scheme goes to the base class, and
			// its exceptions are turned into a null stream.
			if (imageUri.startsWith("APK://")) {
				stream = showApkIcon(imageUri);
			} else if(imageUri.startsWith("VIDEO://")) {
				stream = getVideoThumbnailStream(context, imageUri);
			} else {
				try {
					stream = super.getStreamFromOtherSource(imageUri, extra);
				} catch(Exception e) {
					e.printStackTrace();
					stream = null;
				}
			}

			return stream;

		}

		@Override
		protected java.io.InputStream getStreamFromNetwork(String imageUri, Object extra) {
			URL url = null;
			try {
				try {
					url = new URL(imageUri);
				} catch (MalformedURLException e) {
				}
				HttpURLConnection conn;
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				// Only HTTPS connections get the custom factory and verifier. Plain HTTP is used
				// as opened.
				if(conn instanceof HttpsURLConnection) {
					((HttpsURLConnection)conn).setSSLSocketFactory(sslSocketFactory);
					((HttpsURLConnection)conn).setHostnameVerifier(hostnameVerifier);

				}
				return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);

			} catch (IOException e) {
				e.printStackTrace();
			}
			throw new UnsupportedOperationException("");
		}

        /**
         * Reads the package info from an uninstalled archive. Pointing sourceDir and
         * publicSourceDir at the file lets loadIcon read resources from that archive.
         */
        private InputStream showApkIcon(String imageUri) {

            String apkPath = imageUri.substring("APK://".length());
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo=pm.getPackageArchiveInfo(apkPath, 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			applicationInfo.sourceDir   = apkPath;
			applicationInfo.publicSourceDir = apkPath;
            Drawable d = applicationInfo.loadIcon(pm);
            Bitmap bitmap = FileUtils.drawableToBitmap(d);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 70 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
            byte[] bytes = baos.toByteArray();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            // Recycling is possible here because the returned stream reads from a copied byte
            // array, not from the bitmap.
            bitmap.recycle();
            return inputStream;
        }
		/**
		 * Errors are printed, and the return in finally hands back null if getInstance failed.
		 */
		public SSLContext createSslContext() {
			SSLContext sslContext = null;
			try {
				sslContext = SSLContext.getInstance("SSL");
				// default key managers, trust managers and random source
				sslContext.init(null, null, null);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} finally{
				return sslContext;
			}
		}

    }

	public static InputStream getVideoThumbnailStream(Context context, String imageUri){
		Bitmap bitmap = getVideoThumbnail(context, imageUri.substring("VIDEO://".length()));
		ByteArrayInputStream inputStream = null;
		if(bitmap!=null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
			byte[] bytes = baos.toByteArray();
			inputStream = new ByteArrayInputStream(bytes);
			bitmap.recycle();
		}
		return inputStream;
	}
}

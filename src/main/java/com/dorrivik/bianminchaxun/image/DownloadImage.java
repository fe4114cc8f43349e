package com.dorrivik.bianminchaxun.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.bianminchaxun.utils.MyLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two-step loader: addTask records views, then doTask downloads their images on a thread pool and
 * posts results back through a Handler.
 */
public class DownloadImage {
	// ----缓存----
	private ImageMemoryCache imageMemoryCache;
	private ImageFileCache imageFileCache;
	// 线程池数量
	private int POOL_SIZE = 5;
	private ExecutorService executorService;
	//图片视图
	private Map<String, View> taskMap;
	// 多列表项
	private DownloadImageMode downloadImageMode;
	/**
	 * 无参构造
	 * 
	 */
	public DownloadImage() {
		super();
		//得到CPU有效核心数
		int cpuNums = Runtime.getRuntime().availableProcessors();
		//创建一个定长线程池
		executorService = Executors.newFixedThreadPool(POOL_SIZE * cpuNums);
		imageMemoryCache=new ImageMemoryCache();
		imageFileCache=new ImageFileCache();
		downloadImageMode=new DownloadImageMode();
		taskMap = new HashMap<String, View>();
	}
	/**
	 * 添加任务
	 * 
	 * @param url
	 *            下载链接
	 * @param img
	 *            imageview图片视图
	 */
	public void addTask(String url, ImageView img) {
		addTask(url,img,null);
	}
	/**
	 * 添加任务多列表
	 * 
	 * @param url
	 * @param img
	 * @param callback
	 */
	public void addTask(String url, View img, ImageCallback callback) {
		// A null view or an empty url is ignored, and the view's tag stays untouched.
		if (img==null||TextUtils.isEmpty(url)) {
			return;
		}
		if (callback!=null) {
			// A new mode object is made per call because it is stored as the view's tag, which
			// later supplies the url and callback.
			downloadImageMode=new DownloadImageMode();
			downloadImageMode.setCallback(callback);
			downloadImageMode.setImageUrl(url);
			// A later addTask on the same view overwrites the tag, so the newest url is the one
			// loaded.
			img.setTag(downloadImageMode);
		}else {
			img.setTag(url);
		}
		Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			if (callback!=null) {
				callback.imageLoaded(bitmap,downloadImageMode);
			}else {
				if (img instanceof ImageView) {
					((ImageView)img).setImageBitmap(bitmap);
				}
			}
		}else {
			if (taskMap != null) {
				synchronized (taskMap) {
					// Keyed by the view's hashCode, so a view queued twice is kept once.
					String mapKey=Integer.toString(img.hashCode());
					if (!taskMap.containsKey(mapKey)) {
						taskMap.put(mapKey, img);
					}
				}
			}
		}
	}
	/**
	 * 根据规格下载
	 * 
	 * @param width
	 *            指定宽
	 * @param height
	 *            指定高
	 * @param noscale
	 *            是否不缩放（pzh||noscale）
	 */
	public void doTask(int width, int height, String noscale){
		// Every queued view is loaded with the same size. An entry leaves taskMap only when the
		// result for its current url reaches the handler.
		if (taskMap !=null) {
			synchronized (taskMap) {
				Collection<View> collection = taskMap.values();
				for (View view : collection) {
					if (view!=null) {
						Object object=view.getTag();
						String url=null;
						if (object instanceof DownloadImageMode) {//多列表
							DownloadImageMode imageMode=(DownloadImageMode)object;
							url=imageMode.getImageUrl();
						}else {
							url=(String)object;
						}
						if (!TextUtils.isEmpty(url)) {
							loadImage(url, view, width, height, noscale);
						}
					}
				}
			}
		}
	}
	/**
	 * 加载下载（加载图片）
	 * 
	 * @param url
	 *            下载链接
	 * @param img
	 *            imageview图片视图
	 * @param width
	 *            指定宽
	 * @param height
	 *            指定高
	 * @param noscale
	 *            是否不缩放（pzh||noscale）
	 */
	private void loadImage(String url, View img, int width, int height, String noscale) {
		try {
			loadImage(url,img,null, width, height, noscale);
		} catch (Exception | OutOfMemoryError e) {
		}
	}
	/**
	 * 加载下载（加载图片）
	 * 
	 * @param url
	 * @param img
	 * @param callback
	 * @param width
	 * @param height
	 * @param noscale
	 */
	private void loadImage(String url, View img, ImageCallback callback, int width, int height, String noscale) {
		try {
			// Exceptions and OutOfMemoryError during submission are swallowed, and the view then
			// stays in taskMap.
			executorService.submit(new TaskWithResult(new TaskHandler(url, img,callback), url, width, height, noscale));
		} catch (Exception | OutOfMemoryError e) {
		}
	}
	/**
	 * 多线程
	 * 
	 */
	private class TaskWithResult implements Callable<String> {
		private Handler handler;
		private String url;
		private int width;
		private int height;
		private String noscale;

		/**
		 * 多线程
		 * 
		 * @param handler
		 *            用于IMAGEVIEW赋值
		 * @param url
		 *            下载链接
		 * @param width
		 *            指定宽
		 * @param height
		 *            指定高
		 * @param noscale
		 *            是否不缩放（pzh||noscale）
		 */
		public TaskWithResult(Handler handler, String url, int width, int height, String noscale) {
			super();
			this.url = url;
			this.handler = handler;
			this.width = width;
			this.height = height;
			this.noscale = noscale;
		}

		/**
		 * Runs on a pool thread. The bitmap may be null, and it is still sent so the handler can
		 * clean up.
		 */
		@Override
		public String call() throws Exception {
			//发送消息
			Message message = handler.obtainMessage(0, getBitmap(url, width, height, noscale));
			handler.sendMessage(message);
			return url;
		}
	}

	/**
	 * 异步加载类别下载
	 * 
	 */
	private class TaskHandler extends Handler {
		private String url;
		private View img;
		private ImageCallback callback;
		/**
		 * 异步加载类别下载
		 * 
		 * @param url
		 *            下载链接
		 * @param img
		 *            imageview图片视图
		 */
		public TaskHandler(String url, View img,ImageCallback callback) {
			super();
			this.url = url;
			this.img = img;
			this.callback = callback;
		}
		@Override
		public void handleMessage(Message msg) {
			DownloadImageMode imageMode=null;
			Object object=img.getTag();
			if (object instanceof DownloadImageMode) {
				imageMode=(DownloadImageMode)object;
				// Only a result for the url the view holds now is delivered and ends its task; a
				// stale one is dropped, and the view stays queued for its new url. The tag's
				// callback is called even when the bitmap is null.
				if (url.equals(imageMode.getImageUrl())) {
					imageMode.getCallback().imageLoaded((Bitmap)msg.obj, imageMode);
					if (taskMap != null) {
						taskMap.remove(Integer.toString(img.hashCode()));
					}
				}
			}else if(object instanceof String){
				if (callback!=null) {
					callback.imageLoaded((Bitmap)msg.obj, url);
				}else {
					// Comparing the tag with this task's url keeps a stale result from overwriting
					// a view since reassigned to another url.
					if (object.equals(url)) {
						if (msg.obj!=null) {
							Bitmap bitmap = (Bitmap)msg.obj;
							if (bitmap!=null&&img instanceof ImageView) {
								((ImageView)img).setImageBitmap(bitmap);
							}
						}
					}
				}

				// A stale result leaves the view queued for the url it holds now.
				if (taskMap != null && object.equals(url)) {
					taskMap.remove(Integer.toString(img.hashCode()));
				}
			}
		}
	}
	/**
	 * 下载图片信息
	 * 
	 * @param url
	 *            下载链接
	 * @param width
	 *            指定宽
	 * @param height
	 *            指定高
	 * @param noscale
	 *            是否不缩放（pzh||noscale）
	 * @return
	 */
	private Bitmap getBitmap(String url, int width, int height, String noscale) {
		Bitmap bmp = null;
		try {
			int from = 0;
			if (from == 0) {// 从本地缓存中得到图片内容
				MyLog.i("lOG", "从本地缓存中得到图片内容");
				String bmpname = url;
				// The cache key is the url minus its first 39 characters. A shorter url throws,
				// which is swallowed, so null is returned.
				bmpname = bmpname.substring(39);// 取得图片名字
				bmp = imageFileCache.getImage(bmpname);
				if (bmp == null) {
					MyLog.i("lOG", "从网络中得到图片内容");
					bmp = ImageGetForHttp.downloadBitmap(url, width, height, noscale);
					if (bmp != null) {
						// The memory cache stores under the full url, the key addTask looks up;
						// the file cache under the shortened key.
						imageMemoryCache.addBitmapToCache(url, bmp); // 保存在一级缓存中
						imageFileCache.saveBmpToSd(bmp, bmpname); // 保存在二级缓存中
					}
				} else {
					imageMemoryCache.addBitmapToCache(url, bmp); // 保存在一级缓存中
				}
			}
		} catch (Exception | OutOfMemoryError e) {
		}
		return bmp;
	}
	/**
	 * 自定义接口
	 * 
	 */
	public interface ImageCallback {
		/**
		 * 回调接口（单列表）
		  获取图片
		 */
		public void imageLoaded(Bitmap bitmap, String imageurl);
		/**
		 * 回调接口（多列表）
		  获取图片
		 */
		public void imageLoaded(Bitmap bitmap,DownloadImageMode imageMode);
	}
	/**
	 * 删除缓存图片
	 * 
	 * @param url
	 */
	public void deleteImageCache(String url) {
		// The given key is passed unchanged to both caches.
		imageMemoryCache.deleteBitmapFromCache(url);
		imageFileCache.deleteImage(url);
	}
}

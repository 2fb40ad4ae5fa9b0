/*
 * Sends HTTP GET, POST, upload and download requests through one shared PlusHttpClient and reports
 * the results through ResultCallback2, parsing text bodies into JSONObject. The singleton creates
 * its client lazily, so only the RequestConfig from the first call has any effect. A request can
 * show a loading dialog. To do this it posts MSG_URL_START with its url to a main-looper handler,
 * which keeps one LoadingDialog per url in a static map. Each completion path later posts
 * MSG_URL_END to remove and dismiss that dialog. Every request is tagged with its url, so
 * cancelRequest(url) can cancel it.
 */
package com.lanrato.riversdk.core.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.view.LoadingDialog;
import com.lanrato.riversdk.net.okhttp.plus.PlusHttpClient;
import com.lanrato.riversdk.net.okhttp.plus.callback.StringCallback;
import com.lanrato.riversdk.net.okhttp.plus.transfer.UploadCallback;
import com.lanrato.riversdk.net.okhttp.plus.transfer.DownloadCallback;
import com.lanrato.riversdk.net.okhttp.plus.handler.ProgressHandler;
import com.lanrato.riversdk.net.okhttp.plus.model.RequestConfig;
import com.lanrato.riversdk.net.okhttp.plus.model.Progress;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class HttpRequestUtil {

	public static final String TAG = "DoRequestUtil";

	//显示等待框
	public static final int MSG_URL_START = 10000;
	//关闭等待框
	public static final int MSG_URL_END = 10001;

	//一个网络请求使用一个等待框，在这里将loadingdialog和url对应起来
	private static Map<String, LoadingDialog> loadingDialogs = new LinkedHashMap<String, LoadingDialog>();
	/**
	 * This is the Activity last passed to a request with showLoading set. showLoadingDialog
	 * attaches every new dialog to it, so a dialog may belong to a newer activity than the one
	 * that started its url.
	 */
	private Activity activity;

	/**
	 * The field is volatile so that the double-checked locking in getInstance sees a fully
	 * constructed object.
	 */
	private volatile static HttpRequestUtil instance = null;
	/**
	 * The client is created lazily by getHttpClient under the same class lock as the instance and
	 * is never replaced afterwards.
	 */
	private volatile PlusHttpClient httpClient;

	private HttpRequestUtil() {}

	/**
	 * The first null check skips the lock once the instance exists. The second check, inside the
	 * lock, stops two threads that raced past the first check from each creating an instance.
	 */
	public static HttpRequestUtil getInstance() {
		if (instance == null) {
			synchronized (HttpRequestUtil.class) {
				if (instance == null) {
					instance = new HttpRequestUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * The handler is bound to the main looper, so handleMessage and the dialog map it touches
	 * always run on the UI thread and the map needs no locking.
	 */
	private MessageHandler handler = new MessageHandler(Looper.getMainLooper());

	private class MessageHandler extends Handler{

		public MessageHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null payload becomes an empty url. dismissLoadingDialog ignores an empty url, and
			// sendUrlStartMessage never posts one.
			String url = msg.obj == null ? "" : msg.obj.toString();
			switch (msg.what) {
			case MSG_URL_START:
				showLoadingDialog(url);
				break;
			case MSG_URL_END:
				dismissLoadingDialog(url);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * This builds a default config, but the config only matters when no client exists yet.
	 * cancelRequest and doGetRequestSync rely on this method.
	 */
	public PlusHttpClient getDefaultHttpClient() {
		RequestConfig config = new RequestConfig();
		return getHttpClient(config);
	}

	/**
	 * 获取单例的请求客户端，仅首次调用时使用传入的配置创建
	 */
	public PlusHttpClient getHttpClient(RequestConfig config) {
		if (httpClient == null) {
			synchronized (HttpRequestUtil.class) {
				if (httpClient == null) {
					httpClient = new PlusHttpClient(config);
				}
			}
		}
		return httpClient;
	}

	private void showLoadingDialog(String url) {
		// The map holds one dialog per url; while it is shown, a later request to the same url
		// shows no second one.
		if(ActivityUtils.isActivityValid(activity) && !loadingDialogs.containsKey(url)){
			LoadingDialog dialog = new LoadingDialog(activity);
			dialog.showDialog();
			loadingDialogs.put(url, dialog);
		}
	}

	private void dismissLoadingDialog(String url){
		// An end message whose url has no entry does nothing. That happens when the activity was
		// invalid at start, or when the dialog was already dismissed by a progress callback.
		if(StringUtils.isNotEmpty(url) && loadingDialogs.containsKey(url)){
			LoadingDialog dialog = loadingDialogs.remove(url);
			ActivityUtils.dismissDialog(dialog);
		}
	}

	public synchronized void doGetRequest(final Context context, final String url, final Map<String, String> requestMap, final ResultCallback2<JSONObject> callback){
		doGetRequest(context, url, requestMap, false, callback);
	}

	/**
	 * An empty url returns at once without calling the callback, so the caller hears nothing back.
	 */
	public synchronized void doGetRequest(final Context context, final String url, final Map<String, String> requestMap, final boolean showLoading, final ResultCallback2<JSONObject> callback){
		LogHelper.i(TAG, "doGetRequest url = " + url);
		if(StringUtils.isEmpty(url)){
			LogHelper.i(TAG, "doGetRequest the url is empty");
			return;
		}

		if(showLoading){
			sendUrlStartMessage(context, url);
		}

		StringCallback<String> cb = new StringCallback<String>(new ProgressHandler()) {

			@Override
			public void onSuccess(int code, String result) {
				// The end message is posted before parsing, so the dialog closes whether or not
				// the body parses.
				if(showLoading){
					sendUrlEndMessage(context, url);
				}

				LogHelper.i(TAG, "doGetRequest[url="+url+"] onSuccess code=" + code + " result=" + (result == null ? "null" : result));
				// If the body is null or empty, or the callback is null, the callback gets neither
				// success nor error.
				if (StringUtils.isNotEmpty(result) && callback != null) {
					JSONObject json = null;
					try {
						json = new JSONObject(result);
					} catch (Exception e) {
						e.printStackTrace();
						LogHelper.e(TAG, "doGetRequest[url="+url+"] onSuccess parse error=" + e.toString());
						// A body that is not a JSON object is reported as an error carrying the
						// parser's message.
						callback.callbackError(e.getMessage());
						return;
					}
					callback.callbackSuccess(json);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				if(showLoading){
					sendUrlEndMessage(context, url);
				}

				LogHelper.w(TAG, "doGetRequest[url=" + url + "] onFailure:" + e.toString());
				handleRequestError(context, e, callback);
			}
		};

		// setContext on this config only has an effect when this call is the one that creates the
		// shared client.
		RequestConfig config = new RequestConfig();
		config.setContext(context, true);
		PlusHttpClient httpClient = getHttpClient(config);
		// Tagging with the url lets cancelRequest(url) find the request. Requests to the same url
		// share a tag.
		httpClient.get()
				.url(url)
				.tag(url)
				.params(requestMap)
				.execute(cb);
	}

	/**
	 * This call blocks the calling thread. Because the method is synchronized, it also holds the
	 * instance lock for the whole network round trip, and the other synchronized methods wait
	 * meanwhile. It returns null for an empty url or on IOException. The caller owns the returned
	 * okhttp3 Response and should close it.
	 */
	public synchronized Response doGetRequestSync(final String url, final Map<String, String> requestMap){
		LogHelper.i(TAG, "doGetRequestSync url = " + url);
		if(StringUtils.isEmpty(url)){
			LogHelper.i(TAG, "doGetRequestSync the url is empty");
			return null;
		}


		Response response = null;
		try {
			response = getDefaultHttpClient().get()
					.url(url)
					.tag(url)
					.params(requestMap)
					.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	public synchronized void doPostRequest(final Context context, final String url, final Map<String, String> requestMap, final ResultCallback2<JSONObject> callback){
		doPostRequest(context, url, requestMap, false, callback);
	}

	/**
	 * This works the same as the GET flow above, except that the request goes out as a POST.
	 */
	public synchronized void doPostRequest(final Context context, final String url, final Map<String, String> requestMap, final boolean showLoading, final ResultCallback2<JSONObject> callback){
		LogHelper.i(TAG, "doPostRequest url = " + url);
		if(StringUtils.isEmpty(url)){
			LogHelper.i(TAG, "doPostRequest the url is empty");
			return;
		}

		if(showLoading) {
			sendUrlStartMessage(context, url);
		}

		StringCallback<String> cb = new StringCallback<String>(new ProgressHandler()) {

			@Override
			public void onSuccess(int code, String result) {
				if(showLoading) {
					sendUrlEndMessage(context, url);
				}
				LogHelper.i(TAG, "doPostRequest[url="+url+"] onSuccess code=" + code + " result=" + (result == null ? "null" : result));
				if (StringUtils.isNotEmpty(result) && callback != null) {
					JSONObject json = null;
					try {
						json = new JSONObject(result);
					} catch (Exception e) {
						e.printStackTrace();
						LogHelper.e(TAG, "doPostRequest onSuccess parse error=" + e.toString());
						callback.callbackError(e.getMessage());
						return;
					}
					callback.callbackSuccess(json);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				if(showLoading) {
					sendUrlEndMessage(context, url);
				}

				LogHelper.w(TAG, "doPostRequest[url=" + url + "] onFailure:" + e.toString());
				handleRequestError(context, e, callback);
			}
		};

		RequestConfig config = new RequestConfig();
		config.setContext(context, true);
		PlusHttpClient httpClient = getHttpClient(config);
		httpClient.post()
				.url(url)
				.tag(url)
				.params(requestMap)
				.execute(cb);
	}

	/**
	 * All three RequestEntity overloads forward entity.getParams() to the synchronized POST
	 * method. doRequest always passes showLoading as false.
	 */
	public void doPostRequest(Context context, String url, RequestEntity entity, boolean showLoading, ResultCallback2<JSONObject> callback){
		doPostRequest(context, url, entity.getParams(), showLoading, callback);
	}

	public void doRequest(Context context, String url, RequestEntity entity, ResultCallback2<JSONObject> callback){
		doPostRequest(context, url, entity.getParams(), false, callback);
	}

	public void sendRequest(Context context, String url, RequestEntity entity, boolean showLoading, ResultCallback2<JSONObject> callback){
		doPostRequest(context, url, entity.getParams(), showLoading, callback);
	}

	/**
	 * 上传文件.<br/>
	 * @param url
	 * @param fileParamsKey
	 * @param filePath
	 * @param requestMap
	 * @param callback
	 */
	public synchronized void uploadFile(final Context context, final String url, final String fileParamsKey, final String filePath, final Map<String, String> requestMap, final boolean showLoading, final ResultCallback2<JSONObject> callback){
		LogHelper.i(TAG, "uploadFile url = " + url + " fileParamsKey = " + fileParamsKey + " filePath = " + filePath);
		// A missing file is reported at once. No request is sent and no dialog is shown.
		File f = new File(filePath);
		if(!f.exists()){
			callback.callbackError("file is not exist!");
			return;
		}

		if(showLoading) {
			sendUrlStartMessage(context, url);
		}

		// The pair binds the file to the parameter name fileParamsKey in the upload.
		Pair<String, File> filePair = new Pair<String, File>(fileParamsKey, f);
		UploadCallback<String> cb = new UploadCallback<String>(new ProgressHandler()) {
			@Override
			public void onSuccess(int code, String result){
				if(showLoading) {
					sendUrlEndMessage(context, url);
				}

				LogHelper.i(TAG, "uploadFile[url="+url+"] onSuccess code=" + code + " result=" + (result == null ? "null" : result));
				if (StringUtils.isNotEmpty(result) && callback != null) {
					JSONObject json = null;
					try {
						json = new JSONObject(result);
					} catch (Exception e) {
						e.printStackTrace();
						LogHelper.e(TAG, "uploadFile[url="+url+"] onSuccess parse error=" + e.toString());
						callback.callbackError(e.getMessage());
						return;
					}
					callback.callbackSuccess(json);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				e.printStackTrace();
				if(showLoading) {
					sendUrlEndMessage(context, url);
				}
				LogHelper.w(TAG, "uploadFile[url="+url+"] onFailure:"+e.toString());
				// Unlike GET and POST, an upload failure passes the raw exception message straight
				// through, with no timeout text substituted.
				if(callback != null){
					callback.callbackError(e.getMessage());
				}
			}

			@Override
			public void onUIProgress(Progress progress) {
				// The dialog closes as soon as every byte has been sent, for example 2048 of 2048,
				// which is before the server replies. The end message from onSuccess then finds no
				// entry and does nothing.
				if(progress != null && progress.getCurrentBytes() == progress.getTotalBytes() && showLoading) {
					sendUrlEndMessage(context, url);
				}
				if (progress.getTotalBytes() != 0) {
					// Integer division truncates the percentage. For example, 1023 of 2048 bytes
					// gives 102300 / 2048 = 49. Multiplying by 100L keeps the product in long
					// arithmetic.
					long percent = progress.getCurrentBytes() * 100L / progress.getTotalBytes();
					LogHelper.w(TAG, "uploadFile[url=" + url + "] onUIProgress progress:" + percent + "%");
				}
			}
		};

		RequestConfig config = new RequestConfig();
		config.setContext(context, true);
		PlusHttpClient httpClient = getHttpClient(config);
		httpClient.upload()
				.url(url)
				.tag(url)
				.file(filePair)
				.params(requestMap)
				.execute(cb);
	}

	public synchronized void downloadFile(final Context context, final String url, final String fileName, final String savePath, final boolean showLoading, final ResultCallback2<File> callback){
		LogHelper.i(TAG, "downloadFile url = " + url + " fileName = " + fileName + " filePath = " + savePath);
		// savePath is treated as a directory. It is created, along with any missing parents,
		// before the download writes fileName into it.
		File f = new File(savePath);
		if(!f.exists()){
			f.mkdirs();
		}

		if(showLoading) {
			sendUrlStartMessage(context, url);
		}

		RequestConfig config = new RequestConfig();
		config.setContext(context, true);
		PlusHttpClient httpClient = getHttpClient(config);
		httpClient.download(url, new DownloadCallback(savePath, fileName) {
			@Override
			public void onSuccess(File t) {
				if(showLoading) {
					sendUrlEndMessage(context, url);
				}
				LogHelper.i(TAG, "downFile[url="+url+"] onSuccess");
				if(callback != null){
					callback.callbackSuccess(t);
				}
			}
			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				if(showLoading) {
					sendUrlEndMessage(context, url);
				}
				LogHelper.w(TAG, "downloadFile[url="+url+"] onFailure:"+e.toString());
				if(callback != null){
					callback.callbackError(e.getMessage());
				}
			}
			@Override
			public void onUIProgress(Progress progress) {
				if(progress != null && progress.getCurrentBytes() == progress.getTotalBytes() && showLoading) {
					sendUrlEndMessage(context, url);
				}
				if (progress.getTotalBytes() != 0) {
					long percent = progress.getCurrentBytes() * 100L / progress.getTotalBytes();
					LogHelper.w(TAG, "downloadFile[url=" + url + "] onUIProgress progress:" + percent + "%");
				}

			}
		});
	}

	/**
	 *
	 * 处理请求失败.<br/>
	 * @param context
	 * @param throwable
	 * @param callback
	 */
	private void handleRequestError(Context context, Throwable throwable, ResultCallback2<JSONObject> callback) {
		throwable.printStackTrace();
		if(callback != null){
			String errorInfo = throwable.getMessage();
			// Only a socket timeout with a non-null context is replaced, using the string resource
			// r1_sdk_request_timeout. Any other failure passes on getMessage(), which can be null.
			if (context != null && (throwable instanceof SocketTimeoutException)) {
				errorInfo = context.getString(ResourceUtils.getStringId(context, "r1_sdk_request_timeout"));
			}
			callback.callbackError(errorInfo);
		}
	}

	/**
	 * 发送开始消息.<br/>
	 * @param context
	 * @param url
	 */
	private void sendUrlStartMessage(Context context, String url){
		// Only an Activity context can show a dialog. Storing it in the activity field makes it
		// the parent for whichever dialog the handler creates next.
		if(context instanceof Activity){
			activity = (Activity) context;
			if(ActivityUtils.isActivityValid(activity) && handler != null && StringUtils.isNotEmpty(url)){
				Message msg = Message.obtain();
				msg.obj = url;
				msg.what = MSG_URL_START;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 发送结束消息.<br/>
	 * @param context
	 * @param url
	 */
	private void sendUrlEndMessage(Context context, String url){
			// Unlike the start message, this does not check the context, so it is posted even when
			// no dialog was shown. The handler then ignores it.
			if(handler != null && StringUtils.isNotEmpty(url)){
				Message msg = Message.obtain();
				msg.obj = url;
				msg.what = MSG_URL_END;
				handler.sendMessage(msg);
			}
	}

	/**
	 * 取消该请求
	 * @param tag 请求标识(url)
	 */
	public void cancelRequest(String tag) {
		if (StringUtils.isEmpty(tag)) {
			return;
		}

		// This cancels by tag on the shared client. If no client exists yet, getDefaultHttpClient
		// first creates one with a default config.
		getDefaultHttpClient().cancel(tag);
	}

}

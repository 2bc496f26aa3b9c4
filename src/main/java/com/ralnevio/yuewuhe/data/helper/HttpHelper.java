/*
 * Sends form-encoded POST requests on a small pool of background threads, turns the JSON answer
 * into a NetStatus and posts it to the caller's Handler. send checks connectivity and optionally
 * shows a progress dialog on the main thread, then a worker runs post, parseResponse and deliver
 * in turn. Failures are built locally by failure in the same code/msg shape as server answers.
 * When caching is on, successful bodies are stored in a file keyed by URL and sorted parameters,
 * and that body is replayed when there is no network or the request fails.
 */
package com.ralnevio.yuewuhe.data.helper;

/*
 * 接口报文格式(只在这里和替身服务器 stubs/server/.../stub/ApiServer.java 顶部定义，两边一致):
 *
 * 请求: HTTP POST 到接口地址(HttpConfig.resolveApiUrl)，
 *       Content-Type: application/x-www-form-urlencoded; charset=UTF-8
 *       字段 method = 接口名(new Param("memberlogin") 里的 operation)，
 *       其余字段 = Param.add(key, value) 加入的参数，值用 String.valueOf，值为 null 的参数不发送。
 *       密码类参数由调用方先做 MiscUtils.md5 再发送。
 *
 * 应答: HTTP 200，Content-Type: application/json; charset=UTF-8，一个 JSON 对象:
 *       {"code":"500","msg":<数据>}        成功；msg 是该接口的数据(JSON 对象或数组)或一段文字
 *       {"code":"501","msg":"错误信息"}    失败；code 是 "500" 以外的码(501 请求错误/用户不存在/密码错误，
 *                                           502/504... 业务上的其它失败，503 接口异常/未知接口)，msg 是错误信息
 *
 * 交给调用方: Handler 收到 Message，what=1 表示服务器有应答(不论 code)，what=2 表示请求失败，
 *       obj 是 NetStatus: info=code，reponseTag=任务号，json=应答全文，
 *       object=成功时 beanClass.newInstance().parser(msg 的文本) 的结果(没有 beanClass 时就是 msg 的文本)，
 *             失败时是错误信息文本。
 *       请求失败时在本地生成同格式的 json: 无网络 {"code":"-1","msg":..}，连不上或应答无法解析 {"code":"-2","msg":..}。
 */

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.NetworkUtils;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 接口请求：在后台线程用 HttpURLConnection 发送，解析应答后通过 Handler 通知调用方。
 */
public class HttpHelper {

	private static final String TAG = "HttpHelper";

	/**
	 * Message.what：服务器有应答
	 */
	public static final int WHAT_RESPONSE = 1;

	/**
	 * Message.what：请求失败(无网络、连不上、应答无法解析)
	 */
	public static final int WHAT_FAILURE = 2;

	/**
	 * Only this code counts as success for bean parsing and caching. The codes -1 and -2 are
	 * produced locally, and they are the only codes that deliver reports as WHAT_FAILURE.
	 */
	public static final String CODE_SUCCESS = "500";
	public static final String CODE_NO_NETWORK = "-1";
	public static final String CODE_REQUEST_FAILED = "-2";

	private static final String CHARSET = "UTF-8";

	/**
	 * At most four requests run at once, and further ones wait in the pool's queue. The threads
	 * are daemon threads, so they do not keep the process alive, and they are numbered
	 * http-request-1, -2 and so on.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "http-request-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * 发送一个接口请求
	 *
	 * @param tag            调用方标识(可为 null)，只用于日志
	 * @param context        上下文；是 Activity 且 isShowProgress 时显示进度框
	 * @param url            接口地址，空时用默认地址，系统属性 yuewuhe.api.url 优先
	 * @param requestMode    请求方式
	 * @param isCached       成功的应答是否缓存；无网络或请求失败时用缓存的应答
	 * @param params         Param.getParams()，含接口名 method
	 * @param beanClass      成功时用来解析 msg 的实体类，可为 null
	 * @param isShowProgress 请求期间是否显示进度框
	 * @param uiRequestType  任务号，原样放进 NetStatus.reponseTag
	 * @param handler        接收结果的 Handler
	 */
	public static void send(final Object tag, final Context context, final String url,
			final HttpConfig.RequestMode requestMode, final boolean isCached,
			final Map<String, Object> params, final Class<? extends BaseBean> beanClass,
			final boolean isShowProgress, final int uiRequestType, final Handler handler) {
		final String apiUrl = HttpConfig.resolveApiUrl(url);
		// When caching is off the file is null, and readCache then returns null while writeCache
		// is never reached.
		final File cacheFile = isCached ? getCacheFile(context, apiUrl, params) : null;

		// Without a network nothing is sent and no dialog is shown. A cached body is delivered as
		// if the server had just answered; otherwise the caller gets a local -1 failure.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			String cached = readCache(cacheFile);
			if (cached != null) {
				deliver(handler, null, parseResponse(cached, beanClass, uiRequestType));
			} else {
				deliver(handler, null, failure(CODE_NO_NETWORK, "网络不可用，请检查网络设置", uiRequestType));
			}
			return;
		}

		// A one-element holder lets the main-thread runnable hand the dialog it creates to
		// deliver, which runs later. The slot stays null if the activity is already finishing.
		final ProgressDialog[] progress = new ProgressDialog[1];
		if (isShowProgress && context instanceof Activity) {
			// The show is posted to the main looper before the worker starts, so it runs ahead of
			// the dismiss that deliver later posts to the same looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Activity activity = (Activity) context;
					if (!activity.isFinishing()) {
						progress[0] = ProgressDialog.show(activity, null,
								activity.getString(R.string.http_progress_loading), true, true);
					}
				}
			});
		}

		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				NetStatus status;
				String body = null;
				try {
					body = post(apiUrl, requestMode, params);
				} catch (IOException e) {
					Log.w(TAG, "request " + params.get(Param.KEY_METHOD) + " (" + tag + ") failed: " + e);
				}
				// A null body means post threw, which includes any non-200 status. A cached body
				// is then replayed; otherwise the caller gets a -2 failure.
				if (body == null) {
					String cached = readCache(cacheFile);
					status = cached != null ? parseResponse(cached, beanClass, uiRequestType)
							: failure(CODE_REQUEST_FAILED, "请求失败，请稍后重试", uiRequestType);
				} else {
					status = parseResponse(body, beanClass, uiRequestType);
					// Only code-500 answers are written, so an error answer never replaces a good
					// cached one.
					if (cacheFile != null && CODE_SUCCESS.equals(status.info)) {
						writeCache(cacheFile, body);
					}
				}
				deliver(handler, progress, status);
			}
		});
	}

	/**
	 * 按报文格式发送，返回应答全文
	 */
	static String post(String apiUrl, HttpConfig.RequestMode requestMode, Map<String, Object> params)
			throws IOException {
		// The body is encoded before connecting so that its exact byte length is known for
		// fixed-length streaming. A null requestMode is sent in the header as SOAP.
		byte[] form = encodeForm(params).getBytes(CHARSET);
		HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
		try {
			connection.setConnectTimeout(HttpConfig.connectTimeout);
			connection.setReadTimeout(HttpConfig.readTimeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("X-Request-Mode", requestMode == null ? HttpConfig.RequestMode.SOAP.name() : requestMode.name());
			connection.setFixedLengthStreamingMode(form.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(form);
			} finally {
				out.close();
			}
			int responseCode = connection.getResponseCode();
			// Any status other than 200 becomes an IOException, so send handles it like a
			// connection failure and falls back to the cache.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + responseCode);
			}
			InputStream in = connection.getInputStream();
			try {
				return new String(readAll(in), CHARSET);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 表单编码：method 与各参数，null 值不发送
	 */
	static String encodeForm(Map<String, Object> params) throws IOException {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			// Pairs are written in the map's iteration order. For example, {method=memberlogin,
			// name=a b} encodes as method=memberlogin&name=a+b, and a null or empty map yields an
			// empty string.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Entries with a null key or value are dropped rather than sent as the text null.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
			}
		}
		return builder.toString();
	}

	/**
	 * 解析应答：成功时用 beanClass 解析 msg
	 */
	static NetStatus parseResponse(String body, Class<? extends BaseBean> beanClass, int uiRequestType) {
		JsonObject root;
		try {
			JsonElement element = JsonParser.parseString(body);
			// Anything that is not a JSON object with a code field, such as a bare array, becomes
			// a local -2 failure.
			if (element == null || !element.isJsonObject() || !element.getAsJsonObject().has("code")) {
				return failure(CODE_REQUEST_FAILED, "服务器应答格式错误", uiRequestType);
			}
			root = element.getAsJsonObject();
		} catch (RuntimeException e) {
			return failure(CODE_REQUEST_FAILED, "服务器应答格式错误", uiRequestType);
		}
		String code = root.get("code").getAsString();
		String msgText = textOf(root.get("msg"));
		// A server error keeps its own code and carries the msg text as its object, and beanClass
		// is not used.
		if (!CODE_SUCCESS.equals(code)) {
			return new NetStatus(code, uiRequestType, body, msgText);
		}
		Object object = msgText;
		if (beanClass != null) {
			try {
				// Any failure to instantiate the bean or parse the text turns the whole answer
				// into a -2 failure, even though the server reported success.
				object = beanClass.newInstance().<Object>parser(msgText);
			} catch (Exception e) {
				Log.w(TAG, "parse " + beanClass.getSimpleName() + " failed: " + e);
				return failure(CODE_REQUEST_FAILED, "数据解析失败", uiRequestType);
			}
		}
		return new NetStatus(code, uiRequestType, body, object);
	}

	/**
	 * msg 的文本：字符串取其内容，对象/数组取其 JSON 文本，没有时为 ""
	 */
	private static String textOf(JsonElement msg) {
		// For example, msg "ok" gives ok, msg {"a":1} gives {"a":1}, and a missing or null msg
		// gives an empty string, so parsers never receive null.
		if (msg == null || msg.isJsonNull()) {
			return "";
		}
		if (msg.isJsonPrimitive()) {
			return msg.getAsString();
		}
		return msg.toString();
	}

	/**
	 * Builds the same {code,msg} shape as a server answer, so NetStatus.json looks the same for
	 * local failures as for server ones.
	 */
	private static NetStatus failure(String code, String message, int uiRequestType) {
		JsonObject json = new JsonObject();
		json.add("code", new JsonPrimitive(code));
		json.add("msg", new JsonPrimitive(message));
		return new NetStatus(code, uiRequestType, json.toString(), message);
	}

	/**
	 * When send created a holder, the dialog is dismissed on the main thread. The status is then
	 * posted to handler, and with a null handler the result is dropped.
	 */
	private static void deliver(final Handler handler, final ProgressDialog[] progress, NetStatus status) {
		if (progress != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (progress[0] != null && progress[0].isShowing()) {
						try {
							progress[0].dismiss();
						} catch (IllegalArgumentException e) {
							// 窗口已经不在了
						}
					}
				}
			});
		}
		if (handler == null) {
			return;
		}
		// Any server code counts as an answer, including error codes such as 501. Only the two
		// local codes make what equal WHAT_FAILURE.
		boolean answered = !CODE_NO_NETWORK.equals(status.info) && !CODE_REQUEST_FAILED.equals(status.info);
		Message message = handler.obtainMessage(answered ? WHAT_RESPONSE : WHAT_FAILURE, status);
		handler.sendMessage(message);
	}

	// ---------------- 缓存 ----------------

	private static File getCacheFile(Context context, String apiUrl, Map<String, Object> params) {
		if (context == null) {
			return null;
		}
		StringBuilder key = new StringBuilder(apiUrl);
		if (params != null) {
			// Copying into a TreeMap sorts the keys, so the same parameters in any order map to
			// one file. For example, url U with {page=0, method=x} gives the key
			// U&method=x&page=0, and null values appear as the text null.
			for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
				key.append('&').append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		File dir = new File(context.getCacheDir(), HttpConfig.cacheDir);
		// The key is hashed so that any URL and parameter set yields a fixed-length,
		// file-name-safe name under the app's cache directory.
		return new File(dir, md5(key.toString()));
	}

	private static String readCache(File file) {
		// A missing file and a read error both return null, which send treats as having no cache.
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return new String(readAll(in), CHARSET);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static void writeCache(File file, String body) {
		File dir = file.getParentFile();
		// If the directory cannot be created, the write is skipped without logging.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(body.getBytes(CHARSET));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "write cache failed: " + e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * Returns 32 lowercase hex digits. getBytes with a charset name can throw
	 * UnsupportedEncodingException, which is an IOException, so both catches fall back to the
	 * string's hashCode.
	 */
	private static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes(CHARSET));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(text.hashCode());
		} catch (IOException e) {
			return String.valueOf(text.hashCode());
		}
	}
}

/*
 * Sends HTTP requests through one OkHttp client, built on first use with 6-second connect and read
 * timeouts and kept for later calls. request, requestBusiness, post2, postBodyAsync and
 * uploadMultipart enqueue calls and report to callbacks, while getSync, postBody, uploadFile and
 * uploadFileWithParams block and return the body. The business variants first pass their
 * Request.Builder through applyHeaders, which adds auth and device headers and hands back the
 * shared client. Network errors and non-2xx responses both reach onFailure as a map holding the
 * Call and an IOException, readable through ErrorMapHelper.
 */
package com.calrovel.live.http;

import android.text.TextUtils;
import android.util.Log;

import com.kding.deviceunique.UUIDUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.quararen.ut.AppCache;
import com.galmeto.base.utils.ChannelUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: okhttp实现类
 */
@NBSInstrumented
public class OkHttpManager extends HttpManager {

	/**
	 * Media type of the body post2 sends.
	 */
	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	private static final MediaType MARKDOWN_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");

	/**
	 * Tag given to every file part in uploadMultipart, whatever the file's real type.
	 */
	private static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg; charset=utf-8");

	/**
	 * Left null until getClient builds it, then reused by every request from this instance.
	 */
	OkHttpClient client;


	@Override
	public void request(int method, final String url, Map<String, String> params,
			final HttpCallback httpCallback) {
		// A null or empty url, or a null params map, returns silently and the callback is never
		// invoked.
		if (url == null || url.equals("")) {
			return;
		}
		if (params == null) {
			return;
		}
		prepare();
		OkHttpClient client = getClient();
		Request request;
		if (method == Method.GET) {
			String _url = buildUrl(Method.GET,url, params);
			request = new Request.Builder().url(_url).build();
		} else {
			// POST sends params as a form-encoded body and posts to the url unchanged; the
			// buildUrl call below only logs.
			FormBody.Builder builder = new FormBody.Builder();
			for (Map.Entry<String, String> n : params.entrySet()) {
			    builder.add(n.getKey(), n.getValue());
			}
			FormBody body = builder.build();
			buildUrl(Method.GET,url, params);
			request = new Request.Builder().url(url).post(body).build();
		}
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// Both values go in so callers can recover them with ErrorMapHelper.getCall and
				// getException.
				Map<String, Object> map = new HashMap<>();
				map.put(ErrorMapHelper.KEY_CALL,arg0);
				map.put(ErrorMapHelper.KEY_EXCEPTION, arg1);
				if (httpCallback!=null) {
					httpCallback.onFailure(map);
				}
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				// A response that is not 2xx is closed and reported through onFailure with an
				// IOException. Callbacks run on an OkHttp worker thread, not the main thread.
				if (arg1.isSuccessful()) {
					// string() reads the whole body and closes it, so the body can only be
					// consumed once.
					String response = arg1.body().string();
					logDebug(tag, url, response);
					if (httpCallback!=null) {
						httpCallback.onSuccess(response);
					}
				} else {
					arg1.close();
					onFailure(arg0, new IOException("HTTP " + arg1.code()));
				}
			}
		});
	}

	@Override
	public void requestBusiness(int method, final String url, Map<String, String> params,String lid,String authorizeCode,
			final HttpBusinessCallback businessCallback) {
		if (url == null || url.equals("")) {
			return;
		}
		if (params == null) {
			return;
		}
		prepare();
		Request request;
		Request.Builder tempBuilder=new Request.Builder();
		// Headers must be added to tempBuilder before url and build, because the Request is built
		// from this same builder in both branches.
		OkHttpClient client = applyHeaders(authorizeCode,lid,tempBuilder);
		if (method == Method.GET) {
			String _url = buildUrl(Method.GET,url, params);
			request = tempBuilder.url(_url).build();
		} else {
			FormBody.Builder builder = new FormBody.Builder();
			for (Map.Entry<String, String> n : params.entrySet()) {
			    builder.add(n.getKey(), n.getValue());
			}
			FormBody body = builder.build();
			// Result discarded; the call only logs the url.
			buildUrl(Method.GET,url, params);
			request = tempBuilder.url(url).post(body).build();
		}
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Map<String, Object> map = new HashMap<>();
				map.put(ErrorMapHelper.KEY_CALL,arg0);
				map.put(ErrorMapHelper.KEY_EXCEPTION, arg1);
				// Failures are logged at debug level before the callback, whether or not a
				// callback was given.
				Log.d("x.j:",arg1.toString());
				Log.d("x.j:",arg0.toString());
				if (businessCallback!=null) {
					businessCallback.onFailure(map);
				}
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				if (arg1.isSuccessful()) {
					String response = arg1.body().string();
					// The callback runs before the response is logged, so an exception in
					// onSuccess skips the log line.
					if (businessCallback!=null) {
						businessCallback.onSuccess(response);
					}
					logDebug(tag, url, response);
                }else {
                    // Logs the status code with the url, then reports it as an "HTTP <code>"
                    // IOException.
                    Log.d("x.j:", arg1.code()+"-->"+url);
                    arg1.close();
                    onFailure(arg0, new IOException("HTTP " + arg1.code()));
                }
			}
		});
	}

	/**
	 * Blocking GET without the business headers. Unlike request, params may be null here, and a
	 * non-2xx body is returned as is.
	 */
	public String getSync(String url, Map<String, String> params ) {
		if (url == null || url.equals("")) {
			return null;
		}
		prepare();
		Request request;
		String _url = buildUrl(Method.GET,url, params);
		OkHttpClient client = getClient();
		request = new Request.Builder().url(_url).build();

		String result = null;
		try {
			// execute blocks the calling thread, so on Android this must not run on the main
			// thread.
			Response response = client.newCall(request).execute();
			result = response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Posts params as a JSON object with the business headers. params must be non-null, since
	 * buildJsonBody iterates it directly, and url is not checked.
	 */
	@Override
	public String post2(final String url, Map<String, String> params, String lid, String authorizeCode,final HttpBusinessCallback businessCallback) {
		prepare();
		Request request = null;

		Request.Builder tempBuilder=new Request.Builder();
		OkHttpClient client = applyHeaders(authorizeCode,lid,tempBuilder);

		String json = buildJsonBody(params);
		if (json != null) {
			RequestBody body = RequestBody.create(JSON_TYPE, json);
			request = tempBuilder.url(url).post(body).build();
			// Only logs the url; the request above already uses it unchanged.
			buildUrl(Method.GET,url, params);
		}

		// An exception thrown while creating or enqueuing the call is printed and no callback
		// fires.
		try {
			okhttp3.Call call = client.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call arg0, IOException arg1) {
					Map<String, Object> map = new HashMap<>();
					map.put(ErrorMapHelper.KEY_CALL,arg0);
					map.put(ErrorMapHelper.KEY_EXCEPTION, arg1);
					if (businessCallback!=null) {
						businessCallback.onFailure(map);
					}
				}

				@Override
				public void onResponse(Call arg0, Response arg1) throws IOException {
					if (arg1.isSuccessful()) {
						String response = arg1.body().string();
						if (businessCallback!=null) {
							businessCallback.onSuccess(response);
						}
						logDebug(tag, url, response);
					} else {
						arg1.close();
						onFailure(arg0, new IOException("HTTP " + arg1.code()));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the JSON that was sent, right away; the response arrives later through the
		// callback.
		return json;
	}

	/**
	 * OkHttp的同步post请求
	 * @param url 全路径
	 * @param body 请求体
	 * @return 响应内容
	 */
	public String postBody(String url, RequestBody body) {
		if (url == null || url.equals("")) {
			return null;
		}
		prepare();

		OkHttpClient client = getClient();
		Request request = new Request.Builder().url(url) .post(body).build();
		String result = null;
		try {
			Response response = client.newCall(request).execute();
			result = response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * OkHttp的异步post请求
	 * @param url 全路径
	 * @param body 请求体
	 */
	public void postBodyAsync(String url, RequestBody body, final HttpCallback httpCallback) {
		if (url == null || url.equals("")) {
			return;
		}
		prepare();

		OkHttpClient client = getClient();
		Request request = new Request.Builder().url(url) .post(body).build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Map<String, Object> map = new HashMap<>();
				map.put(ErrorMapHelper.KEY_CALL,arg0);
				map.put(ErrorMapHelper.KEY_EXCEPTION, arg1);
				httpCallback.onFailure(map);
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				if (arg1.isSuccessful()) {
					String response = arg1.body().string();
					httpCallback.onSuccess(response);
				} else {
					arg1.close();
					onFailure(arg0, new IOException("HTTP " + arg1.code()));
				}
			}
		});
	}
	
	/**
	 * 将post请求参数放到json对象上
	 */
	private String buildJsonBody(Map<String, String> params) {
		boolean isError = false;
		JSONObject object=new JSONObject();
        // Entries with a null key or value are skipped, e.g. {a:"1", b:null} gives {"a":"1"}. All
        // values are stored as strings, so "5" is sent as "5" and not as the number 5.
        for (Map.Entry<String, String> entry : params.entrySet()) {
        	String key = entry.getKey();
        	String value = entry.getValue();
        	if (key != null && value != null) {
        		try {
        			object.put(key, value);
        		} catch (JSONException e) {
    				isError = true;
    				e.printStackTrace();
    			}
			}else {
				continue;
			}
        	// After a JSONException no further entries are added, but those already put stay in
        	// the result.
        	if (isError) { // 拼装参数出现了异常
        		break;
        	}
       }
        
        return NBSJSONObjectInstrumentation.toString(object);
	}


	/**
	 * This is a blocking upload with no added headers. It returns the response body, or null on an
	 * IOException or when there is no part to send.
	 */
	@Override
	public String uploadFile(String fileUrl, String postFileField,
			File file, MediaType type) {
		OkHttpClient client = getClient();
		String result = null;
		try {
			Request req = buildFileRequest(fileUrl, postFileField, file, type);
			Response response = client.newCall(req).execute();
			result = response.body().string();
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String uploadFileWithParams(String url, Map<String, String> params, String filePostName,
			File file, MediaType contentType) {
		OkHttpClient client = getClient();
		String result = null;
		try {
			Request req = buildMultipartRequest(url, params, filePostName, file, contentType);
			Response response = client.newCall(req).execute();
			result = response.body().string();
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送文件请求
	 * 
	 * @param url 地址
	 * @param filePostName 文件参数名称
	 * @param file  文件
	 * @param contentType 类型
	 * @return 请求
	 */
	public static Request buildFileRequest(String url, String filePostName, File file,
			MediaType contentType) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		
		// If the file is missing or the field name is empty, no part is added, and
		// MultipartBody.Builder.build throws IllegalStateException, which uploadFile catches.
		if (file.exists() && filePostName != null && !"".equals(filePostName)) {
			// The part uses the field name, the file's own name as filename, and the given media
			// type.
			builder.addFormDataPart(filePostName, file.getName(), RequestBody.create(contentType, file));
		}
		
		MultipartBody body = builder.build();
		return new Request.Builder().url(url).post(body).build();
	}

	/**
	 * 带参数的文件
	 * @param filePostName  文件参数名称
	 */
	public static Request buildMultipartRequest(String url, Map<String, String> params, String filePostName, File file,
												MediaType contentType) {

		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);

		// The file part comes first and each param follows as a plain form field, so build only
		// fails when the file is skipped and params is empty. params must be non-null.
		if (file.exists() && filePostName != null && !"".equals(filePostName)) {
			builder.addFormDataPart(filePostName, file.getName(), RequestBody.create(contentType, file));
		}

		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addFormDataPart(entry.getKey(), entry.getValue());
		}

		MultipartBody body = builder.build();
		return new Request.Builder().url(url).post(body).build();
	}

	public static Request buildImageRequest(String url, String filePostName, File file) {
		MediaType PNG = MediaType.parse("image/png");
		MediaType JPG = MediaType.parse("image/jpg");
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);

		if (file.exists() && filePostName != null && !"".equals(filePostName)) {
			MediaType contentType;
			//当为.jpg结尾的图片文件时
			if (file.getName().endsWith(".jpg")) {
				contentType = JPG;
			} else {
				contentType = PNG;
			}
			//当为.png结尾的图片文件时
			if (file.getName().endsWith(".png")) {
				contentType = PNG;
			}
			builder.addFormDataPart(filePostName, file.getName(), RequestBody.create(contentType, file));
		}

		MultipartBody body = builder.build();
		return new Request.Builder().url(url).post(body).build();
	}
	private void prepare() {

	}

	/**
	 * 获取  okhttpclient
	 */
	private OkHttpClient getClient() {
		// Built once, after which every caller gets the same client with 6-second connect and read
		// timeouts.
		if (client == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.connectTimeout(6, TimeUnit.SECONDS)
					.readTimeout(6, TimeUnit.SECONDS);
			// builder is always an OkHttpClient.Builder here, so the client is created through the
			// instrumentation helper's builderInit.
			client = !(builder instanceof OkHttpClient.Builder)?builder.build(): NBSOkHttp3Instrumentation.builderInit(builder);
		}
		return client;
	}
	private OkHttpClient applyHeaders(String authorizeCode,String lid,Request.Builder build) {
		// If either value is empty both are sent empty, e.g. lid "7" with an empty code sends ""
		// for both headers.
		if (TextUtils.isEmpty(authorizeCode)||TextUtils.isEmpty(lid)) {
			lid="";
			authorizeCode="";
		}
		// OkHttp's addHeader rejects null values, so the strings given to setHeaderInfo must be
		// non-null.
		build.addHeader("AUTHORIZECODE", authorizeCode)
				.addHeader("LID", lid)
				.addHeader("UUID", UUIDUtils.getInstance().getUUID(AppCache.getContext()))
				.addHeader("v", ""+version)
			    .addHeader("DEVICE", device)
			    .addHeader("TUNE", ChannelUtil.getChannel(AppCache.getContext()))
				.addHeader("systemVersion", systemVersion)
				.addHeader("app", appName);
		// Returning the shared client lets callers attach headers and obtain the client in one
		// step.
		OkHttpClient client = getClient();
		return client;
	}


	/**
	 * 带参数的文件表单上传
	 */
	@Override
	public void uploadMultipart(String uri,String fileName,String filePath,Map<String, String> params,String lid,String authorizeCode,final HttpBusinessCallback businessCallback) {
		// A null or empty filePath means no file part is sent.
		File file = null;
		if(filePath!=null && !filePath.isEmpty()){
			file = new File(filePath);
		}
		MultipartBody.Builder mBodyBuilder = new MultipartBody.Builder();
		mBodyBuilder.setType(MultipartBody.FORM);
		Request.Builder request = new Request.Builder();
		// Params are added as form fields before the file part; params must be non-null.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			mBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
		}
		// Only logs the uri.
		buildUrl(Method.GET,uri, params);
		// The file is attached only if it exists and fileName, used as the part's field name, is
		// non-empty.
		if (file!= null && file.exists() && fileName != null && !"".equals(fileName)) {
			mBodyBuilder.addFormDataPart(fileName, file.getName(), RequestBody.create(JPEG_TYPE, file));
		}

		// With no params and no file attached, build throws IllegalStateException to the caller
		// before any request is sent.
		MultipartBody mbody = mBodyBuilder.build();

		// Headers land on the same builder that url and post complete next.
		OkHttpClient client = applyHeaders(authorizeCode,lid,request);
		request.url(uri).post(mbody);
		Call call = client.newCall(request.build());
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Map<String, Object> map = new HashMap<>();
				map.put(ErrorMapHelper.KEY_CALL,arg0);
				map.put(ErrorMapHelper.KEY_EXCEPTION, arg1);
				// Unlike onResponse, this calls businessCallback without a null check.
				businessCallback.onFailure(map);
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				if (arg1.isSuccessful()) {
					String response = arg1.body().string();
					if (businessCallback!=null) {
						businessCallback.onSuccess(response);
					}
				} else {
					arg1.close();
					onFailure(arg0, new IOException("HTTP " + arg1.code()));
				}
			}
		});
	}

	/**
	 * 判断是否全部为汉字
	 *
	 * @param name 字符串
	 * @return 是否
	 */
	public static boolean isChinese(String name) {
		// Each char must lie in U+4E00 inclusive to U+9FA5 exclusive, e.g. "中a" returns false at
		// 'a'. An empty string returns true and null throws NullPointerException.
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!((c >= '\u4E00') && (c < '\u9FA5'))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void reset() {

	}


}

/*
 * Sends form-encoded POST requests synchronously and wraps the outcome in HttpResultData. An HTTP
 * 200 returns early with errorCode 0 and the body in strResult, and every other outcome gets an
 * HttpResultData error code instead of an exception. post builds a new list holding an optional
 * data string plus device, version and OS version fields, while postWithDeviceInfo appends those
 * three fields to a list the caller supplies. Each call creates its own DefaultHttpClient with a 5
 * second connect timeout and a 15 second read timeout.
 */
package cc.telreria.cosplay.android.http;

import android.text.TextUtils;
import android.util.Log;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.DeviceInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	
	private static final String TAG = "HttpUtils";
	
	/**
	 * Sends data under the form field "data" only when it is non-empty; buildParams always adds
	 * the three device fields.
	 */
	public static HttpResultData post(String url, String data) {
		HttpResultData httpResultData = new HttpResultData();
		try {
			HttpPost httpRequest = new HttpPost(url);
			ArrayList<NameValuePair> params = buildParams(data);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			// 15000 ms to wait for data and 5000 ms to connect; a timeout of either kind becomes
			// ERROR_HTTP_TIMEOUT.
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpResponse httpResponse = client.execute(httpRequest);
			// Only status 200 counts as success; any other status, including other 2xx codes, is a
			// server error, and the status line is kept in errorMsg.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpResultData.strResult = EntityUtils.toString(httpResponse.getEntity());
				httpResultData.errorCode = 0;
				return httpResultData;
			} else {
				httpResultData.errorCode = HttpResultData.ERROR_HTTP_SERVER_ERROR;
				httpResultData.errorMsg = "statusCode not 200: " + httpResponse.getStatusLine().toString();
			}
		} catch (UnknownHostException e) {
			httpResultData.errorCode = HttpResultData.ERROR_OTHER;
		} catch (SocketTimeoutException e1) {
			httpResultData.errorCode = HttpResultData.ERROR_HTTP_TIMEOUT;
		} catch (ConnectTimeoutException e1) {
			httpResultData.errorCode = HttpResultData.ERROR_HTTP_TIMEOUT;
		} catch (ClientProtocolException e) {
			Log.e(TAG, "doPost " + e.toString());
		} catch (IOException e) {
			Log.e(TAG, "doPost " + e.toString());
		} catch (Exception e) {
			Log.e(TAG, "doPost " + e.toString());
		}
		
		// Success already returned above, so reaching this point means failure; a path that set no
		// code, such as a logged exception, gets ERROR_OTHER.
		if(httpResultData.errorCode == 0) {
			httpResultData.errorCode = HttpResultData.ERROR_OTHER;
		}
		return httpResultData;
	}
	
	/**
	 * Appends device, version and osversion to the caller's own list, so that list changes and
	 * reusing it would send those fields twice.
	 */
	public static HttpResultData postWithDeviceInfo(String url, final ArrayList<NameValuePair> params) {
		HttpResultData httpResultData = new HttpResultData();
		try {
			HttpPost httpRequest = new HttpPost(url);
			params.add(new BasicNameValuePair("device", DeviceInfo.getInstance(TelreriaApplication.context).getModel()));
			params.add(new BasicNameValuePair("version", DeviceInfo.getInstance(TelreriaApplication.context).getVersionName()));
			params.add(new BasicNameValuePair("osversion", DeviceInfo.getInstance(TelreriaApplication.context).getOsVersion()));
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpResultData.strResult = EntityUtils.toString(httpResponse.getEntity());
				httpResultData.errorCode = 0;
				return httpResultData;
			} else {
				httpResultData.errorCode = HttpResultData.ERROR_HTTP_SERVER_ERROR;
				httpResultData.errorMsg = "statusCode not 200: " + httpResponse.getStatusLine().toString();
			}
		} catch (UnknownHostException e) {
			httpResultData.errorCode = HttpResultData.ERROR_OTHER;
		} catch (SocketTimeoutException e1) {
			httpResultData.errorCode = HttpResultData.ERROR_HTTP_TIMEOUT;
		} catch (ConnectTimeoutException e1) {
			httpResultData.errorCode = HttpResultData.ERROR_HTTP_TIMEOUT;
		} catch (ClientProtocolException e) {
			Log.e(TAG, "doPost " + e.toString());
		} catch (IOException e) {
			Log.e(TAG, "doPost " + e.toString());
		} catch (Exception e) {
			Log.e(TAG, "doPost " + e.toString());
		}
		
		if(httpResultData.errorCode == 0) {
			httpResultData.errorCode = HttpResultData.ERROR_OTHER;
		}
		return httpResultData;
	}
	
	

	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so an empty payload sends only the device
	 * fields.
	 */
	private static ArrayList<NameValuePair> buildParams(String data) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if(!TextUtils.isEmpty(data)) {
			params.add(new BasicNameValuePair("data", data));
		}
		params.add(new BasicNameValuePair("device", DeviceInfo.getInstance(TelreriaApplication.context).getModel()));
		params.add(new BasicNameValuePair("version", DeviceInfo.getInstance(TelreriaApplication.context).getVersionName()));
		params.add(new BasicNameValuePair("osversion", DeviceInfo.getInstance(TelreriaApplication.context).getOsVersion()));
		return params;
	}
}

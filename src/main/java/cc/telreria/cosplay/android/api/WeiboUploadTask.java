/*
 * Uploads one image with a status text to the Weibo statuses upload endpoint on a background
 * thread, and reports progress through notifications. run shows a start notification, then builds
 * a multipart post from the file, the stored access token, and the text joined with a share link.
 * It then shows a success or failure notification depending on whether a body came back with
 * status 200.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.service.NotificationHelper;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

class WeiboUploadTask implements Runnable
    {
    	final   	ShareManager  owner;
    	private final String filePath;
    	private final Context context;
    	/**
    	 * Holds the constructor's content argument; the share link is appended to it when the
    	 * request is built.
    	 */
    	private final String text;
    	private final String shareId;
    	WeiboUploadTask(ShareManager owner, Context context, String filePath, String content, String shareId)
    	{
    		this.owner = owner;
    		this.filePath = filePath;
    		this.context = context;
    		this.text = content;
    		this.shareId = shareId;
    	}

    	@Override
		public void run() 
    	{
			// Shown before any network work begins; the later result notification is shown with
			// the same second argument, 10.
			NotificationHelper.getInstance(context).showNotification(context.getString(R.string.app_sysn_xlwb), 10);
			
    		// Stays empty unless a reply with status 200 and a body is read.
    		String html = "";
    		HttpResponse response;
    		try {
    		HttpClient client = new DefaultHttpClient();
    		// Forces HTTP/1.1 on this client, which is created fresh for every upload and shut
    		// down at the end of the try block.
    		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
    		HttpPost post = new HttpPost("https://upload.api.weibo.com/2/statuses/upload.json");
    		File file = new File(filePath);
    		MultipartEntity entity = new MultipartEntity();
    		entity.addPart("pic", new FileBody(file)); 
    		// The token is taken from SetPreferences for this context and sent as a plain form
    		// part.
    		String token = SetPreferences.readAccessToken(context).getToken();
    		entity.addPart("access_token", new StringBody(token));
    		String content = text + "http://photoshare.example/share/?shareid=" + shareId;
    		// The combined text and link are percent-encoded as UTF-8 before being placed in the
    		// status part.
    		entity.addPart("status", new StringBody(URLEncoder.encode(content, "utf-8")));
    		
    		post.setEntity(entity); 
    		response = client.execute(post);
    		HttpEntity entityResp = response.getEntity();
    		// Weibo answers a refused post (e.g. an expired token) with an error status and body.
    		if (entityResp != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    		html = EntityUtils.toString(entityResp, "utf-8");
    		Logger.log("ce", "===" + html);
    		}
    		// Consumed whether or not it was read into html, so the response body is finished
    		// before the connection manager shuts down.
    		if (entityResp != null) {
    		entityResp.consumeContent();
    		}
    		client.getConnectionManager().shutdown();
    		} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    		} catch (ClientProtocolException e) {
    		e.printStackTrace();
    		} catch (ParseException e) {
    		e.printStackTrace();
    		} catch (IOException e) {
    		e.printStackTrace();
    		}
    		
    		// Any caught exception or non-200 reply leaves html empty. Success is judged only by
    		// StringUtils.isValid on the body text; the reply's JSON is not parsed.
    		if(StringUtils.isValid(html)){
    			NotificationHelper.getInstance(context).showNotification(context.getString(R.string.app_sysn_scuss), 10);
    		}else{
    			NotificationHelper.getInstance(context).showNotification(context.getString(R.string.app_sysn_fail), 10);
    		}
    	}
    }

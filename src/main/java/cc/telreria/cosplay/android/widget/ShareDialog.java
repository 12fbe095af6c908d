/*
 * Share sheet offering WeChat chat, WeChat moments and Weibo sharing, plus either reporting
 * another user's post or deleting the owner's own. The shares send a square snapshot of the view
 * given to showDialog, plus a link built from the share id. Report posts from a plain thread.
 * Delete runs through ShareDialogAsyncTask, which shows a LoadDialog and calls OnDeleteListener
 * when the server answers "ok".
 */
package cc.telreria.cosplay.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.ShareManager;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.PersonPageView;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.BitmapUtils;
import cc.telreria.cosplay.android.util.Downloader;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share sheet for TelreriaApplication.events_share. showDialog must run before any button is
 * pressed: it creates api, sets the captured view and, through show(), binds the buttons.
 */
@SuppressLint("InflateParams")
public class ShareDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Invoked from ShareDialogAsyncTask.onPostExecute after a successful delete; it is assigned
	 * through setOnDeleteListener.
	 */
	OnDeleteListener onDeleteListener;

	private Button btn_share_delete;

	private Button btn_share_friend;

	private Button btn_share_return;

	private Button btn_share_weibo;

	private Button btn_share_weixin;
	
	private Button btn_share_report; //举报按钮

	Activity activity;

	private View v;

	/**
	 * Static and replaced on each showDialog call, so every ShareDialog uses the handle from the
	 * most recent call.
	 */
	private static IWXAPI api;
	
	/**
	 * Set by showDialog according to ownership; it is used only to prefill the Weibo compose text.
	 */
	private String shareContent;
	
	/**
	 * Only the value 1 makes a delete press also finish the activity.
	 */
	private int finishOnDelete = 0;
	private ImageView iv_share_delete;
	private ImageView iv_share_report;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the delete task.
	 */
	LoadDialog loadDialog;
	public static ShareDialog shareDialog;
	
	private static final String TAG = "ShareDialog";
	
	/**
	 * Written both by the report thread and by the delete task, so it holds whichever response
	 * arrived last.
	 */
	HttpResultData httpResultData;
	
	View view;

	public ShareDialog(int themeResId, Activity activity,View v) {
		super(activity, themeResId);
		// Inflated with no parent; onCreate takes the share RelativeLayout out of it and installs
		// that as the dialog's content.
		this.v = LayoutInflater.from(activity).inflate(R.layout.sharedialog,
				null);
		this.activity = activity;
		this.view = v;
	}

	/**
	 * 监听
	 */
	private void setOnClickListener() {
		btn_share_return.setOnClickListener(this);
		btn_share_delete.setOnClickListener(this);
		btn_share_weixin.setOnClickListener(this);
		btn_share_weibo.setOnClickListener(this);
		btn_share_friend.setOnClickListener(this);
		btn_share_report.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_return:
			dismiss();
			break;
		case R.id.btn_share_weixin:
			// The sheet closes before the WeChat check, so it goes away whether or not sharing
			// goes ahead.
			dismiss();
			// 检查版本是否安装和是否支持API版本
			if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
				// 创建分享对象
				ShareManager manager = ShareManager.getInstance();
				// The measured width is passed for the height as well, so the snapshot is square:
				// a view measured 720 wide is captured at 720 by 720.
				Bitmap viewBitmap = BitmapUtils.captureView(view,
						view.getMeasuredWidth(), view.getMeasuredWidth());
				byte[] imageData = BitmapUtils.compressJpeg(viewBitmap);
				String url = "http://photoshare.example/share/?shareid="
						+ TelreriaApplication.events_share.getShareid();

				// The only difference from the moments branch is false here versus true there.
				// Both send the share-id URL, the poster's nickname and the JPEG bytes.
				manager.shareWebpage(url, false, api,
						TelreriaApplication.events_share.getUser().getNickname(),
						imageData);
			} else {
				// 未安装微信
				ToastUtils.showToastText(activity, "微信未安裝");
			}
			break;
		case R.id.btn_share_weibo:
			// Weibo sharing needs a valid stored access token. Without one, the user gets a toast
			// and the compose dialog never opens.
			if(StringUtils.isValid(SetPreferences.readAccessToken(activity).getToken())){
				shareXlwb(activity);
			}
			else{
				ToastUtils.showToastText(activity, AppContact.unbound_microblogging);
			}
			// This dismiss runs right after shareXlwb shows its own AlertDialog, so the compose
			// dialog stays open once the sheet closes.
			dismiss();
			break;
		case R.id.btn_share_friend:
			dismiss();
			// 检查版本是否安装和是否支持API版本
			if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
				// 创建分享对象
				ShareManager manager = ShareManager.getInstance();

				Bitmap viewBitmap = BitmapUtils.captureView(view,
						view.getMeasuredWidth(), view.getMeasuredWidth());
				byte[] imageData = BitmapUtils.compressJpeg(viewBitmap);

				String url = "http://photoshare.example/share/?shareid="
						+ TelreriaApplication.events_share.getShareid();

				// 调用微信分享
				manager.shareWebpage(url, true, api, TelreriaApplication.events_share.getUser().getNickname(), imageData);

			} else {
				// 未安装微信
				ToastUtils.showToastText(activity, "微信未安裝");
			}
			break;
		
		case R.id.btn_share_report: 
			dismiss();
			
			//创建线程去举报相应内容
			new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The network check returns before Looper.prepare, so no request is
							// sent when no network is available.
							if(!NetworkUtils.isNetworkAvailable(ShareDialog.this.activity)){
								ToastUtils.showToastText(activity, "网络连接失败");
								return;
							}
							// Prepares a Looper on this worker thread, which Android requires
							// before a Toast can be created there.
							Looper.prepare();
							String result = ApiService.getInstance().report(TelreriaApplication.events_share.getId(),"0");
							httpResultData = HttpUtils.post("http://api.photoshare.example/api/", result);
							JSONObject json = new JSONObject(httpResultData.strResult.toString());
							String status = json.getString("status");
							// Only status "ok" shows a toast; any other status ends the thread
							// silently.
							if(status.equals("ok")){
								ToastUtils.showToastText(activity, "举报成功");
							}
						} catch (Exception e) {
							// A failed request leaves strResult null.
							e.printStackTrace();
						}
					}
				}).start();
			break;
		case R.id.btn_share_delete:
			dismiss();
			// With no events_share no request is sent, but finishOnDelete 1 still finishes the activity
			// below.
			if (TelreriaApplication.events_share != null) {
				try {
					// If building the request throws JSONException, no task runs, but the
					// finishOnDelete check below still applies.
					String param = ApiService.getInstance().removeTimeline(
							TelreriaApplication.events_share.getId());
					// onPostExecute calls onDeleteListener, which setOnDeleteListener must have set.
					ShareDialogAsyncTask task = new ShareDialogAsyncTask();
					task.execute(param);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The activity is finished right after the task starts, without waiting for the
			// server's answer.
			if(finishOnDelete == 1){
				activity.finish();
			}
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The buttons and icons are looked up through v before setContentView; they belong to this
		// layout, so the references stay valid after it is installed.
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.share);
		
		btn_share_delete = (Button) v.findViewById(R.id.btn_share_delete);//删除
		btn_share_friend = (Button) v.findViewById(R.id.btn_share_friend);//朋友圈
		btn_share_return = (Button) v.findViewById(R.id.btn_share_return);//返回
		btn_share_weibo = (Button) v.findViewById(R.id.btn_share_weibo);//微博
		btn_share_weixin = (Button) v.findViewById(R.id.btn_share_weixin);//微信
		btn_share_report = (Button) v.findViewById(R.id.btn_share_report);//举报
		
		iv_share_delete = (ImageView) v.findViewById(R.id.iv_share_delete);
		iv_share_report = (ImageView) v.findViewById(R.id.iv_share_report);

		setOnClickListener();

		this.setCancelable(true);
		this.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

	}
	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}
	public void shareXlwb(Activity activity) {

		View view = LayoutInflater.from(activity).inflate(R.layout.share_edit_xlwb, null);
		
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		
		dialog.setView(view);
		
		dialog.show();

		Window window = dialog.getWindow();

		// Setting the window content after show() replaces the view passed to setView, so the
		// field and buttons below are looked up through window.
		window.setContentView(R.layout.share_edit_xlwb);

		final EditText text = (EditText) window.findViewById(R.id.et_eamil);

		text.setText(shareContent);

		window.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dismiss();
						
					}
				});

		window.findViewById(R.id.btn_complete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Downloading, capturing and writing the file run off the UI thread. Both
						// dialogs close at once without waiting for this work.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String content = text.getText().toString();
								// With empty text nothing is shared, but the dialogs still close
								// below.
								if (StringUtils.isValid(content)) {
									// Uses the middle-size URL of the event's first picture, so
									// the event must have at least one picture.
									Downloader.downloadToFile(TelreriaApplication.events_share
											.getPic().get(0).getUrl_middle());
									try {
										Bitmap viewBitmap = BitmapUtils
												.captureView(ShareDialog.this.view,
														ShareDialog.this.view.getMeasuredWidth(),
														ShareDialog.this.view.getMeasuredWidth());
										byte[] pngBytes = BitmapUtils
												.toPngBytes(viewBitmap, true);
										
										// The PNG is written under the "telreria" name, and the
										// returned path is what shareToWeibo receives along with
										// the share id and the typed text.
										String path = BitmapUtils
												.saveBytesToFile(pngBytes,"telreria");

										ShareManager.getInstance()
												.shareToWeibo(path, ShareDialog.this.activity,TelreriaApplication.events_share.getShareid(),content);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

							}
						}).start();
						dialog.dismiss();
						dismiss();
					}
				});
	}
	
	public void showDialog (Boolean isOwner, int finishOnDelete,View view) {
		this.view = view;
		// A fresh WeChat handle is created on every call and stored in the static api, which the
		// WeChat branches of onClick read.
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
		this.finishOnDelete = finishOnDelete;
		// show() triggers onCreate on first display, which looks up the buttons; the visibility
		// changes below need those references, so they must come after show().
		show();
		
		if(!isOwner){
			// Non-owners get a report button in place of delete, and the share text names the
			// poster.
			shareContent = "我从coscos分享了 "+TelreriaApplication.events_share.getUser().getNickname()+" 的照片";
			btn_share_delete.setVisibility(View.GONE);
			iv_share_delete.setVisibility(View.GONE);
			btn_share_report.setVisibility(View.VISIBLE);
			iv_share_report.setVisibility(View.VISIBLE);
		}
		else {
			shareContent = "我在coscos分享了照片";
			btn_share_delete.setVisibility(View.VISIBLE);
			iv_share_delete.setVisibility(View.VISIBLE);
			btn_share_report.setVisibility(View.GONE);
			iv_share_report.setVisibility(View.GONE);
		}
		
	}

	public class ShareDialogAsyncTask extends AsyncTask<String, Void, HttpResultData> {

		@Override
		protected HttpResultData doInBackground(String... params) {
			// Runs on a worker thread. The response is also stored in the shared httpResultData
			// field.
			httpResultData = HttpUtils.post("http://api.photoshare.example/api/", params[0]);
			return httpResultData;
		}

		@Override
		protected void onPostExecute(HttpResultData result) {
			super.onPostExecute(result);
			try {
				// An empty or missing response skips both toasts, but the loading dialog is still
				// dismissed.
				if (StringUtils.isValid(result.strResult)) {
					JSONObject jsonObject = new JSONObject(result.strResult);
					if (jsonObject.getString("status").equals("ok")) {
						onDeleteListener.deleteData();
						PersonPageView.pendingAction = 1;
						ToastUtils.showToastText(activity, "刪除成功");
						
					} else {
						ToastUtils.showToastText(activity, "刪除失败");
					}
				}
				loadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Created on the UI thread before the request starts; onPostExecute dismisses it.
			loadDialog = new LoadDialog(activity);
			loadDialog.show();
		}
	}

	public interface OnDeleteListener {
		public void deleteData();
	}
}

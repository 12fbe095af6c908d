/*
 * Shows the about screen. onCreate inflates the layout, initViews looks up the title bar and the
 * version label, bindListeners makes the back icon call finish, and the label then shows the app's
 * version name.
 */
package cc.telreria.cosplay.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.DeviceInfo;

/**
 * About the page
 * @ClassName AboutActivity
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView versionView;
	
	/**
	 * Initialize all of the components
	 */
	public void initViews(){
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_value.setText(getString(R.string.app_about));
		title_left_iv.setVisibility(View.VISIBLE);
		title_value.setVisibility(View.VISIBLE);
		versionView = (TextView)this.findViewById(R.id.tv_version);
	}

	public void bindListeners() {
		title_left_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because each findViewById there searches this
        // content view.
        setContentView(R.layout.activity_about);
        initViews();
        bindListeners();
        // Prefixes the version name with "V", so a version name of 2.1 is shown as V2.1.
        versionView.setText("V"+DeviceInfo.getInstance(getApplicationContext()).getVersionName());
    }
}

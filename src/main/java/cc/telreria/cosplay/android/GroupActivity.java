/*
 * Shows the pictures passed in the intent's "pics" extra in a ViewPager, with a strip of
 * thumbnails and a row of dot indicators. onCreate reads the list, then initPhotos fills
 * bottomContainer with one thumbnail per picture and attaches the pager adapter. initDots then
 * builds the dots and pairs each one with the thumbnail at the same index, so it has to run after
 * initPhotos. currentIndex is the shared cursor: the current dot and thumbnail are disabled, and
 * showPage moves that state when onPageSelected reports a new page.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.PhotoPagerAdapter;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.Pic;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GroupActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ImageView closeButton;
	ViewPager viewPager;
	private LayoutInflater inflater;
	private TextView countText;
	private LinearLayout bottomContainer;
	private RelativeLayout topContainer;
	private ArrayList<Pic> pics;
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * Indexed like pics. A disabled entry marks the current page, and every other entry stays
	 * enabled.
	 */
	private RelativeLayout[] thumbViews;
	private int currentIndex;
	private ImageView[] dotViews;
	/**
	 * Passed to PhotoPagerAdapter negated, so its initial value of true hands the adapter false.
	 */
	private boolean showInfo = true;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	/**
	 * Reads child i of bottomContainer as thumbnail i, relying on the order in which initPhotos
	 * added them. At least one picture is needed, since index 0 is disabled at the end.
	 */
	private void initDots() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		thumbViews = new RelativeLayout[pics.size()];
		dotViews = new ImageView[pics.size()];
		for (int i = 0; i < pics.size(); i++) {

			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.select_img_dot);
			imageView.setClickable(true);
			imageView.setPadding(9, 0, 0, 0);
			linearLayout.addView(imageView, i);
			// Reads back the view just inserted at position i, which is the same ImageView created
			// above.
			dotViews[i] = (ImageView) linearLayout.getChildAt(i);
			dotViews[i].setEnabled(true);
			thumbViews[i] = (RelativeLayout) bottomContainer.getChildAt(i);
			thumbViews[i].setEnabled(true);

		}
		currentIndex = 0;
		dotViews[currentIndex].setEnabled(false);
		thumbViews[currentIndex].setEnabled(false);
	}

	private void initPhotos(int photoNum) {
		displayOptions = TelreriaApplication.getOptions();
		inflater = LayoutInflater.from(GroupActivity.this);
		closeButton = (ImageView)findViewById(R.id.close);
		countText = (TextView)findViewById(R.id.count);
		bottomContainer = (LinearLayout)findViewById(R.id.groupdowns);
		topContainer = (RelativeLayout)findViewById(R.id.groupup);
		closeButton.setOnClickListener(new BackClickListener(this));
			// Each thumbnail is a square with both sides set to app_height_58, shows the picture's
			// small URL, and gets a click listener that carries its index i.
			for(int i = 0; i < photoNum; i++){  
				RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.activity_group_photos, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    		    (int)this.getResources().getDimension(R.dimen.app_height_58),
	    		        (int)this.getResources().getDimension(R.dimen.app_height_58)
	    		    );
				relativeLayout.setLayoutParams(params);
				relativeLayout.setBackgroundResource(R.drawable.select_img_photos);
				ImageView imageView = (ImageView)relativeLayout.findViewById(R.id.iv_group_photos);
				imageLoader.displayImage(pics.get(i).getUrl_small(),	imageView, displayOptions);
				bottomContainer.addView(relativeLayout);
				// The counter always starts at the first page, for example "1/4" for four
				// pictures.
				countText.setText("1/" + pics.size());
				relativeLayout.setOnClickListener(new PageSwitchClickListener(GroupActivity.this,i));
			} 
			 pagerAdapter = new PhotoPagerAdapter(pics, bottomContainer, topContainer, !showInfo);
			viewPager = (ViewPager) findViewById(R.id.viewpagers);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
	}
	
	private void showPage(int position){
		// Ignores positions outside 0..size-1 and repeats of the current page. For example, with 5
		// pictures, currentIndex 0 and position 2, the text becomes "3/5", dot and thumbnail 2 are
		// disabled, 0 is re-enabled, and currentIndex becomes 2.
		if (position >= 0 && position <= pics.size() - 1 && currentIndex != position) {
			countText.setText((position + 1) + "/" + pics.size());
			dotViews[position].setEnabled(false);
			thumbViews[position].setEnabled(false);
			dotViews[currentIndex].setEnabled(true);
			thumbViews[currentIndex].setEnabled(true);
			currentIndex = position;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_group);
		// The list comes from a Serializable extra, and its size sets how many thumbnails and dots
		// are built.
		pics = (ArrayList<Pic>) getIntent().getSerializableExtra("pics"); 
		initPhotos(pics.size());
		initDots();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes keep the counter, dots and thumbnails in step through showPage.
		showPage(position);
	}
}

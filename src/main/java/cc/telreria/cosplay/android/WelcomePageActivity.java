/*
 * Full-screen first-run guide that pages through five drawables in a ViewPager with a row of dot
 * indicators below. onCreate builds the views, then loadGuideImages fills the image list, builds
 * one indicator per image and attaches WelcomePagerAdapter. As pages change, onPageSelected swaps
 * indicator images so the current page is marked.
 */
package cc.telreria.cosplay.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.base.BaseActivity;

import java.util.ArrayList;

public class WelcomePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private ViewPager viewPager;	
	private LinearLayout indicatorGroup;
	private ImageView[] indicators;
	
    /**
     * Drawable resource ids in page order; shared with the pager adapter.
     */
    public ArrayList<Integer> guideImages;
	
	private WelcomePagerAdapter pagerAdapter;

	private void initViews()
	{
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		guideImages = new ArrayList<Integer>();
		indicatorGroup = (LinearLayout) findViewById(R.id.ll_group);
		
		// Set before the adapter exists; indicators are built before the adapter is attached.
		viewPager.setOnPageChangeListener(this);	
	}
	
	private void  buildIndicators(ArrayList<Integer> datas)
	{		
		// Clears old indicators first so calling this again does not duplicate them.
		indicatorGroup.removeAllViews();
		
		// For a null or empty list no indicator array is created and the row stays empty.
		if (datas != null && datas.size() != 0) {
			// 索引数组
			indicators = new ImageView[datas.size()];
			
			for (int i = 0; i < datas.size(); i++)
			{
				ImageView imageView = new ImageView(getApplicationContext());
				
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
				
				imageView.setLayoutParams(layoutParams);
				// Right and bottom padding of 14 and 8 pixels space the dots apart.
				imageView.setPadding(0, 0, 14, 8);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				indicators[i] = imageView;
				
				// The first page starts selected, so index 0 gets img_round and all others
				// img_round_select.
				if (i == 0) {
					indicators[i].setImageResource(R.drawable.img_round);
				} else {
					indicators[i].setImageResource(R.drawable.img_round_select);
				}
				indicatorGroup.addView(indicators[i]);
			}
		}
	}
	
	private void loadGuideImages() {
		guideImages.add(R.drawable.guide_01);
		guideImages.add(R.drawable.guide_02);
		guideImages.add(R.drawable.guide_03);
		guideImages.add(R.drawable.guide_04);
		guideImages.add(R.drawable.guide_05);
		
		buildIndicators(guideImages);
		
		this.pagerAdapter = new WelcomePagerAdapter(this, guideImages, this);
		viewPager.setAdapter(pagerAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must be called before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  			 

		setContentView(R.layout.activity_welcome_page);
		
		initViews();
		loadGuideImages();

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		for (int i = 0; i < this.indicators.length; i++)
		{
			// Example with five pages and position 2: index 2 gets img_round and indexes 0, 1, 3
			// and 4 get img_round_select.
			indicators[position].setImageResource(R.drawable.img_round);
			if (position != i)
			{
				indicators[i].setImageResource(R.drawable.img_round_select);
			}
		}
	}

}

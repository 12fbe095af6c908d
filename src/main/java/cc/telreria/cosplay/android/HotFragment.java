package cc.telreria.cosplay.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.ViewListPagerAdapter;
import cc.telreria.cosplay.android.app.BaseFragment;
import cc.telreria.cosplay.android.base.UpdateGridController;
import cc.telreria.cosplay.android.base.HotGridController;

import java.util.ArrayList;

public class HotFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;        //  热门和最新上传的分页控件

    private View hotView;               //热门界面布局
    private View updateView;                //最新上传的布局
    private ArrayList<View> pageViews;      //热门和最近上传的布局


    private ViewListPagerAdapter pagerAdapter;      // ViewPager的适配器

    private TextView hotTabText;            //热门文字
    private TextView updateTabText;         //最新上传文字

    private View hotIndicator;              //热门下的指示器
    private View updateIndicator;           //最新上传的指示器

    private HotGridController hotController;                  //热门界面实现类
    private UpdateGridController updateController;         //最新上传界面的控制类
    private LinearLayout hotTabLayout;          //热门的布局
    private LinearLayout updateTabLayout;       //最新上传的布局

    private void bindListeners() {
        // Page changes, including swipes, are reported to a HotPageChangeListener that is created
        // with this fragment.
        viewPager.setOnPageChangeListener(new HotPageChangeListener(this));
        hotTabLayout.setOnClickListener(this);
        updateTabLayout.setOnClickListener(this);
    }


    /**
     * Package-private. Index 0 highlights the hot header and shows its indicator, 1 does the same
     * for latest, and any other index changes nothing. Indicators are set to INVISIBLE rather than
     * GONE, so the header layout does not shift.
     */
    void updateTabColor(int index) {
        switch (index){
            case 0:
                hotTabText.setTextColor(getResources().getColor(R.color.color_pink));
                updateTabText.setTextColor(getResources().getColor(R.color.color_main_lone));
                hotIndicator.setVisibility(View.VISIBLE);
                updateIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                hotTabText.setTextColor(getResources().getColor(R.color.color_main_lone));
                updateTabText.setTextColor(getResources().getColor(R.color.color_pink));
                hotIndicator.setVisibility(View.INVISIBLE);
                updateIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化所有的视图
     */
    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        hotView = LayoutInflater.from(getActivity()).inflate(R.layout.hot_viewpager, null);
        updateView = LayoutInflater.from(getActivity()).inflate(R.layout.update_viewpager, null);
        pageViews = new ArrayList<View>();
        //设置可滑动的View布局
        pageViews.add(hotView);
        pageViews.add(updateView);
        //初始化两个界面的事件
        hotController = new HotGridController(hotView, getActivity());
        updateController = new UpdateGridController(updateView, getActivity());
        // ViewPager raises limits below 1 to 1, so with only two pages, both stay alive whichever
        // one is shown.
        viewPager.setOffscreenPageLimit(0);
        hotTabText = (TextView) view.findViewById(R.id.tv_hot);
        updateTabText = (TextView) view.findViewById(R.id.tv_up_date);
        hotIndicator = view.findViewById(R.id.view_one);
        updateIndicator = view.findViewById(R.id.view_two);
        updateTabLayout = (LinearLayout) view.findViewById(R.id.ll_two);
        hotTabLayout = (LinearLayout) view.findViewById(R.id.ll_one);
    }

    @Override
    public void onClick(View v) {
        // Header taps only move the pager; no recolouring is done here.
        switch (v.getId()) {
            case R.id.ll_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_two:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because bindListeners and the adapter both use the views and
        // the pageViews list it creates.
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        initViews(view);
        bindListeners();
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        return view;
    }

}

package cc.telreria.cosplay.android;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.telreria.cosplay.android.app.BaseFragment;

/**
 * 发现页的主Fragment
 */
public class ExploreFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    private RadioButton eventsTab;
    private RadioButton rankingTab;
    private RadioButton labelTab;

    private HotFragment hotFragment;        //    发现界面的热门子Fragment
    private TopExploreFragment labelFragment;
    private NearbyPeopleFragment nearbyFragment;
    private FragmentManager fragmentManager;
    private ImageButton searchButton;

    /**
     * Last chosen tab, from 1 to 3. It is static, so every ExploreFragment instance shares it, and
     * only onCheckedChanged writes it.
     */
    public static int selectedTab = 1;

    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        searchButton.setOnClickListener(new ExploreSearchClickListener(this));
    }


    private void initViews(View view) {
        tabGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        eventsTab = (RadioButton) view.findViewById(R.id.rb_events);
        rankingTab = (RadioButton) view.findViewById(R.id.rb_ranking);
        labelTab = (RadioButton) view.findViewById(R.id.rb_label);
        eventsTab.setText(getString(R.string.app_explore));
        // The rb_ranking button carries the nearby label and leads to tab 2, NearbyPeopleFragment.
        // The rb_label button carries the ranking label and leads to tab 3, TopExploreFragment.
        rankingTab.setText(getString(R.string.app_nearby));
        labelTab.setText(getString(R.string.app_ranking));

        searchButton = (ImageButton) view.findViewById(R.id.ib_search_tag);
    }


    /**
     * Takes a tab number, not a view id. Each case sets all three buttons, so no highlight is left
     * over from the previous tab; numbers outside 1 to 3 change nothing.
     */
    private void updateTabStyle(int checkedId) {
        switch (checkedId) {
            case 1:
                eventsTab.setBackgroundResource(R.drawable.img_title_tab_lift);
                eventsTab.setTextColor(getResources().getColor(R.color.color_pink));
                rankingTab.setBackgroundResource(R.drawable.img_title_tab_between);
                rankingTab.setTextColor(getResources().getColor(R.color.bg_white));
                labelTab.setBackgroundResource(R.drawable.img_title_tab_right);
                labelTab.setTextColor(getResources().getColor(R.color.bg_white));
                break;
            case 2:
                rankingTab.setBackgroundResource(R.drawable.img_title_tab_between_select);
                rankingTab.setTextColor(getResources().getColor(R.color.color_pink));
                eventsTab.setBackgroundResource(R.drawable.img_title_tab_lift_default);
                eventsTab.setTextColor(getResources().getColor(R.color.bg_white));
                labelTab.setBackgroundResource(R.drawable.img_title_tab_right);
                labelTab.setTextColor(getResources().getColor(R.color.bg_white));
                break;
            case 3:
                eventsTab.setBackgroundResource(R.drawable.img_title_tab_lift_default);
                eventsTab.setTextColor(getResources().getColor(R.color.bg_white));
                rankingTab.setBackgroundResource(R.drawable.img_title_tab_between);
                rankingTab.setTextColor(getResources().getColor(R.color.bg_white));
                labelTab.setBackgroundResource(R.drawable.img_title_tab_right_select);
                labelTab.setTextColor(getResources().getColor(R.color.color_pink));
                break;
        }
    }


    /**
     * Does nothing until onCreateView has set fragmentManager. All existing children are hidden
     * first so that only the chosen one is visible; an index outside 1 to 3 leaves all of them
     * hidden.
     */
    public void showTab(int index) {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments(transaction);
            switch (index) {
                case 1:
                    // 判断是否是第一次点击，如果是，则创建；如果不是，则显示
                    if (hotFragment == null) {
                        hotFragment = new HotFragment();
                        transaction.add(R.id.content, hotFragment);
                    } else {
                        transaction.show(hotFragment);
                    }
                    break;

                case 2:
                    // 判断是否是第一次点击，如果是，则创建；如果不是，则显示
                    if (nearbyFragment == null) {
                        nearbyFragment = new NearbyPeopleFragment();
                        transaction.add(R.id.content, nearbyFragment);
                    } else {
                        transaction.show(nearbyFragment);
                    }
                    break;

                case 3:
                    if (labelFragment == null) {
                        labelFragment = new TopExploreFragment();
                        transaction.add(R.id.content, labelFragment);
                    } else {
                        transaction.show(labelFragment);
                    }
                    break;

                default:
                    break;
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, at the cost of the change being lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Only fragments that showTab has already created are hidden; those still null are skipped.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (hotFragment != null) {
            transaction.hide(hotFragment);
        }

        if (labelFragment != null) {
            transaction.hide(labelFragment);
        }

        if (nearbyFragment != null) {
            transaction.hide(nearbyFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The steps run in this order: restyle, then swap fragments, then record the tab. Ids
        // other than the three buttons are ignored.
        switch (checkedId) {
            case R.id.rb_events:
                updateTabStyle(1);
                showTab(1);
                selectedTab = 1;
                break;
            case R.id.rb_ranking:
                updateTabStyle(2);
                showTab(2);
                selectedTab = 2;
                break;
            case R.id.rb_label:
                updateTabStyle(3);
                showTab(3);
                selectedTab = 3;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        initViews(view);
        bindListeners();
        // The activity's fragment manager is used, so the children are added as the activity's
        // fragments. It must be set before showTab(1), which would otherwise return without
        // showing anything.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Opens the first tab without checking its radio button, so updateTabStyle is not called
        // here and the buttons keep the styling from their layout.
        showTab(1);
        return view;
    }
}

/*
 * Shows the app's bottom tab bar and swaps fragments inside one content container. A tab click
 * goes to onClick, which records the tab in the static currentTab and calls showTab. showTab
 * resets every tab's styling, hides all existing fragments, then shows or lazily adds the chosen
 * one, all in one transaction. The middle tab never becomes current: it launches CameraActivity
 * and sets pendingTab, so onResume restores the previous tab on return. onCreate must assign
 * fragmentManager before the first showTab, and it starts an unread-polling thread that onDestroy
 * interrupts.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * 主页面
 *
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends FragmentActivity implements View.OnClickListener {
  /**
   * Each tab fragment is created on its first display and added to R.id.content. After that it is
   * only shown or hidden, so it keeps its state across tab switches.
   */
  private HomeFragment homeFragment;
  private ExploreFragment secondFragment;
  private InfoFragment fourthFragment;
  private PersonalFragment fifthFragment;
  private LinearLayout tabOne, tabTwo, tabThree, tabFour, tabFive;
  private ImageView iconHome, iconTwo, iconFour, iconFive;
  ImageView iconNew;
  private TextView labelOne, labelTwo, labelFour, labelFive;
  private FragmentManager fragmentManager;
  /**
   * Static, so it outlives one instance; onDestroy sets it back to 0 so a new MainActivity starts
   * on the home tab. Only 0, 1, 3 and 4 are stored here; 2 never is.
   */
  public static int currentTab = 0;
  /**
   * Set to 2 only when the camera tab is tapped; onResume checks it and clears it.
   */
  private int pendingTab;
  private UnreadPollThread unreadThread;

  private void initViews() {
    tabOne = (LinearLayout) findViewById(R.id.ll_main_one);
    tabTwo = (LinearLayout) findViewById(R.id.ll_main_two);
    tabThree = (LinearLayout) findViewById(R.id.ll_main_three);
    tabFour = (LinearLayout) findViewById(R.id.ll_main_four);
    tabFive = (LinearLayout) findViewById(R.id.ll_main_five);

    iconHome = (ImageView) findViewById(R.id.iv_one);
    iconTwo = (ImageView) findViewById(R.id.iv_two);
    iconFour = (ImageView) findViewById(R.id.iv_four);
    iconFive = (ImageView) findViewById(R.id.iv_five);
    iconNew=(ImageView)findViewById(R.id.iv_new);

    labelOne = (TextView) findViewById(R.id.tv_one);
    labelTwo = (TextView) findViewById(R.id.tv_two);
    labelFour = (TextView) findViewById(R.id.tv_four);
    labelFive = (TextView) findViewById(R.id.tv_five);
  }


  /**
   * Index 0, 1, 3 and 4 each highlight one tab and show its fragment; index 2 only starts
   * CameraActivity.
   */
  private void showTab(int index) {
    // Every call starts from all tabs unstyled and all fragments hidden, and only the matching
    // branch below re-highlights. For index 2 nothing is highlighted or shown until onResume calls
    // this again.
    resetTabStyles();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    hideAllFragments(transaction);
    switch (index) {
      // Camera tab: it only launches the activity, and the transaction still commits the hides
      // made above.
      case 2:
        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
        CameraActivity.sourceActivity = "MainActivity";
        intent.putExtra("size", 0);
        startActivity(intent);
        break;
      case 0:
        iconHome.setImageResource(R.drawable.img_tab_home_press);
        labelOne.setTextColor(getResources().getColor(R.color.bg_white));
        tabOne.setBackgroundColor(getResources().getColor(R.color.color_tab_press));
        if (homeFragment == null) {
          homeFragment = new HomeFragment();
          transaction.add(R.id.content, homeFragment);
        } else {
          transaction.show(homeFragment);
        }
        // Also hides the child fragments held by secondFragment, in this same transaction.
        updateTabFragments(2, transaction);
        break;
      case 1:
        // An existing ExploreFragment is pointed back at its static selectedTab before it is shown
        // again. Tab 1 skips updateTabFragments, so its child fragments are not hidden.
        if(secondFragment!=null){
          secondFragment.showTab(ExploreFragment.selectedTab);
        }
        iconTwo.setImageResource(R.drawable.img_tab_two_press);
        tabTwo.setBackgroundColor(getResources().getColor(R.color.color_tab_press));
        labelTwo.setTextColor(getResources().getColor(R.color.bg_white));
        if (secondFragment == null) {
          secondFragment = new ExploreFragment();
          transaction.add(R.id.content, secondFragment);
        } else {
          transaction.show(secondFragment);
        }
        break;
      case 3:
        iconFour.setImageResource(R.drawable.img_tab_four_press);
        tabFour.setBackgroundColor(getResources().getColor(R.color.color_tab_press));
        labelFour.setTextColor(getResources().getColor(R.color.bg_white));
        if (fourthFragment == null) {
          fourthFragment = new InfoFragment();
          transaction.add(R.id.content, fourthFragment);
        } else {
          transaction.show(fourthFragment);
        }
        updateTabFragments(2, transaction);
        break;
      case 4:
        iconFive.setImageResource(R.drawable.img_tab_five_press);
        tabFive.setBackgroundColor(getResources().getColor(R.color.color_tab_press));
        labelFive.setTextColor(getResources().getColor(R.color.bg_white));
        if (fifthFragment == null) {
          fifthFragment = new PersonalFragment();
          transaction.add(R.id.content, fifthFragment);
        } else {
          transaction.show(fifthFragment);
        }
        updateTabFragments(2, transaction);
        // Case 3 of updateTabFragments adds nothing, so this call leaves the transaction
        // unchanged.
        updateTabFragments(3,transaction);
        break;
    }
    // commitAllowingStateLoss lets the commit run even after instance state has been saved, at the
    // cost of the change not being kept in that saved state.
    transaction.commitAllowingStateLoss();
  }


  /**
   * Works inside the caller's transaction, and curTab picks what to hide: 2 hides secondFragment's
   * child fragments, 4 hides fourthFragment, and 3 does nothing.
   */
  private void updateTabFragments(int curTab, FragmentTransaction transaction) {
    switch (curTab) {
      case 2:
        if (secondFragment != null) {
          secondFragment.hideFragments(transaction);
        }
        break;
      case 3:
        break;
      case 4:
        if (fourthFragment != null) {
          transaction.hide(fourthFragment);
        }
        break;
    }
  }

  /**
   * The null checks matter because a fragment exists only after its tab was first shown.
   */
  private void hideAllFragments(FragmentTransaction transaction) {
    if (homeFragment != null) {
      transaction.hide(homeFragment);
    }
    if (secondFragment != null) {
      transaction.hide(secondFragment);
    }
    if (fourthFragment != null) {
      transaction.hide(fourthFragment);
    }
    if (fifthFragment != null) {
      transaction.hide(fifthFragment);
    }
  }

  private void setTabListeners() {
    tabOne.setOnClickListener(this);
    tabTwo.setOnClickListener(this);
    tabThree.setOnClickListener(this);
    tabFour.setOnClickListener(this);
    tabFive.setOnClickListener(this);
  }

  /**
   * Tab three has no icon or label field, so it keeps its look; only tabs one, two, four and five
   * are reset.
   */
  private void resetTabStyles() {
    iconHome.setImageResource(R.drawable.img_tab_home_default);
    iconTwo.setImageResource(R.drawable.img_tab_two_default);
    iconFour.setImageResource(R.drawable.img_tab_four_default);
    iconFive.setImageResource(R.drawable.img_tab_five_default);

    tabOne.setBackgroundColor(getResources().getColor(R.color.color_tab_default));
    tabTwo.setBackgroundColor(getResources().getColor(R.color.color_tab_default));
    tabFive.setBackgroundColor(getResources().getColor(R.color.color_tab_default));
    tabFour.setBackgroundColor(getResources().getColor(R.color.color_tab_default));


    labelOne.setTextColor(getResources().getColor(R.color.home_tag_tv_default));
    labelTwo.setTextColor(getResources().getColor(R.color.home_tag_tv_default));
    labelFour.setTextColor(getResources().getColor(R.color.home_tag_tv_default));
    labelFive.setTextColor(getResources().getColor(R.color.home_tag_tv_default));
  }

  /**
   * Static flag shared by all instances; true means the exit toast was shown and the next back
   * press exits.
   */
  static Boolean exitPressed = false;

  /**
   * The first press sets the flag, shows a toast and schedules a ResetFlagTask on a new Timer for
   * 2000 ms later. Any press while the flag is still true calls exitApp instead.
   */
  private void handleBackPress() {
    if (!exitPressed) {
      exitPressed = true;
      ToastUtils.showToastResource(getApplicationContext(), R.string.app_exit_noit);
      Timer timer = new Timer();
      ResetFlagTask task = new ResetFlagTask(this);
      timer.schedule(task, 2000);
    } else {
      exitApp();
    }
  }

  private void exitApp() {
    ((TelreriaApplication) getApplication()).getActivityManager().finishAll(MainActivity.class);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Tapping the tab that is already current is ignored, so no extra transaction is made.
      case R.id.ll_main_one:
        if (currentTab != 0) {
          currentTab = 0;
          showTab(currentTab);
        }
        break;
      case R.id.ll_main_two:
        if (currentTab != 1) {
          currentTab = 1;
          showTab(currentTab);
        }
        break;
      // The camera tab has no guard and never changes currentTab, so the tab shown before it stays
      // the one to restore.
      case R.id.ll_main_three:
        pendingTab = 2;
        showTab(2);
        break;
      case R.id.ll_main_four:
        if (currentTab != 3) {
          currentTab = 3;
          showTab(currentTab);
        }
        break;
      case R.id.ll_main_five:
        if (currentTab != 4) {
          currentTab = 4;
          showTab(currentTab);
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
	/* 界面初始化 */
    initViews();
  	/* 导航条的监听事件 */
    setTabListeners();
    // Must come before showTab, which begins its transaction on this manager. initViews must also
    // run first, since showTab styles those views.
    fragmentManager = getSupportFragmentManager();
    // Uses the static currentTab, which is 0 after a previous instance's onDestroy.
    showTab(currentTab);
    ((TelreriaApplication) getApplication()).getActivityManager().pushActivity(this);

    // Replaces the application-wide handler with one bound to this instance.
    TelreriaApplication.myHandler = new MainHandler(this);
    unreadThread = new UnreadPollThread(this);
    unreadThread.start();
  }


  @Override
  protected void onDestroy() {
    currentTab = 0;
    // Ends this screen's unread-count polling; the next MainActivity starts its own.
    unreadThread.interrupt();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the back key's down event reaches the exit logic. The method returns false for every
    // key and never calls super.onKeyDown.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      handleBackPress();
    }
    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Reports the pause to MobclickAgent; it is paired with the onResume call below.
    MobclickAgent.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // Trace: on home, tapping the camera tab sets pendingTab to 2 and showTab(2) hides everything.
    // Back from CameraActivity, this branch clears pendingTab and calls showTab(0), which
    // re-highlights home and shows HomeFragment.
    if (pendingTab == 2) {
      pendingTab = 0;
      showTab(currentTab);
    }
  }
}

/*
 * Drives a user profile screen made of a two-page header pager with dot indicators, count
 * shortcuts, and a works area shown either as a grid or as a rendered photo list. Loads run on new
 * threads via LoadDataTask, LoadPageTask and RefreshTask, and their results return through
 * PersonHandler, which calls handleResult on the handler's thread. Paging state lives in
 * pageNumber and hasMore: refreshUserInfo resets to page 0, loadNextPage advances, and an empty
 * page sets the -1 sentinel that stops further paging. The constructor must run initViews first,
 * because bindListeners and initPager use the views it looks up.
 */
package cc.telreria.cosplay.android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.telreria.cosplay.android.AttentionsFansActivity;
import cc.telreria.cosplay.android.CameraActivity;
import cc.telreria.cosplay.android.AppState;
import cc.telreria.cosplay.android.IPraiseActivity;
import cc.telreria.cosplay.android.PhotoActivity;
import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.adapter.PhotoAdapter;
import cc.telreria.cosplay.android.adapter.EventsGridAdapter;
import cc.telreria.cosplay.android.adapter.RemovingPagerAdapter;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StackBlur;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PersonPageView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * activity, mainFrame and loadDialog stay package-private because PersonHandler reads them
     * directly when a message arrives.
     */
    Activity activity;
    FrameLayout mainFrame;
    public PhotoAdapter workListAdapter;
    LoadDialog loadDialog;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    // 0表示空间模式，1表示列表模式
    private int viewMode = 0;
    private ImageButton spacesButton;
    private ImageButton spacesHeadButton;
    private ImageButton listButton;
    private ImageButton listHeadButton;
    private GridView gridView;
    public EventsGridAdapter gridAdapter;
    private ArrayList<Events> events;
    public String concernedText;
    public String attentionsText;
    public TextView titleView;
    public TextView worksCountView;
    public TextView watchCountView;
    public TextView fansCountView;
    public TextView praiseCountView;
    // 头部数量文本控件
    public TextView worksCountHead;
    public TextView watchCountHead;
    public TextView fansCountHead;
    public TextView praiseCountHead;
    private TextView rightTitleText;
    private ViewPager headPager;
    private View headView;
    private View descriptionView;
    private ArrayList<View> pagerViews;
    private RemovingPagerAdapter pagerAdapter;
    private TextView nameView;
    private TextView pointsView;
    private ImageView headImage;
    private ImageView sexImage;
    StackBlur stackBlur;
    ImageView fuzzyAvatar;
    private ImageView vsImage;
    private ViewGroup dotContainer;
    private ImageView[] dots;
    private TextView descriptionText;
    private Typeface fontTypeface;
    private int screenWidth;
    public ScrollView scrollView;
    private TextView praiseHeadText;
    private TextView praiseText;
    /**
     * Index of the last requested page. It is 0 for the first page and grows by one per
     * loadNextPage. It becomes -1 once a page comes back empty, and loadNextPage then makes no
     * request.
     */
    public int pageNumber = 0;
    private Button sendButton;
    public LinearLayout noPicLayout;
    public LinearLayout listViewLayout;
    // 用户个人信息
    public UserInfo userInfo;
    /**
     * Boxed flag handed to renderPhotos. It is set true whenever a page has items and false when a
     * page is empty or null.
     */
    public Boolean hasMore = true;
    private LayoutInflater inflater;
    private FrameLayout avatarFrame;
    /**
     * Avatar frame height minus header background height, measured in bindListeners. It is the
     * scroll target of scrollToHead and of the works shortcut.
     */
    public int headOffset;
    public LinearLayout contentLayout;
    private LinearLayout worksLayout;
    private LinearLayout watchLayout;
    private LinearLayout fansLayout;
    private LinearLayout praiseLayout;
    private LinearLayout worksHeadLayout;
    private LinearLayout watchHeadLayout;
    private LinearLayout fansHeadLayout;
    private LinearLayout praiseHeadLayout;
    public LinearLayout topLayout;
    public LinearLayout headBgLayout;
    private TextView attestView;
    public PullToRefreshScrollView refreshLayout;
    private String praiseLabel;
    // 1：移除PhotoActivity中的作品并重新加载，2：重新加载，3：重新加载并刷新列表
    public static int pendingAction = 0;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions avatarOptions;
    /**
     * Read only by PersonHandler: when true, each handled message updates the no-pictures
     * placeholder.
     */
    public boolean emptyCheck = false;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds this
     * view, so handleResult runs on that thread.
     */
    Handler handler = new PersonHandler(this);
    private int userType;

    /**
     * The events list is created inside initViews, so the grid adapter built here starts out
     * holding that empty list.
     */
    public PersonPageView(View v, Activity activity, int userType) {
        this.activity = activity;
        this.userType = userType;

        initViews(v);
        bindListeners();
        gridAdapter = new EventsGridAdapter(activity, events);
        gridView.setAdapter(gridAdapter);
        initPager();
    }

    /**
     * Besides wiring every click and page listener to this object, this method computes headOffset
     * from the measured header heights.
     */
    private void bindListeners() {
        spacesButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        listHeadButton.setOnClickListener(this);
        spacesHeadButton.setOnClickListener(this);
        watchLayout.setOnClickListener(this);
        watchHeadLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        fansHeadLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        praiseHeadLayout.setOnClickListener(this);
        worksLayout.setOnClickListener(this);
        worksHeadLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        headPager.setOnPageChangeListener(this);
        gridView.setOnItemClickListener(new ItemClickListener(this));

        // measure(0, 0) passes UNSPECIFIED specs, so the heights are natural sizes, not laid-out
        // ones. For example, a 600 px avatar frame and a 200 px header give a headOffset of 400.
        headBgLayout.measure(0, 0);
        int headHeight = headBgLayout.getMeasuredHeight();
        avatarFrame.measure(0, 0);
        int avatarFrameHeight = avatarFrame.getMeasuredHeight();
        headOffset = avatarFrameHeight - headHeight;
    }

    /**
     * Dispatches on msg.what. A value of 0 carries a UserInfo, 1 a page of events for pageNumber,
     * and 2 a reloaded event list. Any other value is ignored.
     */
    void handleResult(Message msg) {
        switch (msg.what) {
            case 0:
                HttpResultData result = (HttpResultData) msg.obj;
                UserInfo info = (UserInfo) result.obj;
                updateTitles(info);
                showUserInfo(info);
                break;
            case 1:
                refreshLayout.onRefreshComplete();
                HttpResultData pageResult = (HttpResultData) msg.obj;
                @SuppressWarnings("unchecked")
                ArrayList<Events> pagedEvents = (ArrayList<Events>) pageResult.obj;
                if (pagedEvents != null && pagedEvents.size() != 0) {
                    hasMore = true;
                    // Page 0 replaces the grid's list, clears the rendered photos, scrolls to the
                    // top and hides the content. Later pages append to the grid's list instead.
                    if (pageNumber == 0) {
                        gridAdapter.events = pagedEvents;
                        gridAdapter.notifyDataSetChanged();
                        // 刷新时清除图片
                        listViewLayout.removeAllViews();
                        // 刷新时滑动到顶部
                        scrollView.smoothScrollTo(0, 0);
                        // 刷新时把布局设置为不可见
                        contentLayout.setVisibility(View.INVISIBLE);
                    } else {
                        gridAdapter.events.addAll(pagedEvents);
                        gridAdapter.notifyDataSetChanged();
                    }
                    // Only this page's events are rendered into listViewLayout. userInfo must be
                    // non-null, as loadUser sets it.
                    workListAdapter.renderPhotos(pagedEvents, inflater,
                            screenWidth, listViewLayout, userInfo.getId(),
                            handler, hasMore, pageNumber, 2);
                } else {
                    // An empty or null page clears both views only when it is page 0. On any page
                    // it sets pageNumber to -1: if page 3 comes back empty, the next loadNextPage
                    // just ends the refresh.
                    if (pageNumber == 0) {
                        // 刷新时清除图片
                        listViewLayout.removeAllViews();
                        listViewLayout.invalidate();
                        gridAdapter.events.clear();
                        gridAdapter.notifyDataSetChanged();
                    }
                    pageNumber = -1;
                    hasMore = false;
                }
                // The dismiss is guarded so that a dialog never shown, as during a
                // pull-to-refresh, is left alone.
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                break;
            case 2:
                HttpResultData resultData = (HttpResultData) msg.obj;
                @SuppressWarnings("unchecked")
                ArrayList<Events> reloadedEvents = (ArrayList<Events>) resultData.obj;
                // The reloaded first page goes to both the list and the grid, whatever the mode,
                // as case 1 does for a first page.
                // 重新渲染列表
                listViewLayout.removeAllViews();
                // This case renders with the current pageNumber and hasMore. Unlike case 1, it
                // neither updates them nor dismisses the load dialog.
                workListAdapter.renderPhotos(reloadedEvents, inflater,
                        screenWidth, listViewLayout, userInfo.getId(),
                        handler, hasMore, pageNumber, 2);
                gridAdapter.events = reloadedEvents;
                gridAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Most views come from the page root v. The header and description children come from the two
     * layouts inflated here, which later become the pager's pages.
     */
    @SuppressLint("InflateParams")
    private void initViews(View v) {
        loadDialog = new LoadDialog(activity);
        refreshLayout = (PullToRefreshScrollView) v.findViewById(R.id.pull_to_refresh);
        scrollView = refreshLayout.getRefreshableView();

        // BOTH enables pulling from the top and from the bottom of the scroll view.
        refreshLayout.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        events = new ArrayList<Events>();
        
        spacesButton = (ImageButton) v.findViewById(R.id.ib_spaces);
        spacesHeadButton = (ImageButton) v.findViewById(R.id.ib_spaces_head);
        listButton = (ImageButton) v.findViewById(R.id.ib_list);
        listHeadButton = (ImageButton) v.findViewById(R.id.ib_list_head);
        gridView = (GridView) v.findViewById(R.id.grid_view);
        // 头部标题文本控件
        titleView = (TextView) v.findViewById(R.id.title_value);
        // 头像滚动控件
        headPager = (ViewPager) v.findViewById(R.id.view_pager);
        headView = LayoutInflater.from(activity).inflate(
                R.layout.other_head, null);
        // 个人认证文本
        attestView = (TextView) headView.findViewById(R.id.tv_attest);
        descriptionView = LayoutInflater.from(activity).inflate(R.layout.other_description, null);

        // Loading, empty and failed loads all show the same placeholder. RGB_565 stores 2 bytes
        // per pixel instead of the 4 of ARGB_8888.
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head_defalut_one)
                .showImageForEmptyUri(R.drawable.img_head_defalut_one)
                .showImageOnFail(R.drawable.img_head_defalut_one)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        avatarOptions = TelreriaApplication.getOptionsUser();
        headImage = (ImageView) headView.findViewById(R.id.iv_datail_head);
        vsImage = (ImageView) headView.findViewById(R.id.iv_vs);
        sexImage = (ImageView) headView.findViewById(R.id.iv_sex);
        nameView = (TextView) headView.findViewById(R.id.tv_name);
        pointsView = (TextView) headView.findViewById(R.id.tv_points);
        fuzzyAvatar = (ImageView) v.findViewById(R.id.iv_avatar_fuzzy);

        dotContainer = (ViewGroup) v.findViewById(R.id.viewGroup);
        descriptionText = (TextView) descriptionView
                .findViewById(R.id.tv_description);
        // 作品数量
        worksCountView = (TextView) v.findViewById(R.id.tv_works_size);
        worksCountHead = (TextView) v.findViewById(R.id.tv_works_size_head);
        // 关注数量
        watchCountView = (TextView) v.findViewById(R.id.tv_watch_size);
        watchCountHead = (TextView) v.findViewById(R.id.tv_watch_size_head);
        // 粉丝数量
        fansCountHead = (TextView) v.findViewById(R.id.tv_fans_size_head);
        praiseHeadText = (TextView) v.findViewById(R.id.tv_praise_head);
        praiseText = (TextView) v.findViewById(R.id.tv_praise);
        // 我赞过数量
        praiseCountHead = (TextView) v.findViewById(R.id.tv_i_praise_size_head);
        // 粉丝数量
        fansCountView = (TextView) v.findViewById(R.id.tv_fans_size);
        // 我赞过数量
        praiseCountView = (TextView) v.findViewById(R.id.tv_i_praise_size);

        rightTitleText = (TextView) v.findViewById(R.id.title_right_tv);
        // 已关注
        concernedText = AppContact.app_Has_been_concerned;
        // 关注
        attentionsText = activity.getString(R.string.app_attentions);

        pagerViews = new ArrayList<View>();
        watchLayout = (LinearLayout) v.findViewById(R.id.ll_watch);
        watchHeadLayout = (LinearLayout) v.findViewById(R.id.ll_watch_head);
        fansLayout = (LinearLayout) v.findViewById(R.id.ll_fans);
        fansHeadLayout = (LinearLayout) v.findViewById(R.id.ll_fans_head);
        praiseLayout = (LinearLayout) v.findViewById(R.id.ll_praise);
        praiseHeadLayout = (LinearLayout) v.findViewById(R.id.ll_praise_head);
        topLayout = (LinearLayout) v.findViewById(R.id.ll_top);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll);
        headBgLayout = (LinearLayout) v.findViewById(R.id.ll_head_bg);
        avatarFrame = (FrameLayout) v.findViewById(R.id.fl_ava);
        sendButton = (Button) v.findViewById(R.id.btn_person_send);
        noPicLayout = (LinearLayout) v.findViewById(R.id.ll_person_nopic);
        listViewLayout = (LinearLayout) v.findViewById(R.id.ll_list_view);
        // The concatenation yields the key "PersonalFragment1".
        InfoMineManager.getInstance().setupScrollRefresh(refreshLayout,
                activity, "PersonalFragment" + 1);
        worksLayout = (LinearLayout) v.findViewById(R.id.ll_works);
        worksHeadLayout = (LinearLayout) v.findViewById(R.id.ll_works_head);
        fontTypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/STXINGKA.ttf");
        // 滑动越界监听
        refreshLayout.getRefreshableView().getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(this));

        // 获得屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width in pixels is later passed to renderPhotos for every page rendered.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        workListAdapter = new PhotoAdapter(activity);
        inflater = LayoutInflater.from(activity);
        praiseLabel = activity.getString(R.string.i_praise);
        
        // 整个主页面
        mainFrame = (FrameLayout) v.findViewById(R.id.fl_person_main);
    }

    /**
     * 作品内容向上滚动
     */
    private void scrollToHead() {
        // The content is hidden first. The scroll only moves upward: with headOffset 400 and
        // scrollY 650, dy is -250 and the view ends at 400. Below 400 nothing scrolls.
        contentLayout.setVisibility(View.INVISIBLE);
        int scrollY = scrollView.getScrollY();
        if (scrollY >= headOffset) {
            int dy = headOffset - scrollY;
            scrollView.scrollBy(0, dy);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        // The header is page 0 and the description is page 1, and these indices match the dot
        // indices used by onPageSelected.
        pagerViews.add(headView);
        pagerViews.add(descriptionView);

        pagerAdapter = new RemovingPagerAdapter(pagerViews);
        headPager.setAdapter(pagerAdapter);
        initDots();
    }

    // 初始化轮播小点
    private void initDots() {
        dotContainer.removeAllViews();
        // Exactly two dots are made, one per page in pagerViews. Dot 0 starts out selected.
        dots = new ImageView[2];
        for (int j = 0; j < 2; j++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setPadding(0, 0, 14, 8);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dots[j] = imageView;
            if (j == 0) {
                dots[j].setImageResource(R.drawable.img_radio_sel);
            } else {
                dots[j].setImageResource(R.drawable.img_radio);
            }
            dotContainer.addView(dots[j]);
        }
    }

    /**
     * 设置显示模式
     * 
     * @param value
     *            0表示空间模式，1表示列表模式
     */
    public void setViewMode(int value) {
        // This method only swaps the icons and visibility; callers must set viewMode themselves.
        // Mode 0 also runs scrollToHead, and values other than 0 and 1 do nothing.
        switch (value) {
            case 0:
                spacesButton.setImageResource(R.drawable.img_bg_thumb_pressed);
                spacesHeadButton.setImageResource(R.drawable.img_bg_thumb_pressed);
                listButton.setImageResource(R.drawable.img_bg_full);
                listHeadButton.setImageResource(R.drawable.img_bg_full);

                listViewLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                scrollToHead();
                break;
            case 1:
                spacesHeadButton.setImageResource(R.drawable.img_bg_thumb);
                spacesButton.setImageResource(R.drawable.img_bg_thumb);
                listHeadButton.setImageResource(R.drawable.img_bg_full_pressed);
                listButton.setImageResource(R.drawable.img_bg_full_pressed);

                listViewLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示用户基本信息
     * 
     * @param pageInfo
     *            用户基本信息
     */
    public void showUserInfo(UserInfo pageInfo) {
        nameView.setText(pageInfo.getNickname());
        titleView.setText(pageInfo.getNickname());
        // Integer.valueOf throws NumberFormatException for a null or non-numeric integral. Parsing
        // also normalises the value, so "007" is shown as "7".
        int points = Integer.valueOf(pageInfo.getIntegral());
        pointsView.setText("" + points);
        pointsView.setTypeface(fontTypeface);
        if (StringUtils.isValid(pageInfo.getSignature())) {
            descriptionText.setText(pageInfo.getSignature());
        } else {
            descriptionText.setText(TelreriaApplication.app_no);
        }
        worksCountView.setText(pageInfo.getPiccount() + "");
        watchCountView.setText(pageInfo.getFollowers() + "");
        fansCountView.setText(pageInfo.getFans() + "");
        praiseCountView.setText(pageInfo.getVotecount() + "");
        // 隐藏头部作品数量
        worksCountHead.setText(pageInfo.getPiccount() + "");
        watchCountHead.setText(pageInfo.getFollowers() + "");
        fansCountHead.setText(pageInfo.getFans() + "");
        praiseCountHead.setText(pageInfo.getVotecount() + "");
        String level = pageInfo.getLevel();
        // 判断是否是CV
        if (!StringUtils.isValid(level) || !level.equals("1")) {
            vsImage.setVisibility(View.GONE);
            // 显示性别
            sexImage.setVisibility(View.VISIBLE);

            // Gender "0" picks the male icon and "1" the female one. Any other value keeps the
            // previous image, and the gender must be non-null.
            if (pageInfo.getGender().equals("0")) {
                sexImage.setImageResource(R.drawable.img_sexmalelarge);
            } else if (pageInfo.getGender().equals("1")) {
                sexImage.setImageResource(R.drawable.img_sexfemalelarge);
            }
        } else {
            vsImage.setVisibility(View.VISIBLE);
            sexImage.setVisibility(View.GONE);
        }

        // The full avatar goes straight into headImage. The small one is loaded separately with
        // headOptions and handed to ImageLoadListener with this view.
        if (StringUtils.isValid(pageInfo.getAvatar())) {
            imageLoader.displayImage(pageInfo.getAvatar(), headImage, avatarOptions);
            imageLoader.loadImage(pageInfo.getAvatar_small(), headOptions,
                    new ImageLoadListener(this));
        } else {
            headImage.setImageResource(R.drawable.img_head_deaflut);
            headImage.setBackgroundResource(R.drawable.img_avatar);
        }

        if (StringUtils.isValid(pageInfo.getTitle())) {
            attestView.setVisibility(View.VISIBLE);
            attestView.setText(pageInfo.getTitle());
        } else {
            attestView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新页面
     * 
     * @param user
     *            用户信息
     */
    public void refreshUserInfo(UserInfo user, String userId) {
        // When offline, the method only ends the refresh, leaving pageNumber and the views
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showNetUnavailableToast(activity);
            // 关闭刷新
            refreshLayout.onRefreshComplete();
            return;
        }
        // Two threads start here, one for the user and one for page 0, and their results may reach
        // the handler in either order.
        pageNumber = 0;
        loadUser(user, userId);
        requestPage(userId, pageNumber);
    }

    /**
     * Advances one page per call, for example from 2 to 3. When offline or after the -1 sentinel,
     * it sets hasMore true and ends the refresh without any request.
     */
    public void loadNextPage(String userId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            hasMore = true;
            ToastUtils.showNetUnavailableToast(activity);
            // 关闭刷新
            refreshLayout.onRefreshComplete();
            return;
        }
        // 已无更多数据
        if (pageNumber == -1) {
            hasMore = true;
            // 关闭刷新
            refreshLayout.onRefreshComplete();
            return;
        }
        pageNumber += 1;
        requestPage(userId, pageNumber);
    }

    /**
     * Each call starts a new thread that takes this view as its owner.
     */
    public void requestPage(final String userId, final int page) {
        new Thread(new LoadPageTask(this, userId, page)).start();
    }

    /**
     * userType 1 always uses the own-profile praise label. userType 2 compares ids and the
     * relation. Other types only set the title.
     */
    public void updateTitles(UserInfo info) {
        titleView.setText(info.getNickname());

        if (userType == 1) {
            praiseHeadText.setText(activity.getString(R.string.i_praise));
            praiseText.setText(activity.getString(R.string.i_praise));
        } else if (userType == 2) {
            String relation = info.getRelation();
            // Requires the signed-in TelreriaApplication.userInfo to be non-null.
            String myuserId = TelreriaApplication.userInfo.getId();
            String otheruserId = info.getId();
            // An empty relation, or viewing one's own profile, keeps the own-profile label and
            // hides the right title text.
            if (StringUtils.isEmpty(relation)
                    || otheruserId.equals(String.valueOf(myuserId))) {
                praiseHeadText.setText(activity.getString(R.string.i_praise));
                praiseText.setText(activity.getString(R.string.i_praise));
                rightTitleText.setVisibility(View.INVISIBLE);
            } else {
                // Only "friend" and "followed" count as already following; any other relation
                // shows the follow label.
                if (relation.equals("friend") || relation.equals("followed")) {
                    rightTitleText.setText(concernedText);
                } else {
                    rightTitleText.setText(attentionsText);
                }
                String language = ((TelreriaApplication) activity.getApplication()).language;
                // Chinese uses one fixed label. Otherwise, gender "0" gives "His Likes" and any
                // other gender gives "Her Likes".
                if (language.equals("zh")) {
                    praiseHeadText.setText("Ta赞");
                    praiseText.setText("Ta赞");
                } else {
                    if (info.getGender().equals("0")) {
                        praiseHeadText.setText("His Likes");
                        praiseText.setText("His Likes");
                    } else {
                        praiseHeadText.setText("Her Likes");
                        praiseText.setText("Her Likes");
                    }
                }
                rightTitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载用户页面
     * 
     * @param user
     *            用户信息
     */
    public void loadUser(UserInfo user, String userId) {
        // The dialog is shown only when no pull-to-refresh is running. userInfo is stored before
        // the thread starts, so later page results can read its id.
        if (!refreshLayout.isRefreshing()) {
            loadDialog.show();
        }
        this.userInfo = user;
        new Thread(new LoadDataTask(this, userId)).start();
    }

    /**
     * 通过userId重新加载数据
     */
    public void loadUserById(String userId) {
        // Unlike loadUser, this neither shows the dialog nor stores a new userInfo.
        new Thread(new RefreshTask(this, userId)).start();
    }

    /**
     * 处理待更新的操作
     * 
     * @param userInfo
     *            用户信息
     */
    public void handlePendingAction(UserInfo userInfo) {
        // Each branch resets pendingAction to 0 before reloading, so an action runs once even if
        // this is called again.
        if (pendingAction == 1) {
            pendingAction = 0;
            // Removes the object stored in PhotoActivity.events from the grid's list, then clears
            // that static.
            gridAdapter.events.remove(PhotoActivity.events);
            gridAdapter.notifyDataSetChanged();
            PhotoActivity.events = null;
            // 再次更新
            loadUserById(userInfo.getId());
        } else if (pendingAction == 2) {
            pendingAction = 0;
            loadUserById(userInfo.getId());
        } else if (pendingAction == 3) {
            pendingAction = 0;
            // Action 3 also resets paging to the first page before reloading.
            pageNumber = 0;
            loadUserById(userInfo.getId());
            // 列表模式下刷新列表数据
            if (viewMode == 1) {
                // In list mode, the review count is updated by the comments added on the review screen.
                workListAdapter.updateReviewCount(AppState.commentDelta);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The network check runs before the switch, so even the mode buttons do nothing while
        // offline.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showNetUnavailableToast(activity);
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_spaces:
                // The body buttons skip a switch to the current mode. The head buttons always
                // reapply it, which reruns scrollToHead in mode 0.
                if (viewMode != 0) {
                    viewMode = 0;
                    setViewMode(viewMode);
                }
                break;
            case R.id.ib_list:
                if (viewMode != 1) {
                    viewMode = 1;
                    setViewMode(viewMode);
                }
                break;
            case R.id.ib_spaces_head:
                viewMode = 0;
                setViewMode(viewMode);
                break;
            case R.id.ib_list_head:
                viewMode = 1;
                setViewMode(viewMode);
                break;
            case R.id.ll_watch_head:
            case R.id.ll_watch:
                intent.setClass(activity, AttentionsFansActivity.class);
                intent.putExtra("id", userInfo.getId());
                intent.putExtra("index", 0);
                activity.startActivity(intent);
                break;
            case R.id.ll_fans_head:
            case R.id.ll_fans:
                intent.setClass(activity, AttentionsFansActivity.class);
                intent.putExtra("id", userInfo.getId());
                intent.putExtra("index", 1);
                activity.startActivity(intent);
                break;
            case R.id.ll_praise_head:
            case R.id.ll_praise:
                Intent praiseIntent = new Intent();
                praiseIntent.setClass(activity, IPraiseActivity.class);
                praiseIntent.putExtra("id", userInfo.getId());
                praiseIntent.putExtra("value", praiseLabel);
                activity.startActivity(praiseIntent);
                break;
            case R.id.ll_works:
                // Unlike scrollToHead, this scrolls toward headOffset in either direction: scrollY
                // 100 with headOffset 400 gives dy 300, a downward scroll.
                int scrollY = scrollView.getScrollY();
                int dy = headOffset - scrollY;
                scrollView.scrollBy(0, dy);
                break;
            case R.id.btn_person_send:
                // 发布图片
                Intent upLoadintent = new Intent(activity, CameraActivity.class);
                // The static sourceActivity is set before the activity starts.
                CameraActivity.sourceActivity = "MainActivity";
                upLoadintent.putExtra("size", 0);
                activity.startActivity(upLoadintent);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each pass re-marks the selected dot and clears dot j when it differs. For position 1,
        // pass 0 clears dot 0 and pass 1 leaves dot 1 selected.
        for (int j = 0; j < dots.length; j++) {
            dots[position].setImageResource(R.drawable.img_radio_sel);
            if (position != j) {
                dots[j].setImageResource(R.drawable.img_radio);
            }
        }
    }
}

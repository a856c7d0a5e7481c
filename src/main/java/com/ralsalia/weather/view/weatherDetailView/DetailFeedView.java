/*
 * Hosts a tabbed feed: a tab strip above a pager whose four pages each hold a feed widget. The
 * constructor inflates the layout and calls setupPages. setupPages builds the pages and titles,
 * attaches an adapter, links the tabs to the pager and starts loading the first page, and later
 * pages load when they are selected. The view always reports the screen height as its own measured
 * height.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.utils.SdkDetailsHelper;
import com.ralsalia.weather.R;
import com.ralsalia.weather.adapter.FeedPageAdapter;
import com.ralsalia.weather.util.UIUtils;
import com.ralsalia.weather.view.TabLayout;
import com.ralsalia.weather.view.XViewPager;

import java.util.ArrayList;
import java.util.List;

public class DetailFeedView extends FrameLayout {

    private Context context;
    private View rootView;
    private XViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    /**
     * Twice the display height; each page's feed widget is given this height in setupPages.
     */
    private int pageHeight;
    private int currentPage;

    public DetailFeedView(Context context) {
        this(context, null);
    }

    public DetailFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context c) {
        context = c;
        rootView = View.inflate(context, R.layout.detail_feed_view, this);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (XViewPager) rootView.findViewById(R.id.viewPager);
        pageHeight = SdkDetailsHelper.getDisplayHeight(context) * 2;

        setupPages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, UIUtils.getScreenHeight(context));
    }

    private void setupPages() {
        // The lists and tabs are cleared first, so that a repeated call does not duplicate pages
        // or tabs.
        tabTitles.clear();
        pageViews.clear();
        tabLayout.removeAllTabs();
        for (int i = 0; i < 4; i++) {
            tabLayout.addTab(tabLayout.newTab());
            View page = View.inflate(context, R.layout.fragment_feed, null);
            TaboolaWidget taboolaWidget = (TaboolaWidget) page.findViewById(R.id.taboolaWidget);
            taboolaWidget.setPublisher("sdk-tester").
                    setPageType("article").
                    setPageUrl("https://blog.cyratra.com").
                    setPlacement("Feed without video").
                    setMode("thumbs-feed-01").
                    setTargetType("mix").
                    setInterceptScroll(true);
            // The page is inflated without a parent, so the widget's layout params come from the
            // page layout. Its height is set before the page is ever attached.
            ViewGroup.LayoutParams layoutParams = taboolaWidget.getLayoutParams();
            layoutParams.height = pageHeight;
            pageViews.add(page);
        }


        tabTitles.add("Trending");
        tabTitles.add("Sports");
        tabTitles.add("Business");
        tabTitles.add("Entertainment");

        FeedPageAdapter adapter = new FeedPageAdapter(pageViews, tabTitles);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Content is fetched here on every selection of a page; the initial page is
                // fetched once after setup.
                currentPage = position;
                // position indexes pageViews directly, and returning to a page that was already
                // loaded fetches its content again.
                View page = pageViews.get(position);
                TaboolaWidget taboolaWidget = (TaboolaWidget) page.findViewById(R.id.taboolaWidget);
                taboolaWidget.fetchContent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        tabLayout.setupWithViewPager(viewPager);
        // Whatever item the pager holds right after the adapter is set decides which page gets the
        // first fetch.
        currentPage = viewPager.getCurrentItem();
        TaboolaWidget firstWidget = (TaboolaWidget) pageViews.get(currentPage).findViewById(R.id.taboolaWidget);
        firstWidget.fetchContent();
    }
}

/*
 * Supplies a fixed list of prebuilt page views to a ViewPager. getViews inflates three identical
 * pages. The adapter adds a page to the container when the pager asks for it and removes it when
 * the pager lets it go. Each page view serves as its own key, which isViewFromObject compares by
 * identity.
 */
package cn.com.alrorix.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.alrorix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页三个列表页（人气、最新、双飞）的 ViewPager 适配器
 */
public class JuListPaperAdapter extends PagerAdapter {
    private List<View> views;

    public JuListPaperAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * 三个页面，每页含 lv_julist 和 iv_fail_prompt
     */
    public static List<View> getViews(Context ctx) {
        List<View> views = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Three copies of the same layout, so callers tell the pages apart only by position.
        for (int i = 0; i < 3; i++) {
            views.add(inflater.inflate(R.layout.view_ju_list_page, null));
        }
        return views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is added again each time its page comes back, so it must have no
        // parent at that point; destroyItem detaches it for that reason.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}

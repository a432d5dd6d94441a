/*
 * Supplies a pager with one full-size image page per drawable resource ID, in the order add was
 * called. instantiateItem builds an ImageView for a position and attaches it to the container.
 * destroyItem detaches that view again, and isViewFromObject works because the page key is the
 * view itself.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<Integer> mList;

    public CustomPagerAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Only appends, and getCount reflects the new size at once.
     */
    public void add(int resId) {
        mList.add(resId);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must be below getCount, or ArrayList.get throws.
        Integer resId = mList.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(resId);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Adapts two parallel lists for a list view. Each row reuses a recycled view when one is given and
 * inflates the layout otherwise. The row's photo comes from the image list and its name from the
 * first field of the shop data entry at the same position.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

//検索結果のリストの各行(お店の写真と名前)
public class SecondListActivity extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<String[]> shopDataList;
    private final List<Integer> shopImageList;

    // Row k shows shop data k with photo k of the two parallel lists.
    public SecondListActivity(Context context, int layoutId, List<String[]> shopDataList,
                              List<Integer> shopImageList) {
        // Inflating with this inflater uses the context's theme, so the rows match the screen that
        // built the adapter.
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.shopDataList = shopDataList;
        this.shopImageList = shopImageList;
    }

    @Override
    public int getCount() {
        // The row count comes from the shop data list alone, so the image list must be at least as
        // long, or getView throws for the extra rows.
        return shopDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the whole String[] entry, not just the name that the row shows.
        return shopDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names the same shop only while both lists keep
        // their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the layout's parameters while
            // leaving it to the list view to add the row.
            convertView = inflater.inflate(layoutId, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.shop_photo)).setImageResource(shopImageList.get(position));
        ((TextView) convertView.findViewById(R.id.shop_name)).setText(shopDataList.get(position)[0]);
        return convertView;
    }
}

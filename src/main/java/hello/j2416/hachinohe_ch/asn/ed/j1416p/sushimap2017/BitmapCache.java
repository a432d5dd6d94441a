/*
 * Loads drawable resources as bitmaps scaled to fit a 100 by 100 box and keeps them in an LRU
 * cache keyed by resource id and bounded by byte size. getBitmap decodes and scales only on a
 * cache miss, so repeat calls for an id return the stored Bitmap until it is evicted.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;
import android.util.LruCache;

public class BitmapCache {

    private Context mContext;
    private LruCache<Integer, Bitmap> mLruCache;

    public BitmapCache(Context context){
        mContext = context;

        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is one eighth of the heap limit in bytes, e.g. a 256 MB limit gives 32 MB,
        // and sizeOf below also counts in bytes so the two agree.
        int cacheSize = maxMemory/8;
        mLruCache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public Bitmap getBitmap(@DrawableRes int id){
        // キャッシュから取得
        Bitmap bitmap = mLruCache.get(id);

        // キャッシュされていないなら生成してキャッシュに追加
        if(bitmap == null) {
            bitmap = resizeBitmap(BitmapFactory.decodeResource(mContext.getResources(), id));
            mLruCache.put(id, bitmap);
        }

        return bitmap;
    }

    private Bitmap resizeBitmap(Bitmap src) {

        Bitmap resizeBitmap = null;

        if (src != null) {
            int w = src.getWidth();
            int h = src.getHeight();
            // Taking the smaller ratio fits both sides inside 100 while keeping proportions:
            // 400x200 gives min(0.25, 0.5) = 0.25, so 100x50, while a 50x20 image is enlarged by 2
            // to 100x40.
            float scale = Math.min((float)100 / w, (float)100 / h);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            resizeBitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
        }

        return resizeBitmap;
    }
}

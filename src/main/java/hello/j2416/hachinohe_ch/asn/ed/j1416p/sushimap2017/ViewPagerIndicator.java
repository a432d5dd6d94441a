/*
 * Displays a page indicator as a horizontal, centred radio group with one dot per page. setCount
 * rebuilds the dots and checks the first one. setCurrentPosition clamps an index to the range set
 * by the last setCount call, then checks that dot.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ViewPagerIndicator extends RadioGroup //ビューページャのインディケータの表示コントロールのためのクラス
{
    private int mCount;

    public ViewPagerIndicator(Context context)
    {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    public void setCount(int count)     //ビューページャの要素数を獲得し、対応する要素数のらじおボタンをセットします。要素数分までのボタンが生成されます。
    {
        mCount = count;

        removeAllViews();

        for (int i = 0; i < count; i++)
        {
            RadioButton rb = new RadioButton(getContext());
            // The dots only display the position, so taps cannot change which one is checked.
            rb.setFocusable(false);
            rb.setClickable(false);
            rb.setButtonDrawable(R.drawable.indicator);
            addView(rb);
        }

        setCurrentPosition(-1);
    }

    public void setCurrentPosition(int position)    //現在の位置の要素にチェックをつけ、それ以外のラジオボタンのチェックを解除します。
    {
        // With mCount 3, a position of 5 becomes 2 and -1 becomes 0; with mCount 0 the position
        // ends at -1 and nothing is checked.
        if (position >= mCount)
            position = mCount - 1;
        if (position < 0)
        {
            if (mCount > 0)
                position = 0;
            else
                position = -1;
        }

        if (position >= 0 && position < mCount)
        {
            RadioButton rb = (RadioButton) getChildAt(position);
            // Checking a child lets the RadioGroup uncheck the dot that was checked before.
            rb.setChecked(true);
        }
    }
}

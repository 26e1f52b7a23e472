// Stand-in for androidx.appcompat's Toolbar (androidx.appcompat.widget.Toolbar): a bar that holds the
// children its layout gives it, a title and a navigation button (an ImageButton child at the start,
// content description "返回") that runs the navigation click listener when tapped.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Extends FrameLayout, so children overlap by gravity and margins. The androidx Toolbar is its own
 * ViewGroup that lays out the navigation button, title and children in a row.
 */
public class Toolbar extends FrameLayout {
    private ImageButton navButton;
    private TextView titleView;
    private View.OnClickListener navListener;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(CharSequence title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextSize(18);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL);
            lp.setMarginStart(dp(56));
            addView(titleView, lp);
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setNavigationIcon(int resId) {
        if (navButton == null) {
            navButton = new ImageButton(getContext());
            navButton.setBackgroundColor(0);
            navButton.setScaleType(ImageView.ScaleType.CENTER);
            navButton.setContentDescription("返回");
            navButton.setOnClickListener(navListener);
            addView(navButton, new LayoutParams(dp(48), dp(48), Gravity.START | Gravity.CENTER_VERTICAL));
        }
        navButton.setImageResource(resId);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navListener = listener;
        if (navButton != null) {
            navButton.setOnClickListener(listener);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

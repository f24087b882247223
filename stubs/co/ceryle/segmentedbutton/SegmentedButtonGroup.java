// Stand-in for the SegmentedButton library's group, which is not served here: a horizontal row that reports which button was tapped.
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {

        void onClickedButton(int position);
    }

    private OnClickedButtonListener onClickedButtonListener;

    public SegmentedButtonGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        onClickedButtonListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof SegmentedButton) {
            child.setOnClickListener(this::onButtonClicked);
        }
    }

    private void onButtonClicked(View button) {
        int position = -1;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SegmentedButton) {
                child.setSelected(child == button);
                if (child == button) {
                    position = count;
                }
                count++;
            }
        }
        if (onClickedButtonListener != null) {
            onClickedButtonListener.onClickedButton(position);
        }
    }
}

// Stand-in for the SegmentedButton library's button, which is not served here: a plain button whose taps its group reports.
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SegmentedButton extends AppCompatButton {

    public SegmentedButton(Context context) {
        super(context);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

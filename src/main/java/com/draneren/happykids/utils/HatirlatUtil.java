/*
 * Inflates a timer panel and wires its close button. A click closes every other panel in the
 * activity's container that is tagged as an open timer, or removes it if its name field is empty,
 * and then marks this panel open. The container's formHtr runs on creation and again after each
 * click, with this panel's view.
 */
package com.draneren.happykids.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draneren.happykids.R;

import java.util.ArrayList;

public class HatirlatUtil {
    public static View hatirlatici(final Context context, final Activity activity, final HatirlatContainer hatirlatContainer) {
        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zamanlayici, null);
        hatirlatContainer.formHtr(view);
        view.findViewById(R.id.zamanlayici_kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout container = (LinearLayout) activity.findViewById(R.id.container);
                ArrayList<View> viewsToDelete = new ArrayList<>();
                // Matches are gathered first and removed after the loop so that index-based
                // iteration does not skip the child that follows each removed one.
                for (int i = 0; i < container.getChildCount(); ++i) {
                    View childView = container.getChildAt(i);
                    if ((childView.getTag() != null) && (childView.getTag().equals("zamanlayiciOpen"))) {
                        if (((EditText) childView.findViewById(R.id.name)).getText().toString().isEmpty())
                            viewsToDelete.add(childView);
                        else {
                            childView.setTag("zamanlayiciClosed");
                            childView.findViewById(R.id.zamanlayici_1).setVisibility(View.GONE);
                            childView.findViewById(R.id.zamanlayici_kapat).setVisibility(View.VISIBLE);
                        }
                    }
                }
                for (View childView : viewsToDelete)
                    container.removeView(childView);
                view.setTag("zamanlayiciOpen");
                view.findViewById(R.id.zamanlayici_1).setVisibility(View.VISIBLE);
                // Hiding the close button leaves zamanlayici_1 visible, the reverse of what a
                // closed panel shows.
                view.findViewById(R.id.zamanlayici_kapat).setVisibility(View.GONE);
                hatirlatContainer.formHtr(view);
            }
        });


        return view;
    }
}

/*
 * Builds one boykilo_form and wires it like the baby form: changes to edt_boy, edt_kilo or
 * edt_bascevre re-run kiloFormContainer.formKont on the whole view, and form_kapat acts as an
 * expand control that collapses the other forms in the activity's container. Open and collapsed
 * forms are told apart by the tags "boykiloformOpen" and "boykiloClosed".
 */
package com.draneren.happykids.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneren.happykids.R;

import java.util.ArrayList;

public class BoyKiloFormUtil {

    /**
     * Inflates with a null parent, so the caller attaches the returned view; formKont runs once
     * before returning, against the empty fields.
     */
    public static View persentilformac(Context context, Activity activity ,  BoyKiloFormContainer kiloFormContainer  ) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.boykilo_form, null);

        ImageView edt_foto = (ImageView) view.findViewById(R.id.edt_foto);

        TextView edt_cocukadi = (TextView) view.findViewById(R.id.edt_cocukadi);

        final EditText edt_boy=(EditText)view.findViewById(R.id.edt_boy);

        final EditText edt_kilo=(EditText)view.findViewById(R.id.edt_kilo);

        final EditText edt_bascevre=(EditText)view.findViewById(R.id.edt_bascevre);


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke in any of the three fields.
                kiloFormContainer.formKont(view);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        edt_boy.addTextChangedListener(watcher);
        edt_kilo.addTextChangedListener(watcher);
        edt_bascevre.addTextChangedListener(watcher);


        kiloFormContainer.formKont(view);

        view.findViewById(R.id.form_kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Requires a LinearLayout with id container in the activity; every child tagged
                // "boykiloformOpen" must contain an EditText with id name, since its text is read
                // without a null check. Forms with an empty name are removed and the others
                // collapsed; removal runs after the loop so the index walk skips nothing.
                LinearLayout parentView = activity.findViewById(R.id.container);
                ArrayList<View> badChilds = new ArrayList<View>();
                for (int i = 0; i < parentView.getChildCount(); i++) {
                    View v = parentView.getChildAt(i);
                    if (v.getTag() != null && v.getTag().equals("boykiloformOpen")) {
                        EditText editText = v.findViewById(R.id.name);

                        String value = editText.getText().toString();
                        if (value.isEmpty()) {
                            badChilds.add(v);
                        } else {
                            v.setTag("boykiloClosed");
                            v.findViewById(R.id.form_ac_1).setVisibility(View.GONE);
                            v.findViewById(R.id.form_kapat).setVisibility(View.VISIBLE);
                        }
                    }
                }
                for (View v : badChilds) {
                    parentView.removeView(v);
                }
                // Example: with one other open form whose name is filled, tapping this form's
                // control collapses that form and leaves this one tagged open, then formKont
                // re-validates it.
                view.setTag("boykiloformOpen");

                view.findViewById(R.id.form_ac_1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.form_kapat).setVisibility(View.GONE);
                kiloFormContainer.formKont(view);
            }
        });


        return  view;
    }

}

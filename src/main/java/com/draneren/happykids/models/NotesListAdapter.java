/*
 * Turns each Not in the list into a row that shows its note text and its date, inflating
 * template_note_list_item for every non-null item.
 */
package com.draneren.happykids.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draneren.happykids.R;

import java.util.List;

public class NotesListAdapter extends ArrayAdapter<Not> {
    public NotesListAdapter(Context context, int resource, List<Not> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Not item = getItem(position);

        // For a null item, the incoming convertView is returned unchanged, and it may itself be
        // null.
        if (item!= null) {
            // inflate the layout
            convertView = inflater.inflate(R.layout.template_note_list_item, null);

            TextView note = (TextView) convertView.findViewById(R.id.text_view_note);
            TextView date = (TextView) convertView.findViewById(R.id.text_view_date);

            note.setText(item.getNot());
            date.setText(item.getTarih());
        }

        return convertView;
    }
}

/*
 * Binds a list of sleep sound models into card views for a RecyclerView and opens PlayActivity
 * when a card is tapped. onBindViewHolder writes each model's title, prefixed file path and
 * thumbnail name into the card's TextViews. The click listener built in the ViewHolder reads those
 * same TextViews back into the intent extras, so the displayed text is what reaches the player.
 * The thumbnail is also loaded into the card's image view with Glide.
 */
package com.draneren.happykids.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draneren.happykids.HappyKidsApplication;
import com.draneren.happykids.PlayActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.models.ModelSleep;

import java.io.File;
import java.util.ArrayList;

public class AdapterSleep extends RecyclerView.Adapter<AdapterSleep.ViewHolder> {
    /**
     * Used only to build and start the play intent when a card is tapped.
     */
    private Context context;
    private ArrayList<ModelSleep> sleepList;

    public AdapterSleep(Context context, ArrayList<ModelSleep> liste){
        this.context = context;
        this.sleepList = liste;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView file;
        TextView thumb;
        AppCompatImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            file = (TextView) itemView.findViewById(R.id.file);
            thumb = (TextView) itemView.findViewById(R.id.thumb);
            image = itemView.findViewById(R.id.imageView);

            // The listener is attached once per holder but reads the TextViews at click time, so
            // after recycling it sends whichever item is currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playIntent = new Intent(context, PlayActivity. class);
                    playIntent.putExtra("title", title.getText());
                    playIntent.putExtra("file", file.getText());
                    playIntent.putExtra("image", thumb.getText());
                    context.startActivity(playIntent);
                }
                });
        }
    }

    public AdapterSleep.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_a, parent, false);
        return new ViewHolder(itemView);
    }

    public void onBindViewHolder(AdapterSleep.ViewHolder holder, final int position) {
        holder.itemView.setTag(sleepList.get(position));
        ModelSleep sound = sleepList.get(position);
        holder.title.setText(sound.getTitle());
        // The file extra therefore carries the prefixed path; for example, a getFile() of "a.mp3"
        // is sent as "musics/a.mp3".
        holder.file.setText("musics/"+sound.getFile());
        holder.thumb.setText(sound.getThumb());
        // Builds a file Uri from the asset-style path images/<thumb>, which Glide then loads using
        // the application context rather than the adapter's context.
        Uri file = Uri.fromFile(new File("//android_asset/images/"+sound.getThumb()));
        Glide.with(HappyKidsApplication.getContext()).load(file).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return sleepList.size();
    }


}

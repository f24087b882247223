/*
 * Plays one looping audio asset named by the launching intent, shows its title and image, and
 * offers a sleep countdown that pauses playback when it ends. onCreate reads the title, file and
 * image extras, loads the image with Glide and prepares the shared MediaPlayer through initMedia.
 * The play button then switches between two states: paused with every notification cancelled, or
 * started with a fresh ongoing notification from notifi. The countdown lives in cTimer: startTimer
 * replaces any running one, each tick writes hms text to timerText and to the title of mBuilder,
 * and the finish pauses the player. Back cancels the countdown, releases the player and clears
 * notifications before the activity finishes.
 */
package com.draneren.happykids;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PlayActivity extends AppCompatActivity {

    /**
     * Single player shared by the click listeners, the prepare and completion callbacks and the
     * countdown's onFinish; releaseSound sets it to null.
     */
    MediaPlayer media;

    AppCompatImageView bt_play;
    AppCompatImageView image_play;
    TextView minimizeApp;


    TextView timerText;

    LinearLayout input_timer;
    EditText edit_timer;

    TextView setTime;
    TextView cancel;

    Dialog setTimerDialog;

    TextView bt_start_timer;
    TextView bt_timer;

    RemoteViews smallViews, bigViews;

    TextView tx_title;
    TextView countTimer;
    String image;
    String title;
    String file;
    MediaSessionCompat mMediaSession;

    private FrameLayout adContainerView;

	private int notificationId = 1;
    private static final String default_notification_channel_id = "default" ;
    /**
     * Id of the low-importance channel that notifi creates on Android 8.0 and later; it replaces
     * the "default" id the builder starts with.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static final String NOTIFICATIONS_CHANNEL_ID = "timer_channel";

	NotificationManager mNotificationManager;
    static PlayActivity instance;

    public static PlayActivity getInstance() {
        if(instance == null) {
            instance = new PlayActivity();
        }
        return instance;
    }



    /**
     * Builder of the most recent notification; notifi replaces it on each call, and the
     * countdown's onTick writes the remaining time into its title.
     */
    NotificationCompat.Builder mBuilder;
	NotificationChannel notificationChannel;

    public static final String YES_ACTION = "YES_ACTION";

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATIONS_CHANNEL_ID);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        input_timer = findViewById(R.id.input_timer);

        bt_start_timer = findViewById(R.id.start_timer);
        edit_timer = findViewById(R.id.timerSet);
        bt_timer = findViewById(R.id.setTime);
        bt_play = findViewById(R.id.playPause);
        cancel = findViewById(R.id.cancel);

        timerText = findViewById(R.id.timerText);
        minimizeApp = findViewById(R.id.minimizeApp);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        tx_title = findViewById(R.id.tx_title);
        tx_title.setText(title);
        file = intent.getStringExtra("file");
        image = intent.getStringExtra("image");
        image_play = findViewById(R.id.playedImg);

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        setTimerDialog = new Dialog(this);

        // A file URI into the app's assets folder under images, built from the image extra. Glide
        // is given the application context, so the load is not bound to this activity's lifecycle.
        Uri uri = Uri.fromFile(new File("//android_asset/images/"+image));
        Glide.with(HappyKidsApplication.getContext()).load(uri).into(image_play);

        tx_title.setText(title);

        // Prepares playback at once; the file extra is an asset path opened through AssetManager.
        initMedia(file);

        minimizeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the whole task to the background without finishing it, so playback and any
                // countdown keep running.
                moveTaskToBack(true);
            }
        });



        // Until the timer button is pressed, this button opens the dialog from setTimer; initTimer
        // then swaps in a listener that starts the countdown instead.
        bt_start_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                setTimer();

            }
        });

        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (media.isPlaying() && media != null) {
                    media.pause();
                    // cancelAll also removes the notifications that earlier notifi calls posted
                    // under their distinct ids.
                    mNotificationManager.cancelAll();
                        bt_play.setImageResource(R.drawable.playsleep);

                } else {
                    media.start();
                    // Each start posts one more ongoing notification, since notifi uses a new id
                    // each time.
                    notifi();
                    bt_play.setImageResource(R.drawable.pausesleep);
                    }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides only the minutes panel; a countdown already running keeps going.
                input_timer.setVisibility(View.GONE);
            }
        });

        bt_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the minutes field and rebinds bt_start_timer through initTimer, so its
                // next press reads the field instead of opening the dialog.
                input_timer.setVisibility(View.VISIBLE);

                initTimer();
            }
        });

    }

    private void setTimer() {
        // The content view is set again on the same Dialog at every call, so the close listener is
        // bound to freshly inflated views each time.
        setTimerDialog.setContentView(R.layout.dialog_settimer);
        AppCompatImageView close = setTimerDialog.findViewById(R.id.closeAbout);
        TextView txt_version_number = setTimerDialog.findViewById(R.id.app_version);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimerDialog.dismiss();
            }
        });

        txt_version_number.setText("2.2.5");
        setTimerDialog.show();
    }

    private void initTimer() {


        bt_start_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String timerSet = edit_timer.getText().toString();
                // The field is read as whole minutes, so "5" becomes 300000 ms. Empty or
                // non-numeric text starts no countdown, and the panel stays open.
                long timerMillis;
                try {
                    timerMillis = TimeUnit.MINUTES.toMillis(Long.parseLong(timerSet));
                } catch (NumberFormatException e) {
                    return;
                }
                // Each confirm replaces the running countdown held in cTimer, which Back cancels.
                startTimer(timerMillis);
                input_timer.setVisibility(View.GONE);

            }
        });
    }


    private void initMedia(String file) {

        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        media = new MediaPlayer();

        try {
            // openFd returns a descriptor into the packaged file, so the player needs its start
            // offset and length, not just the descriptor.
            media.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player keeps its own reference to the data once setDataSource returns, so the
            // descriptor can be closed right away.
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Synchronous prepare: the player is ready but not started when this returns; an
            // IOException is only logged.
            media.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When this callback runs, it turns on looping, starts the sound and posts the ongoing
        // notification.
        media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                media.setLooping(true);

                media.start();

                notifi();

            }
        });

        // Restarts the track when it reaches its end, so playback repeats.
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                media.setLooping(true);
                media.start();
            }
        });
    }


    /**
     * The player is stopped and released whether it is playing or paused.
     */
    private void releaseSound() {
        // The null check makes a second call do nothing, for example when Back follows an earlier
        // release.
        if (media != null) {
            media.stop();
            media.release();
            media = null;
        }
    }

    /**
     * The countdown that onBackPressed cancels and startTimer replaces; it is null until the first
     * start.
     */
    CountDownTimer cTimer;

    public void startTimer(long timerMillis) {
        // Only the cancel is conditional; a new countdown is built and started on every call, so
        // at most one runs at a time.
        if (cTimer != null)
            cTimer.cancel();
            cTimer = new CountDownTimer(timerMillis, 1000) {
                // 1000 = 1 second interval
                public void onTick(long millisUntilFinished) {
                    // Ticks come about once a second, so the display steps down one second at a
                    // time.
                    timerText.setText(hms(millisUntilFinished));
                    // Notification status bar
                    mBuilder.setContentTitle(hms(millisUntilFinished));
                }

                public void onFinish() {
                    timerText.setText("00:00:00");
                    // The player is paused, not released, so the play button can resume it; the
                    // notifications are cleared with it.
                    media.pause();
                    bt_play.setImageResource(R.drawable.playsleep);
                    mNotificationManager.cancelAll();

                }
            };
        cTimer.start();
        }



    private String hms(long millisUntilFinished) {
        // Splits milliseconds into hours, minutes within the hour and seconds within the minute.
        // For example, 3725000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, which formats
        // as "01:02:05". Hours are not wrapped at 24.
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        );
    }

    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share This App"));
    }

    @Override
    public void onBackPressed() {
        // Playback, the countdown and notifications are cleared before the activity finishes.
        // Otherwise the ongoing notification would outlive the player, and the countdown's
        // onFinish would pause a released player.
        if (cTimer != null)
            cTimer.cancel();
        releaseSound();
        mNotificationManager.cancelAll();
        super.onBackPressed();

    }


    private void createNotification() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, PlayActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder = new NotificationCompat.Builder(this, NOTIFICATIONS_CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setChannelId(NOTIFICATIONS_CHANNEL_ID)
                .setDeleteIntent(pendingIntent)
                .setContentTitle("Bebek Uyutucu Çalışıyor, kapatmak için dokunun");
        mBuilder.setOngoing(true);
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(101, mBuilder.build());

    }

    // Notification
    public void notifi() {
        // The launcher action and category, together with SINGLE_TOP and CLEAR_TOP, bring back the
        // running PlayActivity when the notification is tapped, instead of stacking a new one.
        Intent intent = new Intent(this, PlayActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mBuilder = new NotificationCompat.Builder(this, default_notification_channel_id)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentIntent(pIntent)
                .setContentText("Bebek Uyutucu çalışıyor. Kapatmak için dokunun");
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; below that, the builder's channel id is ignored.
        // Creating a channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder.setOngoing(true);
        // The id is the clock truncated to int, so each call posts a separate notification rather
        // than updating one; cancelAll is what removes them.
        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());


    }


}

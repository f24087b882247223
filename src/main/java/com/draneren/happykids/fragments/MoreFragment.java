/*
 * Builds the settings-and-more screen. onCreateView inflates the layout, reads stored flags
 * through SharedPref to set the notification switch and the new-feature marker, and wires each row
 * to a handler. The font row opens fontStyle, which writes size and weight choices back to
 * SharedPref as soon as a radio button changes. The about and rate rows share one Dialog, rateApp,
 * whose content is replaced each time it opens. A high enough rating leads to showRateApp, which
 * asks the Play in-app review library for a review flow and opens the store web page if that
 * request fails.
 */
package com.draneren.happykids.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.draneren.happykids.R;
import com.draneren.happykids.utils.SharedPref;
import com.onesignal.OneSignal;

public class MoreFragment extends Fragment {
    View view;
    SharedPref sharedPref;
    SwitchMaterial noti;

    /**
     * Read from SharedPref in onCreateView and used only to set the switch's starting state; later
     * toggles write to SharedPref, not to this field.
     */
    Boolean isNoti = true;
    /**
     * Shared by showAboutUs and rateDialog; each of them sets its own content view before finding
     * views and wiring listeners, so the dialog always shows whichever layout was set last.
     */
    Dialog rateApp;
    /**
     * Created once per view in onCreateView and given the font layout again on every fontStyle
     * call.
     */
    Dialog fontDialog;

    TextView newFeature;
    AppCompatImageView ic_font_next;

    LinearLayout aboutUs;
    LinearLayout fontbtn;
    LinearLayout checkUpdate;

    /**
     * Only results carrying this request code are examined in onActivityResult, after the
     * superclass has seen them.
     */
    private static final int MY_REQUEST_CODE = 17326;
    /**
     * Assigned in onCreateView, so showRateApp can only run once the view has been created.
     */
    private ReviewManager reviewManager;

    /**
     * True when the package manager finds at least one activity that accepts an ACTION_SEND intent
     * of type text/html, and false when the list is empty.
     */
    public static boolean isMailClientPresent(Context context) {
        Intent testIntent = new Intent(Intent.ACTION_SEND);
        testIntent.setType("text/html");
        return context.getPackageManager().queryIntentActivities(testIntent, 0).size() != 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_more, container, false);

        view.findViewById(R.id.evalButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog();
            }
        });

        checkUpdate = view.findViewById(R.id.checkUpdate);
        // The update row stays hidden every time this view is built.
        checkUpdate.setVisibility(View.GONE);

        aboutUs = view.findViewById(R.id.aboutUs);
        fontbtn = view.findViewById(R.id.FontButton);

        // requireActivity throws if the fragment is not attached; onCreateView only runs while it
        // is attached, so both dialogs get a valid context here.
        rateApp = new Dialog(requireActivity());
        fontDialog = new Dialog(requireActivity());


        sharedPref = new SharedPref(getActivity());

        noti = view.findViewById(R.id.noti_switch);
        isNoti = sharedPref.getIsNotification();

        reviewManager = ReviewManagerFactory.create(getActivity());

        newFeature = view.findViewById(R.id.new_features);
        ic_font_next = view.findViewById(R.id.ic_font);

        // While the stored new-feature flag is true, a "new" label replaces the arrow icon on the
        // font row; the font row's click handler clears the flag, so the label shows only until
        // the first tap.
        if (sharedPref.getNewFeature1()) {
            ic_font_next.setVisibility(View.GONE);
            newFeature.setVisibility(View.VISIBLE);
        } else {
            ic_font_next.setVisibility(View.VISIBLE);
            newFeature.setVisibility(View.GONE);
        }

        // The switch is set before its listener is attached, so restoring the stored state does
        // not fire the callback and rewrite the subscription.
        if (isNoti) {
            noti.setChecked(true);
        } else {
            noti.setChecked(false);
        }

        // Each toggle updates the OneSignal subscription and the stored flag together, so the
        // switch shows the right state the next time the screen opens.
        noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OneSignal.setSubscription(true);
                    sharedPref.setIsNotification(true);
                } else {
                    OneSignal.setSubscription(false);
                    sharedPref.setIsNotification(false);
                }
            }
        });


        // Opening the font dialog also swaps the label back to the arrow and stores false, so the
        // marker does not return on later visits.
        fontbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyle();
                newFeature.setVisibility(View.GONE);
                ic_font_next.setVisibility(View.VISIBLE);
                sharedPref.setNewFeature1(false);
            }
        });


        view.findViewById(R.id.recommendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a handler for the send intent, the user gets a message dialog instead of
                // a mail composer.
                if(isMailClientPresent(getContext())){
                    //Uygulama üzerinden mail göndermek için mail gönderen uygulama açtırılıyor;
                    Intent Email = new Intent(Intent.ACTION_SEND);

                    // The placeholder text stays in the mail body if the package lookup throws.
                    String version = "(bilinmiyor)";
                    try {
                        PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0);
                        version = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String userId = "registering...";
                    // The whole call chain is wrapped, so an exception anywhere in it, including a
                    // null status object, leaves the placeholder in place.
                    try {
                        userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
                    } catch (Exception exception){
                        exception.printStackTrace();
                    }
                    String androidVersion = Build.VERSION.RELEASE;
                    String model = Build.MODEL;

                    Email.setType("plain/text");
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" }); //mail adressine (geliştirici adresi) mail gider.
                    Email.putExtra(Intent.EXTRA_SUBJECT, "HappyKids'e Bir Öneri"); //mailde konu başlığı eklenir.
                    // The body starts with blank lines so the user types above the diagnostic
                    // block of app version, Android release, device model and OneSignal user id.
                    Email.putExtra(Intent.EXTRA_TEXT, "\n\nLütfen mesajınızı bu satırların üstüne yazınız.\n"
                            + "Uygulama Sürümü: " + version + "\n"
                            + "Sistem Sürümü: " + androidVersion + "\n"
                            + "Cihaz Modeli: " + model + "\n"
                            + "Kullanıcı Id: " + userId + "\n");
                    // The chooser lets the user pick a mail app every time instead of using a
                    // stored default.
                    startActivity(Intent.createChooser(Email, "Bize Önerin..."));
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Not cancelable, so only the positive button closes the dialog.
                    builder.setMessage("Cihazınız e-posta göndermek için yapılandırılmamıştır. Önerilerinizi support@mail.example adresine gönderebilirsiniz.")
                            .setCancelable(false)
                            .setPositiveButton("Tamam", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }


            }
        });


        // --------- happymom install direct -------------------------------

        view.findViewById(R.id.happyMomButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null launch intent means the package is installed and is started directly;
                // null means it is missing, so the store page opens through a market: URI. The
                // three handlers below repeat this pattern with other package names.
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("tr.com.draneren.happymom");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setData(Uri.parse("market://details?id=" + "tr.com.draneren.happymom"));
                    startActivity(in);
                }
            }
        });

        // --------- Adim Sayar install direct -------------------------------

        view.findViewById(R.id.adimSayarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("tr.com.draneren.pedometer");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setData(Uri.parse("market://details?id=" + "tr.com.draneren.pedometer"));
                    startActivity(in);
                }
            }
        });

        // --------- Peride install direct -------------------------------

        view.findViewById(R.id.peride).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("tr.com.draneren.peride");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setData(Uri.parse("market://details?id=" + "tr.com.draneren.peride"));
                    startActivity(in);
                }
            }
        });

        // --------- Happy Photos install direct -------------------------------

        view.findViewById(R.id.happy_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("tr.com.draneren.happyphotos");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setData(Uri.parse("market://details?id=" + "tr.com.draneren.happyphotos"));
                    startActivity(in);
                }
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAboutUs();
            }
        });


        return view;
    }


    /**
     * Fills the dialog fresh on each call: the radio groups are first set from the stored flags,
     * then listeners are attached that save each new choice right away.
     */
    private void fontStyle() {
        fontDialog.setContentView(R.layout.dialog_font);
        TextView exampleText = fontDialog.findViewById(R.id.example_font);
        TextView saveButton = fontDialog.findViewById(R.id.saveFont);


        AppCompatImageView closeButton = fontDialog.findViewById(R.id.closeAbout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontDialog.dismiss();
            }
        });


        RadioGroup radioSizeGroup = fontDialog.findViewById(R.id.fontCheckGroup);
        RadioGroup radioFontGroup = fontDialog.findViewById(R.id.fontStyleCheckGroup);

        RadioButton small = fontDialog.findViewById(R.id.smallText);
        RadioButton medium = fontDialog.findViewById(R.id.MediumText);
        RadioButton big = fontDialog.findViewById(R.id.BigText);

        // Buttons are picked by child index 0, 1 and 2, so the layout's child order must stay
        // small, medium, big. For example, a stored medium flag checks child 1 and sets the
        // preview to 16 sp. If no flag is true, nothing is checked and the preview keeps its
        // layout size.
        if (sharedPref.getSmallText()){
            int smallBtn = radioSizeGroup.getChildAt(0).getId();
            radioSizeGroup.check(smallBtn);
            exampleText.setTextSize(14);
        } else if (sharedPref.getMediumText()) {
            int mediumBtn = radioSizeGroup.getChildAt(1).getId();
            radioSizeGroup.check(mediumBtn);
            exampleText.setTextSize(16);
        } else if (sharedPref.getBigText()) {
            int bigBtn = radioSizeGroup.getChildAt(2).getId();
            radioSizeGroup.check(bigBtn);
            exampleText.setTextSize(18);
        }


        // Attached after the initial check, so restoring the saved size does not fire this
        // listener and save it again.
        radioSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);

                // checkedId is -1 when the group is cleared, and the guard skips that case along
                // with any id not found in the group.
                if (null != radioButton && checkedId > 0) {
                    // Each case sets exactly one of the three size flags to true. For example,
                    // picking BigText gives 18 sp and stores false, false, true, so the next call
                    // checks child 2.
                    switch (checkedId) {
                        case R.id.smallText:
                            exampleText.setTextSize(14);
                            sharedPref.setSmallText(true);
                            sharedPref.setMediumText(false);
                            sharedPref.setBigText(false);

                            break;
                        case R.id.MediumText:
                            exampleText.setTextSize(16);
                            sharedPref.setSmallText(false);
                            sharedPref.setMediumText(true);
                            sharedPref.setBigText(false);

                            break;
                        case R.id.BigText:
                            exampleText.setTextSize(18);
                            sharedPref.setSmallText(false);
                            sharedPref.setMediumText(false);
                            sharedPref.setBigText(true);

                            break;
                    }
                }
            }
        });

        // Same index rule for weight: child 0 is the light option shown with the default typeface,
        // child 1 the medium option shown bold. If neither flag is true, neither button is
        // checked.
        if (sharedPref.getLightText()) {
            int lightBtn = radioFontGroup.getChildAt(0).getId();
            radioFontGroup.check(lightBtn);
            exampleText.setTypeface(Typeface.DEFAULT);
        } else if (sharedPref.getMediumStyleText()) {
            int mediumStyleBtn = radioFontGroup.getChildAt(1).getId();
            radioFontGroup.check(mediumStyleBtn);
            exampleText.setTypeface(Typeface.DEFAULT_BOLD);
        }


        radioFontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);

                if (null != radioButton && checkedId > 0) {
                    switch (checkedId) {
                        case R.id.lightText:
                            exampleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            sharedPref.setLightText(true);
                            sharedPref.setMediumStyleText(false);
                            break;
                        case R.id.MediumStyleText:
                            exampleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            sharedPref.setLightText(false);
                            sharedPref.setMediumStyleText(true);

                            break;
                    }
                }
            }
        });

        // Choices are already saved by the radio listeners, so Save only closes the dialog and
        // confirms with a toast. Closing with the X keeps the same saved values.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontDialog.dismiss();
                Toast.makeText(requireContext(), "Kaydedildi", Toast.LENGTH_SHORT).show();
            }
        });


        // The dialog fills the screen; the layout is set before show so the first frame already
        // has that size.
        fontDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fontDialog.setCancelable(true);
        fontDialog.show();

    }


    /**
     * Reuses the shared rateApp dialog for the about layout. The version label gets a fixed
     * literal, not the package versionName that the mail body reads.
     */
    private void showAboutUs() {
        rateApp.setContentView(R.layout.dialog_about);
        AppCompatImageView closeButton = rateApp.findViewById(R.id.closeAbout);
        TextView versionText = rateApp.findViewById(R.id.app_version);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp.dismiss();
            }
        });

        versionText.setText("2.2.5");

        // The window is transparent, so only the layout's own background is drawn.
        rateApp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateApp.setCancelable(true);
        rateApp.show();
    }


    /**
     * Puts the rating layout into the shared dialog; submit sends the user to a review, to the
     * store, or to a thank-you message depending on the stars.
     */
    private void rateDialog() {
        rateApp.setContentView(R.layout.dialog_rate);
        RatingBar ratingBar = rateApp.findViewById(R.id.rate_app);
        TextView cancel = rateApp.findViewById(R.id.rate_cancel);
        TextView submit = rateApp.findViewById(R.id.rate_submit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ratings above 4 go to a review, for example 4.5. Ratings below 4, such as 3.5,
                // only get a thank-you message. Exactly 4.0 falls through to the last branch,
                // which also calls showRateApp.
                if (ratingBar.getRating() > 4) {
                    // On API 21 and up the in-app review flow is tried; older devices open the
                    // store web page directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        showRateApp();

                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=tr.com.draneren.happykids"));
                        startActivity(i);
                    }
                    rateApp.dismiss();
                } else if (ratingBar.getRating() < 4){
                    rateApp.dismiss();

                    // The Snackbar is attached to the activity's content view because the dialog
                    // has already been dismissed.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Geri bildiriminiz için teşekkürler", Snackbar.LENGTH_SHORT).show();


                } else {
                    showRateApp();
                    rateApp.dismiss();
                }
            }
        });

        rateApp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateApp.setCancelable(true);
        rateApp.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_REQUEST_CODE) {

            switch (resultCode) {

                case Activity.RESULT_OK:
                    if (resultCode != Activity.RESULT_OK) {
                        Toast.makeText(getActivity(), "RESULT_OK" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_OK  :", resultCode + "");

                    }
                    break;
                case Activity.RESULT_CANCELED:
                    if (resultCode != Activity.RESULT_CANCELED) {
                        Toast.makeText(getActivity(), "RESULT_CANCELED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_CANCELED  :", resultCode + "");
                    }
                    break;
                // in-app update failed
                case 1:
                    if (resultCode != 1) {
                        Toast.makeText(getActivity(), "RESULT_IN_APP_UPDATE_FAILED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_IN_APP_FAILED:", resultCode + "");
                    }
                    break;
            }

        }
    }

    /**
     * Works in two asynchronous steps: requestReviewFlow returns a ReviewInfo, which is then
     * passed to launchReviewFlow. If the first step fails, the store page opens in a browser or
     * store app instead.
     */
    public void showRateApp() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {

            // The thanks toast is shown as soon as the ReviewInfo arrives, before the review flow
            // has been launched.
            if (task.isSuccessful()) {
                Toast.makeText(getActivity(), "Teşekkürler", Toast.LENGTH_SHORT).show();

                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = reviewManager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The result of the review flow is not used.
                });
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=tr.com.draneren.happykids"));
                startActivity(i);
            }
        });
    }

}

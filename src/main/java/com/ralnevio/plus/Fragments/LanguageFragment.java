/*
 * Lets the user choose English or Hindi and restart the app in that language. Tapping a language
 * marks it with a check icon and previews this screen's labels in it. The button then calls
 * relaunch with "en" or "hi", which applies the locale, saves it through LanguageHelper and
 * restarts at NewHomeActivity.
 */
package com.ralnevio.plus.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.NewHomeActivity;
import com.ralnevio.plus.container.Container_Activity;
import com.ralnevio.plus.utils.LanguageHelper;

import java.util.Locale;
import java.util.Objects;

public class LanguageFragment extends Fragment {
    private View view;
    /**
     * Both flags start true, and each tap sets one and clears the other. The button tests only
     * enableEnglish, so with no tap English is chosen.
     */
    private boolean enableEnglish = true, enableHindi = true;
    private TextView tv_english, tv_hindi, please_select_language;
    private ImageView iv_check_hindi, iv_check_english;
    private Button button_change;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_language, container, false);
        Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(getString(R.string.change_language));
        initViews();
        onClick();

        return view;
    }

    private void onClick() {

        tv_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableHindi = false;
                enableEnglish = true;
                iv_check_english.setVisibility(View.VISIBLE);
                iv_check_hindi.setVisibility(View.GONE);
                setViewEnglish();


            }
        });

        tv_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableEnglish = false;
                enableHindi = true;
                iv_check_hindi.setVisibility(View.VISIBLE);
                iv_check_english.setVisibility(View.GONE);
                setViewHindi();
            }
        });
        button_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (enableEnglish) {
                    relaunch("en");
                } else {
                    relaunch("hi");
                }
            }
        });
    }


    /**
     * Sets the default locale and the activity's resource configuration so strings resolve in the
     * new language, then persists the choice. It then starts NewHomeActivity and closes the
     * activities with this task's affinity, so the screens are rebuilt in the new locale.
     */
    public void relaunch(String languageToLoad) {
        Log.e("languageToLoad", languageToLoad);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        Objects.requireNonNull(getActivity()).getResources().updateConfiguration(config,
                getActivity().getResources().getDisplayMetrics());

        LanguageHelper.persist(getActivity(), languageToLoad);
        startActivity(new Intent(getActivity(), NewHomeActivity.class));
        getActivity().finishAffinity();

    }

    private void initViews() {
        tv_english = view.findViewById(R.id.tv_english);
        tv_hindi = view.findViewById(R.id.tv_hindi);
        iv_check_hindi = view.findViewById(R.id.iv_check_hindi);
        iv_check_english = view.findViewById(R.id.iv_check_english);
        button_change = view.findViewById(R.id.button_change);
        please_select_language = view.findViewById(R.id.please_select_language);
    }

    /**
     * Uses fixed texts rather than string resources, so the preview shows English before the
     * locale actually changes.
     */
    private void setViewEnglish() {
        Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("Change Language");
        button_change.setText("Done");
        please_select_language.setText("Please select your preferred language");

    }

    /**
     * Shows the same preview with fixed Hindi texts for the title, the button and the prompt.
     */
    private void setViewHindi() {
        Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("भाषा बदलें");
        button_change.setText("पूर्ण");
        please_select_language.setText("कृपया अपनी पसंदीदा भाषा चुनें।");
    }
}

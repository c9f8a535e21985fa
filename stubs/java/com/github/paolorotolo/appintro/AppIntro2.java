/*
 * Stand-in for the AppIntro library class AppIntro2, written from the app's calls; it is not the
 * real library. Its layout is built in code, as the stand-in has no resources.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * An intro screen: the added slides in a pager, with a SKIP and a DONE button below it.
 * Subclasses add their slides with {@link #addSlide(Fragment)} after {@code super.onCreate} and
 * override {@link #onSkipPressed(Fragment)} and {@link #onDonePressed(Fragment)}.
 */
public class AppIntro2 extends AppCompatActivity {

    public ViewPager pager;
    public Button skipButton;
    public Button doneButton;

    private final List<Fragment> slides = new ArrayList<>();
    private SlidesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        // FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs one.
        pager.setId(View.generateViewId());
        adapter = new SlidesAdapter();
        pager.setAdapter(adapter);
        root.addView(pager, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);

        skipButton = new Button(this);
        skipButton.setText("SKIP");
        skipButton.setOnClickListener(view -> onSkipPressed(getCurrentSlide()));
        buttons.addView(skipButton, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        doneButton = new Button(this);
        doneButton.setText("DONE");
        doneButton.setOnClickListener(view -> onDonePressed(getCurrentSlide()));
        buttons.addView(doneButton, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /** Appends a slide to the pager. */
    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Called when SKIP is clicked, with the slide then showing; does nothing here. */
    public void onSkipPressed(Fragment currentFragment) {
    }

    /** Called when DONE is clicked, with the slide then showing; does nothing here. */
    public void onDonePressed(Fragment currentFragment) {
    }

    private Fragment getCurrentSlide() {
        int position = pager.getCurrentItem();
        return position >= 0 && position < slides.size() ? slides.get(position) : null;
    }

    private final class SlidesAdapter extends FragmentPagerAdapter {

        SlidesAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return slides.get(position);
        }

        @Override
        public int getCount() {
            return slides.size();
        }
    }
}

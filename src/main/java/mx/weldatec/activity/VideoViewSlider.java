/*
 * Shows a full-screen slider over the media list in DownloadFragment.allVideos, with one
 * DetailSliderFragment per item, opened at the index in the string extra "pos". On each page
 * change it releases the player of the page being left, auto-plays the new page and records that
 * item's title and videoUrl. onPause stores the shared player's time and releases the player, and
 * each onResume after the first restarts the current page at that time. Saved state carries the
 * position and both names. The share item sends the current file through a FileProvider URI, and
 * static fields let the static toolbar helpers reach the views.
 */
package mx.weldatec.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.ads.AdManager;
import data.model.MediaInfo;
import app.download.ui.DetailSliderFragment;
import app.download.ui.DetailSliderListener;
import app.download.ui.DownloadFragment;
import app.download.ui.VideoPlayerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mx.weldatec.R;
import mx.weldatec.Utility.CustomViewPager;

public class VideoViewSlider extends AppCompatActivity {

    public List<MediaInfo> videoList;
    public static Toolbar toolbar;
    public static CustomViewPager viewPager;
    public SlidePagerAdapter pagerAdapter;
    public int currentPosition = 0;
    /**
     * downloadUrl is filled from MediaInfo.title and currentFileName from MediaInfo.videoUrl.
     * shareFile resolves its file from currentFileName.
     */
    public String downloadUrl = "";
    public String currentFileName = "";
    /**
     * The first onResume comes straight after onCreate. Skipping it means playVideo runs only when
     * returning from a pause.
     */
    public boolean skipFirstResume = true;
    public long savedPosition = 0L;
    public static boolean isActive = false;
    public static boolean isDisplayOnly = false;
    /**
     * Static context of the latest instance, which shareFile uses for the file path and the
     * FileProvider URI.
     */
    public static Context instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_slider);
        isActive = true;

        setupPager();
    }

    public void setupPager() {
        try {

            instance = this;
            // A missing or non-numeric pos makes parseInt throw into the catch below, leaving
            // pagerAdapter null. onRestoreInstanceState checks for exactly that.
            int position = Integer.parseInt(getIntent().getStringExtra("pos"));
            Log.e("position", position + "");

            toolbar = findViewById(R.id.toolbar);
            viewPager = findViewById(R.id.viewPager);

            isDisplayOnly = getIntent().getBooleanExtra("isDisplay", false);
            // Only normal mode makes the toolbar visible here. Display-only mode also hides the
            // share item in onCreateOptionsMenu.
            if (!isDisplayOnly) {
                toolbar.setVisibility(View.VISIBLE);
            }
            videoList = DownloadFragment.allVideos;

            Log.e("newvideoList", videoList + "");

            // For example, pos "2" selects the third MediaInfo. An index past the list throws, and
            // setup stops in the catch.
            MediaInfo info = videoList.get(position);
            downloadUrl = info.title;
            currentFileName = info.videoUrl;

            pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            // The starting page is selected before the listener is attached, so onPageSelected is
            // not called for it.
            viewPager.setCurrentItem(position);
            // A limit of size minus one keeps every page alive: five videos keep four pages beside
            // the current one. A one-item list gives 0, which ViewPager raises to its minimum of
            // 1.
            viewPager.setOffscreenPageLimit(videoList.size() - 1);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    // The names update only once an action bar exists, and setSupportActionBar
                    // below supplies it.
                    if (getSupportActionBar() != null) {
                        try {


                            MediaInfo i = videoList.get(position);
                            downloadUrl = i.title;
                            currentFileName = i.videoUrl;

                            Log.e("fn", currentFileName + "");
                        } catch (Exception e) {
                            Log.e("disputeViewSlider Error", "" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    ((DetailSliderFragment) pagerAdapter.getItem(currentPosition)).releasePlayer();
                    ((DetailSliderFragment) pagerAdapter.fragments.get(position)).autoPlayVideo();
                    toggleToolbar();

                    // Updated last because the release call above must still see the page being
                    // left.
                    currentPosition = position;
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

            // With the toolbar as the action bar, its Up arrow arrives as android.R.id.home in
            // onOptionsItemSelected.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
            Log.e("exception", e.getMessage() + "");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.document, menu);

        // isDisplayOnly is static, so it holds the value from the most recent setupPager call.
        if (isDisplayOnly) {
            MenuItem item = menu.findItem(R.id.share);
            item.setVisible(false);
        } else {
            MenuItem item = menu.findItem(R.id.share);
            item.setVisible(true);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.share:
                shareFile();
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Display-only mode hides the toolbar outright. Otherwise it is shown and slides back to
     * translationY 0 over 200 ms, undoing the offset hideToolbar applies.
     */
    public static void toggleToolbar() {
        ViewGroup v = toolbar;
        if (isDisplayOnly) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            v.animate().translationY(0).setDuration(200).start();
        }
    }

    /**
     * Slides the toolbar up 112 pixels over 200 ms and sets it GONE only at the end, so the motion
     * shows before layout drops it. Nothing happens while viewPager is null.
     */
    public static void hideToolbar() {
        ViewGroup v = toolbar;
        if (viewPager != null) {
            v.animate().translationY(-112.0F).setDuration(200).withEndAction(new Runnable() {
                public void run() {
                    v.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // These keys match the ones written in onSaveInstanceState.
        currentPosition = savedInstanceState.getInt("currentpos");
        currentFileName = savedInstanceState.getString("fileName");
        downloadUrl = savedInstanceState.getString("downloadUrl");

        // onCreate has set up the pager, which restores its own page; only a failed setup is
        // tried again.
        if (pagerAdapter == null) setupPager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The current page's player is released first. If that throws, none of the three values is
        // saved.
        try {
            ((DetailSliderFragment) pagerAdapter.getItem(currentPosition)).releasePlayer();
            outState.putInt("currentpos", currentPosition);
            outState.putString("fileName", currentFileName);
            outState.putString("downloadUrl", downloadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        // If the shared player is null, the first read throws and nothing is stored. Otherwise the
        // time goes to savedPosition for onResume and to the helper's resumePosition, and then the
        // player is released and cleared.
        try{
            //******************* For Continuous Play
            savedPosition = DetailSliderFragment.videoPlayer.player.getCurrentPosition();

            VideoPlayerHelper helper = DetailSliderFragment.videoPlayer;

            if (helper.player != null) {
                helper.resumePosition = helper.player.getCurrentPosition();
                helper.player.release();
                helper.player = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, the current page restarts through DetailSliderListener.playVideo
        // with false and the time saved in onPause.
        try {
            if (skipFirstResume) {
                skipFirstResume = false;
                return;
            }
            ((DetailSliderListener) pagerAdapter.getItem(currentPosition)).playVideo(false,savedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This writes to DownloadFragment's static instance, so that fragment must still exist
        // when Back is pressed here.
        DownloadFragment.instance.resumeEnabled = true;
        finish();
    }

    public void shareFile() {
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A VmPolicy built with no settings turns off StrictMode VM checks for the process
            // before the share intent is built.
            StrictMode.setVmPolicy(builder.build());

            Intent share = new Intent(Intent.ACTION_SEND);

            String filePath = AdManager.getFilePath(instance, currentFileName);
            File fileWithinMyDir = new File(filePath);
            // The authority is the package name plus a fixed suffix and must match a FileProvider
            // declared for the app. The URI is built before the existence check, and the chooser
            // opens only when the file exists.
            Uri path = FileProvider.getUriForFile(instance, instance.getApplicationContext().getPackageName() + ".my.package.name.provider", fileWithinMyDir);

            if (fileWithinMyDir.exists()) {
                // The wildcard type lets any receiver offer to handle the stream, and the read
                // grant lets the chosen app open the content URI.
                share.setType("*/*");
                share.putExtra(Intent.EXTRA_STREAM, path);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Via"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates every DetailSliderFragment up front from videoList, passing each item's title and
     * index, so videoList must be set before construction. getItem returns these same instances,
     * which is why the page-change and lifecycle code can cast them and call them directly.
     */
    public class SlidePagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments = new ArrayList<Fragment>();

        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);

            for (int i = 0; i < videoList.size(); i++) {
                MediaInfo m = videoList.get(i);
                fragments.add(new DetailSliderFragment(m.title, i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

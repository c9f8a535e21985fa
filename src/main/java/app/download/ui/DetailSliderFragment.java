/*
 * One page of a media slider shows a single file by URL, either as a video in an ExoPlayer view or
 * as a zoomable image loaded with Glide, chosen by the name's extension. All pages share one
 * static VideoPlayerHelper. The two-argument constructor, onSaveInstanceState and onCreate (when a
 * saved bundle exists) each replace it, so playback belongs to whichever page installed it last.
 * The slider drives video through autoPlayVideo or playVideo, and each passes a visibility
 * callback that records hasError and shows or hides the slider's toolbar. The file name, URL and
 * position survive recreation through the saved-instance bundle.
 */
package app.download.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ads.ImageEventListener;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import mx.weldatec.R;
import mx.weldatec.Utility.TouchImageView;
import mx.weldatec.activity.VideoViewSlider;

public class DetailSliderFragment extends Fragment implements DetailSliderListener {
    /**
     * These start empty, and the default constructor leaves them so until onCreate fills them from
     * a saved bundle.
     */
    public String fileName = "", fileUrl = "";
    public TouchImageView imageView;
    public RelativeLayout videoLayout, imageLayout;
    public ProgressBar progressBar;
    public PlayerView playerView;
    public int position = 0;

    /**
     * The visibility callbacks set this to true when the helper reports the player hidden and to
     * false when it reports it shown.
     */
    public boolean hasError = false;
    /**
     * The helper is static and shared by all pages, so releasing it from any page stops the one
     * player every page uses.
     */
    public static VideoPlayerHelper videoPlayer;

    /**
     * Releases the shared player if there is one. It then clears the reference so that later null
     * checks, such as the one in playVideo, see no player.
     */
    public void releasePlayer() {
        VideoPlayerHelper helper = videoPlayer;
        SimpleExoPlayer player = helper.player;
        if (player != null) {
            player.release();
            helper.player = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    // For the fragment manager, which rebuilds pages with it; onCreate then restores the file.
    public DetailSliderFragment() {
    }

    @SuppressLint("ValidFragment")
    public DetailSliderFragment(String url, int pos) {
        this.position = pos;
        // Keeps everything after the last slash, e.g. ".../media/clip.mp4" gives "clip.mp4"; a URL
        // with no slash is kept whole because lastIndexOf returns -1.
        this.fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        this.fileUrl = url;
        videoPlayer = new VideoPlayerHelper(VideoViewSlider.instance);

    }


    public void autoPlayVideo() {
        try {
            String vurl = this.fileUrl;
            // Plays this page's URL through the shared helper. Any exception, for example from
            // views that are still null before onCreateView has run, is printed and ignored.
            videoPlayer.playFrom(VideoViewSlider.instance, playerView, progressBar, vurl, true, new VideoPlayerHelper.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (isVisible) {
                        hasError = false;
                        VideoViewSlider.toggleToolbar();
                    } else {
                        hasError = true;
                        VideoViewSlider.hideToolbar();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View itemView = null;
        try {
            itemView = inflater.inflate(R.layout.detail_slider, container,
                    false);
            videoLayout = itemView.findViewById(R.id.llVideo);
            imageLayout = itemView.findViewById(R.id.llImage);
            imageView = itemView.findViewById(R.id.ivImage);
            // Takes the text after the last dot and uppercases it, e.g. "clip.Mp4" gives "MP4". A
            // name without a dot yields the whole name, which matches only if the name is "mp4"
            // itself.
            String urlExt = this.fileName.substring(this.fileName.lastIndexOf('.') + 1, this.fileName.length());
            urlExt = urlExt.toUpperCase();
            progressBar = itemView.findViewById(R.id.prg);
            playerView = itemView.findViewById(R.id.player_view);
            // Both layouts start hidden, and exactly one of them is shown below.
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            String videoUrl = this.fileUrl;
            // A name ending in ".mp4", in any case, is treated as video; everything else is
            // loaded as an image.
            if (urlExt.equals("MP4")) {
                videoLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Only a video page created while the slider's isActive flag is set starts playing
                // here. Clearing the flag means later pages wait for autoPlayVideo or playVideo.
                if (VideoViewSlider.isActive) {
                    VideoViewSlider.isActive = false;
                    videoPlayer.playFrom(VideoViewSlider.instance, playerView, progressBar, videoUrl, false, new VideoPlayerHelper.VisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean isVisible) {
                            if (isVisible) {
                                hasError = false;
                                VideoViewSlider.toggleToolbar();
                            } else {
                                hasError = true;
                                VideoViewSlider.hideToolbar();
                            }
                        }
                    });
                }
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                // The anonymous listener overrides none of the interface's methods.
                imageView.setOnEventListener(new ImageEventListener() {
                });
                // Glide is bound to the slider activity rather than to this fragment, so the load
                // follows the activity's lifecycle.
                Glide.with(VideoViewSlider.instance).load(videoUrl).into(imageView);
            }

        } catch (Exception ex) {
            // On failure, whatever was inflated so far is still returned, and that may be null.
            ex.printStackTrace();
        }
        return itemView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // These keys must match the ones read in onCreate.
            outState.putString("filename", this.fileName);
            outState.putString("fileurl", this.fileUrl);
            outState.putInt("pos", this.position);

            // Saving state also tears playback down: the shared player is released and a fresh
            // helper is installed.
            releasePlayer();
            videoPlayer = new VideoPlayerHelper(VideoViewSlider.instance);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Restoring overwrites the values set by the constructor with the saved ones, before
            // onCreateView reads them.
            this.fileName = savedInstanceState.getString("filename");
            this.fileUrl = savedInstanceState.getString("fileurl");
            this.position = savedInstanceState.getInt("pos");

            videoPlayer = new VideoPlayerHelper(VideoViewSlider.instance);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void playVideo(boolean isPlaying, final long pos) {
        try {
            String videoUrl = this.fileUrl;
            // Records how far the current player got before play is asked to start again. The
            // guard covers the time after releasePlayer, when the helper holds no player.
            if (videoPlayer != null && videoPlayer.player != null) {
                videoPlayer.resumePosition = videoPlayer.player.getCurrentPosition();
            }
            videoPlayer.play(VideoViewSlider.instance, playerView, progressBar, videoUrl, isPlaying, pos, new VideoPlayerHelper.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (isVisible) {
                        hasError = false;
                        VideoViewSlider.toggleToolbar();
                    } else {
                        hasError = true;
                        VideoViewSlider.hideToolbar();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

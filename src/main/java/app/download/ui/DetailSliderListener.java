package app.download.ui;

/**
 * Implemented by DetailSliderFragment; the slider asks its current page to play on through it.
 */
public interface DetailSliderListener {
    void playVideo(boolean isPlaying, long pos);
}

package app.download.ui;

/**
 * Marker type implemented by DetailSliderFragment; it declares no methods.
 */
public interface DetailSliderListener {
}

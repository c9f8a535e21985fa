package app.ads;

/**
 * Event listener of the zoomable image (TouchImageView.setOnEventListener). It has no members, so
 * implementers gain no behaviour from it.
 */
public interface ImageEventListener {
}

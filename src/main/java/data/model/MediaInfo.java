/*
 * Holds a video's URL, title and thumbnail URL as public mutable fields.
 */
package data.model;

public class MediaInfo {
    public String videoUrl, title, thumbnailUrl;

    public MediaInfo(String videoUrl, String title, String thumbnailUrl, String xNum) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }
}

/*
 * Binds download entries to grid rows. Each row shows the file's name and thumbnail, a check mark
 * while the entry is in the selection, and delete and share buttons with listeners made for that
 * row. The adapter reads the lists DownloadFragment hands it by reference, and it keeps two static
 * contexts that its click listeners and image loading read.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import data.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;

import mx.weldatec.R;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MediaInfo> videos = new ArrayList<>();
    public ArrayList<MediaInfo> allVideos = new ArrayList<>();
    public ArrayList<MediaInfo> selectedVideos = new ArrayList<>();
    /**
     * Set by DownloadFragment after construction. DeleteFileClickListener and
     * ShareFileClickListener build paths and uris with it.
     */
    public static Context appContext;
    /**
     * Replaced on each construction, so it holds the activity of the adapter made last. Glide and
     * the delete listener's media scan use it.
     */
    public static Context activityContext;

    public VideoAdapter(Activity activity, ArrayList<MediaInfo> mlist, ArrayList<MediaInfo> allVideos, ArrayList<MediaInfo> selectedVideos) {
        activityContext = activity;
        videos = mlist;
        this.allVideos = allVideos;
        this.selectedVideos = selectedVideos;
    }

    // number of items shown by the adapter
    @Override
    public int getItemCount() {
        int i = 0;
        try {
            // The count comes from allVideos, the list that binding reads and the row delete
            // removes from; videos is not read, so it may fall out of step.
            return allVideos.size();
        } catch (Exception e) {
            // A null allVideos throws here, and the count falls back to 0, which gives an empty
            // grid.
            e.printStackTrace();
            return i;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    /**
     * Shows the file's name and thumbnail, its check mark while it is selected, and its delete and
     * share buttons.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Rows index allVideos, the same list that getItemCount counts.
        MediaInfo video = allVideos.get(position);
        holder.nameText.setText(video.videoUrl);
        // The thumbnail is loaded from the file at video.title.
        Glide.with(activityContext).load(new File(video.title)).into(holder.thumbnail);
        // The row is marked when toggleSelection has put this same object into the selection.
        holder.checkboxLayout.setVisibility(selectedVideos.contains(video) ? View.VISIBLE : View.GONE);
        // The position is captured at bind time. After a removal, the delete listener notifies the
        // shifted range so that rows rebind with their new positions.
        holder.deleteButton.setOnClickListener(new DeleteFileClickListener(this, video.videoUrl, position));
        holder.shareButton.setOnClickListener(new ShareFileClickListener(this, video.videoUrl));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView videoCard;
        public CardView languageCard;
        public TextView fileNameText;
        public TextView pathText;
        public ImageView playButton;
        public ImageView deleteButton;
        public ImageView thumbnail;
        public TextView nameText;
        public CheckBox checkBox;
        public FrameLayout downloadLayout;
        public LinearLayout checkboxLayout;
        public ImageView shareButton;

        public ViewHolder(View v) {
            super(v);
            // A lookup that throws, such as a view of the wrong type, is logged here and leaves
            // that field and every later field null.
            try {
                this.videoCard = v.findViewById( R.id.cvVideo);
                this.languageCard = v.findViewById(R.id.cvLanguage);
                this.checkboxLayout = v.findViewById( R.id.llChk);
                this.checkBox = v.findViewById(R.id.chk);
                this.fileNameText = v.findViewById(R.id.tvFileName);
                TextView titleText = v.findViewById(R.id.tvCopyUrl);
                this.pathText = v.findViewById(R.id.tvPath);
                TextView languageText = v.findViewById(R.id.tvPerText);
                this.deleteButton = v.findViewById(R.id.ivDelete);
                this.thumbnail = v.findViewById(R.id.image);
                this.playButton = v.findViewById(R.id.ivplay);
                this.downloadLayout = v.findViewById(R.id.flDownload);
                LinearLayout downloadLl = v.findViewById(R.id.llVideo);
                this.nameText = v.findViewById(R.id.txt_name);
                this.shareButton = v.findViewById(R.id.iv_share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Lists the files in the download folder as a two-column grid, newest first, and lets the user
 * select several of them to share or delete through a contextual action mode. loadVideos fills the
 * static allVideos list and a VideoAdapter that shares it. toggleSelection and the action callback
 * edit selectedVideos and push both lists back into the adapter through refreshVideoAdapter.
 * Deleting goes through an AlertDialog kept in the dialog field, and the dialog's listener classes
 * read and dismiss that field. The player is paused with the fragment and restarted on resume only
 * while its layout is visible.
 */
package app.download.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.RecyclerItemClickListener;

import app.gallery.VideoAdapter;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import data.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import mx.weldatec.R;

public class DownloadFragment extends Fragment {

    /**
     * Set in onCreateView to the fragment whose view was created last. ShareFileClickListener
     * reaches the activity through it.
     */
    public static DownloadFragment instance;
    public UniversalVideoView videoView;
    /**
     * Static and replaced by each loadVideos. The adapter is given this same list, so removals
     * made through the adapter also change it.
     */
    public static ArrayList<MediaInfo> allVideos;
    // ui
    public Toolbar toolbar;
    public RecyclerView videoList;
    public LinearLayout videoViewLayout;
    public FrameLayout videoLayout;
    public VideoAdapter adapter;
    // actionmode
    public ActionMode actionMode;
    public boolean selectionActive = false;
    /**
     * Holds the same objects that are taken from allVideos, so contains and remove in
     * toggleSelection match them.
     */
    public ArrayList<MediaInfo> selectedVideos;
    /**
     * Holds the delete confirmation that is showing. The dialog listeners dismiss this field
     * rather than the dialog they are passed, so it must point at the shown dialog.
     */
    public AlertDialog dialog = null;

    public boolean resumeEnabled = true;
    public View rootView;

    public ActionMode.Callback actionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multi_select, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_share:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        intent.setType("*/*");
                        ArrayList<Uri> files = new ArrayList<>();
                        // A file whose uri cannot be made is logged and left out, and the
                        // remaining files are still shared.
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            try {
                                String filename_for_url = selectedVideos.get(i).videoUrl;
                                String path = AdManager.getFolderPath(getActivity()) + filename_for_url;
                                // FileProvider turns the path into a content uri under an
                                // authority built from the package name and a fixed suffix. That
                                // authority has to match a provider declared for the app, or the
                                // call throws.
                                files.add(FileProvider.getUriForFile(getActivity(),
                                        getActivity().getPackageName() + ".my.package.name.provider",
                                        new File(path)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        // Any failure here, such as no app being able to take the send, is caught
                        // and only logged.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                case R.id.action_delete:
                    String title = getResources().getString(R.string.delete_alert);
                    String message = getResources().getString(R.string.delete_msg);
                    String strPositive = getResources().getString(R.string.delete);
                    String strNeutral = getResources().getString(R.string.cancle);
                    String strNegative = "";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Each part of the dialog is set only when its string is non-empty.
                    if (!TextUtils.isEmpty(title)) {
                        builder.setTitle(title);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        builder.setMessage(message);
                    }
                    if (!TextUtils.isEmpty(strPositive)) {
                        // The delete button runs DeleteConfirmListener, which deletes the
                        // selection and reloads the list.
                        builder.setPositiveButton(strPositive, new DeleteConfirmListener(DownloadFragment.this));
                    }
                    if (!TextUtils.isEmpty(strNegative)) {
                        NegativeDialogListener listenerNegative = new NegativeDialogListener(DownloadFragment.this);
                        builder.setNeutralButton(strNegative, listenerNegative);
                    }
                    if (!TextUtils.isEmpty(strNeutral)) {
                        // The cancel label goes on the negative button, whose listener only
                        // dismisses the dialog.
                        builder.setNegativeButton(strNeutral, new NeutralDialogListener(DownloadFragment.this));
                    } else {
                        try {
                            DialogThread dt = new DialogThread(DownloadFragment.this, builder);
                            dt.start();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // This is set before create, because the builder passes it only to dialogs it
                    // creates afterwards. With it, back or an outside touch cannot close the
                    // dialog, so one of its buttons must be pressed.
                    builder.setCancelable(false);
                    dialog = builder.create();
                    dialog.show();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // This runs after any finish call, including the one toggleSelection makes when the
            // last item is deselected. The selection gets a fresh empty list, and the adapter is
            // refreshed so that no check marks remain.
            actionMode = null;
            selectionActive = false;
            selectedVideos = new ArrayList<>();
            refreshVideoAdapter();
            toolbar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Needed after loadVideos or onDestroyActionMode replace the lists with new objects, or the
     * adapter would keep drawing the old ones. Before the first load that finds files, adapter is
     * null, so the failure is caught and nothing is refreshed.
     */
    public void refreshVideoAdapter() {
        try {
            adapter.selectedVideos = selectedVideos;
            adapter.allVideos = allVideos;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        try {
            // The toolbar becomes the activity's action bar, which needs an AppCompatActivity
            // host. Any failure in these lookups skips the rest of the block, loadVideos included.
            toolbar = rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            videoList = rootView.findViewById(R.id.rv_video);
            videoViewLayout = rootView.findViewById(R.id.llVideoView);
            videoView = rootView.findViewById(R.id.videoView);
            UniversalMediaController mediaController = rootView.findViewById(R.id.media_controller);
            videoLayout = rootView.findViewById(R.id.video_layout);
            rootView.findViewById(R.id.tvVideoTitle);

            loadVideos();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e...", "" + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);
        // DownloadFragment.instance stays null until a fragment's view is first created here.
        instance = this;
        initViews();
        return rootView;
    }

    /**
     * Adds the video at this position in allVideos to the selection, or removes it if it is
     * already there. Nothing happens outside selection mode. Example: with two videos selected,
     * tapping a third sets the title to " 3". Deselecting until none remain clears the title and
     * finishes the action mode, which resets the selection.
     */
    public void toggleSelection(int position) {
        try {
            if (actionMode != null) {
                // add or remove selection for current list item
                if (selectedVideos.contains(allVideos.get(position)))
                    selectedVideos.remove(allVideos.get(position));
                else
                    selectedVideos.add(allVideos.get(position));

                if (selectedVideos.size() > 0) {
                    actionMode.setTitle(" " + selectedVideos.size());
                } else {
                    actionMode.setTitle("");
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                refreshVideoAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only while the player layout is visible, so a hidden player is not
        // started.
        if (videoViewLayout != null && videoViewLayout.getVisibility() == View.VISIBLE) {
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    /**
     * Reads the folder afresh on each call and replaces both lists, so any current selection is
     * dropped.
     */
    public void loadVideos() {
        try {
            allVideos = new ArrayList<>();
            selectedVideos = new ArrayList<>();

            String path = AdManager.getFolderPath(getActivity());
            File directory = new File(path);
            File[] files = directory.listFiles();
            ArrayList<MediaInfo> mlist = new ArrayList<>();
            // newest files first
            Arrays.sort(files, (f1, f2) -> {
                // Example: comparing a file modified at 200 with one modified at 100 gives -1, so
                // the newer file sorts first.
                if (f1.lastModified() > f2.lastModified()) {
                    return -1;
                } else if (f1.lastModified() < f2.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            });
            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    Log.e("Files", "FileName:" + files[i].getName());
                    // Each file becomes a MediaInfo tagged "local" and "0". mlist and allVideos
                    // receive the same objects in the same order.
                    MediaInfo mi = new MediaInfo(files[i].getName().toString(), files[i].getAbsolutePath().toString(), "local", "0");
                    mlist.add(mi);
                    allVideos.add(mi);
                }
                // The adapter shares allVideos and selectedVideos by reference, so later edits to
                // them show after a notify.
                adapter = new VideoAdapter(getActivity(), mlist, allVideos, selectedVideos);
                // Set after the constructor, which sets only activityContext. The row click
                // listeners use appContext.
                VideoAdapter.appContext = getActivity().getApplicationContext();
                videoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                videoList.setItemAnimator(new DefaultItemAnimator());
                // Loads run again on every tab switch and delete: the tap listener is added only
                // to a list that has no adapter yet, or each tap would be handled once per load.
                boolean firstLoad = videoList.getAdapter() == null;
                videoList.setAdapter(adapter);

                if (firstLoad) videoList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), videoList, new FragmentItemCallback(this)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the catch, so an empty or unreadable folder hides the video layout, and a
        // later load that finds files shows it again.
        if (allVideos.size() == 0) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener that loadVideos hands to RecyclerItemClickListener, which reaches this fragment
     * through its fragment field; taps and long presses are handled there.
     */
    public static class FragmentItemCallback implements RecyclerItemClickListener.OnItemClickListener {
        public final DownloadFragment fragment;

        public FragmentItemCallback(DownloadFragment fragment) {
            this.fragment = fragment;
        }
    }
}

/*
 * Turns touches on RecyclerView rows into selection or playback for a DownloadFragment. A
 * GestureDetector classifies each gesture. A long press starts selection mode (new selection list,
 * hidden toolbar, action mode started) and toggles the pressed row. A single tap, detected in
 * onInterceptTouchEvent, toggles the row while selecting, or otherwise opens VideoViewSlider with
 * the row's adapter position as the string extra "pos". The listener passed in must be a
 * DownloadFragment.FragmentItemCallback, because its fragment is read through a cast.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ui.DownloadFragment;

import java.util.ArrayList;

import mx.weldatec.activity.VideoViewSlider;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public OnItemClickListener listener;
    public GestureDetector gestureDetector;

    /**
     * Has no methods; the code uses it only by casting to DownloadFragment.FragmentItemCallback.
     */
    public interface OnItemClickListener{
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector receives only events over a row. Because onSingleTapUp returns true, it
        // reports true on the up event of a single tap, so this branch runs once per tap.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)){
            DownloadFragment fragment = ((DownloadFragment.FragmentItemCallback) listener).fragment;
            int pos = recyclerView.getChildAdapterPosition(childView);
            if(fragment.selectionActive){
                fragment.toggleSelection(pos);
            }else {
                try {
                    // Clearing resumeEnabled after the launch means rapid repeat taps open only
                    // one player until something sets the flag again.
                    if (fragment.resumeEnabled)
                    {
                        Intent my_intent = new Intent(fragment.getActivity(), VideoViewSlider.class);
                        my_intent.putExtra("pos", String.valueOf(pos));
                        fragment.startActivity(my_intent);
                        fragment.resumeEnabled = false;

                    }
                }catch (Exception ee){
                    ee.printStackTrace();
                    Log.d("error",""+ee.getMessage() );
                }
            }

        }
        // Returning false never claims the gesture, so scrolling and row touches keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {}
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {}

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener){

        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemClickListener.this.listener != null){
                    DownloadFragment fragment = ((DownloadFragment.FragmentItemCallback) RecyclerItemClickListener.this.listener).fragment;
                    int pos = recyclerView.getChildAdapterPosition(childView);
                    // Only the first long press enters selection mode; later ones just toggle
                    // their row, and the actionMode check prevents a second action mode.
                    if (!fragment.selectionActive) {
                        fragment.selectedVideos = new ArrayList<>();
                        fragment.selectionActive = true;


                        if (fragment.actionMode == null) {
                            fragment.toolbar.setVisibility(View.GONE);
                            fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionCallback);
                        }

                    }

                    fragment.toggleSelection(pos);


                }
            }
        });
    }

}

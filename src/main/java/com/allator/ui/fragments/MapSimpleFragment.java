/*
 * Shows a single map floor in a fragment with pinch zoom, double-tap zoom and drag to pan, and
 * marks one place on it. A caller passes a place through setCurrentPlace, which asks the shared
 * view model for that place's floor. The map observer then hands the loaded map to the map view
 * and, after a short delay, resets the scale and highlights the place. Touch events on the
 * container go to a scale detector and a gesture detector, and a shared scaling flag stops panning
 * while a pinch is in progress.
 */
package com.allator.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.data.beans.AMap;
import com.allator.data.beans.Place;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmCommon;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.MapView;

import org.greenrobot.eventbus.EventBus;

public class MapSimpleFragment extends Fragment {

    private static final String TAG = MapSimpleFragment.class.getCanonicalName();
    private BaseActivity parentActivity;
    @BindView(R.id.layoutMap)
    View layoutMap;
    @BindView(R.id.mapView)
    MapView mapView;

    private Unbinder unbinder;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * The bounds apply to the map view's resulting matrix scale, not to the per-gesture factor
     * passed to scale.
     */
    private float minScale = 0.5f;
    private float maxScale = 8f;
    private AMap data;
    private VmCommon vmCommon;
    private Place currentPlace;

    /**
     * Set by the pinch listener and reset on each ACTION_DOWN, so it stays true from a pinch until
     * the next finger-down and blocks scroll panning for that whole gesture.
     */
    private boolean scaling;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_map_simple, container, false);
        unbinder = ButterKnife.bind(this, v);
        parentActivity = (BaseActivity) getActivity();
        // Asks whoever listens on the default EventBus to hide the navigation bar while this map
        // is shown.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        scaleDetector = new ScaleGestureDetector(parentActivity, new ScaleListener());
        gestureDetector = new GestureDetector(parentActivity, new ScrollTapListener());

        // Each event goes to both detectors, pinch first, and returning true claims the whole
        // touch stream for the map container.
        layoutMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    scaling = false;
                }
                scaleDetector.onTouchEvent(ev);
                gestureDetector.onTouchEvent(ev);
                return true;
            }
        });

        // The view model is scoped to this fragment, so its map data belongs to this screen; the
        // observer is tied to the view lifecycle and stops when the view is destroyed.
        vmCommon = new ViewModelProvider(this).get(VmCommon.class);
        vmCommon.getMapLife().observe(getViewLifecycleOwner(), new Observer<AMap>() {
            @Override
            public void onChanged(AMap aMap) {
                // A null map keeps the previous data but still queues the delayed reset below;
                // highlighting then only happens if some map was loaded before.
                if (aMap != null) {
                    data = aMap;
                    mapView.setMap(data);
                    mapView.setFit(true);
                    mapView.invalidate();
                }
                // The scale call and the highlight run 300 ms later, queued on the map view, unless
                // the view is gone by then.
                mapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroyView the unbinder has set mapView to null, so a delayed
                        // run that arrives late does nothing.
                        if (mapView == null) return;
                        mapView.setScale(1f);
                        highlightAndShiftToPlace();
                    }
                }, 300);
            }
        });

        return v;
    }

    /**
     * Must be called after onCreateView, since vmCommon is created there. The first call stores
     * the place and requests its floor's map, with the result arriving through the observer; later
     * calls keep the first stored place and only redraw its highlight.
     */
    public void setCurrentPlace(Place currentPlace) {
        if (this.currentPlace == null) {
            this.currentPlace = currentPlace;
            vmCommon.loadMap(this.currentPlace.getFloor(), false);
        } else {
            highlightAndShiftToPlace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Applies a factor only when the resulting scale stays inside the bounds: with a current
     * matrix scale of 6, a factor of 1.5 gives 9, above 8, and is ignored, while at 4 it gives 6
     * and is applied.
     */
    private void scale(float scale) {
        if (minScale == 0) {
            minScale = Math.min(mapView.getMatrixScale(), 0.2f);
        }
        float f = mapView.getMatrixScale() * scale;
        if (f >= minScale && f <= maxScale) {
            mapView.setScale(scale);
        }
    }

    /**
     * Highlighting needs a loaded map; without one the view is only redrawn.
     */
    private void highlightAndShiftToPlace() {
        if (data != null) {
            mapView.setPinXY(currentPlace.getId());
            mapView.setColorizedByMapCode(currentPlace.getMapcode());
        }
        mapView.invalidate();
    }

    /**
     * Reads a stored default map offset and scale as tx, ty, scale, with -1 for any key that was
     * never saved.
     */
    protected float[] loadMapMatrixDefault() {
        SharedPreferences preferences = parentActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        float[] result = new float[3];
        result[0] = preferences.getFloat("defMapTx", -1);
        result[1] = preferences.getFloat("defMapTy", -1);
        result[2] = preferences.getFloat("defMapScale", -1);
        return result;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            scaling = true;
            scale(scaleFactor);
            return true;
        }
    }

    /**
     * Double tap zooms by 1.5 under the same bounds as pinching; scrolling pans the map by the raw
     * distances.
     */
    private class ScrollTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            scale(1.5f);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i(getClass().getName(), "scaling= " + scaling);
            // выключить когда просходит сжатие/скалинг
            if (scaling) {
                return true;
            }
            // The first event can be null when the gesture's down event was not seen by the
            // detector, so panning happens only when both events are present.
            if (e1 != null && e2 != null) {
                Log.i(getClass().getName(), "onScroll");
                mapView.setMoveWithoutCheck(distanceX, distanceY);
            }
            return true;
        }
    }
}

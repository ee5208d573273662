package com.selmetec.dls.features.videocourse;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashSet;

/** The video course screen's state: full screen or not, and the units completed in it. */
public class VideoCourseViewModel extends ViewModel {
    private final MutableLiveData<Boolean> fullscreen = new MutableLiveData<>(false);
    private final MutableLiveData<HashSet<Integer>> completedUnits = new MutableLiveData<>(new HashSet<>());

    public MutableLiveData<Boolean> getFullscreen() {
        return fullscreen;
    }

    public MutableLiveData<HashSet<Integer>> getCompletedUnits() {
        return completedUnits;
    }
}

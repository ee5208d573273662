/*
 * Plays a course video, or a standalone or repository video, in an ExoPlayer, with an optional
 * WebVTT subtitle track merged in. onCreate picks the video and subtitle elements from the
 * fragment arguments. onStart builds the player, and onStop saves the resume state and releases
 * it, so each start/stop cycle creates a fresh player. The playback listener adds up seconds spent
 * in the ready state into watchedSeconds. onStop compares that total with the video length to mark
 * the element as watched and possibly the unit as completed. The fullscreen flag lives in an
 * activity-scoped view model shared with the host.
 */
package videoplayer;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import common.BaseFragment;

import com.selmetec.dls.features.videocourse.VideoCourseViewModel;
import com.selmetec.internetacademy.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import common.ViewModelObserver;

import model.CourseUnit;
import course.Element;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;




import repository.RepositoryElement;




public class VideoCoursePlayerFragment extends BaseFragment implements PlayerControlView.VisibilityListener, View.OnSystemUiVisibilityChangeListener, View.OnClickListener {
  public static final int FLAG_NONE = 0;

  /**
   * Built once in onCreate and reused by every player instance for both the video and the subtitle
   * sources.
   */
  public DefaultDataSourceFactory dataSourceFactory;
  public ExoPlayer player;
  public boolean playWhenReady;
  /**
   * Together with resumeWindowIndex and resumePosition, records where playback stood when the
   * player was last released or reloaded, so the next source preparation can seek back there.
   */
  public boolean hasResumePosition;
  public int resumeWindowIndex;
  public long resumePosition;
  public Element element;
  public RepositoryElement repositoryElement;
  public Element subtitleTrack;
  public CourseUnit unit;
  public String moduleName;
  public String unitName;
  public boolean isBuffering = false;
  /**
   * Whole seconds accumulated across ready-state stretches; it persists for the retained
   * fragment's lifetime and is reset only in onCreate.
   */
  public int watchedSeconds = 0;
  public long bufferStartTime = 0;
  /**
   * Times each stretch in the ready state with the monotonic elapsedRealtime clock, so wall-clock
   * changes do not distort the count.
   */
  public Player.Listener playerListener = new Player.Listener() {

    @Override
    public void onPlaybackStateChanged(int playbackState) {
      // 3 is Player.STATE_READY. Any other state closes an open stretch and adds its length,
      // truncated to whole seconds; for example, 4500 ms of readiness adds 4.
      if (playbackState == 3) {
        bufferStartTime = SystemClock.elapsedRealtime();
        isBuffering = true;
      } else {
        if (isBuffering) {
          watchedSeconds += (SystemClock.elapsedRealtime() - bufferStartTime) / 1000;
          isBuffering = false;
        }
      }
    }

    // On a playback error, the hidden reload button is revealed and the controls are forced
    // visible so the user can reach it.
    @Override
    public void onPlayerError(PlaybackException error) {
      reloadButton.setVisibility(View.VISIBLE);
      playerView.showController();
    }
  };
  public PlayerView playerView;
  public VideoCourseViewModel viewModel;
  public boolean subtitlesEnabled = false;
  public TextView moduleNameView;
  public TextView unitNameView;
  public ImageButton fullscreenButton;
  public ImageButton subtitleButton;
  public ImageButton reloadButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps the player fields, resume position and watched counter across
    // configuration changes instead of recreating them.
    setRetainInstance(true);

    watchedSeconds = 0;
    // Arguments are tried in order: a course unit, then a single element, then a repository
    // element. The last path assumes the parcelable is present.
    unit = (CourseUnit) requireArguments().getSerializable("arg_unit");
    if (unit != null) {
      // Only elements with typeId 1 are candidates. The first one becomes the fallback, and the
      // first one flagged isDefault overrides it and stops the scan. For example, with types [2,
      // 1, 1(default)], the third element is chosen.
      for (Element e : unit.elements) {
        if (e.typeId != 1) {
          continue;
        }

        if (element == null) {
          element = e;
        }

        if (e.isDefault) {
          element = e;
          break;
        }
      }

      // The subtitle is the first element with transcriptType 0 in unit order, regardless of its
      // typeId. Without one, subtitleTrack stays null and the subtitle button is hidden.
      for (Element e : unit.elements) {
        if (e.transcriptType == 0) {
          subtitleTrack = e;
          break;
        }
      }

      moduleName = requireArguments().getString("arg_module_name");
      unitName = unit.name;
    } else {
      element = (Element) requireArguments().getSerializable("arg_element");
      if (element != null) {
        moduleName = getString(R.string.video_course_element);
        unitName = element.name;
      } else {
        repositoryElement = requireArguments().getParcelable("arg_repository_element");
        moduleName = getString(R.string.video_course_repository);
        unitName = repositoryElement.name;
      }
    }

    playWhenReady = true;

    dataSourceFactory = new DefaultDataSourceFactory(getContext(),
        Util.getUserAgent(getContext(), getString(R.string.app_name)));
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_video_course_player;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    view.setOnSystemUiVisibilityChangeListener(this);
    playerView = view.findViewById(R.id.video_course_simple_exo_player_view);
    // The subtitle view starts hidden unless subtitles were already toggled on, which a retained
    // instance can carry over to a new view.
    playerView.setErrorMessageProvider(new PlayerErrorMessageProvider(this, 0));
    playerView.setControllerVisibilityListener(this);
    playerView.getSubtitleView().setVisibility(
        subtitlesEnabled ? View.VISIBLE : View.GONE
    );

    moduleNameView = playerView.findViewById(R.id.player_controls_module_name);
    unitNameView = playerView.findViewById(R.id.player_controls_unit_name);
    fullscreenButton = playerView.findViewById(R.id.player_controls_fullscreen_button);
    fullscreenButton.setOnClickListener(this);
    subtitleButton = playerView.findViewById(R.id.player_controls_subtitle_button);
    subtitleButton.setOnClickListener(this);
    reloadButton = playerView.findViewById(R.id.player_controls_reload_button);
    reloadButton.setOnClickListener(this);

    moduleNameView.setText(moduleName);
    unitNameView.setText(unitName);

    viewModel = new ViewModelProvider(requireActivity())
        .get(VideoCourseViewModel.class);
    // The observer is tied to the view lifecycle, so it stops when the view is destroyed even
    // though the fragment itself is retained.
    viewModel.getFullscreen().observe(getViewLifecycleOwner(), new ViewModelObserver(this, 8));
  }

  @Override
  public void onResume() {
    super.onResume();
    subtitleButton.setVisibility(subtitleTrack != null
        ? View.VISIBLE
        : View.GONE);
  }

  @Override
  public void onStart() {
    super.onStart();
    // A new player is built on every start because onStop always releases the previous one.
    initializePlayer();
  }

  @Override
  public void onStop() {
    // Feeding a synthetic ENDED state flushes any open ready-state stretch into watchedSeconds
    // before the totals are compared.
    playerListener.onPlaybackStateChanged(Player.STATE_ENDED);
    // Half the duration in seconds: getDuration is in milliseconds, so dividing by 2000 yields
    // half. A 600000 ms video gives 300, so at least 300 watched seconds are needed.
    int secondsPlayed = (int) (player.getDuration() / 2000);
    // Marks the element as watched once enough of it has been played
    if (unit != null && element != null && !element.watched && secondsPlayed > 0
        && secondsPlayed <= watchedSeconds) {
      if (!unit.isCompleted()) {
        // A unit is marked complete locally only when it has exactly one typeId 1 video, since
        // watching that video then finishes the unit. The set is written back with setValue so
        // observers of the live data are notified.
        int commonUnitsCount = 0;
        for (Element e : unit.elements) {
          if (e.typeId == 1) {
            commonUnitsCount++;
          }
        }

        if (commonUnitsCount == 1) {
          HashSet<Integer> completedUnits = viewModel.getCompletedUnits().getValue();
          completedUnits.add(unit.id);
          viewModel.getCompletedUnits().setValue(completedUnits);
        }
      }

      // The server-side watched update runs as a background task keyed by the element id.
      new WatchedTimeTask(getContext()).execute(element.id);
    }

    // Dynamic windows such as live streams get no resume position. Non-seekable windows store
    // C.TIME_UNSET, which makes the later seekTo start at the default position.
    if (player != null) {
      playWhenReady = player.getPlayWhenReady();
      hasResumePosition = false;
      Timeline timeline = player.getCurrentTimeline();
      if (timeline != null) {
        resumeWindowIndex = player.getCurrentWindowIndex();
        Timeline.Window window = timeline.getWindow(resumeWindowIndex,
            new Timeline.Window());
        if (!window.isDynamic) {
          hasResumePosition = true;
          resumePosition =
              window.isSeekable ? player.getCurrentPosition() : C.TIME_UNSET;
        }
      }
      // The listener is detached before release so no further state callbacks reach this fragment.
      // The view is also cleared, because the next start attaches a new player.
      player.removeListener(playerListener);
      player.release();
      player = null;
      playerView.setPlayer(null);
    }
    super.onStop();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.player_controls_fullscreen_button:
        // Flips the shared flag; the host reacts through the observer registered in onViewCreated.
        viewModel.getFullscreen().setValue(!viewModel.getFullscreen().getValue());
        break;
      case R.id.player_controls_subtitle_button:
        subtitlesEnabled = !subtitlesEnabled;
        // mutate() gives this button its own drawable state, so tinting does not change other
        // users of the same icon.
        Drawable subtitleIcon = DrawableCompat.wrap(subtitleButton.getDrawable().mutate());
        if (subtitlesEnabled) {
          subtitleIcon.setTint(ContextCompat.getColor(getContext(), R.color.dls_primary));
          playerView.getSubtitleView().setVisibility(View.VISIBLE);
        } else {
          subtitleIcon.setTint(ContextCompat.getColor(getContext(), R.color.total_white));
          playerView.getSubtitleView().setVisibility(View.GONE);
        }
        subtitleButton.setImageDrawable(subtitleIcon);
        break;
      case R.id.player_controls_reload_button:
        // After a release, or before any player exists, reload simply builds a fresh one.
        if (player == null) {
          initializePlayer();
        } else {
          // Captures the current spot first. Passing false to setMediaSources below keeps the
          // player's position instead of resetting it, so the reload resumes where it failed.
          hasResumePosition = false;
          Timeline timeline = player.getCurrentTimeline();
          if (timeline != null) {
            resumeWindowIndex = player.getCurrentWindowIndex();
            Timeline.Window window = timeline.getWindow(resumeWindowIndex,
                new Timeline.Window());
            if (!window.isDynamic) {
              hasResumePosition = true;
              resumePosition =
                  window.isSeekable ? player.getCurrentPosition() : C.TIME_UNSET;
            }
          }

          player.setPlayWhenReady(playWhenReady);

          // This repeats the source construction in initializePlayer, except that setMediaSources
          // receives false here. Keep the two in step.
          String url = element != null ? element.url : repositoryElement.url;
          DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
          DefaultDrmSessionManagerProvider drmProviderFactory = new DefaultDrmSessionManagerProvider();
          DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
          MediaItem mediaItem = MediaItem.fromUri(url);
          MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
              .setDrmSessionManagerProvider(drmProviderFactory).setLoadErrorHandlingPolicy(loadErrorPolicy)
              .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
              .createMediaSource(mediaItem);

          if (subtitleTrack != null) {
            MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleTrack.url))
                .setMimeType("text/vtt").setSelectionFlags(C.SELECTION_FLAG_DEFAULT).setLanguage("sr").build();
            Objects.requireNonNull(dataSourceFactory);
            MediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                .setTreatLoadErrorsAsEndOfStream(true).createMediaSource(subtitle, 50000L);
            mediaSource = new MergingMediaSource(mediaSource, subtitleSource);
          }

          List list = Collections.singletonList(mediaSource);
          player.setMediaSources(list, false);
          player.prepare();
        }
        reloadButton.setVisibility(View.GONE);
        break;
    }
  }

  @Override
  public void onVisibilityChange(int visibility) {
    // Immersive mode is reapplied only when the controller hides while in fullscreen, so the
    // system bars disappear together with the controls.
    if (visibility == View.GONE && viewModel.getFullscreen().getValue()) {
      requireActivity().getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_IMMERSIVE
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    // A visibility of 0 means no hide flags are set, so the system bars came back. Showing the
    // controller keeps it visible together with them.
    if (visibility == 0) {
      playerView.showController();
    }
  }

  public final void initializePlayer() {
    player = new ExoPlayer.Builder(getContext())
        .build();

    // The seek is issued before any media is set. It survives only because setMediaSources is told
    // not to reset the position when a resume point exists.
    if (hasResumePosition) {
      if (resumePosition == -9223372036854775807L) {
        player.seekTo(resumeWindowIndex, C.TIME_UNSET);
      } else {
        player.seekTo(resumeWindowIndex, resumePosition);
      }
    }

    player.setPlayWhenReady(playWhenReady);

    String url = element != null ? element.url : repositoryElement.url;
    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    DefaultDrmSessionManagerProvider drmProviderFactory = new DefaultDrmSessionManagerProvider();
    DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
    MediaItem mediaItem = MediaItem.fromUri(url);
    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
        .setDrmSessionManagerProvider(drmProviderFactory).setLoadErrorHandlingPolicy(loadErrorPolicy)
        .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
        .createMediaSource(mediaItem);

    if (subtitleTrack != null) {
      MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleTrack.url))
          .setMimeType("text/vtt").setSelectionFlags(C.SELECTION_FLAG_DEFAULT).setLanguage("sr").build();
      Objects.requireNonNull(dataSourceFactory);
      MediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
          .setTreatLoadErrorsAsEndOfStream(true).createMediaSource(subtitle, 50000L);
      mediaSource = new MergingMediaSource(mediaSource, subtitleSource);
    }

    List list = Collections.singletonList(mediaSource);
    player.setMediaSources(list, !hasResumePosition);
    player.prepare();
    // The listener is added only after prepare, and onStop removes it, so each player instance has
    // exactly one registration.
    player.addListener(playerListener);
    playerView.setPlayer(player);
  }
}

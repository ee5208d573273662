package videoplayer;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import common.BaseFragment;

import com.selmetec.dls.features.videocourse.VideoCourseViewModel;
import com.selmetec.internetacademy.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import common.ViewModelObserver;

import course.CourseUnit;
import course.Element;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.sqlite.transport.y_2;

import o9.r_2;
import o9.v_2;

import q9.g0_2;

import repository.RepositoryElement;

import t7.d_2;
import t7.g1;
import t7.k0_2;
import t7.k1_2;
import t7.o_2;
import t7.u0_2;
import t7.x0_2;

import w8.a0_2;
import w8.d0_2;

import y7.c_2;

/**
 * Plays one video: a unit's chosen element, a single element, or a repository element, with an
 * optional subtitle track. It also counts watched seconds so the element can be marked as watched.
 */
public class VideoCoursePlayerFragment extends BaseFragment implements PlayerControlView.VisibilityListener, View.OnSystemUiVisibilityChangeListener, View.OnClickListener {
  public static final int FLAG_NONE = 0;

  public r_2 dataSourceFactory;
  public o_2 player;
  public boolean playWhenReady;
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
  public int watchedSeconds = 0;
  public long bufferStartTime = 0;
  /**
   * Time spent in playback state 3 is added to watchedSeconds when any other state arrives. Each
   * interval is truncated separately, so a 2.9 s stretch adds 2.
   */
  public x0_2.e_2 playerListener = new x0_2.e_2() {

    @Override
    public void K(int playbackState) {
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

    @Override
    public void R(u0_2 error) {
      reloadButton.setVisibility(View.VISIBLE);
      playerView.i();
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

  /**
   * Sources are tried in order: arg_unit, then arg_element, then arg_repository_element. The last
   * one must be present when neither of the others is given, or reading its name throws.
   */
  @Override
  public void T(Bundle savedInstanceState) {
    super.T(savedInstanceState);
    F0(true);

    G().getBoolean(R.bool.isTablet);
    watchedSeconds = 0;
    unit = (CourseUnit) v.getSerializable("arg_unit");
    if (unit != null) {
      // The first mediaType 1 element is the fallback. The first isDefault one among them wins and
      // ends the search.
      for (Element e : unit.elements) {
        if (e.mediaType != 1) {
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

      // Only the first contentType 0 element is used as subtitles, and it is taken from the unit
      // path only.
      for (Element e : unit.elements) {
        if (e.contentType == 0) {
          subtitleTrack = e;
          break;
        }
      }

      moduleName = v.getString("arg_module_name");
      unitName = unit.name;
    } else {
      element = (Element) v.getSerializable("arg_element");
      if (element != null) {
        moduleName = K(R.string.video_course_element);
        unitName = element.name;
      } else {
        repositoryElement = v.getParcelable("arg_repository_element");
        moduleName = K(R.string.video_course_repository);
        unitName = repositoryElement.name;
      }
    }

    // The first player starts playing immediately. Later players reuse the value saved when the
    // previous one was released.
    playWhenReady = true;

    dataSourceFactory = new r_2(s(),
        g0_2.E(s(), K(R.string.app_name)));
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_video_course_player;
  }

  @Override
  public void j0(View view, Bundle savedInstanceState) {
    view.setOnSystemUiVisibilityChangeListener(this);
    playerView = view.findViewById(R.id.video_course_simple_exo_player_view);
    playerView.setErrorMessageProvider(new PlayerErrorMessageProvider(this, 0));
    playerView.setControllerVisibilityListener(this);
    // subtitlesEnabled starts false, so subtitles stay hidden until the subtitle button is
    // pressed.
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

    viewModel = new ViewModelProvider(o())
        .get(VideoCourseViewModel.class);
    viewModel.getFullscreen().e(M(), new ViewModelObserver(this, 8));
  }

  @Override
  public void f0() {
    super.f0();
    // The subtitle button exists only when a subtitle track was found.
    subtitleButton.setVisibility(subtitleTrack != null
        ? View.VISIBLE
        : View.GONE);
  }

  @Override
  public void h0() {
    super.h0();
    initializePlayer();
  }

  @Override
  public void i0() {
    playerListener.g(false, 4);
    // Integer division by 2000, e.g. 600000 gives 300. Watched status needs this to be positive
    // and no larger than the accumulated watchedSeconds.
    int secondsPlayed = (int) (((g1) player).G() / 2000);
    // Marks the element as watched once enough of it has been played
    if (unit != null && element != null && !element.watched && secondsPlayed > 0
        && secondsPlayed <= watchedSeconds) {
      // A completed unit is recorded only when its mediaType 1 element is the only one.
      if (!unit.isCompleted()) {
        int commonUnitsCount = 0;
        for (Element e : unit.elements) {
          if (e.mediaType == 1) {
            commonUnitsCount++;
          }
        }

        if (commonUnitsCount == 1) {
          // The observed set is changed in place and posted again, so observers receive the same
          // instance. It must already hold a HashSet.
          HashSet<Integer> completedUnits = (HashSet<Integer>) viewModel.getCompletedUnits().d();
          completedUnits.add(unit.id);
          viewModel.getCompletedUnits().j(completedUnits);
        }
      }

      new WatchedTimeTask(s()).execute(element.id);
    }

    // The position is saved before release so the next player can seek back. If window.x is set,
    // nothing is saved.
    if (player != null) {
      playWhenReady = ((g1) player).j();
      hasResumePosition = false;
      k1_2 timeline = ((g1) player).H();
      if (timeline != null) {
        resumeWindowIndex = ((d_2) player).z();
        k1_2.d_2 window = timeline.p(resumeWindowIndex,
            new k1_2.d_2());
        if (!window.x) {
          hasResumePosition = true;
          // The value -9223372036854775807 (Long.MIN_VALUE + 1) marks a window without a usable
          // position. initializePlayer checks for it and seeks without one.
          resumePosition =
              window.w ? ((g1) player).S() : -9223372036854775807L;
        }
      }
      ((g1) player).k(playerListener);
      ((g1) player).l0();
      // Clearing the player makes the reload button build a new one instead of reusing a released
      // one.
      player = null;
      playerView.setPlayer(null);
    }
    super.i0();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.player_controls_fullscreen_button:
        viewModel.getFullscreen().j(!(Boolean) viewModel.getFullscreen().d());
        break;
      case R.id.player_controls_subtitle_button:
        subtitlesEnabled = !subtitlesEnabled;
        Drawable subtitleIcon = g0.a_2.h(subtitleButton.getDrawable().mutate());
        if (subtitlesEnabled) {
          subtitleIcon.setTint(d0.a_2.b(s(), R.color.dls_primary));
          playerView.getSubtitleView().setVisibility(View.VISIBLE);
        } else {
          subtitleIcon.setTint(d0.a_2.b(s(), R.color.total_white));
          playerView.getSubtitleView().setVisibility(View.GONE);
        }
        subtitleButton.setImageDrawable(subtitleIcon);
        break;
      case R.id.player_controls_reload_button:
        // With a live player, reload saves the position again and then replaces the media source
        // on the same instance.
        if (player == null) {
          initializePlayer();
        } else {
          hasResumePosition = false;
          k1_2 timeline = ((g1) player).H();
          if (timeline != null) {
            resumeWindowIndex = ((d_2) player).z();
            k1_2.d_2 window = timeline.p(resumeWindowIndex,
                new k1_2.d_2());
            if (!window.x) {
              hasResumePosition = true;
              resumePosition =
                  window.w ? ((g1) player).S() : -9223372036854775807L;
            }
          }

          ((g1) player).b(playWhenReady);

          // This repeats the source construction in initializePlayer, except that s0 receives
          // false here. Keep the two in step.
          String url = element != null ? element.url : repositoryElement.url;
          a8.f extractorsFactory = new a8.f();
          y_2 extractorsAdapterFactory = new y_2(extractorsFactory, 7);
          c_2 drmProviderFactory = new c_2();
          v_2 loadErrorPolicy = new v_2();
          k0_2 mediaItem = k0_2.c(url);
          Objects.requireNonNull(mediaItem.q);
          Object tag = mediaItem.q.g;
          w8.a_2 mediaSource = new d0_2(mediaItem, dataSourceFactory, extractorsAdapterFactory,
              drmProviderFactory.b(mediaItem), loadErrorPolicy, 1048576, null);

          if (subtitleTrack != null) {
            k0_2.k_2.a_2 subtitleBuilder = new k0_2.k_2.a_2(Uri.parse(subtitleTrack.url));
            subtitleBuilder.b = "text/vtt";
            subtitleBuilder.d = 1;
            subtitleBuilder.c = "sr";
            k0_2.k_2 subtitle = new k0_2.k_2(subtitleBuilder, null);
            Objects.requireNonNull(dataSourceFactory);
            w8.l0_2 subtitleSource = new w8.l0_2(null, subtitle, dataSourceFactory, 50000L,
                new v_2(), true, null, null);
            mediaSource = new a0_2(mediaSource, subtitleSource);
          }

          g1 exoPlayer = (g1) player;
          exoPlayer.s0();
          List list = Collections.singletonList(mediaSource);
          exoPlayer.s0();
          exoPlayer.d.s0(list, false);
          exoPlayer.m();
        }
        reloadButton.setVisibility(View.GONE);
        break;
    }
  }

  @Override
  public void onVisibilityChange(int visibility) {
    // Immersive mode is applied only when the controls hide while fullscreen is on. The fullscreen
    // value must be non-null here.
    if (visibility == View.GONE && (Boolean) viewModel.getFullscreen().d()) {
      o().getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_IMMERSIVE
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    // Zero means the system bars became visible again.
    if (visibility == 0) {
      playerView.i();
    }
  }

  /**
   * Seeking and playWhenReady are applied before the media source is set. The listener and view
   * are attached last.
   */
  public final void initializePlayer() {
    player = new o_2.b_2(s())
        .a();

    if (hasResumePosition) {
      if (resumePosition == -9223372036854775807L) {
        ((d_2) player).h(resumeWindowIndex, -9223372036854775807L);
      } else {
        ((g1) player).h(resumeWindowIndex, resumePosition);
      }
    }

    ((g1) player).b(playWhenReady);

    String url = element != null ? element.url : repositoryElement.url;
    a8.f extractorsFactory = new a8.f();
    y_2 extractorsAdapterFactory = new y_2(extractorsFactory, 7);
    c_2 drmProviderFactory = new c_2();
    v_2 loadErrorPolicy = new v_2();
    k0_2 mediaItem = k0_2.c(url);
    Objects.requireNonNull(mediaItem.q);
    Object tag = mediaItem.q.g;
    w8.a_2 mediaSource = new d0_2(mediaItem, dataSourceFactory, extractorsAdapterFactory,
        drmProviderFactory.b(mediaItem), loadErrorPolicy, 1048576, null);

    // The subtitle source is merged with the video so both play as one source.
    if (subtitleTrack != null) {
      k0_2.k_2.a_2 subtitleBuilder = new k0_2.k_2.a_2(Uri.parse(subtitleTrack.url));
      subtitleBuilder.b = "text/vtt";
      subtitleBuilder.d = 1;
      subtitleBuilder.c = "sr";
      k0_2.k_2 subtitle = new k0_2.k_2(subtitleBuilder, null);
      Objects.requireNonNull(dataSourceFactory);
      w8.l0_2 subtitleSource = new w8.l0_2(null, subtitle, dataSourceFactory, 50000L,
          new v_2(), true, null, null);
      mediaSource = new a0_2(mediaSource, subtitleSource);
    }

    g1 exoPlayer = (g1) player;
    exoPlayer.s0();
    List list = Collections.singletonList(mediaSource);
    exoPlayer.s0();
    exoPlayer.d.s0(list, true);
    exoPlayer.m();
    ((g1) player).O(playerListener);
    playerView.setPlayer(player);
  }
}

package app.sqlite.transport;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageButton;

import androidx.mediarouter.app.MediaRouteButton;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.video.LiveVideoActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.main.MainActivityTask;
import app.ui.ControlsBinding;
import app.ui.StatusResultHandler;
import ui.BaseActivity;

import t7.g1;
import t7.k0_2;
import t7.v0_2;
import t7.x0_2;

/**
 * A single callback object whose behaviour depends on kind. target holds the captured object, and
 * its type must match what the chosen kind casts it to. In apply, only kind 3 is the HTTP upload;
 * every other kind runs SQL.
 */
public final class TransportTask implements q9.n_2.a_2, q9.f, y7.i_2, x7.h_2.a_2, a7.c_2, qb.f, ba.f, p7.n_2.b_2, q9.n_2.b_2 {
    public final int kind;
    public final Object target;

    public TransportTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(Object p0) {
        ((y7.f.a_2) p0).e((Exception) this.target);
    }

    @Override
    public final Object apply(Object p0) {
        // Checked exceptions thrown inside the switch are rethrown unchecked through sneakyThrow,
        // because apply declares none.
        try {
            switch (this.kind) {
                case 3:
                    i7.b_2 backend = (i7.b_2) this.target;
                    i7.b_2.a_2 request = (i7.b_2.a_2) p0;
                    Objects.requireNonNull(backend);
                    ff.q.e("CctTransportBackend", "Making request to: %s", request.a);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s). The read timeout comes from
                    // the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.g);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed, so 301, 302 and 307 reach the status check below
                    // and are returned with their Location.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    // This header must stay in step with the GZIPOutputStream that wraps the body
                    // below.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str = request.c;
                    // The key header is sent only when the request carries one.
                    if (str != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                ld.a_2 encoder = backend.a;
                                j7.o_2 body = request.b;
                                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                                nd.e_2 config = ((nd.d_2) encoder).a;
                                nd.f jsonWriter = new nd.f(bufferedWriter, config.a, config.b, config.c, config.d);
                                jsonWriter.f(body, false);
                                jsonWriter.h();
                                // Flushing the buffered writer pushes pending characters into the
                                // compressor before the gzip stream is closed.
                                jsonWriter.b.flush();
                            } catch (Throwable th) {
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            // Closing the gzip stream writes its trailer and closes the underlying
                            // output stream.
                            gZIPOutputStream.close();
                        } catch (Throwable th3) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable th4) {
                                    th3.addSuppressed(th4);
                                }
                            }
                            throw th3;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e2) {
                        ff.q.h("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
                        return new i7.b_2.b_3(500, null, 0L);
                    } catch (ld.c_2 | IOException e) {
                        ff.q.h("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new i7.b_2.b_3(400, null, 0L);
                    }
                    // The status is read only after the whole body has been written and closed.
                    int responseCode = httpURLConnection.getResponseCode();
                    ff.q.o("CctTransportBackend", "Status Code: " + responseCode);
                    ff.q.o("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    ff.q.o("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    if (!(responseCode == 302 || responseCode == 301 || responseCode == 307)) {
                        // Any status other than 200 or a redirect returns just the code. The body
                        // is not read.
                        if (responseCode != 200) {
                            return new i7.b_2.b_3(responseCode, null, 0L);
                        }
                        InputStream inputStream = httpURLConnection.getInputStream();
                        i7.b_2.b_3 response;
                        try {
                            // The response is unzipped only when the server labels it gzip;
                            // otherwise it is read as is.
                            InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                            try {
                                response = new i7.b_2.b_3(responseCode, null, ((j7.m_2) j7.s_2.a(new BufferedReader(new InputStreamReader(gZIPInputStream)))).a);
                            } catch (Throwable th5) {
                                if (gZIPInputStream != null) {
                                    try {
                                        gZIPInputStream.close();
                                    } catch (Throwable th6) {
                                        th5.addSuppressed(th6);
                                    }
                                }
                                throw th5;
                            }
                            if (gZIPInputStream != null) {
                                gZIPInputStream.close();
                            }
                        } catch (Throwable th7) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable th8) {
                                    th7.addSuppressed(th8);
                                }
                            }
                            throw th7;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        return response;
                    } else {
                        // With no Location header, new URL(null) throws MalformedURLException, and
                        // it leaves apply through sneakyThrow.
                        String headerField = httpURLConnection.getHeaderField("Location");
                        return new i7.b_2.b_3(responseCode, new URL(headerField), 0L);
                    }
                // Runs the captured statement first. Then it drops every event whose num_attempts
                // is 16 or more, so rows the first statement brings to that count are removed in
                // the same call.
                default:
                    String str2 = (String) this.target;
                    ((SQLiteDatabase) p0).compileStatement(str2).execute();
                    ((SQLiteDatabase) p0).compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                    return null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void c(Object p0, q9.j_2 flags) {
        ((x0_2.c_2) p0).C((x0_2) this.target, new x0_2.d_2(flags));
    }

    @Override
    public final String d(float f, y6.a_2 axis) {
        // f is a 1-based position: f = 1.0 gives index 0, and f = 2.7 truncates to index 1. Values
        // below 1 or past the array length throw ArrayIndexOutOfBoundsException. activity.app must
        // be non-null even though the label comes from a static array.
        BaseActivity activity = (GradesStatisticsActivity) this.target;
        Objects.requireNonNull(activity.app);
        return DlsApp.statisticsLabels[((int) f) - 1];
    }

    @Override
    public final y7.g_2 b(k0_2 mediaItem) {
        // Returns the same captured object for every media item.
        return (y7.g_2) this.target;
    }

    @Override
    public final void e(int i) {
        LiveVideoActivity liveVideoActivity = (LiveVideoActivity) this.target;
        // State 1 hides the route button (GONE = 8); every other state shows it (VISIBLE = 0).
        if (i == 1) {
            ControlsBinding controlsBinding = liveVideoActivity.controlsBinding;
            if (controlsBinding != null) {
                ((MediaRouteButton) controlsBinding.mediaRouteButton).setVisibility(8);
            } else {
                // A missing binding is passed to h6.d_2.z with the field name and never falls
                // through.
                h6.d_2.z("controlsBinding");
                throw null;
            }
        } else {
            ControlsBinding controlsBinding = liveVideoActivity.controlsBinding;
            if (controlsBinding != null) {
                ((MediaRouteButton) controlsBinding.mediaRouteButton).setVisibility(0);
            } else {
                h6.d_2.z("controlsBinding");
                throw null;
            }
        }
        // States 3 and 4 call b(false) on the local player and attach castPlayer to the view.
        // Other states call b(true) and attach exoPlayer, or show the image button when there is
        // no exoPlayer.
        if (i == 3 || i == 4) {
            t7.o_2 exoPlayer = liveVideoActivity.exoPlayer;
            if (exoPlayer != null) {
                ((g1) exoPlayer).b(false);
            }
            StatusResultHandler statusResultHandler = liveVideoActivity.binding;
            if (statusResultHandler != null) {
                ((PlayerView) statusResultHandler.host).setPlayer(liveVideoActivity.castPlayer);
                return;
            } else {
                h6.d_2.z("binding");
                throw null;
            }
        } else {
            t7.o_2 exoPlayer = liveVideoActivity.exoPlayer;
            if (exoPlayer != null) {
                ((g1) exoPlayer).b(true);
                StatusResultHandler statusResultHandler2 = liveVideoActivity.binding;
                if (statusResultHandler2 != null) {
                    ((PlayerView) statusResultHandler2.host).setPlayer(liveVideoActivity.exoPlayer);
                } else {
                    h6.d_2.z("binding");
                    throw null;
                }
            } else {
                ControlsBinding controlsBinding = liveVideoActivity.controlsBinding;
                if (controlsBinding != null) {
                    ((ImageButton) controlsBinding.imageButton).setVisibility(0);
                } else {
                    h6.d_2.z("controlsBinding");
                    throw null;
                }
            }
        }
    }

    @Override
    public final void i(Object p0) {
        MainActivity mainActivity = (MainActivity) this.target;
        String str = (String) p0;
        Objects.requireNonNull(mainActivity);
        // The string is handed to a new MainActivityTask for each call.
        new MainActivityTask(mainActivity).execute(str);
    }

    @Override
    public final void invoke(Object p0) {
        ((x0_2.c_2) p0).g0(((v0_2) this.target).i.d);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so any Throwable passes through unchanged. The return
        // type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}

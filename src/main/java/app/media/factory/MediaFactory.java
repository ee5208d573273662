/*
 * Groups several unrelated callbacks in one final class whose instances differ only in the int
 * kind fixed at construction. Each interface method switches on that value to pick its behaviour,
 * and the shared constants cover kinds 0 to 15 except 4 and 11. Extractor requests always end in
 * createExtractors. The method e rebuilds a different object from a Bundle for each kind, reading
 * each field under its own key and falling back to a default when the key is absent. The remaining
 * methods never read kind: they advance a cursor, rank a codec by its name and look up the app's
 * installer.
 */
package app.media.factory;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import com.google.firebase.FirebaseCommonRegistrar;

import j8.c0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import q9.d0_2;
import q9.g0_2;

import t7.k0_2;
import t7.k1_2;
import t7.w0_2;

import u7.x_2;

import w8.n0_2;
import w8.o0_2;

import yc.j0_2;
import yc.v_2;

public final class MediaFactory implements n_2.b_2, t7.g_2.a_2, q9.n_2.b_2, a8.l_2, l8.r_2.g_2, ae.f.a_2 {

    /**
     * Shared instances, one per supported kind; because kind is final, an instance's behaviour
     * never changes after construction.
     */
    public static final MediaFactory typeZero = new MediaFactory(0);
    public static final MediaFactory typeOne = new MediaFactory(1);
    public static final MediaFactory typeTwo = new MediaFactory(2);
    public static final MediaFactory typeThree = new MediaFactory(3);
    public static final MediaFactory typeFive = new MediaFactory(5);
    public static final MediaFactory typeSix = new MediaFactory(6);
    public static final MediaFactory typeSeven = new MediaFactory(7);
    public static final MediaFactory typeEight = new MediaFactory(8);
    public static final MediaFactory typeNine = new MediaFactory(9);
    public static final MediaFactory typeTen = new MediaFactory(10);
    public static final MediaFactory typeTwelve = new MediaFactory(12);
    public static final MediaFactory typeThirteen = new MediaFactory(13);
    public static final MediaFactory typeFourteen = new MediaFactory(14);
    public static final MediaFactory typeFifteen = new MediaFactory(15);

    // Selects which behaviour each interface method performs
    public final int kind;

    public MediaFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Every branch, the default included, makes the same call, so the URI and map are ignored and
     * the result depends only on kind through createExtractors.
     */
    @Override
    public a8.h_2[] f(Uri uri, Map map) {
        switch (kind) {
            case 0:
                return createExtractors();
            case 1:
                return createExtractors();
            case 2:
                return createExtractors();
            case 3:
                return createExtractors();
            case 5:
                return createExtractors();
            case 6:
                return createExtractors();
            case 7:
                return createExtractors();
            case 8:
                return createExtractors();
            case 9:
                return createExtractors();
            case 10:
                return createExtractors();
            case 12:
                return createExtractors();
            case 13:
                return createExtractors();
            case 14:
                return createExtractors();
            case 15:
                return createExtractors();
            default:
                return createExtractors();
        }
    }

	/**
	 * Builds a fresh array on each call: kind 7 gets an empty array, kind 8 a single j8.c_2, and
	 * every other kind a single c0_2 built from fixed arguments.
	 */
	public a8.h_2[] createExtractors() {
		switch (kind) {
			case 7:
				return new a8.h_2[0];
			case 8:
				return new a8.h_2[] { new j8.c_2() };
			default:
				return new a8.h_2[] { new c0_2(1, new d0_2(0L), new j8.g_2(0), 112800) };
		}
	}

	/**
	 * Each case reads only the keys of its own target type, and any missing key takes the default
	 * passed to its getter. No shared constant here uses kind 4, so that case runs only for an
	 * instance made with the constructor.
	 */
	@Override
	public t7.g_2 e(Bundle bundle) {
		switch (kind) {
			case 1:
				return new t7.m_2(
					bundle.getInt(t7.m_2.b(0), 0),
					bundle.getInt(t7.m_2.b(1), 0),
					bundle.getInt(t7.m_2.b(2), 0));
			// Starts from the shared defaults instance, so every absent key keeps that instance's
			// value for the field. The fields n and u have no default and are left null when their
			// keys are absent.
			case 2:
				t7.g0_2 defaults = t7.g0_2.V;
				t7.g0_2.b_2 builder = new t7.g0_2.b_2();
				// The class loader taken from q9.b_2 is set before the getParcelable calls below,
				// so parcelable values are rebuilt with that loader.
				if (bundle != null) {
					ClassLoader loader = q9.b_2.class.getClassLoader();
					int v = g0_2.a;
					bundle.setClassLoader(loader);
				}
				builder.a = t7.g0_2.d(bundle.getString(t7.g0_2.f(0)), defaults.p);
				builder.b = t7.g0_2.d(bundle.getString(t7.g0_2.f(1)), defaults.q_2);
				builder.c = t7.g0_2.d(bundle.getString(t7.g0_2.f(2)), defaults.r);
				builder.d = bundle.getInt(t7.g0_2.f(3), defaults.s);
				builder.e = bundle.getInt(t7.g0_2.f(4), defaults.t);
				builder.f = bundle.getInt(t7.g0_2.f(5), defaults.u);
				builder.g = bundle.getInt(t7.g0_2.f(6), defaults.v);
				builder.h = t7.g0_2.d(bundle.getString(t7.g0_2.f(7)), defaults.x);
				builder.i = t7.g0_2.d((m8.a_2) bundle.getParcelable(t7.g0_2.f(8)), defaults.y);
				builder.j = t7.g0_2.d(bundle.getString(t7.g0_2.f(9)), defaults.z);
				builder.k = t7.g0_2.d(bundle.getString(t7.g0_2.f(10)), defaults.A);
				builder.l = bundle.getInt(t7.g0_2.f(11), defaults.B);
				ArrayList initData = new ArrayList();
				int i = 0;
				// Collects byte arrays under consecutive indexed keys and stops at the first index
				// with no value. With entries at 0 and 1 but none at 2, the list holds two arrays,
				// and an entry at 3 is never read.
				while(true) {
					byte[] initDataField = bundle.getByteArray(t7.g0_2.g(i));
					if(initDataField == null) break;
					initData.add(initDataField);
					i++;
				}
				builder.m = initData;
				builder.n = (y7.d_2) bundle.getParcelable(t7.g0_2.f(13));
				builder.o = bundle.getLong(t7.g0_2.f(14), defaults.E);
				builder.p = bundle.getInt(t7.g0_2.f(15), defaults.F);
				builder.q = bundle.getInt(t7.g0_2.f(16), defaults.G);
				builder.r = bundle.getFloat(t7.g0_2.f(17), defaults.H);
				builder.s = bundle.getInt(t7.g0_2.f(18), defaults.I);
				builder.t = bundle.getFloat(t7.g0_2.f(19), defaults.J);
				builder.u = bundle.getByteArray(t7.g0_2.f(20));
				builder.v = bundle.getInt(t7.g0_2.f(21), defaults.L);
				builder.w = q9.b_2.c(r9.b_2.u, bundle.getBundle(t7.g0_2.f(22)));
				builder.x = bundle.getInt(t7.g0_2.f(23), defaults.N);
				builder.y = bundle.getInt(t7.g0_2.f(24), defaults.O);
				builder.z = bundle.getInt(t7.g0_2.f(25), defaults.P);
				builder.A = bundle.getInt(t7.g0_2.f(26), defaults.Q);
				builder.B = bundle.getInt(t7.g0_2.f(27), defaults.R);
				builder.C = bundle.getInt(t7.g0_2.f(28), defaults.S);
				builder.D = bundle.getInt(t7.g0_2.f(29), defaults.T);
				return builder.a();
			case 3:
				// When their keys are absent, the three longs default to Long.MIN_VALUE + 1 and
				// the two floats to -Float.MAX_VALUE.
				return new k0_2.g_2(
					bundle.getLong(k0_2.g_2.c(0), -9223372036854775807L),
					bundle.getLong(k0_2.g_2.c(1), -9223372036854775807L),
					bundle.getLong(k0_2.g_2.c(2), -9223372036854775807L),
					bundle.getFloat(k0_2.g_2.c(3), -3.4028235E38f),
					bundle.getFloat(k0_2.g_2.c(4), -3.4028235E38f));
			case 4:
				return new w0_2(bundle.getFloat(w0_2.b(0), 1.0f), bundle.getFloat(w0_2.b(1), 1.0f));
			case 5: {
				int index = bundle.getInt(k1_2.b_2.g(0), 0);
				long duration = bundle.getLong(k1_2.b_2.g(1), -9223372036854775807L);
				long offset = bundle.getLong(k1_2.b_2.g(2), 0L);
				boolean flag = bundle.getBoolean(k1_2.b_2.g(3));
				Bundle stateBundle = bundle.getBundle(k1_2.b_2.g(4));
				// A nested bundle under key 4 is decoded through x8.a_2.x; without it, the shared
				// x8.a_2.v is used.
				x8.a_2 state = stateBundle != null ? (x8.a_2) x8.a_2.x.e(stateBundle) : x8.a_2.v;
				k1_2.b_2 period = new k1_2.b_2();
				// Fills the new instance through i, passing null for the first two arguments and
				// the boolean read under key 3 last, although it was read fourth.
				period.i(null, null, index, duration, offset, state, flag);
				return period;
			}
			case 12: {
				o0_2 meta = o0_2.s;
				// Rebuilds the list from the parcelable list stored under key "0", which is the
				// radix-36 string of 0, then copies it into a correctly typed array.
				List groupList = q9.b_2.b(
					n0_2.s,
					bundle.getParcelableArrayList(Integer.toString(0, Character.MAX_RADIX)),
					j0_2.t
				);
				return new o0_2((n0_2[]) groupList.toArray(new n0_2[0]));
			}
			case 13:
				CharSequence text = bundle.getCharSequence(c9.a_2.c(0));
				CharSequence text_final = text != null ? text : null;
				Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(c9.a_2.c(1));
				Layout.Alignment textAlignment_final = textAlignment != null ? textAlignment : null;
				Layout.Alignment multilineAlignment = (Layout.Alignment) bundle.getSerializable(c9.a_2.c(2));
				Layout.Alignment multilineAlignment_final = multilineAlignment != null ? multilineAlignment : null;
				Bitmap bitmap = (Bitmap) bundle.getParcelable(c9.a_2.c(3));
				Bitmap bitmap_final = bitmap != null ? bitmap : null;
				// Line and its type are read only as a pair. If either key 4 or key 5 is missing,
				// both keep their defaults of -Float.MAX_VALUE and Integer.MIN_VALUE.
				float line = -3.4028235E38f;
				int lineType = Integer.MIN_VALUE;
				if (bundle.containsKey(c9.a_2.c(4))) {
					if (bundle.containsKey(c9.a_2.c(5))) {
						line = bundle.getFloat(c9.a_2.c(4));
						lineType = bundle.getInt(c9.a_2.c(5));
					}
				}
				int lineAnchor = bundle.containsKey(c9.a_2.c(6)) ? bundle.getInt(c9.a_2.c(6)) : Integer.MIN_VALUE;
				float position = bundle.containsKey(c9.a_2.c(7)) ? bundle.getFloat(c9.a_2.c(7)) : -3.4028235E38f;
				int positionAnchor = bundle.containsKey(c9.a_2.c(8)) ? bundle.getInt(c9.a_2.c(8)) : Integer.MIN_VALUE;
				// Size and its type use the same pairing under keys 10 and 9: one key present
				// without the other leaves both at their defaults.
				float size = -3.4028235E38f;
				int textSizeType = Integer.MIN_VALUE;
				if (bundle.containsKey(c9.a_2.c(10))) {
					if (bundle.containsKey(c9.a_2.c(9))) {
						size = bundle.getFloat(c9.a_2.c(10));
						textSizeType = bundle.getInt(c9.a_2.c(9));
					}
				}
				float verticalType = bundle.containsKey(c9.a_2.c(11)) ? bundle.getFloat(c9.a_2.c(11)) : -3.4028235E38f;
				float shearDegrees = bundle.containsKey(c9.a_2.c(12)) ? bundle.getFloat(c9.a_2.c(12)) : -3.4028235E38f;
				boolean windowColorSet = bundle.containsKey(c9.a_2.c(13));
				// An absent window color falls back to a fixed default, and windowColorSet also
				// gates the flag below.
				int windowColor = windowColorSet ? bundle.getInt(c9.a_2.c(13)) : -16777216;
				// The flag only counts when a color value is present as well
				boolean verticalType_final = bundle.getBoolean(c9.a_2.c(14), false) && windowColorSet;
				int rubyPosition = bundle.containsKey(c9.a_2.c(15)) ? bundle.getInt(c9.a_2.c(15)) : Integer.MIN_VALUE;
				// Unlike the other optional floats, this one defaults to 0 rather than
				// -Float.MAX_VALUE.
				float shearDegrees_final = bundle.containsKey(c9.a_2.c(16)) ? bundle.getFloat(c9.a_2.c(16)) : 0;
				return new c9.a_2(
					text_final,
					textAlignment_final,
					multilineAlignment_final,
					bitmap_final,
					line,
					lineType,
					lineAnchor,
					position,
					positionAnchor,
					textSizeType,
					size,
					verticalType,
					shearDegrees,
					verticalType_final,
					windowColor,
					rubyPosition,
					shearDegrees_final,
					null);
			// Among the shared constants, this case is reached by kinds 0, 6 to 10, 14 and 15.
			// Entries from the list under key "0" go into a map keyed by each entry's p field.
			default: {
				m9.k_2 defaultInstance = m9.k_2.q;
				List entryList = q9.b_2.b(
					m9.k_2.a_2.r,
					bundle.getParcelableArrayList(Integer.toString(0, Character.MAX_RADIX)),
					j0_2.t
				);
				v_2.a_2 mapBuilder = new v_2.a_2<>(4);
				for (int entryIndex = 0; entryIndex < ((j0_2) entryList).s; entryIndex++) {
					m9.k_2.a_2 entry = (m9.k_2.a_2) ((j0_2) entryList).get(entryIndex);
					mapBuilder.c(entry.p, entry);
				}
				return new m9.k_2(mapBuilder.a());
			}
		}
	}

    @Override
    public void c(Object metricsBuilder, q9.j_2 entry) {
        x_2 metrics = (x_2) metricsBuilder;
    }

    /**
     * Advances the cursor by one row and returns whether that row exists, boxed as a Boolean.
     */
    @Override
    public Object apply(Object db) {
        return ((Cursor) db).moveToNext();
    }

    /**
     * Ranks a codec by its name: either of the two fixed prefixes scores 1, and the one exact name
     * scores -1 only while g0_2.a is below 26. Any other name scores 0. The prefix test runs
     * first, so a prefixed name never reaches the -1 case.
     */
    @Override
    public int b(Object format) {
        l8.n_2 codecInfo = (l8.n_2) format;
        Pattern pattern = l8.r_2.a;
        final String name = codecInfo.a;
        return (name.startsWith("OMX.google") || name.startsWith("c2.android")) ?
                1 :
                g0_2.a < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
    }

    /**
     * Returns an empty string when the package manager reports no installer for this package;
     * otherwise the installer name is passed through FirebaseCommonRegistrar.a.
     */
    @Override
    public String d(Object context) {
        String installerPackageName = ((Context) context).getPackageManager().getInstallerPackageName(((Context) context).getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }
}

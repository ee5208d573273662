/*
 * Groups several callbacks in one final class whose instances differ only in the int kind fixed at
 * construction, with shared constants for kinds 1, 2, 3, 5 and 8 to 11. Extractor requests always
 * go through createExtractors, and e rebuilds a different object from a Bundle for each kind. The
 * method apply reads a single long from a cursor, and d names the device type from its system
 * features.
 */
package app.media.factory;

import a3.StringBuilderUtil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import q9.t_2;

import t7.a1_2;
import t7.g0_2;
import t7.h0_2;
import t7.h1_2;
import t7.j1_2;
import t7.k0_2;
import t7.k1_2;
import t7.t0_2;
import t7.u0_2;

import w8.n0_2;

import yc.j0_2;
import yc.u_2;

public final class MiscFactory implements n_2.b_2, t7.g_2.a_2, y7.g_2.b_2, a8.l_2, ae.f.a_2  {

	public static final MiscFactory typeOne = new MiscFactory(1);
	public static final MiscFactory typeTwo = new MiscFactory(2);
	public static final MiscFactory typeThree = new MiscFactory(3);
	public static final MiscFactory typeFive = new MiscFactory(5);
	public static final MiscFactory typeEight = new MiscFactory(8);
	public static final MiscFactory typeNine = new MiscFactory(9);
	public static final MiscFactory typeTen = new MiscFactory(10);
	public static final MiscFactory typeEleven = new MiscFactory(11);

	// Selects which behaviour each interface method performs
	public final int kind;

	public MiscFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public Object apply(Object o) {
		// Reads column 0 of the next row as a long, or returns 0 when the cursor has no further
		// row; the value is boxed as a Long.
		Cursor cursor = (Cursor) o;
		h7.b_2 unused = n_2.t;
		long version = 0L;
		if(cursor.moveToNext()) {
			version = cursor.getLong(0);
		}
		return version;
	}

	/**
	 * Kinds 6, 7 and 8 each get their own single extractor. Every other kind, including each
	 * shared constant except 8, gets a j8.a_2.
	 */
	public a8.h_2[] createExtractors() {
		switch(kind) {
			case 6:
				return new a8.h_2[] { new b8.a_2(0) };
			case 7:
				return new a8.h_2[] { new f8.d_2(0) };
			case 8:
				return new a8.h_2[] { new h8.g_2(0) };
			default:
				return new a8.h_2[] { new j8.a_2() };
			}
	}

	@Override
	public a8.h_2[] f(Uri uri, Map map) {
		switch(kind) {
			case 0:
				return createExtractors();
			case 1:
				return createExtractors();
			case 2:
				return createExtractors();
			case 3:
				return createExtractors();
			case 4:
				return createExtractors();
			case 5:
				return createExtractors();
			case 6:
				return createExtractors();
			case 7:
				return createExtractors();
			case 8:
				return createExtractors();
			default:
				return createExtractors();
			}
	}

	@Override
	public t7.g_2 e(Bundle bundle) {
		switch(kind) {
			case 1: {
				t7.g_2.a_2<k0_2.e_2> creator = k0_2.d_2.u;
				k0_2.d_2.a_2 builder = new k0_2.d_2.a_2();
				// Start must be non-negative, which is checked through t_2.a before the value is
				// stored.
				long start = bundle.getLong(k0_2.d_2.b(0), 0L);
				t_2.a(start >= 0L);
				builder.a = start;
				// Long.MIN_VALUE marks an unset end
				long end = bundle.getLong(k0_2.d_2.b(1), Long.MIN_VALUE);
				// End is accepted only when it is that marker or non-negative; -1, for instance,
				// fails the check.
				t_2.a(end == Long.MIN_VALUE || end >= 0L);
				builder.b = end;
				builder.c = bundle.getBoolean(k0_2.d_2.b(2), false);
				builder.d = bundle.getBoolean(k0_2.d_2.b(3), false);
				builder.e = bundle.getBoolean(k0_2.d_2.b(4), false);
				return builder.a();
			}
			case 2:
				 return new u0_2(bundle);
			case 3:
				 t7.g_2.a_2<a1_2> listener = a1_2.p;
				// A missing type key yields -1, which falls to the default and throws, as does any
				// value outside 0 to 3.
				int ratingTypeInt = bundle.getInt(Integer.toString(0, Character.MAX_RADIX), -1);
				switch(ratingTypeInt) {
					case 0:
						 return h0_2.s.e(bundle);
					case 1:
						 return t0_2.r.e(bundle);
					case 2:
						 return h1_2.s.e(bundle);
					case 3:
						 return j1_2.s.e(bundle);
					default:
						 throw new IllegalArgumentException(StringBuilderUtil.r(44, "Encountered unknown rating type: ", ratingTypeInt));
				}
			case 4:
				u_2 groupsField = k1_2.b(k1_2.d_2.J, u2.e_2.j(bundle, k1_2.t(0)));
				u_2 historyField_final = k1_2.b(k1_2.b_2.w, u2.e_2.j(bundle, k1_2.t(1)));
				int[] timeline = bundle.getIntArray(k1_2.t(2));
				// Without a stored array, the order defaults to the identity over the group count:
				// three groups give [0, 1, 2].
				if(timeline == null) {
					int trackGroupsNumberField = 0;
					int contentDurationField = ((j0_2) groupsField).s;
					timeline = new int[contentDurationField];
					while(trackGroupsNumberField < contentDurationField) {
						// The array index is evaluated before the post-increment, so each slot
						// receives its own index.
						timeline[trackGroupsNumberField] = trackGroupsNumberField++;
					}
				}
				return new k1_2.c_2(groupsField, historyField_final, timeline);
			// Among the shared constants, this case is reached by kinds 5 and 8 to 11. The formats
			// stored under key "0" become the array passed to n0_2.
			default: {
				t7.g_2.a_2<n0_2> creator = n0_2.s;
				List formatList = q9.b_2.b(g0_2.W, bundle.getParcelableArrayList(Integer.toString(0, Character.MAX_RADIX)), j0_2.t);
				return new n0_2((g0_2[]) formatList.toArray(new g0_2[0]));
			}
		}
	}

	@Override
	public void a() {
		int value = y7.h_2.a;
	}

	@Override
	public String d(Object context) {
        // The checks run in a fixed order, so a device reporting several features gets the first
        // match. Automotive is tested only from SDK 23 and embedded only from SDK 26, and no match
        // gives an empty string.
        int sdkInt = Build.VERSION.SDK_INT;
        if (((Context) context).getPackageManager().hasSystemFeature("android.hardware.type.television")) return "tv";
        if (((Context) context).getPackageManager().hasSystemFeature("android.hardware.type.watch")) return "watch";
        if (sdkInt >= 23 && ((Context) context).getPackageManager().hasSystemFeature("android.hardware.type.automotive")) return "auto";
        return sdkInt >= 26 && ((Context) context).getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }
    
}

/*
 * One class implements several single-method callback interfaces. The fixed kind of each static
 * instance picks the branch taken in apply, e and invoke, while the other methods ignore it. apply
 * reads cursor or statement results, e rebuilds objects from Bundles with defaults for missing
 * keys, and invoke sends calls to a listener.
 */
package app.sqlite.transport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import t7.f0_2;
import t7.l1;
import t7.x0_2;

import w8.n0_2;

public final class ValueMapper implements a7.d_2, p7.n_2.b_2, q9.n_2.a_2, t7.g_2.a_2, a8.l_2, r8.g_2.a_2, p9.g_2, ae.f.a_2 {
    public static final ValueMapper BATCH_MAPPER = new ValueMapper(5);
    public static final ValueMapper BUNDLE_DECODER_A = new ValueMapper(10);
    public static final ValueMapper BUNDLE_DECODER_B = new ValueMapper(11);
    public static final ValueMapper BUNDLE_DECODER_C = new ValueMapper(12);
    public static final ValueMapper BUNDLE_DECODER_D = new ValueMapper(13);
    public static final ValueMapper BUNDLE_DECODER_E = new ValueMapper(14);
    public static final ValueMapper CURSOR_MAPPER = new ValueMapper(8);
    public static final ValueMapper DEFAULT_WRITER = new ValueMapper(1);
    public static final ValueMapper EVENT_LIST_READER = new ValueMapper(2);
    public static final ValueMapper FIRST_ROW_MAPPER = new ValueMapper(0);
    public static final ValueMapper ROW_COUNTER = new ValueMapper(6);
    public static final ValueMapper SETTINGS_READER = new ValueMapper(4);
    public static final ValueMapper STATUS_TRANSFORMER = new ValueMapper(3);
    /**
     * Set once at construction. Values a switch does not name fall to that switch's default
     * branch.
     */
    public final int kind;

    public ValueMapper(int i) {
        this.kind = i;
    }

    /**
     * Returns the codec info's h field when it is set, otherwise the string form of its a field.
     */
    public final String a(o9.m_2 codecInfo) {
        String str = codecInfo.h;
        return str == null ? codecInfo.a.toString() : str;
    }

    @Override
    public Object apply(Object input) {
        // Kind 0 calls a0 on the input. Kind 2 reads every remaining cursor row into a list. Every
        // other kind returns the first column of the next row as a Long, or null when the cursor
        // has no more rows.
        switch (this.kind) {
            case 0:
                return ((p1.f) input).a0();
            case 2:
                Cursor cursor = (Cursor) input;
                ArrayList arrayList = new ArrayList();
                // Rows are read from the cursor's current position onward, and an exhausted cursor
                // yields an empty list. Per row, column 1 goes to b, column 2 goes through
                // s7.a_2.b to c, and column 3 is Base64 text.
                while (cursor.moveToNext()) {
                    k7.i_2.a_2 builder = k7.i_2.a();
                    builder.b(cursor.getString(1));
                    builder.c(s7.a_2.b(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    byte[] bytes = null;
                    if (string != null) {
                        // Flag 0 is Base64.DEFAULT, and malformed text throws
                        // IllegalArgumentException. A null column leaves bytes null.
                        bytes = Base64.decode(string, 0);
                    }
                    k7.b_2.b_3 contextBuilder = (k7.b_2.b_3) builder;
                    contextBuilder.b = bytes;
                    arrayList.add(contextBuilder.a());
                }
                return arrayList;
            default:
                Cursor cursor2 = (Cursor) input;
                if (cursor2.moveToNext()) {
                    return Long.valueOf(cursor2.getLong(0));
                }
                return null;
        }
    }

    @Override
    public String c(float f, z6.j_2 entry, int i, g7.g_2 handler) {
        // Rounds the entry's value to the nearest integer and appends a percent sign, so 42.6
        // becomes "43%" and 42.5 also gives "43%".
        int round = Math.round(entry.a());
        StringBuilder sb = new StringBuilder();
        sb.append(round);
        sb.append("%");
        return sb.toString();
    }

    @Override
    public String d(Object obj) {
        // Returns the target SDK level as decimal text, or an empty string when the context has no
        // application info.
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public t7.g_2 e(Bundle bundle) {
        // Kinds 6, 7 and 11 each decode their own type; any other kind uses the default branch.
        switch (this.kind) {
            case 6:
                n0_2 trackGroup = (n0_2) q9.b_2.c(n0_2.s, bundle.getBundle(l1.a_2.b(0)));
                Objects.requireNonNull(trackGroup);
                int[] intArray = bundle.getIntArray(l1.a_2.b(1));
                // Missing arrays default to trackGroup.p zeros or falses, so they match the
                // group's length; a missing index defaults to -1.
                if (intArray == null) {
                    intArray = new int[trackGroup.p];
                }
                int i4 = bundle.getInt(l1.a_2.b(2), -1);
                boolean[] booleanArray = bundle.getBooleanArray(l1.a_2.b(3));
                if (booleanArray == null) {
                    booleanArray = new boolean[trackGroup.p];
                }
                return new l1.a_2(trackGroup, intArray, i4, booleanArray);
            case 7:
                // Each missing key falls back to its default, giving 0, 0, 1 and 1 in order.
                int i5 = bundle.containsKey(v7.d_2.c(0)) ? bundle.getInt(v7.d_2.c(0)) : 0;
                int i6 = bundle.containsKey(v7.d_2.c(1)) ? bundle.getInt(v7.d_2.c(1)) : 0;
                int i7 = bundle.containsKey(v7.d_2.c(2)) ? bundle.getInt(v7.d_2.c(2)) : 1;
                int i8 = bundle.containsKey(v7.d_2.c(3)) ? bundle.getInt(v7.d_2.c(3)) : 1;
                return new v7.d_2(i5, i6, i7, i8, null);
            case 11:
                // Missing long or boolean keys read as 0 and false through Bundle's defaults, and
                // the int defaults to -1.
                long j = bundle.getLong(x8.a_2.a_3.d(0));
                int i = bundle.getInt(x8.a_2.a_3.d(1), -1);
                ArrayList arrayList = (ArrayList) bundle.getParcelableArrayList(x8.a_2.a_3.d(2));
                int[] intArray2 = bundle.getIntArray(x8.a_2.a_3.d(3));
                long[] longArray = bundle.getLongArray(x8.a_2.a_3.d(4));
                long j2 = bundle.getLong(x8.a_2.a_3.d(5));
                boolean z = bundle.getBoolean(x8.a_2.a_3.d(6));
                // Missing arrays or a missing Uri list become empty arrays, and the list is copied
                // into a Uri array.
                if (intArray2 == null) {
                    intArray2 = new int[0];
                }
                Uri[] uriArr = arrayList == null ? new Uri[0] : (Uri[]) arrayList.toArray(new Uri[0]);
                if (longArray == null) {
                    longArray = new long[0];
                }
                return new x8.a_2.a_3(j, i, intArray2, uriArr, longArray, j2, z);
            default:
                int i2 = bundle.getInt(m9.e_2.f.b(0), -1);
                int[] intArray3 = bundle.getIntArray(m9.e_2.f.b(1));
                int i3 = bundle.getInt(m9.e_2.f.b(2), -1);
                boolean z2 = true;
                // z2 is false when either int is negative, including when its key is missing and
                // -1 is used; that flag is passed to q9.t_2.a. The int array must be present, or
                // requireNonNull throws.
                if (i2 < 0 || i3 < 0) {
                    z2 = false;
                }
                q9.t_2.a(z2);
                Objects.requireNonNull(intArray3);
                return new m9.e_2.f(i2, intArray3, i3);
        }
    }

    @Override
    public a8.h_2[] f(Uri uri, Map map) {
        // Ignores the uri and map and returns g's result.
        return g();
    }

    public a8.h_2[] g() {
        // Builds a new one-element array on each call.
        return new a8.h_2[]{new h8.e_2(0, null, null, Collections.emptyList())};
    }

    @Override
    public void invoke(Object p0) {
        // The input must be an x0_2.c_2. Kind 5 calls R with a value built from f0_2(1) and 1003;
        // kind 4 and every other kind call y.
        switch (this.kind) {
            case 4:
                ((x0_2.c_2) p0).y();
                return;
            case 5:
                ((x0_2.c_2) p0).R(t7.n_2.d(new f0_2(1), 1003));
                return;
            default:
                ((x0_2.c_2) p0).y();
                return;
        }
    }

    @Override
    public boolean b(int i, int i2, int i3, int i4, int i5) {
        // Always returns false, whatever its five arguments.
        return false;
    }
}

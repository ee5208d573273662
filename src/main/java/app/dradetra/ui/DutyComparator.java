/*
 * Orders z6.j_2 objects by the value of their b(), using Kotlin's null-tolerant compareValues.
 */
package app.dradetra.ui;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DutyComparator<T> implements Comparator<T> {
	@Override
	public final int compare(final T a, final T b) {
		return ComparisonsKt.compareValues(((z6.j_2) a).b(), ((z6.j_2) b).b());
	}
}

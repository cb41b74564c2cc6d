/*
 * Provides many unrelated orderings behind one Comparator, chosen by kind. Each branch casts both
 * arguments to the type it expects, so mixing types throws ClassCastException. Some branches
 * reverse the order by comparing the second argument against the first, and kind 6 builds nested
 * comparators of kinds 9 and 10.
 */
package app.util3

import com.google.common.collect.w_2
import com.google.common.collect.y_2
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import entries.OrderedEntry
import items.IndexedItem
import items.PriorityItem
import keys.KeyedItem
import layout.measure.FlushOutboxContinuation
import media.RatedEntry
import messaging.MessageEntry
import ranking.CandidateOrderings
import ranking.ComparableOption
import ranking.LeadOption
import ranking.QualityCandidate
import ranking.ScoredOption
import records.ScoreRecord
import sampling.Sample
import shared.ValueRange
import tracking.TimedEntry
import tracking.WrappedEntry
import java.io.File
import java.util.Collections

/** Comparator whose ordering rule is selected by [kind]. */
class MultiComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (kind) {
            0 -> {
                val a1 = o1 as ByteArray
                val a2 = o2 as ByteArray
                // Shorter arrays sort first whatever their content; equal-length arrays compare
                // byte by byte as signed values, for example [1, 2] against [1, 5] returns 2 - 5 =
                // -3.
                return if (a1.size != a2.size) {
                    a1.size - a2.size
                } else {
                    for (i in a1.indices) {
                        if (a1[i] != a2[i]) {
                            return a1[i] - a2[i]
                        }
                    }
                    0
                }
            }
            1 -> {
                // The arguments are swapped, so order is the reverse of priority's natural order.
                val a0 = o2 as PriorityItem
                val a1 = o1 as PriorityItem
                return a0.priority.compareTo(a1.priority)
            }
            2 -> {
                val a0 = o1 as IndexedItem
                val a1 = o2 as IndexedItem
                return a0.index.compareTo(a1.index)
            }
            3 -> {
                val a0 = o2 as androidx.media3.common.b_2
                val a1 = o1 as androidx.media3.common.b_2
                return a1.j - a0.j
            }
            4 -> {
                val a0 = o1 as Int
                val a1 = o2 as Int
                // A value of -1 sorts before every other value and equals only itself; other
                // values compare by difference, for example compare(3, 7) returns -4 and
                // compare(5, -1) returns 1.
                var z = -1
                if (a0 == -1) {
                    if (a1 == -1) {
                        z = 0
                    }
                } else {
                    z = if (a1 == -1) 1 else a0 - a1
                }
                return z
            }
            5 -> {
                val list1 = o1 as List<*>
                val list2 = o2 as List<*>
                // Only the first element of each list decides the order; an empty list throws
                // IndexOutOfBoundsException.
                val big1 = list1[0] as ScoredOption
                val big2 = list2[0] as ScoredOption
                return big1.score.compareTo(big2.score)
            }
            6 -> {
                val list1 = o1 as List<*>
                val list2 = o2 as List<*>
                // Takes each list's maximum under kind 9 and under kind 10 and feeds them, with
                // both list sizes, into the chained comparison; an empty list makes
                // Collections.max throw NoSuchElementException.
                val large1 = Collections.max(list1, MultiComparator(9)) as QualityCandidate
                val large2 = Collections.max(list2, MultiComparator(9)) as QualityCandidate
                return w_2.f(QualityCandidate.compare(large1, large2)).a(list1.size, list2.size).b(Collections.max(list1, MultiComparator(10)) as QualityCandidate, Collections.max(list2, MultiComparator(10)) as QualityCandidate, MultiComparator(10)).e()
            }
            7 -> {
                // Each list's natural maximum is cast to ComparableOption and those two maxima
                // alone decide the order.
                return (Collections.max(o1 as List<Comparable<Any>>) as ComparableOption).compareWith(Collections.max(o2 as List<Comparable<Any>>) as ComparableOption)
            }
            8 -> {
                return ((o1 as List<*>)[0] as LeadOption).compareWith((o2 as List<*>)[0] as LeadOption)
            }
            9 -> {
                return QualityCandidate.compare(o1 as QualityCandidate, o2 as QualityCandidate)
            }
            10 -> {
                val a0 = o1 as QualityCandidate
                val a1 = o2 as QualityCandidate
                // The ordering depends on the first argument only: VALUE_ORDERING when it is both
                // eligible and supported, otherwise the result of VALUE_ORDERING.a().
                val ordering = (if (a0.eligible && a0.supported) CandidateOrderings.VALUE_ORDERING else CandidateOrderings.VALUE_ORDERING.a())
                return y_2.a.b(a0.primaryValue, a1.primaryValue, ordering).b(a0.secondaryValue, a1.secondaryValue, ordering).e()
            }
            11 -> {
                return (o1 as Sample).position - (o2 as Sample).position
            }
            12 -> {
                val a0 = o1 as Sample
                val a1 = o2 as Sample
                return a0.weight.compareTo(a1.weight)
            }
            13 -> {
                val a0 = o1 as FlushOutboxContinuation
                val a1 = o2 as FlushOutboxContinuation
                val firstDepth = a0.owner.layer.depth
                val secondDepth = a1.owner.layer.depth
                // Lower owner layer depth sorts first; within one depth, order() breaks the tie.
                return if (firstDepth == secondDepth) a0.order().compareTo(a1.order()) else firstDepth.compareTo(secondDepth)
            }
            14 -> {
                val a0 = o1 as ValueRange
                val a1 = o2 as ValueRange
                // Orders ranges by span, end minus start, narrowest first; for example a range
                // from 2 to 10 (span 8) precedes one from 0 to 12 (span 12).
                return (a0.end as Number).toInt() - (a0.start as Number).toInt() - ((a1.end as Number).toInt() - (a1.start as Number).toInt())
            }
            15 -> {
                return com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence.d(o1 as File, o2 as File)
            }
            16 -> {
                return CrashlyticsReportPersistence.c(o1 as File, o2 as File)
            }
            17 -> {
                return InAppMessageStreamManager.u(o1 as MessageEntry, o2 as MessageEntry)
            }
            18 -> {
                val a0 = o1 as OrderedEntry
                val a1 = o2 as OrderedEntry
                return a0.order.compareTo(a1.order)
            }
            19 -> {
                val a0 = o1 as RatedEntry
                val a1 = o2 as RatedEntry
                // The arguments are swapped, so the highest rating comes first.
                return a1.rating.compareTo(a0.rating)
            }
            20 -> {
                val a0 = o1 as WrappedEntry
                val a1 = o2 as WrappedEntry
                return a0.inner.rank.compareTo(a1.inner.rank)
            }
            21 -> {
                return ((o1 as TimedEntry).timestamp).compareTo((o2 as TimedEntry).timestamp)
            }
            22 -> {
                val a1 = o1 as ScoreRecord
                val a2 = o2 as ScoreRecord
                // Descending by secondaryScore, with ties broken ascending by key and then by
                // subKey.
                var i = a2.secondaryScore.compareTo(a1.secondaryScore)
                if (i == 0) {
                    i = a1.key.compareTo(a2.key)
                    if (i == 0) {
                        i = a1.subKey.compareTo(a2.subKey)
                    }
                }
                return i
            }
            23 -> {
                val a1 = o1 as ScoreRecord
                val a2 = o2 as ScoreRecord
                // Fully descending: primaryScore, then key, then subKey, each with the arguments
                // swapped.
                var i = a2.primaryScore.compareTo(a1.primaryScore)
                if (i == 0) {
                    i = a2.key.compareTo(a1.key)
                    if (i == 0) {
                        i = a2.subKey.compareTo(a1.subKey)
                    }
                }
                return i
            }
            else -> {
                val a0 = o1 as KeyedItem
                val a1 = o2 as KeyedItem
                // Every kind not matched above orders KeyedItems ascending by order, then by key.
                var i = a0.order.compareTo(a1.order)
                return if (i == 0) a0.key.compareTo(a1.key) else i
            }
        }
    }
}

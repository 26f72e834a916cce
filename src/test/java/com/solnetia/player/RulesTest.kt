/*
 * Calls the rules behind the screens directly, with no activity: isNewerVersion, M3uParser.parse,
 * and the WatchProgressStore, HistoryStore and FavoritesStore stores reached through the
 * Robolectric context. Each test pins down boundary cases.
 */
package com.solnetia.player

import com.solnetia.player.data.local.FavoritesStore
import com.solnetia.player.data.local.HistoryStore
import com.solnetia.player.data.local.WatchProgressStore
import com.solnetia.player.data.remote.isNewerVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the screens rest on: version order, M3U lines, resume threshold, history and favourites. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun versionsCompareByNumericParts() {
        // Parts compare as numbers, so 13 beats 9 where a plain string compare would not.
        assertTrue(isNewerVersion("2.13", "2.9"))
        assertTrue(isNewerVersion("2.13.1", "2.13"))
        assertFalse(isNewerVersion("2.13", "2.13"))
        // A missing part counts as zero, so 2.13 and 2.13.0 are the same version.
        assertFalse(isNewerVersion("2.13", "2.13.0"))
        assertFalse(isNewerVersion("2.9", "2.13"))
        assertTrue(isNewerVersion("3", "2.99"))
    }

    @Test
    fun m3uTitlesComeFromExtinfOrTheUrl() {
        // Three entries: a titled EXTINF, an EXTINF with an empty title followed by a blank line,
        // and a URL preceded only by an EXTVLCOPT option.
        val list = "#EXTM3U\n#EXTINF:-1 tvg-id=\"uno\",Uno\nhttp://h/1.m3u8\n#EXTINF:-1,\n\nhttp://h/2.ts\n" +
            "#EXTVLCOPT:x\nhttp://h/dir/3.m3u8\n"
        val entries = M3uParser.parse(list.byteInputStream())
        // The empty title falls back to Canal, and the entry with no EXTINF takes its title from
        // the last URL segment.
        assertEquals(listOf("Uno", "Canal", "3.m3u8"), entries.map { it.title })
        assertEquals(listOf("http://h/1.m3u8", "http://h/2.ts", "http://h/dir/3.m3u8"), entries.map { it.uri })
    }

    @Test
    fun resumeOnlyBetweenTenSecondsAndNinetyFivePercent() {
        // Positions are in milliseconds against a 100 000 ms length; 10 000 is exactly ten seconds
        // and is refused.
        WatchProgressStore.save(context, "a", 10_000, 100_000)
        assertNull(WatchProgressStore.significantPositionOrNull(context, "a"))
        // Exactly 95 percent is refused, while 94 percent is kept.
        WatchProgressStore.save(context, "a", 95_000, 100_000)
        assertNull(WatchProgressStore.significantPositionOrNull(context, "a"))
        WatchProgressStore.save(context, "a", 94_000, 100_000)
        assertEquals(94_000L, WatchProgressStore.significantPositionOrNull(context, "a"))
        // A URI that was never saved has no position.
        assertNull(WatchProgressStore.significantPositionOrNull(context, "b"))
    }

    @Test
    fun historyKeepsOneEntryPerUriAndTheNewest25() {
        // Thirty plays, then u20 played again under a new title: its old entry goes and it moves
        // to the front, so 25 remain, namely again, c30 to c21 and c19 to c6.
        for (i in 1..30) HistoryStore.addPlayed(context, MediaEntry("c$i", "", "u$i"))
        HistoryStore.addPlayed(context, MediaEntry("again", "", "u20"))
        val all = HistoryStore.getAll(context)
        assertEquals(25, all.size)
        assertEquals(listOf("again", "c30", "c29"), all.take(3).map { it.title })
        assertEquals(1, all.count { it.uri == "u20" })
    }

    @Test
    fun favouritesNeedAnIdAndKeepTheKind() {
        // The fourth argument is the id; an entry without one is refused and nothing is stored.
        assertFalse(FavoritesStore.toggle(context, MediaEntry("sin id", "", "u")))
        assertTrue(FavoritesStore.getAll(context).isEmpty())
        assertTrue(FavoritesStore.toggle(context, MediaEntry("Peli", "", "u", "7", kind = MediaKind.MOVIE)))
        assertEquals(MediaKind.MOVIE, FavoritesStore.getAll(context).single().kind)
        assertTrue(FavoritesStore.isFavorite(context, "7"))
        // Toggling the same id again removes it, even though this entry carries no kind.
        assertFalse(FavoritesStore.toggle(context, MediaEntry("Peli", "", "u", "7")))
        assertFalse(FavoritesStore.isFavorite(context, "7"))
    }
}

/*
 * Tests two grouped adapters, one that caches its row structure and one that works positions out
 * from the groups, and also the group mode of an XRecyclerView fed by a DefaultXRvLiveDataProvide.
 * Each group is laid out as a header row, then its children, then a footer row, so groups() gives
 * seven rows: H:g0, a, b, F:g0, H:g1, c, F:g1. Rows are read back from the variables each
 * RecordingBinding was given, and adapter changes are read from a Notifications observer
 * registered after the first layout. Tests change a group's child list in place and pair that with
 * a notify call; the no-structure test notifies before it removes.
 */
package lib.rv

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.rv.ap.ClickListener
import lib.rv.core.DefaultXRvLiveDataProvide
import lib.rv.group.Group2RecyclerViewAdapter
import lib.rv.group.Group2RecyclerViewAdapterNoStructure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupAdapterTest {
    /**
     * children is a mutable ArrayList so tests can add and remove children in place through
     * getGroup(i).children.
     */
    data class Group(val name: String, val children: ArrayList<String>)

    /**
     * Headers, footers and children all use the same ROW layout, so a row's kind shows only in
     * which binding variable was set on it.
     */
    class GroupAdapter : Group2RecyclerViewAdapter<Group, String>() {
        override fun getHeaderLayout(viewType: Int) = ROW
        override fun getFooterLayout(viewType: Int) = ROW
        override fun getChildLayout(viewType: Int) = ROW
        /**
         * Hands back the group's own list, so the tests' in-place edits are what the adapter reads
         * on its next notify or layout.
         */
        override fun getChildrenList(group: Group) = group.children
    }

    /**
     * Same layouts as GroupAdapter on the other base class, so both can be checked against the
     * same expected positions.
     */
    class NoStructureAdapter : Group2RecyclerViewAdapterNoStructure<Group, String>() {
        override fun getHeaderLayout(viewType: Int) = ROW
        override fun getFooterLayout(viewType: Int) = ROW
        override fun getChildLayout(viewType: Int) = ROW
        override fun getChildrenList(g: Group) = g.children
    }

    /** The notifications an adapter sends, as "insert 3 1" and the like. */
    class Notifications : RecyclerView.AdapterDataObserver() {
        /**
         * One entry per callback, in arrival order; tests clear it, drop from it or index into it
         * to check only the later notifications.
         */
        val seen = mutableListOf<String>()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { seen += "insert $positionStart $itemCount" }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { seen += "remove $positionStart $itemCount" }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { seen += "change $positionStart $itemCount" }
    }

    /**
     * Builds fresh lists on each call, so a second setGroupList starts again from all seven rows
     * instead of from earlier edits.
     */
    private fun groups() = listOf(Group("g0", arrayListOf("a", "b")), Group("g1", arrayListOf("c")))

    /** What each shown row's binding was given: H:group, the child, F:group. */
    private fun RecyclerView.shownRows(): List<String> {
        // Runs pending main-looper work so the latest notifications are laid out before the
        // children are read.
        idle()
        // Only attached child views are read, so with more rows than fit, the result is a prefix:
        // 9 of 13 rows in notificationsKeepTheStructuresInStep.
        return (0 until childCount).map {
            // TestRowMapper gives every ROW view a RecordingBinding; the !! fails the test if a
            // row was not inflated through data binding.
            val v = DataBindingUtil.getBinding<RecordingBinding>(getChildAt(it))!!.variables
            (v[BR.g2Header] as Group?)?.let { g -> "H:${g.name}" } ?: (v[BR.g2Footer] as Group?)?.let { g -> "F:${g.name}" } ?: v[BR.g2c] as String
        }
    }

    /**
     * The first layout has run by the time this returns, so an observer registered afterwards sees
     * only the changes the test makes.
     */
    private fun shown(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val host = newHost()
        return RecyclerView(host.context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            host.addView(this)
            idle()
        }
    }

    @Test
    fun groupPagesShowInXRecyclerViewWithTheirClickListeners() {
        val provide = DefaultXRvLiveDataProvide()
        val adapter = GroupAdapter()
        val header = ClickListener { _, _ -> }
        val child = ClickListener { _, _ -> }
        val footer = ClickListener { _, _ -> }
        // The adapter and the three group click listeners are set in the config block, before any
        // page arrives.
        val xrv = newXrv(provide) {
            setAdapter(adapter)
            setClickGroupHeaderListener(header)
            setClickGroupChildListener(child)
            setClickGroupFooterListener(footer)
        }
        provide.getLoadMoreEventOb()
        // Refreshing with true replaces the list; the two groups fill seven rows.
        provide.refreshGroup2Page(true, groups())
        assertEquals(listOf("H:g0", "a", "b", "F:g0", "H:g1", "c", "F:g1"), xrv.getRv().shownRows())
        // Children 0 to 2 are H:g0, a and b, so index 0 is a header binding and index 1 is a child
        // binding.
        val bindings = (0..2).map { DataBindingUtil.getBinding<RecordingBinding>(xrv.getRv().getChildAt(it))!!.variables }
        assertSame(header, bindings[0][BR.g2HeaderClick])
        assertSame(child, bindings[1][BR.g2cClick])
        val footerBinding = DataBindingUtil.getBinding<RecordingBinding>(xrv.getRv().getChildAt(3))!!
        assertSame(footer, footerBinding.variables[BR.g2FooterClick])

        // Refreshing with false appends: g2 adds a header, d and a footer, taking the count from 7
        // to 10.
        provide.refreshGroup2Page(false, listOf(Group("g2", arrayListOf("d"))))
        assertEquals(listOf("g0", "g1", "g2"), xrv.getGroupList<Group>().map { it.name })
        assertEquals(10, xrv.getItemCount())
        assertSame(adapter, xrv.getGroup2Adapter())

        // After the group command with code 22 and an empty list, the count is 0 and no rows are
        // shown.
        provide.sendGroupAdapterCommand(XRvGroupCommand(22, emptyList()))
        assertEquals(0, xrv.getItemCount())
        assertEquals(0, xrv.getRv().shownRows().size)
    }

    @Test
    fun positionsFollowTheCachedStructures() {
        val adapter = GroupAdapter()
        adapter.setGroupList(groups())
        shown(adapter)
        // 0 H:g0, 1 a, 2 b, 3 F:g0, 4 H:g1, 5 c, 6 F:g1
        val types = (0..6).map { adapter.judgeType(it) }
        val (h, c, f) = Triple(Group2RecyclerViewAdapter.TYPE_HEADER, Group2RecyclerViewAdapter.TYPE_CHILD, Group2RecyclerViewAdapter.TYPE_FOOTER)
        assertEquals(listOf(h, c, c, f, h, c, f), types)
        // Position 7 is one past the last row; judgeType throws instead of returning a type.
        assertThrows(IndexOutOfBoundsException::class.java) { adapter.judgeType(7) }
        // Positions 0 and 3 are g0's header and footer, 4 and 6 are g1's, and 7 is past the end,
        // which gives -1.
        assertEquals(listOf(0, 0, 1, 1, -1), listOf(0, 3, 4, 6, 7).map { adapter.getGroupPositionByPosition(it) })
        // Row 2 is b, child 1 of g0. Row 0 is a header, so it gives -1. Row 5 is c, child 0 of g1.
        // Group 2 does not exist, so it gives -1.
        assertEquals(listOf(1, -1, 0, -1), listOf(adapter.getChildPositionByPosition(0, 2), adapter.getChildPositionByPosition(0, 0),
            adapter.getChildPositionByPosition(1, 5), adapter.getChildPositionByPosition(2, 5)))
        // A missing child (1, 1) or a missing group header (2) gives -1.
        // getPositionByGroupPosition returns 6 for g1 but -3 for the missing group 2, not -1.
        assertEquals(listOf(4, 3, 5, -1, -1, 6, -3), listOf(adapter.getPositionForGroupHeader(1), adapter.getPositionForGroupFooter(0),
            adapter.getPositionForChild(1, 0), adapter.getPositionForChild(1, 1), adapter.getPositionForGroupHeader(2),
            adapter.getPositionByGroupPosition(1), adapter.getPositionByGroupPosition(2)))
        // g0 counts header, a, b and footer as 4; groups 0 and 1 together count 4 + 3 = 7.
        assertEquals(listOf(4, 7), listOf(adapter.countGroupItem(0), adapter.countGroupRangeItem(0, 2)))
        // Rows 1 and 3 belong to g0 and row 4 to g1; row 9 is past the end and gives group -1.
        assertEquals(listOf(0, 0, 1, -1), listOf(1, 3, 4, 9).map { adapter.getPositionInfoByPosition(it).groupPosition })
        assertEquals("g0", adapter.getPositionInfoByPosition(1).groupModel!!.name)
        // Children are found by value: a at row 1, c at row 5; x is absent and gives -1.
        assertEquals(listOf(1, 5, -1), listOf("a", "c", "x").map { adapter.getPositionByChild(it) })
    }

    @Test
    fun notificationsKeepTheStructuresInStep() {
        val adapter = GroupAdapter()
        adapter.setGroupList(groups())
        val rv = shown(adapter)
        val notes = Notifications().also { adapter.registerAdapterDataObserver(it) }

        // The child list is changed first and notified after, so the notify call sees the list
        // that already holds b2.
        adapter.getGroup(0).children.add("b2")
        // b2 is child 2 of g0, so it goes in at row 3 (after header 0, a 1, b 2); rows 4 to 8,
        // from F:g0 to F:g1, are reported as changed, 5 rows.
        adapter.notifyChildInserted(0, 2)
        assertEquals(listOf("insert 3 1", "change 4 5"), notes.seen)
        // With the cached structure updated, g1's header moves from 4 to 5.
        assertEquals(5, adapter.getPositionForGroupHeader(1))
        notes.seen.clear()

        adapter.getGroup(0).children.removeAt(0)
        // Removing a, at row 1, leaves 7 rows; rows 1 to 6 (b through F:g1) are reported as
        // changed.
        adapter.notifyChildRemoved(0, 0)
        assertEquals(listOf("remove 1 1", "change 1 6"), notes.seen)
        // g1's three rows now start at 4. b2, child 1 of g0, is at row 2 once a is gone.
        adapter.notifyGroupChanged(1)
        adapter.notifyChildChanged(0, 1)
        assertEquals(listOf("change 4 3", "change 2 1"), notes.seen.drop(2))
        // Two groups of three rows each are added at the end, row 7, taking the count from 7 to
        // 13.
        adapter.addAndNotifyGroupInserted(listOf(Group("g2", arrayListOf("d")), Group("g3", arrayListOf("e"))))
        assertEquals("insert 7 6", notes.seen[4])
        assertEquals(listOf("H:g0", "b", "b2", "F:g0", "H:g1", "c", "F:g1", "H:g2", "d"), rv.shownRows())
        assertEquals(13, adapter.itemCount)
    }

    @Test
    fun removeCRemovesAChildAndTheEmptiedGroupOnlyWhenAsked() {
        val adapter = GroupAdapter()
        adapter.setGroupList(groups())
        val rv = shown(adapter)
        // By default only the child's row goes; g1 keeps its header and footer even with no
        // children.
        adapter.removeC("c")
        assertEquals(listOf("H:g0", "a", "b", "F:g0", "H:g1", "F:g1"), rv.shownRows())

        // Reset to fresh groups, and let the layout settle before the next change.
        adapter.setGroupList(groups())
        rv.shownRows()
        // With this set, taking out g1's only child removes g1 itself, both from the group list
        // and from the rows.
        adapter.setChildEmptyRemoveHeader()
        adapter.removeC("c")
        assertEquals(listOf("H:g0", "a", "b", "F:g0"), rv.shownRows())
        assertEquals(listOf("g0"), adapter.getGroupList().map { it.name })
        // A null child is not found, and removeC reports false.
        assertEquals(false, adapter.removeC(null))
    }

    @Test
    fun noStructureAdapterComputesTheSamePositionsFromTheGroups() {
        val adapter = NoStructureAdapter()
        adapter.setGroupList(groups())
        val rv = shown(adapter)
        assertEquals(listOf("H:g0", "a", "b", "F:g0", "H:g1", "c", "F:g1"), rv.shownRows())
        // The row-type constants come from this adapter's own class.
        val (h, c, f) = Triple(Group2RecyclerViewAdapterNoStructure.TYPE_HEADER, Group2RecyclerViewAdapterNoStructure.TYPE_CHILD, Group2RecyclerViewAdapterNoStructure.TYPE_FOOTER)
        assertEquals(listOf(h, c, c, f, h, c, f), (0..6).map { adapter.judgeType(it) })
        assertThrows(IndexOutOfBoundsException::class.java) { adapter.judgeType(7) }
        assertEquals(listOf(0, 0, 1, 1, -1), listOf(0, 3, 4, 6, 7).map { adapter.getGroupPositionByPosition(it) })
        assertEquals(listOf(1, -1, 0, -1), listOf(adapter.getChildPositionByPosition(0, 2), adapter.getChildPositionByPosition(0, 0),
            adapter.getChildPositionByPosition(1, 5), adapter.getChildPositionByPosition(2, 5)))
        // Header, footer, child and group lookups give the same values as for the cached adapter.
        assertEquals(listOf(4, 3, 5, 6, -3), listOf(adapter.getPositionForGroupHeader(1), adapter.getPositionForGroupFooter(0),
            adapter.getPositionForChild(1, 0), adapter.getPositionByGroupPosition(1), adapter.getPositionByGroupPosition(2)))
        // c belongs to g1, so its group position is 1.
        assertEquals(1, adapter.getGroupPositionByChild("c"))
        // Here groupModel is left null for the child row at 5.
        assertNull(adapter.getPositionInfoByPosition(5).groupModel)
        assertEquals(listOf(1, 5, -1), listOf("a", "c", "x").map { adapter.getPositionByChild(it) })

        adapter.setChildEmptyRemoveHeader()
        adapter.removeC("c")
        assertEquals(listOf("H:g0", "a", "b", "F:g0"), rv.shownRows())
    }

    @Test
    fun noStructureNotificationsCountOnlyTheChildrenAndEveryNewGroup() {
        val adapter = NoStructureAdapter()
        adapter.setGroupList(groups())
        val rv = shown(adapter)
        val notes = Notifications().also { adapter.registerAdapterDataObserver(it) }
        // As with notifyGroupRemoved, the rows are announced while the children are still there.
        adapter.notifyChildRangeRemoved(0, 1, 5)
        adapter.getGroup(0).children.removeAt(1)
        // Once b is gone, only a is left at row 1, which gives remove 1 1; the list is cleared
        // afterwards.
        adapter.notifyChildrenRemoved(0)
        adapter.getGroup(0).children.clear()
        assertEquals(listOf("H:g0", "F:g0", "H:g1", "c", "F:g1"), rv.shownRows())
        // Five rows are left (H:g0, F:g0, H:g1, c, F:g1), so the two new groups go in at 5 with 6
        // rows, 11 in all.
        adapter.addAndNotifyGroupInserted(listOf(Group("g2", arrayListOf("d")), Group("g3", arrayListOf("e"))))
        // Change notifications are filtered out; only removals and insertions are checked here.
        assertEquals(listOf("remove 2 1", "remove 1 1", "insert 5 6"), notes.seen.filterNot { it.startsWith("change") })
        assertEquals(11, rv.also { it.shownRows() }.adapter!!.itemCount)
    }
}

/*
 * Supplies one pager page per entry of the delta map, in the map's iteration order. getItem builds
 * a fresh fragment whose arguments carry that entry's key, its delta and a multi-type flag.
 * instantiateItem and destroyItem keep a position-indexed cache of the attached fragments, which
 * getFragmentAt reads.
 */
package app.privacy.ui

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lanrilor.privacy.changeNotification.ChangeSet
import com.lanrilor.privacy.ui.DmChangeType

class DeviceManagementDetailChangeFragmentAdapter(
    fragmentMgr: FragmentManager,
    behavior: Int,
    private val dmDeltaMap: Map<String, ChangeSet.Delta>,
    private val context: Context
) : FragmentStatePagerAdapter(fragmentMgr, behavior) {

    private val fragments: SparseArray<DeviceManagementDetailChangeCommonFragment> = SparseArray()
    /**
     * Computed once at construction; it tells every page whether other change types are shown
     * beside it.
     */
    private val multiType = dmDeltaMap.size > 1

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // After this, getFragmentAt returns null for this position until instantiateItem caches it again.
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return dmDeltaMap.size
    }

    /**
     * Position indexes the map's entry list, as getPageTitle does with the key list, so both
     * resolve the same entry; for a two-entry map, position 1 yields the second key and its delta.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = DeviceManagementDetailChangeCommonFragment()
        fragment.arguments = Bundle().apply {
            putParcelable(
                "DM_CHANGE_DELTA",
                dmDeltaMap.toList()[position].second
            )
            putString(
                "DM_CHANGE_TYPE",
                dmDeltaMap.toList()[position].first
            )
            putBoolean(
                "DM_CHANGE_IS_MULTI_TYPE",
                multiType
            )
        }
        return fragment
    }

    // Page titles are shown only when more than one change type exists
    override fun getPageTitle(position: Int): CharSequence? {
        return dmDeltaMap.keys.toList().takeIf { it.size > 1 }?.let {
            // The key must be the name of a DmChangeType constant, otherwise valueOf throws
            // IllegalArgumentException.
            DmChangeType.valueOf(it[position]).d(context)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass returns a saved fragment when one exists and otherwise calls getItem; the
        // cast assumes every page is this fragment type.
        val fragment =
            super.instantiateItem(container, position) as DeviceManagementDetailChangeCommonFragment
        fragments.put(position, fragment)
        return fragment
    }

    fun getFragmentAt(position: Int): DeviceManagementDetailChangeCommonFragment? {
        return fragments[position]
    }
}

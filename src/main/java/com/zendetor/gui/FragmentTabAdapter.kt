/*
 * Keeps an ordered list of fragments and their tab titles for a ViewPager, serving each page by
 * position. Pages may be added after the pager is attached. startUpdate records the pager the
 * first time it updates. Later addFragment calls then refresh it and raise its offscreen limit so
 * every page stays alive.
 */
package com.zendetor.gui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class FragmentTabAdapter<F : Fragment> : FragmentPagerAdapter {

    /**
     * Only the visible fragment is moved to RESUMED; the others stay STARTED.
     */
    constructor(manager: FragmentManager) : super(
        manager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    )

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    private val fragments = ArrayList<F>()
    private val titles = ArrayList<CharSequence>()
    private var primaryItem: F? = null
    private var viewPager: ViewPager? = null
    /**
     * Always true, so the offscreen limit follows the page count: with three pages it becomes 3.
     */
    private val keepAllPages = true

    fun addFragment(fragment: F, title: CharSequence?) {
        this.fragments.add(fragment)
        this.titles.add(title ?: "")
        // Until startUpdate has captured the pager, only the two lists change.
        viewPager?.apply {
            notifyDataSetChanged()
            offscreenPageLimit = if (keepAllPages) fragments.size else 1
        } ?: return
    }

    override fun getItem(position: Int): F {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Ids come from the fragment instance's hash code, so an id follows the instance rather than
     * its position.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        if (primaryItem !== item) {
            this.primaryItem = item as F?
        }
    }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
        if (container is ViewPager) {
            this.viewPager = container
            this.viewPager?.offscreenPageLimit = if (keepAllPages) this.fragments.size else 1
        }
    }
}

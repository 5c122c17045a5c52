// Stand-in for RollViewPager's OnItemClickListener: told which banner page was tapped.
package com.jude.rollviewpager;

public interface OnItemClickListener {

    /** position is the real page index, not the looped one. */
    void onItemClick(int position);
}

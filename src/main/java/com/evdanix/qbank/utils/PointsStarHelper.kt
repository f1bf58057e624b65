/*
 * Turns scores from 0 to 100 into whole-number strings and paints five star ImageViews on the view
 * holders of three points adapters. formatScore pins the edge ranges so that nonzero scores never
 * read 0 and scores under 100 never read 100. setStarRating works out which of the three holder
 * types it received, resets the stars for partial ratings and then marks the leading stars as
 * selected. Both functions sit in a companion object and keep no state between calls.
 */
package com.evdanix.qbank.utils

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.adpater.points.QbankPointOneAdapter
import com.evdanix.qbank.adpater.points.QbankPointThreeAdapter
import com.evdanix.qbank.adpater.points.QbankPointTwoAdapter

class PointsStarHelper {
    /**
     * Callers use PointsStarHelper.formatScore and PointsStarHelper.setStarRating on the class
     * name, with no instance created.
     */
    companion object {
        /**
         * Maps a score between 0 and 100 to a whole-number string. For example, 0.0 gives "0", 0.4
         * gives "1", 42.5 gives "43", 99.6 gives "99" and 100.0 gives "100".
         */
        fun formatScore(score: Double): String {
            // Stays at this initial value when the score matches none of the branches below.
            var scoreStr: String = ""
            // The comparison is exact, so only a true zero reads "0"; 0.0001 falls to the next
            // branch and reads "1".
            if (score == 0.0) {
                scoreStr = "0"
            } else if (score > 0 && score < 1.5) {
                // Small nonzero scores are raised to "1" so they never round down to "0".
                scoreStr = "1"
            } else if (score >= 1.5 && score < 98.5) {
                // Math.round rounds half up and returns a Long, so the text has no decimal point.
                // This range yields 2 through 98; for example, 1.5 gives "2" and 98.49 gives "98".
                scoreStr = Math.round(score).toString()
            } else if (score >= 98.5 && score < 100) {
                // Math.round would give 99 or 100 here, so pinning the result to "99" keeps 99.7
                // from showing as "100".
                scoreStr = "99"
            } else if (score == 100.0) {
                // Only an exact 100.0 reads "100".
                scoreStr = "100"
            }
            // Negative scores, scores above 100 and NaN match no branch and return the initial
            // value.
            return scoreStr
        }

        /**
         * Paints star1 to star5 on a holder from one of the three points adapters according to
         * rating. Each holder class has its own branch with identical logic, and any other holder
         * type is left untouched.
         */
        fun setStarRating(rating: Int, viewHolder: RecyclerView.ViewHolder) {
            // The is check smart casts viewHolder, which makes this holder's own star1 to star5
            // fields reachable inside the branch.
            if (viewHolder is QbankPointOneAdapter.PointsOneViewHolder) {
                // Ratings 1 to 4 first reset all five stars to the unselected image and then set
                // the leading stars as selected, so a recycled holder shows no stars from its
                // previous binding. Ratings outside 0..5 change nothing.
                if (rating in 1..4) {
                    // The reset has to run before the when; run after it, it would undo the stars
                    // just selected. Without it, a holder last shown with 5 stars and then rebound
                    // with 2 would keep star3 to star5 selected.
                    clearStars(viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5)
                }
                // The reset has already left every star unselected, so each case from 1 to 4 only
                // sets the stars that must be selected.
                when (rating) {
                    // Rating 0 writes the unselected image to all five stars itself, which is why
                    // 0 lies outside the reset range.
                    0 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star5.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                    }
                    // One star selected; star2 to star5 are unselected.
                    1 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    // Stars one and two selected; star3 to star5 are unselected.
                    2 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    // First three selected; star4 and star5 are unselected.
                    3 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    // First four selected; star5 is unselected.
                    4 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    // Rating 5 overwrites all five stars with the selected image, so it needs no
                    // reset either.
                    5 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star5.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                }
            } else if (viewHolder is QbankPointTwoAdapter.PointsTwoViewHolder) {
                // Same mapping as PointsOneViewHolder. Ratings 1 to 4 clear the higher stars.
                if (rating in 1..4) {
                    // With rating 3, this call first unselects all five stars, and the when below
                    // then reselects star1 to star3.
                    clearStars(viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5)
                }
                when (rating) {
                    // For zero stars, each of the five gets the unselected image directly.
                    0 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star5.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                    }
                    1 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    2 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    4 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    // All five stars are selected, and any earlier state is overwritten.
                    5 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star5.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                }
            } else if (viewHolder is QbankPointThreeAdapter.PointsThreeViewHolder) {
                // Same mapping again for PointsThreeViewHolder, with the same reset for
                // ratings 1 to 4.
                if (rating in 1..4) {
                    // Each branch repeats the mapping for its own holder type, so any change to it
                    // has to be made in all three branches.
                    clearStars(viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5)
                }
                when (rating) {
                    0 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                        viewHolder.star5.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
                    }
                    1 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    2 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    4 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                    // A rating of 5 after an earlier rating of 2 turns star3 to star5 to selected
                    // without any reset.
                    5 -> {
                        viewHolder.star1.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                        viewHolder.star5.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_sel)
                    }
                }
            }

        }

        /** Sets each of the given stars to the unselected image. */
        private fun clearStars(vararg stars: ImageView) {
            // Because the parameter is vararg, one call covers all five ImageViews, and each of
            // them gets the same unselected drawable.
            stars.forEach { it.setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor) }
        }
    }
}

/*
 * Lists the gifts the user has earned and routes each one to a redeem screen. The presenter drives
 * the screen through the AcquiredAwardView callbacks: loading, content, empty, network and error
 * states, and showAcquiredAwards, which copies the list into the adapter's backing list. Requests
 * the presenter starts are registered through addDisposable and disposed with the activity. The
 * list is reloaded on restart so that a gift received on a redeem screen shows its new state.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.presenter.AcquiredAwardPresenter
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The gifts earned by clocking in (奖品库), opened from the clock-in page. A gift not yet received
 * opens its redeem page: a physical gift (giftType 3) the address form, the others the QQ form; a
 * received one opens the same page with what was entered. Coupons show their code; expired gifts
 * only say so.
 */
class AcquiredAwardActivity : ClockBaseActivity(), AcquiredAwardView {

    private lateinit var presenter: AcquiredAwardPresenter
    private lateinit var awardRv: RecyclerView
    private lateinit var emptyTv: TextView
    private lateinit var loadingLayout: LoaddingLayout
    /**
     * Backing list read by AwardAdapter. Only showAcquiredAwards changes it, and it always
     * replaces the whole contents.
     */
    private val awards = ArrayList<AcquiredAward>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_acquired_award)
        awardRv = findViewById(R.id.clock_acquired_award_rv)
        emptyTv = findViewById(R.id.clock_acquired_award_empty_tv)
        loadingLayout = findViewById(R.id.clock_acquired_award_loading)
        findViewById<View>(R.id.clock_back_iv).setOnClickListener { finish() }
        // Tapping the loading layout asks the presenter to load again.
        loadingLayout.setOnClickListener { presenter.reload() }
        awardRv.layoutManager = LinearLayoutManager(this)
        awardRv.adapter = AwardAdapter()
        // The presenter is created after the views, adapter and listeners are set up, so its first
        // callbacks find them ready.
        presenter = AcquiredAwardPresenter(this)
        presenter.loadAcquiredAwards()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from a redeem page: the gift may be received now.
        presenter.reload()
    }

    override fun addDisposable(disposable: Disposable) {
        trackDisposable(disposable)
    }

    override fun showLoading() {
        loadingLayout.showLoading()
    }

    override fun showContent() {
        loadingLayout.showContent()
        emptyTv.visibility = View.GONE
        awardRv.visibility = View.VISIBLE
    }

    override fun showNoData() {
        loadingLayout.showContent()
        awardRv.visibility = View.GONE
        emptyTv.visibility = View.VISIBLE
    }

    override fun showNoNetwork() {
        // Hides the list so that only the loading layout's network-error state is visible.
        awardRv.visibility = View.GONE
        loadingLayout.showNetworkError()
    }

    override fun showError() {
        awardRv.visibility = View.GONE
        loadingLayout.showError()
    }

    /**
     * The list is cleared and refilled rather than reassigned, because the adapter reads this same
     * list object. An empty result switches to the empty text, while a non-empty one changes no
     * visibility here.
     */
    override fun showAcquiredAwards(awards: List<AcquiredAward>) {
        this.awards.clear()
        this.awards.addAll(awards)
        awardRv.adapter?.notifyDataSetChanged()
        if (awards.isEmpty()) showNoData()
    }

    private fun openAward(award: AcquiredAward) {
        // A gift counts as received when its status equals USE_STATE_ALREADY_USE; the redeem
        // screens get this flag so they can show what was entered.
        val received = award.status == AcquiredAward.USE_STATE_ALREADY_USE
        // GIFT_TYPE_GOODS goes to the goods form, and every other type goes to the QQ form.
        if (award.giftType == AcquiredAward.GIFT_TYPE_GOODS) {
            ConvertGoodsActivity.start(this, award.giftId, award.giftName, received)
        } else {
            ConvertQqActivity.start(this, award.giftId, award.giftName, received)
        }
    }

    private inner class AwardAdapter : RecyclerView.Adapter<AwardHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AwardHolder =
            AwardHolder(LayoutInflater.from(parent.context).inflate(R.layout.clock_item_acquired_award, parent, false))

        override fun getItemCount(): Int = awards.size

        override fun onBindViewHolder(holder: AwardHolder, position: Int) {
            val award = awards[position]
            holder.image.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(award.giftImg))
            holder.name.text = award.giftName
            // Coupon rows show their code, or an empty string when it is null. Other rows show
            // expireTime, a millisecond time, as a yyyy-MM-dd date in the device's time zone.
            holder.info.text = if (award.giftType == AcquiredAward.GIFT_TYPE_COUPIN) {
                getString(R.string.clock_award_coupon_code_format, award.couponCode ?: "")
            } else {
                getString(R.string.clock_award_expire_format, SimpleDateFormat("yyyy-MM-dd").format(Date(award.expireTime)))
            }
            // Clears any listener left over from a recycled row, because only the last branch
            // below installs a new one.
            holder.action.setOnClickListener(null)
            // itemType 2 is checked first, so an expired coupon still shows the disabled expired
            // label instead of being hidden.
            when {
                award.itemType == 2 -> {
                    holder.action.visibility = View.VISIBLE
                    holder.action.isEnabled = false
                    holder.action.setText(R.string.clock_award_expired)
                }
                // Coupons get no action button, since their code is already shown in the info
                // text.
                award.giftType == AcquiredAward.GIFT_TYPE_COUPIN -> holder.action.visibility = View.GONE
                else -> {
                    holder.action.visibility = View.VISIBLE
                    holder.action.isEnabled = true
                    // Only the label depends on status; both states open the same redeem page
                    // through openAward.
                    holder.action.setText(if (award.status == AcquiredAward.USE_STATE_ALREADY_USE) R.string.clock_award_received else R.string.clock_award_receive)
                    holder.action.setOnClickListener { openAward(award) }
                }
            }
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does no further lookups.
     */
    private class AwardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.clock_acquired_award_sdv)
        val name: TextView = itemView.findViewById(R.id.clock_acquired_award_name_tv)
        val info: TextView = itemView.findViewById(R.id.clock_acquired_award_info_tv)
        val action: TextView = itemView.findViewById(R.id.clock_acquired_award_action_tv)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AcquiredAwardActivity::class.java))
        }
    }
}

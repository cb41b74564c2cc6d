package org.draranor.cross_promo.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import app.dialog3.MessageDialogFragment as ConfirmDialog
import app.dialog3.MessageDialogListener
import org.draranor.cross_promo.R
import org.draranor.cross_promo.helpers.LanviTecType

/**
 * House rewarded ad: the promoted app is shown for [REWARD_SECONDS] seconds, then the reward is
 * earned (result OK). Leaving earlier asks for confirmation and ends without the reward.
 */
class RewardedAdActivity : InterstitialAdActivity(), MessageDialogListener {
    var countDownTimer: CountDownTimer? = null
    var rewardEarned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val counter = findViewById<TextView>(R.id.tvRewardCountdown)
        countDownTimer = object : CountDownTimer(REWARD_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                counter?.text = getString(R.string.lanvitec_reward_in_seconds, ((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                rewardEarned = true
                setResult(RESULT_OK)
                counter?.setText(R.string.lanvitec_reward_earned)
            }
        }.start()
    }

    /** The interruption dialog's positive answer leaves without the reward; the negative one starts the countdown again. */
    override fun onMessageDialogButtonClicked(which: Int) {
        if (which == 0) finish() else countDownTimer?.start()
    }

    override fun adType(): LanviTecType = LanviTecType.CROSS_REWARDED_AD

    /** As the close button: leaves at once once the reward is earned, otherwise asks first. */
    override fun handleBackPress() {
        countDownTimer?.cancel()
        if (rewardEarned) {
            finish()
        } else {
            val dialog = ConfirmDialog()
            dialog.arguments = Bundle().apply {
                putString("title", getString(R.string.interruption_dialog_title))
                putString("message", getString(R.string.interruption_dialog_message))
                putString("positive", getString(R.string.interruption_dialog_positive))
                putString("negative", getString(R.string.interruption_dialog_negative))
            }
            dialog.show(supportFragmentManager, "confirm_dialog")
        }
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val requestCode = 4107
        const val REWARD_SECONDS = 5
    }
}

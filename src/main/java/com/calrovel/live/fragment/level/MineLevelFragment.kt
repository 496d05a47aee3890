/*
 * Shows the current user's level page. On every resume it asks the view model for that user's
 * level, and the observer registered in observeLiveData renders each result into the level text,
 * experience values, avatar and a circular progress bar. The back button closes the hosting
 * activity.
 */
package com.calrovel.live.fragment.level

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager

import kotlinx.android.synthetic.main.fragment_my_level.*

@NBSInstrumented
class MineLevelFragment : BaseFragment<LevelViewModel>(), View.OnClickListener {
    override fun initView(rootView: View?) {
        btn_back.setOnClickListener(this)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_my_level
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeLiveData() {
        // With the fragment as lifecycle owner, updates stop once it is destroyed; null values are
        // skipped.
        viewModel.getLevelInfo.observe(this, Observer {
            it?.let {
                showLevel(it)
            }
        })
    }


    override fun initData(argments: Bundle?) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            com.kuaimao.video.R.id.btn_back -> {
                activity?.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requesting here refreshes the level each time the page returns to the foreground, not
        // just once.
        viewModel.requestLevelInfo(UserInfoManager.getUserIdtoString())
    }


    private fun showLevel(levelModel: LevelModel) {
        tv_mylevel.setText(
            String.format(
                "LV %s",
                levelModel.lev
            )
        )
        tv_my_ex_value.setText(levelModel.exp)
        GlideHelper.loadAvatar(
            iv_mine_avatar,
            EnvironmentConfig.STATIC + levelModel.avatar
        )
        tv_mylevel_need.text = levelModel.nextexp
        // Progress is exp as a share of exp plus nextexp, so exp 30 and nextexp 70 give 30 * 100 /
        // 100 = 30 percent.
        val percent = (levelModel.exp.toFloat() * 100) / (levelModel.exp.toFloat() + levelModel.nextexp.toFloat())
        circle_progress_bar.setProgress(
            percent
        )

    }
}

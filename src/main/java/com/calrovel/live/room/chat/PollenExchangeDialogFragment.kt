/*
 * A dialog fragment that shows R.layout.dialog_fragment_raider through BaseDialogFragment; its
 * init and view-teardown hooks add nothing beyond the base class.
 */
package com.calrovel.live.room.chat

import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class PollenExchangeDialogFragment: BaseDialogFragment(){
    override fun getViewLayoutId()= R.layout.dialog_fragment_raider


    override fun init() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

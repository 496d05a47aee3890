/*
 * Contract every MVP view meets, letting a presenter reach its host through getActivityHandler.
 */
package com.quararen.frame.mvp;

import com.quararen.frame.IActivityHandler;

public interface IBaseView {
    IBasePresenter getBasePresenter();

    IActivityHandler getActivityHandler();


}

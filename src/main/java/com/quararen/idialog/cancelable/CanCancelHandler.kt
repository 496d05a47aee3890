package com.quararen.idialog.cancelable

import androidx.fragment.app.DialogFragment

/**
 * The dialog keeps the platform behaviour: back and a touch outside close it.
 */
class CanCancelHandler(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment)

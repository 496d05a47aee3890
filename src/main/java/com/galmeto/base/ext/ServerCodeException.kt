package com.galmeto.base.ext

import com.quararen.renovace2.RenovaceException

/**
 * A response whose envelope code is not the success code; the view models read the code and the
 * server's message through RenovaceException.
 */
class ServerCodeException(code: Int, msg: String?) : RenovaceException(code, msg)

/*
 * Dialog button listener that only dismisses its dialog; a null dialog throws.
 */
package com.bririlor.v2.ui.content.select

import android.content.DialogInterface

object DismissDialogListener :DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}

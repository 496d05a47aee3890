/*
 * Collects a password in a centered, cancelable dialog that shows each typed character followed by
 * a space. The TextWatcher on secret_pwd rewrites the field after every single-character insert or
 * deletion and keeps the cursor at the end. The confirm button strips the spaces and passes the
 * result to mDefaultListener only when it is 6 to 8 characters long; otherwise it shows a toast
 * and stays open.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class SecretDialog : BaseDialogFragment() {
  init {
    applyGravityStyle(GravityEnum.Center)
    applyCancelable(true)
  }
  override fun getViewLayoutId(): Int {
    return R.layout.dialog_room_secret
  }
  override fun init() {
    requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        val txt = requireView().findViewById<EditText>(R.id.secret_pwd)
        // Removes the spaces the watcher inserted, so "1 2 3 4 5 6 " becomes "123456", of length
        // 6.
        val pwd: String = txt.text.toString().replace(" ", "")
        val length: Int = pwd.length
        // Accepts lengths 6, 7 and 8; 5 or 9 characters keep the dialog open with a toast.
        if (length < 9 && length > 5) {
          mDefaultListener?.onDialogPositiveClick(this@SecretDialog, pwd)
          dismiss()
        } else {
          context?.let { ctx ->
            Toast.makeText(ctx, R.string.secret_pwd_4, Toast.LENGTH_SHORT).show()
          }
        }
      }
    })
    requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        dismiss()

      }
    })
    requireView().findViewById<EditText>(R.id.secret_pwd).isCursorVisible=false
    // Every typed character is followed by a space; a deletion removes the character together with its space
    requireView().findViewById<EditText>(R.id.secret_pwd).addTextChangedListener(object : TextWatcher {
      // Holds the field's text as it was just before the current change, so a deletion can be
      // rebuilt from it.
      var sb: String = ""
      override fun afterTextChanged(editable: Editable?) {
        // Moves the cursor to the end after each change, including changes made by the setText
        // calls below.
        requireView().findViewById<EditText>(R.id.secret_pwd).setSelection(requireView().findViewById<EditText>(R.id.secret_pwd).text.toString().length)
      }

      override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        sb = charSequence.toString()
      }

      override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // A count of 0 means characters were removed. Dropping the last two characters of the
        // previous text removes one character and its trailing space, so "1 2 " becomes "1 ".
        if (count == 0) {
          var length = sb.length
          if (length > 1) {
            requireView().findViewById<EditText>(R.id.secret_pwd).setText(sb.substring(0, length - 2))
            return
          } else if (length == 1) {
            requireView().findViewById<EditText>(R.id.secret_pwd).setText("")
            return
          }
        }

        if (count == 1) {
          // setText replaces the whole text, so its own change reports a count of at least 2 and
          // does not come back into this branch.
          requireView().findViewById<EditText>(R.id.secret_pwd).setText(charSequence.toString() + " ")
          return
        }
      }
    })
  }
  override fun createViewModelAndObserveLiveData() {

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}

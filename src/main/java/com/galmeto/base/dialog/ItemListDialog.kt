/*
 * Shows a centered list of strings and reports the one the user taps. newInstance stores the list
 * in the arguments bundle under "items". init copies that list into items, wires the dialogList
 * RecyclerView to a MyAdapter, and on a tap hands the chosen string to mDefaultListener before
 * closing. init uses requireView, so it only works once the dialog's view exists.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

open class ItemListDialog : BaseDialogFragment() {

    /**
     * Filled from the arguments in init; stays empty when no "items" list was supplied, so the
     * dialog then shows no rows.
     */
    val items = ArrayList<String>()
    init {
        applyGravityStyle(GravityEnum.Center)
    }
    lateinit var adapter: MyAdapter

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_list
    }
    override fun init() {
        arguments?.getStringArrayList("items")?.let {
            items.addAll(it)
        }
        adapter = MyAdapter()
        requireView().findViewById<RecyclerView>(R.id.dialogList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.dialogList).adapter = adapter
        adapter.setNewData(items)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // For ["a","b","c"], tapping position 2 reports "c"; with no listener set, nothing
                // is reported but the dialog still closes.
                mDefaultListener?.onDialogPositiveClick(this@ItemListDialog, adapter.data[position]!!)
                dismiss()
            }
        })
    }

    override fun createViewModelAndObserveLiveData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds each string to the strItem TextView of one items_dialog row.
     */
    inner class MyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.items_dialog, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<TextView>(R.id.strItem).text = item
        }
    }
    companion object {
        /**
         * Uses the same "items" key that init reads back.
         */
        fun newInstance(items: ArrayList<String>): ItemListDialog {
            val bundle = Bundle()
            bundle.putStringArrayList("items", items)
            val dialog = ItemListDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
